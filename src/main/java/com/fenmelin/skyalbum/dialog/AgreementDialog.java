/*
 * Shows the bundled agreement page in a bottom-anchored dialog with a slide-and-fade entry and
 * exit. The constructor builds the dialog, then binds views, then wires listeners, in that order,
 * because initView and setListener look up views in the layout that init sets. showDialog starts
 * the entry animation on summery_layout and shows the window. dismissDia plays the reverse
 * animation and closes the window only when the slide-out ends. Both the cancel text and the web
 * view itself lead to dismissDia.
 */
package com.fenmelin.skyalbum.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.TransProgressBar;

public class AgreementDialog {
	private Context context;
	public BaseDialog actionDialog;
	private TextView Cancel_Btn;
	TransProgressBar progressBar;
	String imgpath;
	private int type = 0;
	private WebView webView;

	public AgreementDialog(Context context) {
		this.context = context;
		init();
		initView();
		setListener();
	}

	private void init() {
		// A custom style and bottom gravity place the window at the foot of the screen.
		// setContentView must run before any findViewById call below.
		actionDialog = new BaseDialog(context, R.style.half_transbac);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		actionDialog.setContentView(R.layout.agreementdialog);
	}

	public void showDialog() {
		startAnim();
		actionDialog.show();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		Cancel_Btn = (TextView) actionDialog.findViewById(R.id.share_Cancel_Btn);

		webView = (WebView) actionDialog.findViewById(R.id.others);
		// The page comes from the app's own assets folder, so showing it needs no network.
		webView.loadUrl("file:///android_asset/agreement.html");
		webView.setWebViewClient(new WebViewClient());// 让网页在本WebView内打开，而不是系统浏览器
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 打开支持JavaScript执行

		// Showing the dialog here puts it on screen as soon as it is constructed, before
		// showDialog adds the entry animation.
		actionDialog.show();
	}

	private void setListener() {
		// R.id.others is the same view as the WebView above, so a click on the page dismisses the
		// dialog.
		actionDialog.findViewById(R.id.others).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissDia();
			}
		});
		Cancel_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissDia();
			}
		});
	}

	private void startAnim() {
		actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		Animation translateAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
		alphaAnimation.setDuration(500);
		// With true, the slide and the 500 ms fade share a single interpolator.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(translateAnimation);
		set.addAnimation(alphaAnimation);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(set);
	}

	public void dismissDia() {
		Animation translateAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_out);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
		alphaAnimation.setDuration(500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(translateAnimation);
		set.addAnimation(alphaAnimation);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(set);

		// The listener is on the slide-out child, so the window closes only when that slide
		// finishes and the exit stays visible. The fade runs alongside it and does not decide when
		// the dialog closes.
		translateAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				actionDialog.dismiss();
			}
		});
	}

}

/*
 * Shows a help card sized from the screen width and centered in a bottom-anchored dialog, with a
 * link row that opens a web page and a close icon. The constructor stores the width, height and
 * callback, then inflates the layout and sizes and wires the card before setListener sets the
 * backdrop handler. Unlike the other sheets in this package, the backdrop handler here is empty,
 * so the close icon is the only view in this class that calls dismissDia. showDialog and
 * dismissDia play the same slide-and-fade entry and exit as the other dialogs.
 */
package com.fenmelin.skyalbum.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.application.CYApplication;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.ui.WebActivity;
import com.fenmelin.skyalbum.utils.DemiTools;

public class HelpDialog {

	public BaseDialog actionDialog;
	private Context context;
	private RelativeLayout HelpLinear;
	private ImageView close_helpdialog;

	private HelpMyclick click;
	private int width;
	private int height;
	private ImageView helpdialog_img;
	private LinearLayout help_click_web;

	public HelpDialog(Context context, int width, int height, HelpMyclick mclick) {
		this.context = context;
		this.click = mclick;
		this.width = width;
		this.height = height;
		init();
		initView();
		setListener();
	}

	private void init() {
		actionDialog = new BaseDialog(context, R.style.half_transbac);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		actionDialog.setContentView(R.layout.helpdialog);
	}

	public void showDialog() {
		startAnim();
		actionDialog.show();
	}

	/**
	 * Reports the underlying dialog's state, so callers can check it before showing the dialog
	 * again.
	 */
	public boolean isShowing() {
		return actionDialog.isShowing();
	}

	private void initView() {
		HelpLinear = (RelativeLayout) actionDialog.findViewById(R.id.helpdialog_layout);
		close_helpdialog = (ImageView) actionDialog.findViewById(R.id.close_helpdialog);
		helpdialog_img = (ImageView) actionDialog.findViewById(R.id.helpdialog_img);
		help_click_web = (LinearLayout) actionDialog.findViewById(R.id.help_click_web);

		// The card is 60 dp narrower than the width passed in. For example, width 1080 with 180 px
		// subtracted gives 900.
		int dialogwidth = width - DemiTools.dip2px(context, 60);
		// 按 650x1160 的比例计算高度
		int dialoghright = dialogwidth * 1160 / 650;

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dialogwidth, dialoghright);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		HelpLinear.setLayoutParams(params);

		// An empty listener makes the card clickable, so taps on it are consumed instead of
		// reaching the views beneath.
		HelpLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		help_click_web.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The address is read from stored preferences at click time, so a later change is
				// picked up. A null or empty value falls back to a fixed default address.
				String weburl = JPrefreUtil.getInstance(CYApplication.getInstance()).getH5_help_uri();
				if (weburl == null || weburl.equals("")) {
					weburl = "http://www.baidu.com";
				}
				Intent intent = new Intent(context, WebActivity.class);
				intent.putExtra("weburl", weburl);
				intent.putExtra("isshare", false);
				// The web screen opens without sharing and with a fixed title.
				intent.putExtra("titleStr", "藏有宝物的品牌logo");
				// NEW_TASK lets startActivity work when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});

		close_helpdialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissDia();
			}
		});

	}

	private void setListener() {
		// Backdrop taps are consumed and do nothing, so they do not close this dialog.
		actionDialog.findViewById(R.id.others).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
	}

	private void startAnim() {
		actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		Animation translateAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
		alphaAnimation.setDuration(500);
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

		// The window closes only when the slide-out ends, so the exit animation stays visible.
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

	public interface HelpMyclick {
		void closDialog();
	}
}

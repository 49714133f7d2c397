/*
 * Presents a login prompt card in a bottom-anchored dialog and hands the confirm tap to the caller
 * through HintMyclick. The constructor stores the caller's screen width and callback, then
 * inflates the layout, sizes the card from that width and wires listeners. These steps run in that
 * order because each one reads views the step before it created. The close icon and the others
 * backdrop both dismiss through the slide-and-fade exit. The login button only calls
 * ConfirmListener and leaves dismissal to the caller.
 */
package com.fenmelin.skyalbum.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;

public class BannerLoginDialog {
	private Context context;
	public BaseDialog actionDialog;
	private LinearLayout HintLinear;
	private TextView Confirm_Btn;
	private ImageView Cancel_Btn;

	/**
	 * Caller callback, set only in the constructor. The login button calls it without a null
	 * check.
	 */
	private HintMyclick click;
	/**
	 * Width in pixels passed by the caller, used only to size the card.
	 */
	private int width;

	public BannerLoginDialog(Context context, int width, HintMyclick hintMyclick) {
		this.context = context;
		this.click = hintMyclick;
		this.width = width;

		init();
		initView();
		setListener();
	}

	private void init() {
		actionDialog = new BaseDialog(context, R.style.half_transbac);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		actionDialog.setContentView(R.layout.banner_login_dialog);
	}

	public void showDialog() {
		startAnim();
		actionDialog.show();
	}

	private void initView() {
		HintLinear = (LinearLayout) actionDialog.findViewById(R.id.hintdialog_linear);
		Confirm_Btn = (TextView) actionDialog.findViewById(R.id.loginBtn);
		Cancel_Btn = (ImageView) actionDialog.findViewById(R.id.bannerhint_close);
		// Multiplying before dividing keeps precision. For width 1075 this gives 7525 / 10 = 752
		// pixels, while dividing first would give 107 * 7 = 749.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((width * 7 / 10), LayoutParams.WRAP_CONTENT);
		// Both centering rules keep the card in the middle of its RelativeLayout parent whatever
		// its wrapped height turns out to be.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		HintLinear.setLayoutParams(params);
	}

	private void setListener() {
		actionDialog.findViewById(R.id.others).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissDia();
			}
		});
		Confirm_Btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Only the callback runs here. The dialog stays open until the caller calls
				// dismissDia.
				click.ConfirmListener();
			}
		});
		Cancel_Btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismissDia();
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

		// Dismissal waits for the slide-out to end, so the exit animation stays visible before the
		// window goes away.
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

	/**
	 * Callback for the login button, implemented by the code that builds the dialog.
	 */
	public interface HintMyclick {
		void ConfirmListener();
	}
}

/*
 * Shows a bottom-anchored hint dialog whose text comes entirely from its layout, with a Yes button
 * and a Cancel button. The constructor runs init, initView and setListener in that order, since
 * the lookups depend on the content view that init sets. The outer area and Cancel animate the
 * panel out and then dismiss the window. Yes only invokes the HintMyclick callback and leaves the
 * dialog open until the caller closes it.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;

/**
 * 视频本地sd卡提示
 * 
 */
public class videoSDHintDialog {
	private Context context;
	private LinearLayout HintLinear;
	/**
	 * Confirm_Btn is bound to the layout's hint_Yes_Btn view.
	 */
	private TextView  Confirm_Btn, Cancel_Btn;
	public BaseDialog actionDialog;
	private HintMyclick click;
	private int width;

	public videoSDHintDialog(Context context,int width,HintMyclick click){
		this.context=context;
		this.click=click;
		this.width=width;
		init();
		initView();
		setListener();
	}

	private void init() {
		actionDialog = new BaseDialog(context, R.style.half_transbac);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		actionDialog.setContentView(R.layout.videosdhintdialog);
	}

	public void showDialog() {
		startAnim();
		actionDialog.show();
	}

	private void initView() {
		HintLinear = (LinearLayout) actionDialog.findViewById(R.id.hintdialog_linear);
		Confirm_Btn=(TextView) actionDialog.findViewById(R.id.hint_Yes_Btn);
		Cancel_Btn=(TextView) actionDialog.findViewById(R.id.hint_Cancel_Btn);

		// Panel width is 70% of the passed width using integer math, e.g. 1000 gives 700 and 999
		// gives 699; the RelativeLayout rules center it.
		RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(width*7/10, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		HintLinear.setLayoutParams(layoutParams);
	}

	private void setListener() {
		actionDialog.findViewById(R.id.others).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDia();
			}
		});
		
		Confirm_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No dismissal here; the caller closes the dialog through dismissDia or
				// actionDialog.
				click.ConfirmListener();
			}
		});

		Cancel_Btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDia();
			}
		});
	}

	/**
	 * The window animation style is set before show is called, and the panel fades from 0 to 1
	 * over 500 ms while it slides in.
	 */
	private void startAnim() {
		actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		Animation mShowAction = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_in);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(500);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(mShowAction);
		animationSet.addAnimation(alphaAnimation);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(animationSet);
	}

	public void dismissDia() {
		Animation mCloseAction = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_out);
		AlphaAnimation alphaAnimationOut = new AlphaAnimation(1, 0);
		alphaAnimationOut.setDuration(500);
		AnimationSet animationSetOut = new AnimationSet(true);
		animationSetOut.addAnimation(mCloseAction);
		animationSetOut.addAnimation(alphaAnimationOut);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(animationSetOut);
		// The window closes only after the slide-out ends, so the fade-out is visible first.
		mCloseAction.setAnimationListener(new AnimationListener() {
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

	public interface HintMyclick {
		public void ConfirmListener();
	}
}

/*
 * Builds a bottom-anchored prompt dialog that shows a title and two button labels, and animates
 * its content panel in when shown and out when closed. The constructor runs init, initView and
 * setListener in that order, because the view lookups need the content view that init sets. Taps
 * on the outer area or on the right-hand button animate the dialog closed. The left-hand button
 * only forwards to the HintMyclick callback, so closing is left to the caller through dismissDia
 * or the public actionDialog.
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

public class VerificationDialog {
	private Context context;
	private LinearLayout HintLinear;
	private TextView Title_Btn, Confirm_Btn, Cancel_Btn;
	/**
	 * Exposed to callers; dismissing it directly skips the slide-out animation that dismissDia
	 * plays.
	 */
	public BaseDialog actionDialog;
	private HintMyclick click;
	private String title,leftStr,rightStr;
	private int width;

	public VerificationDialog(Context context,int width,String title,String leftStr,String rightStr,HintMyclick click){
		this.context=context;
		this.click=click;
		this.title=title;
		this.leftStr=leftStr;
		this.rightStr=rightStr;
		this.width=width;
		// init must run first: it sets the content view, and the findViewById calls in initView
		// and setListener would find nothing without it.
		init();
		initView();
		setListener();
	}

	private void init() {
		actionDialog = new BaseDialog(context, R.style.half_transbac);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		actionDialog.setContentView(R.layout.hintdialog);
	}

	public void showDialog() {
		startAnim();
		actionDialog.show();
	}

	private void initView() {
		HintLinear = (LinearLayout) actionDialog.findViewById(R.id.hintdialog_linear);
		Title_Btn=(TextView) actionDialog.findViewById(R.id.hint_title);
		Confirm_Btn=(TextView) actionDialog.findViewById(R.id.hint_Confirm_Btn);
		Cancel_Btn=(TextView) actionDialog.findViewById(R.id.hint_Cancel_Btn);

		Title_Btn.setText(title);
		Confirm_Btn.setText(leftStr);
		Cancel_Btn.setText(rightStr);
		
		// The panel is 70% of the passed width in integer pixels, e.g. 1080 gives 1080*7/10 = 756,
		// and its height follows its content. The centering rules only take effect if the panel's
		// parent is a RelativeLayout.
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
				// Does not dismiss; whoever supplied the callback decides when the dialog closes.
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
	 * Sets the window's own animation style, then plays the slide-in resource together with a 500
	 * ms fade from 0 to 1 on the summery_layout panel, using one shared interpolator.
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
		// The window is dismissed only when the slide-out part ends, so the panel finishes
		// animating before the dialog disappears.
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

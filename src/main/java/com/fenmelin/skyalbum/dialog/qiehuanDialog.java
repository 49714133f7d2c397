/*
 * Presents a bottom sheet with four option buttons and a cancel button, and reports the choice
 * through Myclick.cancal: 0 to 3 for the options, or -1 for cancel and for taps outside the panel.
 * Every handler first starts the slide-out animation and then calls the callback. The callback
 * therefore runs while the dialog is still on screen, and the actual dismissal comes when the
 * animation ends. The constructor must run init before initView and setListener, because the
 * button lookups need the content view that init sets.
 */
package com.fenmelin.skyalbum.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;

public class qiehuanDialog {
	private Context context;
	/**
	 * Public, so callers can change the option buttons, for example their text, after
	 * construction.
	 */
	public TextView mBtn0, mBtn1, mBtn2, mBtn3, mBtnCancel;
	public BaseDialog actionDialog;
	private Myclick click;

	public qiehuanDialog(Context context, Myclick click) {
		this.click = click;
		this.context = context;
		init();
		initView();
		setListener();
	}

	private void init() {
		actionDialog = new BaseDialog(context, R.style.half_transbac);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		actionDialog.setContentView(R.layout.dialoge_select_server);
	}

	public void showDialog() {
		startAnim();
		actionDialog.show();
	}

	private void initView() {
		mBtnCancel = (TextView) actionDialog.findViewById(R.id.btn_cancel);
		mBtn0 = (TextView) actionDialog.findViewById(R.id.btn_take0);
		mBtn1 = (TextView) actionDialog.findViewById(R.id.btn_take1);
		mBtn2 = (TextView) actionDialog.findViewById(R.id.btn_take2);
		mBtn3 = (TextView) actionDialog.findViewById(R.id.btn_take3);
	}

	private void setListener() {
		actionDialog.findViewById(R.id.others).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissDia();
				// Cancel and outside taps report -1, which matches none of the options.
				click.cancal(-1);
			}
		});

		mBtnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDia();
				click.cancal(-1);
			}
		});

		mBtn0.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each option button passes its own index, so the receiver maps 0–3 to the
				// layout's btn_take0 to btn_take3 views.
				dismissDia();
				click.cancal(0);
			}
		});

		mBtn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDia();
				click.cancal(1);
			}
		});

		mBtn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDia();
				click.cancal(2);
			}
		});

		mBtn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDia();
				click.cancal(3);
			}
		});

	}

	/**
	 * Slide-in plus a 500 ms fade from 0 to 1 on the summery_layout panel, played as one set with
	 * a shared interpolator.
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
		// Dismissal waits for the slide-out part to end. A second tap during those 500 ms starts
		// another closing animation and calls cancal again.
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

	public interface Myclick {
		public void cancal(int id);
	}
}

/*
 * Shows a bottom-anchored hint dialog with a centred panel 70% as wide as the given width, a
 * confirm button that reports to a caller callback, and two views that close it. The constructor
 * builds the dialog, looks up its views and wires listeners in that order, because each step needs
 * the one before it. showDialog clears the shared GPS_Location.ishint flag and plays a
 * slide-and-fade entrance. dismissDia plays the reverse and dismisses the window only after the
 * slide-out ends.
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
import com.fenmelin.skyalbum.baidu.gps.GPS_Location;

public class LoactionHintDialog {
	public BaseDialog actionDialog;
	private Context context;
	private LinearLayout HintLinear;
	private TextView Title_Text;
	private TextView Content_Text;
	private TextView Confirm_Btn;
	private int width;
	private Loactionclick click;
	private ImageView closebtn;
	
	/**
	 * The callback is stored without a null check, so passing null makes a later confirm tap
	 * throw.
	 */
	public LoactionHintDialog(Context context,int width,LoactionHintDialog.Loactionclick click) {
		this.context = context;
		this.click = click;
		this.width = width;
		init();
		initView();
		setListener();
	}
	
	/**
	 * The confirm tap does not close the dialog, so an implementation that wants it gone must call
	 * dismissDia itself.
	 */
	public interface Loactionclick {
		public void ConfirmListener();//确定
	}
	/**
	 * dialog初始化
	 */
	private void init() {
		actionDialog = new BaseDialog(context, R.style.half_transbac);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		actionDialog.setContentView(R.layout.loactionhint);
	}
	
	/**
	 * dialog显示
	 */
	public void showDialog() {
		// The static flag is set to false on every call, even when the dialog is already showing.
		GPS_Location.ishint = false;
		startAnim();
		actionDialog.show();
	}
	
	/**
	 * 是否正在显示dialog
	 */
	public boolean isShowingDialog() {
		return actionDialog.isShowing();
	}
	
	/**
	 * 初始化界面
	 */

	private void initView() {
		HintLinear = (LinearLayout) actionDialog.findViewById(R.id.hintdialog_linear);
		Title_Text = (TextView) actionDialog.findViewById(R.id.hint_title);
		Content_Text = (TextView) actionDialog.findViewById(R.id.hint_content);
		Confirm_Btn = (TextView) actionDialog.findViewById(R.id.hint_Confirm_Btn);
		closebtn = (ImageView) actionDialog.findViewById(R.id.closebtn);
		// Width is multiplied before dividing so integer division loses less: a width of 1080
		// gives 7560 / 10 = 756 px, and the height wraps the content.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((width *7)/ 10,
				LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		HintLinear.setLayoutParams(params);
	}

	/**
	 * 监听
	 */
	private void setListener() {
		// A tap on the view with id others takes the same animated close path as the close button.
		actionDialog.findViewById(R.id.others).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissDia();
					}
				});
		Confirm_Btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    click.ConfirmListener(); //确定按钮
			}
		});
		closebtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			    dismissDia();
			}
		});
		
	}

	/**
	 * 开启动画
	 */
	private void startAnim() {
		actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		Animation top_anim = AnimationUtils.loadAnimation(context,
				R.anim.slide_bottom_in);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(500);
		// Passing true makes both animations share one interpolator; only the fade has a fixed 500
		// ms duration here.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(top_anim);
		set.addAnimation(alphaAnimation);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(set);
	}
	
	/**
	 * 关闭dialog
	 */
	public void dismissDia() {
		
		Animation top_anim = AnimationUtils.loadAnimation(context,
				R.anim.slide_bottom_out);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(top_anim);
		set.addAnimation(alphaAnimation);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(set);
		// The listener is on the slide-out animation alone, so the window is dismissed when that
		// slide ends. startAnimation only schedules the set, so attaching the listener afterwards
		// still catches the end.
		top_anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation paramAnimation) {
		
			}
			
			@Override
			public void onAnimationRepeat(Animation paramAnimation) {
			
			}
			
			@Override
			public void onAnimationEnd(Animation paramAnimation) {
				actionDialog.dismiss();
			}
		});
		
	}
	
}

/*
 * Presents a bottom-anchored share sheet whose centred panel is 70% of the given width and offers
 * two buttons that forward taps to a caller callback. The constructor creates the dialog, looks up
 * its views and attaches listeners in sequence. showDialog slides and fades the panel in.
 * dismissDia slides and fades it out and dismisses the window when the slide finishes. The share
 * buttons never close the dialog, so the caller decides when to call dismissDia.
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

public class ShareVideoDialog {
	public BaseDialog actionDialog;
	private Context context;
	private LinearLayout HintLinear;
	private TextView videoUrl_Btn;
	private TextView videoShare_Btn;
	private int width;
	private HintMyclick click;
	
	/**
	 * The callback is stored as given; with null, either share tap throws.
	 */
	public ShareVideoDialog(Context context,int width,HintMyclick click) {
		this.width = width;
		this.context = context;
		this.click = click;
		init();
		initView();
		setListener();
	}
	
	/**
	 * Both methods run on the UI thread from click handlers and the dialog stays open afterwards.
	 */
	public interface HintMyclick {
		public void sharevideoListener(); //视频分享
		
		public void shareurlListener();  //链接分享
	}
	
	/**
	 * dialog初始化
	 */
	private void init() {
		actionDialog = new BaseDialog(context, R.style.half_transbac);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		actionDialog.setContentView(R.layout.sharevideodialog);
	}
	
	/**
	 * dialog显示
	 */
	public void showDialog() {
		startAnim();
		actionDialog.show();
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		HintLinear = (LinearLayout) actionDialog.findViewById(R.id.hintdialog_linear);
		// The view with id sharevideo_1 drives the video callback and sharevideo_2 drives the link
		// callback.
		videoShare_Btn = (TextView) actionDialog.findViewById(R.id.sharevideo_1);
		videoUrl_Btn = (TextView) actionDialog.findViewById(R.id.sharevideo_2);
		// For example, a width of 720 gives 720 * 7 / 10 = 504 px. Multiplying first keeps integer
		// division from truncating early.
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
		// A tap on the view with id others is the only built-in way to close the dialog besides
		// calling dismissDia.
		actionDialog.findViewById(R.id.others).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissDia();
					}
				});
		videoShare_Btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    click.sharevideoListener();
			}
		});
		videoUrl_Btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			    click.shareurlListener();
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
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(top_anim);
		set.addAnimation(alphaAnimation);
		// The slide_bottom_in resource and a 500 ms fade from 0 to 1 run together on the
		// summery_layout panel before the window is shown.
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
		// The window is dismissed at the end of the slide_bottom_out animation, not the fade, so
		// it stays visible until the slide completes.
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

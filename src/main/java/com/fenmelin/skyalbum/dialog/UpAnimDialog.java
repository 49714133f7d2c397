/*
 * Shows a dialog whose image repeatedly drifts up while growing fivefold over two seconds, and
 * reports taps on a button area to a listener set through setDialogclick. The layout, sizes and
 * animation are built in onCreate, which the Dialog framework runs the first time the dialog is
 * shown. The animation loops by restarting itself from its own end callback. The listener must be
 * set before the button is tapped.
 */
package com.fenmelin.skyalbum.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.utils.DemiTools;

public class UpAnimDialog extends Dialog{

	private RelativeLayout UpAnimBtn;
	private Dialoginterface clickListener;
	private ImageView upanimdialog_img;
	AnimationSet set;
	int width;
	int height;
	Context context;
	Animation animationTran;
	Animation animationScale;
	public UpAnimDialog(Context context) {
		super(context);
		this.context = context;
	}

	public UpAnimDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	public void setDialogclick(Dialoginterface clickListener){
		this.clickListener = clickListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upanimdialog);
		upanimdialog_img = (ImageView) findViewById(R.id.upanimdialog_img);
		UpAnimBtn = (RelativeLayout) findViewById(R.id.upanim_dialBtn);
		WindowManager wm = (WindowManager) context
		.getSystemService(Context.WINDOW_SERVICE);
	
		
	 // These are the raw display size in pixels. The image gets a left margin of a third of the
	 // width (1080 px gives 360) and a fixed height from DemiTools.dip2px(context, 10).
	 width = wm.getDefaultDisplay().getWidth();
	
		  height = wm.getDefaultDisplay().getHeight();
		  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DemiTools.dip2px(context,10));
		  params.setMargins(width/3, 0, 0, 0);
		  params.addRule(RelativeLayout.CENTER_VERTICAL);
		  upanimdialog_img.setLayoutParams(params);
		
		 // The window's own attribute object is edited in place, asking for a full-screen width
		 // and height.
		 WindowManager.LayoutParams lay =
		  getWindow().getAttributes();
		 lay.height= LayoutParams.MATCH_PARENT;
		 lay.width=LayoutParams.MATCH_PARENT; 
		
		 // The offsets are absolute pixels: 10 right and 120 up. The scale grows from 1 to 5
		 // around the default top-left pivot.
		 animationTran=new TranslateAnimation(0, 10, 0, -120);
		 animationScale=new ScaleAnimation(1, 5, 1, 5);
		 set=new AnimationSet(true);
		 set.addAnimation(animationTran);
		 set.addAnimation(animationScale);
		 // setDuration on the set applies 2000 ms to both children, so the move and the growth
		 // finish together.
		 set.setDuration(2000);
		 
		 // 动画结束后重新开始，循环播放
		 set.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Restarting from onAnimationEnd makes the animation loop for as long as the view
				// keeps drawing, with nothing here stopping it.
				upanimdialog_img.startAnimation(set);
				
			}
		});
		 
		upanimdialog_img.startAnimation(set);
		UpAnimBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// If setDialogclick was never called, clickListener is null and the tap throws.
				clickListener.dialogclick();
			}
		});

	}

	
	
	
	
	
}

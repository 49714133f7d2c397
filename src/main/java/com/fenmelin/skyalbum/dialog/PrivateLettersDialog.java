/*
 * Builds an action dialog for one private letter with a read/unread toggle and a delete option,
 * each of which calls the caller back and then fades the dialog out. The constructor creates and
 * shows the AlertDialog at once, then finds its views and wires the listeners, so the dialog is
 * already visible when construction returns. The toggle's label is chosen once from the hasNewMsg
 * flag. showDialog can show the dialog again with a fade-in.
 */
package com.fenmelin.skyalbum.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;

public class PrivateLettersDialog {
	private Context context;
	private TextView tv_marked_readed;
	private TextView tv_delete;
	public Dialog dialog;
	private HintMyclick click;
	public interface HintMyclick {
		public void markedListener();//标为已读未读
		public void deleteListener();//删除按钮
	}
	private boolean msgIsFromMe=false;//判断该条信息是否是本人所发
	private boolean isHasNewMsg=true;//该条信息是标为未读还是标为已读
	
	public PrivateLettersDialog(Context context,boolean isFromMe,boolean hasNewMsg,HintMyclick click) {
		this.context = context;
		this.click = click;
		this.msgIsFromMe = isFromMe;
		this.isHasNewMsg = hasNewMsg;
		init();
		initView();
		setListener();
	}
	
	/**
	 * dialog初始化
	 */
	private void init() {
		// show() comes before setContentView because an AlertDialog installs its own layout when
		// it is first shown. Setting the custom layout afterwards replaces that layout, while the
		// reverse order would let the alert layout overwrite it.
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(true);
		dialog.show();
		dialog.setContentView(R.layout.dialog_private_letter);
	}
	
	/**
	 * dialog显示
	 */
	public void showDialog() {
		if (dialog != null) {
			startAnim();
			dialog.show();
		}
	}
	
	/**
	 * 初始化界面
	 */
	private void initView() {
		tv_marked_readed = (TextView) dialog.findViewById(R.id.tv_marked_readed);
		tv_delete = (TextView) dialog.findViewById(R.id.tv_delete);
		// When the flag is true the option offers to mark the letter read, and when it is false it
		// offers to mark it unread.
		if (isHasNewMsg) {
			tv_marked_readed.setText("标为已读");
		}else{
			tv_marked_readed.setText("标为未读");
		}
	}
	
	/**
	 * 监听
	 */
	private void setListener(){
		tv_marked_readed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The callback runs while the dialog is still open, then the fade-out starts. A
				// null click throws here before the dialog closes.
				click.markedListener();
				dismissDia();
			}
		});
		tv_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				click.deleteListener();
				dismissDia();
			}
		});
	}
	
	/**
	 * 开启动画
	 */
	private void startAnim() {
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		Animation top_anim = AnimationUtils.loadAnimation(context,
				R.anim.fade_in);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(top_anim);
		set.addAnimation(alphaAnimation);
		// The fade_in resource and a 500 ms 0-to-1 alpha share one interpolator on the letter
		// panel.
		dialog.findViewById(R.id.ll_private_letter_dia).startAnimation(set);
	}
	
	/**
	 * 关闭dialog
	 */
	public void dismissDia() {
		
		Animation top_anim = AnimationUtils.loadAnimation(context,
				R.anim.fade_out);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setDuration(500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(top_anim);
		set.addAnimation(alphaAnimation);
		dialog.findViewById(R.id.ll_private_letter_dia).startAnimation(set);
		// The listener is on the fade_out animation only, so the dialog is dismissed when that
		// animation ends, whatever the 500 ms alpha is doing.
		top_anim.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation paramAnimation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation paramAnimation) {
			
			}
			
			@Override
			public void onAnimationEnd(Animation paramAnimation) {
				dialog.dismiss();
			}
		});
		
	}
}

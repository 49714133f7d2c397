/*
 * Builds a share sheet anchored to the bottom of the screen and passes each button tap to a
 * ShareMyclick callback from the caller. The constructor sets the content layout, looks up the
 * views, then wires their listeners, in that order, because each step needs what the one before
 * created. showDialog plays a slide-and-fade entry and shows the window. Every button, the Cancel
 * label and the area with id others end in dismissDia, which slides the panel out and closes the
 * window after that animation. One slot acts as delete or report, chosen by the type passed to
 * showDialog.
 */
package com.fenmelin.skyalbum.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;

/**
 * 类说明: 分享对话框
 */
public class ShareDialog {
	private ShareMyclick click;
	private LinearLayout WechatBtn;
	private LinearLayout WechatmomentsBtn;
	private LinearLayout QQBtn;
	private LinearLayout QzoneBtn;
	private LinearLayout SinaweiboBtn;
	private TextView Cancel_Btn;
	private TextView DeleteBtn;
	public BaseDialog actionDialog;
	private Context context;
	/**
	 * Read only once, in initView, to show or hide the delete/report slot, so changing it after
	 * construction has no effect.
	 */
	private boolean isdelete = true;
	/**
	 * Holds whatever the latest showDialog(int) stored; showDialog() leaves it as is, so before
	 * any showDialog(int) call a delete tap passes 0.
	 */
	private int type=0;//用来区分是删除还是举报    1删除    其它举报

	/**
	 * Every method here is called before dismissDia, so the callback runs while the sheet is still
	 * on screen and only starting its exit.
	 */
	public interface ShareMyclick {
		public void WechatListener();

		public void WechatmomentsListener();

		public void QQListener();

		public void QzoneListener();

		public void SinaweiboListener();

		//后面的int用来区分是删除还是举报
		public void DeletePhotoListener(int type);
	}

	public ShareDialog(Context mcontext, boolean isdelete, ShareMyclick click) {
		context = mcontext;
		this.click = click;
		this.isdelete = isdelete;
		init();
		initView();
		setListener();
	}

	/**
	 * Must run before initView, since the views are found inside this content layout; BOTTOM
	 * gravity places the window at the screen's lower edge.
	 */
	private void init() {
		actionDialog = new BaseDialog(context, R.style.half_transbac);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		actionDialog.setContentView(R.layout.sharedialog);
	}

	/**
	 * Example: showDialog(1) labels the slot as delete and a tap then calls
	 * DeletePhotoListener(1); showDialog(3) labels it as report and a tap passes 3.
	 */
	public void showDialog(int type) {
		this.type = type;
		if (type == 1) {
			DeleteBtn.setText("删除");
		}else {
			DeleteBtn.setText("举报");
		}
		startAnim();
		actionDialog.show();
	}
	/**
	 * Keeps the current label and stored type, so a delete tap passes whatever the last
	 * showDialog(int) stored, or 0 if none did.
	 */
	public void showDialog() {
		startAnim();
		actionDialog.show();
	}
	private void initView() {
		WechatBtn = (LinearLayout) actionDialog
				.findViewById(R.id.share_Wechat_Btn);

		WechatmomentsBtn = (LinearLayout) actionDialog
				.findViewById(R.id.share_Wechatmoments_Btn);
		QQBtn = (LinearLayout) actionDialog.findViewById(R.id.share_QQ_Btn);
		QzoneBtn = (LinearLayout) actionDialog
				.findViewById(R.id.share_Qzone_Btn);
		SinaweiboBtn = (LinearLayout) actionDialog
				.findViewById(R.id.share_Sinaweibo_Btn);
		DeleteBtn = (TextView) actionDialog
				.findViewById(R.id.photoinfo_delete_Btn);
		Cancel_Btn = (TextView) actionDialog
				.findViewById(R.id.share_Cancel_Btn);
		// GONE removes the slot from layout entirely rather than leaving a blank gap.
		if (isdelete) {
			DeleteBtn.setVisibility(View.VISIBLE);
		}else {
			DeleteBtn.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		// Tapping the area with id others closes the sheet without calling any callback, the same
		// as Cancel.
		actionDialog.findViewById(R.id.others).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissDia();
					}
				});
		Cancel_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDia();
			}
		});
		DeleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callback fires first, then the sheet closes; the type read here is the one
				// from the latest showDialog(int).
				click.DeletePhotoListener(type);
				dismissDia();
			}
		});
		WechatBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				click.WechatListener();
				dismissDia();
			}
		});
		WechatmomentsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				click.WechatmomentsListener();
				dismissDia();
			}
		});
		QQBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				click.QQListener();
				dismissDia();
			}
		});
		QzoneBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				click.QzoneListener();
				dismissDia();
			}
		});
		SinaweiboBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				click.SinaweiboListener();
				dismissDia();
			}
		});
	}

	// 开启动画
	private void startAnim() {
		// The window animation style is set on each show, and the content panel also slides up
		// while fading from 0 to 1 over 500 ms; the set is built with true, so both share one
		// interpolator.
		actionDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		Animation translate = AnimationUtils.loadAnimation(context,
				R.anim.slide_bottom_in);
		AlphaAnimation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(translate);
		set.addAnimation(alpha);
		actionDialog.findViewById(R.id.summery_layout).startAnimation(set);
	}

	// 关闭dialog
	public void dismissDia() {
		Animation translate = AnimationUtils.loadAnimation(context,
				R.anim.slide_bottom_out);
		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(500);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(translate);
		set.addAnimation(alpha);
		// The window is closed only from the slide-out animation's end callback, so the panel
		// visibly leaves before the dialog goes away.
		actionDialog.findViewById(R.id.summery_layout).startAnimation(set);
		translate.setAnimationListener(new Animation.AnimationListener() {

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

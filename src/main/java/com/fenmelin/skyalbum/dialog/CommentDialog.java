/*
 * Bottom-anchored input sheet for writing a comment or a reply, with the user's avatar beside the
 * field; on send it passes the typed text to a Myclick callback. In the constructor, initView
 * builds the dialog and wires the back key, send button and avatar, then setListener wires the
 * backdrop and cancel handlers. setonClick must be called before the send button is tapped,
 * because the send handler calls myclick directly. The back key, a backdrop tap and a cancel all
 * go through dismissDia, which plays the slide-and-fade exit and dismisses when the slide ends.
 */
package com.fenmelin.skyalbum.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.help.LocalImage;
import com.fenmelin.skyalbum.utils.SearchWather;
import com.fenmelin.skyalbum.view.CircleImageView;

import java.util.Timer;
import java.util.TimerTask;

public class CommentDialog {

	public BaseDialog actionDialog;
	private Context context;
	private TextView comment_sendtext;
	private EditText editText;
	private Myclick myclick;
	private String commentname;
	private CircleImageView showcommenthead;

	public CommentDialog(Context context, String commentname) {
		this.context = context;
		this.commentname = commentname;
		initView();
		setListener();
	}

	private void initView() {
		actionDialog = new BaseDialog(context, R.style.half_transbac_light);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		// Returning true for the back key consumes it, so the dialog's default cancel does not run
		// and the exit animation plays instead. Other keys return false and keep their default
		// handling.
		actionDialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					dismissDia();
					return true;
				}
				return false;
			}
		});
		actionDialog.setContentView(R.layout.comment_edittext);
		comment_sendtext = (TextView) actionDialog.findViewById(R.id.comment_sendtext);
		showcommenthead = (CircleImageView) actionDialog.findViewById(R.id.showcommenthead);

		editText = (EditText) actionDialog.findViewById(R.id.comment_edit);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.addTextChangedListener(new SearchWather(editText, 4));
		// Typed or pasted text past 255 characters is cut off at 255.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(255) });

		new LocalImage(context, 0);
		LocalImage.showHeadView(JPrefreUtil.getInstance(context).getUserhead(), showcommenthead);

		// 延迟弹出软键盘，等待对话框显示
		final Timer timer = new Timer();
		// The task runs once, 500 ms later, on the timer's own thread. It then cancels the timer,
		// which ends that thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editText.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
				timer.cancel();
			}
		}, 500);
		// A null or empty name gives the generic prompt. Any other name gives the reply prefix
		// followed by that name.
		if (commentname == null || commentname.equals("")) {
			editText.setHint("我也来说一句");
		} else {
			editText.setHint("回复：" + commentname);
		}
		comment_sendtext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The text is passed exactly as typed, even when empty, and the dialog is not
				// dismissed here.
				myclick.fristclick(editText.getText().toString());
			}
		});

	}

	private void setListener() {
		actionDialog.findViewById(R.id.others).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismissDia();
			}
		});
		// Sends any cancel of the dialog through the animated exit as well.
		actionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				dismissDia();
			}
		});
	}

	public void showDialog() {
		startAnim();
		actionDialog.show();
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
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

		// Dismissal waits for the slide-out child animation to end, so the exit stays visible.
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
	 * Must be set before the first send tap, since the send handler has no null check.
	 */
	public void setonClick(Myclick myclick) {
		this.myclick = myclick;
	}

	public interface Myclick {
		void fristclick(String str);
	}
}

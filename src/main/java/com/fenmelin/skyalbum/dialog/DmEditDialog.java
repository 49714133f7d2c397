/*
 * Bottom-anchored single-line editor that can open with preset text and passes the edited text to
 * a Myclick callback when send is tapped. The callback comes in through the constructor, and
 * setonClick can replace it later. initView builds the dialog, caps input at 200 characters, fills
 * in the preset text and wires the send button. setListener then sends backdrop taps and cancels
 * to dismissDia. The soft keyboard is requested 500 ms after construction and again 500 ms after
 * each showDialog, and dismissDia clears the field at once while the exit animation runs.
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
import com.fenmelin.skyalbum.utils.SearchWather;

import java.util.Timer;
import java.util.TimerTask;

public class DmEditDialog {

	public BaseDialog actionDialog;
	private Context context;
	private TextView comment_sendtext;
	private EditText editText;
	private Myclick myclick;
	private String editString;

	public DmEditDialog(Context context, String editString, Myclick myclick) {
		this.context = context;
		this.editString = editString;
		this.myclick = myclick;
		initView();
		setListener();
	}

	private void initView() {
		actionDialog = new BaseDialog(context, R.style.half_transbac_light);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		// Consuming the back key skips the default cancel so the animated exit runs. Other keys
		// keep their default handling.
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
		actionDialog.setContentView(R.layout.dmedit_dialog_layout);
		comment_sendtext = (TextView) actionDialog.findViewById(R.id.dm_edit_sendmsg);

		editText = (EditText) actionDialog.findViewById(R.id.dm_edit);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		editText.addTextChangedListener(new SearchWather(editText, 4));
		// The filter is set before setText, so a preset longer than 200 characters is cut down to
		// its first 200.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });

		// 延迟弹出软键盘，等待对话框显示
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editText.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
				timer.cancel();
			}
		}, 500);
		editText.setHint("我也来说一句");
		// A null or empty preset leaves the field empty, so the hint shows instead.
		if (editString != null && editString.length() > 0)
			editText.setText(editString);
		comment_sendtext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The field is read at click time, so any edits to the preset are what the
				// callback receives.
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
		actionDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				dismissDia();
			}
		});
	}

	public void showDialog() {
		startAnim();
		actionDialog.show();

		// Each showDialog schedules its own one-shot timer that asks for the keyboard after 500 ms
		// and then cancels itself. This brings the keyboard back when the dialog is reopened.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) editText.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
				timer.cancel();
			}
		}, 500);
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

		// The window closes only when the slide-out ends.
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
		// Cleared right away rather than when the animation ends, so the next show starts empty
		// and does not restore the earlier text or the preset.
		editText.setText("");
	}

	/**
	 * Replaces the callback given to the constructor. The send handler looks up myclick when
	 * tapped, so the new callback takes effect on the next tap.
	 */
	public void setonClick(Myclick myclick) {
		this.myclick = myclick;
	}

	public interface Myclick {
		void fristclick(String str);
	}
}

/*
 * Feedback screen: the user types a message of 5 to 500 characters plus a contact field, which is
 * never validated, and submits both to the feedback service. initData disables the send action and
 * attaches a text watcher whose callback, chilkEdit, updates the remaining-character counter and
 * enables the action once 5 characters are present. onClick validates again through CheckInfo
 * before PostFeed sends the trimmed fields together with the UInfo values. The back button, the
 * hardware back key and a successful post all hide the soft keyboard and call closeOpration, while
 * analytics page timing is started in onResume and ended in onPause.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Context;
import android.text.Html;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.http.bean.OutLogin;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.SearchWather;
import com.fenmelin.skyalbum.utils.StringUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class FeedActivity extends StepActivity implements View.OnClickListener {
	private TextView back;
	private TextView title;
	private TextView action;
	private EditText ContentEdit;
	private EditText PhoneEdit;
	private TextView xiaotieshi;
	private TextView textnum;
	
	@Override
	protected void createContent() {
		// Registers the activity with AppManager and sets the layout; findViews reads its views
		// from this layout, so it only finds them once this has run.
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.feedlayout);
	}

	@Override
	protected void findViews() {
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		ContentEdit = (EditText) findViewById(R.id.feed_content_edit);
		PhoneEdit = (EditText) findViewById(R.id.feed_phone_edit);
		textnum = (TextView) findViewById(R.id.textnum);
		xiaotieshi = (TextView) findViewById(R.id.xiaotieshi);
		
	}

	@Override
	protected void initData() {
		action.setVisibility(View.VISIBLE);
		title.setText(R.string.mine_feed);
		action.setText(R.string.c_msg_20);
		// The action starts disabled and gray because the field is empty; chilkEdit switches these
		// same three properties when the length reaches or drops below 5.
		action.setFocusable(false);
		action.setEnabled(false);
		action.setTextColor(getResources().getColor(R.color.gray_text01));
		// Caps input at 500 characters, so the counter computed in chilkEdit never goes below 0.
		ContentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
		// The watcher calls chilkEdit through the HintLin callback; the counter is not set here,
		// so it shows the layout's text until the first edit.
		ContentEdit.addTextChangedListener(new SearchWather(ContentEdit, 4,new SearchWather.HintLin() {
			
			@Override
			public void hint() {
				chilkEdit();
			}
		}));
		xiaotieshi.setText(Html.fromHtml("<font color=#969696>为了表示感谢，请留下您的联系方式，或者加入官方QQ群</font><font color=#4B543B>123456789</font><font color=#969696>反馈问题，我们会对优秀的建议给予奖励。</font>"));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		action.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			// peekDecorView returns null when the window has no decor yet, hence the check before
			// asking the input method manager to hide the keyboard.
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			break;
		case R.id.action:// 发表反馈

			// CheckInfo shows its own toast for lengths 0 to 4; the emptiness check below only
			// chooses between posting and the c_msg_41 toast.
			if (CheckInfo()) {
				if (!StringUtils.isEmpty(ContentEdit.getText().toString())) {
					PostFeed();
				}else {
					ToastUtils.showShortToast(getResources().getString(R.string.c_msg_41));
				}

			}
			break;
		}
	}

	/**
	 * Both fields are trimmed, so surrounding spaces count toward the 5-character check but are
	 * not posted. ReRequest calls this method again and rereads the fields at that moment; failue
	 * adds no message and leaves the screen open.
	 */
	private void PostFeed() {
		ServiceApi.getInstance()
				.getServiceContract()
				.sys_feedback(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(),UInfo.Uinfo4(),
						ContentEdit.getText().toString().trim(),
						PhoneEdit.getText().toString().trim()).enqueue(new MyCallBack2<ResultResponse<OutLogin>>(this) {

			@Override
			public void ReRequest() {
				PostFeed();
			}

			@Override
			public void failue(int code, String msg) {
			}

			@Override
			public void success(ResultResponse<OutLogin> datas) {
				ToastUtils.showShortToast("提交成功，非常感谢您的宝贵意见！");
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				closeOpration();
			}
		});
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key without calling super and returns false; the keyboard is hidden and
		// closeOpration does the closing for this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			closeOpration();
			return false;
		}

		return false;
	}

	/**
	 * Counts raw characters including spaces: 0 gives the log_012 toast, 3 gives the log_025
	 * toast, and 5 or more returns true with no toast.
	 */
	private boolean CheckInfo() {
		boolean tag = false;
		if (ContentEdit.length() == 0) {
			ToastUtils.showShortToast(R.string.log_012);
		}
		else if (ContentEdit.length() < 5) {
			ToastUtils.showShortToast(R.string.log_025);
		} else {
			tag = true;
		}
		return tag;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * Runs on each content change. With 120 characters typed the counter shows "380/500". The send
	 * action is enabled from 5 characters, the length CheckInfo accepts.
	 */
	private void chilkEdit(){
		textnum.setText(500-ContentEdit.getText().toString().length()+"/500");
		if(ContentEdit.getText().toString().length()>=5){
			action.setFocusable(true);
			action.setEnabled(true);
			action.setTextColor(getResources().getColor(R.color.black));
		}else{
			action.setFocusable(false);
			action.setEnabled(false);
			action.setTextColor(getResources().getColor(R.color.gray_text01));
		}
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Page start here pairs with the page end in onPause, so the time is recorded once per
		// visit.
		MobclickAgent.onPageStart("Life_UM006");
		MobclickAgent.onResume(FeedActivity.this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Life_UM006");
		MobclickAgent.onPause(FeedActivity.this);
	}
	
	
}

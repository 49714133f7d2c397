/*
 * Lets the user write a text report about the item whose id arrives in the nid intent extra, and
 * sends it to the server with node_expose. The action button starts disabled and grey. chilkEdit,
 * called through the text watcher on the content field, updates the remaining-character counter
 * and enables the button once the text is longer than one character. Tapping the button runs two
 * emptiness checks and then PostReport; its success path shows a toast, calls closeOpration and
 * hides the soft keyboard. The back button and the back key also hide the keyboard and call
 * closeOpration.
 */
package com.fenmelin.skyalbum.ui;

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

public class ReportActivity extends StepActivity implements View.OnClickListener {
	/**
	 * Intent extra key for the reported item's id; initData reads it into nid.
	 */
	public static final String NID = "nid";
 	private TextView back,title,action;
 	private TextView textnum;
	private EditText ContentEdit;
	/**
	 * Null when the starting intent has no NID extra; it is sent to the server as it is.
	 */
	private String nid;
	
	@Override
	protected void createContent() {
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.reportlayout);
	}

	@Override
	protected void findViews() {
		back=(TextView) findViewById(R.id.back);
		title=(TextView) findViewById(R.id.title);
		action=(TextView)findViewById(R.id.action);

		ContentEdit=(EditText) findViewById(R.id.report_content_edit);
		textnum=(TextView) findViewById(R.id.textnum);
		// Starts disabled and grey, so nothing can be sent until chilkEdit sees enough text.
		action.setFocusable(false);
		action.setEnabled(false);
		action.setTextColor(getResources().getColor(R.color.gray_text01));

		// The 500 cap matches the "/500" counter in chilkEdit. setFilters replaces any filters the
		// layout gave the field.
		ContentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
		// SearchWather wraps the field, and its hint callback is the only path that refreshes the
		// counter and the button state.
		ContentEdit.addTextChangedListener(new SearchWather(ContentEdit, 4, new SearchWather.HintLin(){

			@Override
			public void hint() {
				chilkEdit();
			}
		}));
	}

	@Override
	protected void initData() {
		action.setVisibility(View.VISIBLE);
		title.setText(R.string.report_title);
		action.setText(R.string.c_msg_20);
		nid=getIntent().getStringExtra(NID);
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
			// peekDecorView returns null when the window has no decor view yet, so the keyboard is
			// hidden only when there is a token to hide it from.
			View view = ReportActivity.this.getWindow().peekDecorView();
			if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager)ReportActivity.this.getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			break;
		case R.id.action:
			// CheckInfo rejects a zero-length field with its own toast. A second check then runs
			// StringUtils.isEmpty on the text and shows a different message.
			if(CheckInfo())
			{
				if(StringUtils.isEmpty(ContentEdit.getText().toString()))
				{
					ToastUtils.showShortToast(R.string.c_msg_41);
					return;
				}
				PostReport();
			}
			break;

		default:
			break;
		}
	}
	private void PostReport()
	{
		 // Sends the four UInfo values, the trimmed content and nid. ReRequest calls PostReport
		 // again, so a retry re-reads whatever text is in the field at that moment.
		 ServiceApi .getInstance().getServiceContract().node_expose(UInfo .Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo .Uinfo4(), ContentEdit .getText().toString().trim(), nid ).enqueue(
				new MyCallBack2<ResultResponse<OutLogin>>(ReportActivity.this) {

			@Override
			public void success(final ResultResponse<OutLogin> status) {
				ToastUtils.showShortToast("举报成功");
				closeOpration();
				View view = ReportActivity.this.getWindow().peekDecorView();
				if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager)ReportActivity.this.getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}

			@Override
			public void failue(int code,final String msg) {
			}

			@Override
			public void ReRequest() {
				PostReport();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The field is assigned in findViews, so this guard covers a destroy that happens before
		// it is set.
		if(ContentEdit != null)
		{
			 InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			 imm.hideSoftInputFromWindow(ContentEdit.getWindowToken(), 0);
		}
	}
	/**
	 * Counts raw characters, so a field holding only a space passes this check.
	 */
	private boolean CheckInfo()
	{
		boolean b=true;
		if (ContentEdit .length () == 0)
		{
			ToastUtils.showShortToast(R.string.log_012);
		    b=false;
		}
		return b;
	}
	private void chilkEdit(){
	    // Example: 120 characters gives "380/500". The button needs more than one character, so
	    // "a" leaves it disabled and "ab" enables it.
	    textnum.setText((500-ContentEdit.getText().toString().length())+"/500");
		if(ContentEdit.getText().toString().length()>1){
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
		  // This page name must match the one passed to onPageEnd in onPause, so the analytics
		  // page start and end pair up.
		  MobclickAgent.onPageStart("Life_UM019");
		  MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		  MobclickAgent.onPageEnd("Life_UM019");
		  MobclickAgent.onPause(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key returns false without reaching super; for the back key the keyboard is hidden
		// before closeOpration runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			View view = ReportActivity.this.getWindow().peekDecorView();
			if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager)ReportActivity.this.getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			closeOpration();
		}
		return false;
	}
}

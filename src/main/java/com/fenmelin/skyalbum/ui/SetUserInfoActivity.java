/*
 * Lets the user edit their nickname (type 0) or signature (type 1), or submit an invitation code
 * (type 2), with the mode chosen by the TYPE intent extra. initData reads that extra and sets up
 * the title, edit box, length limit and save button for the chosen mode, and it sets the type and
 * request fields that onClick and the network callbacks read later. chilkEdit enables the save
 * button only while the box holds text. onClick sends a save either to upData, which updates the
 * profile and returns the server's stored value to the caller through setResult, or to
 * upInvitation, which posts the code and records success in two preference flags.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.http.bean.User;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.response.BaseResponse;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.SearchWather;
import com.fenmelin.skyalbum.utils.StringUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能：修改用户信息页面
 */
public class SetUserInfoActivity extends StepActivity implements View.OnClickListener {
	// 接收传递参数使用类型,0-用户名，1-个性签名，2-邀请码填写
	public static final String TYPE = "type";
	// 接收基础参数值参数
	public static final String STRINGINFO = "Stringinfo";
	// 回传参数KEY
	public static final String RESULT_OK = "edit_content";
	private final int HIDE_NOT_ALWAYS = 1066;
	private TextView back, title, action, hintText;
	private EditText editText;

	/**
	 * Read in initData, onClick and upData; any value other than 0 to 2 leaves the screen
	 * unconfigured and makes the save button do nothing.
	 */
	private int type;
	private String Stringinfo;
	private TransProgressBar progressBar;

	/**
	 * Result code handed to setResult; only types 0 and 1 assign it, so it stays 0 for invitation
	 * mode.
	 */
	private int request;

	@Override
	protected void createContent() {
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.setuserinfo_layout);
	}

	@Override
	protected void findViews() {
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		hintText = (TextView) findViewById(R.id.setuserinfo_hint);
		editText = (EditText) findViewById(R.id.setuserinfo_edit);
	}

	@Override
	protected void initData() {
		// A missing extra defaults to 0, which opens nickname mode.
		type = getIntent().getIntExtra(TYPE, 0);
		Stringinfo = getIntent().getStringExtra(STRINGINFO);

		progressBar = new TransProgressBar(this);
		action.setText("保存");
		action.setVisibility(View.VISIBLE);
		switch (type) {
		case 0:
			request = IntentCode.SETUSER_USERNAME;
			title.setText(R.string.set_updatausername);
			editText.setMinHeight(DemiTools.dip2px(this, 42));
			// A null or empty value leaves the box blank; otherwise the cursor is placed after the
			// last character.
			if (Stringinfo != null && Stringinfo.length() > 0) {
				editText.setText(Stringinfo);
				editText.setSelection(Stringinfo.length());
			}
			editText.setHint(R.string.set_username_hint);
			// Caps the nickname at 10 characters; the watcher's callback re-runs chilkEdit so the
			// button follows each edit.
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
			editText.addTextChangedListener(new SearchWather(editText, 4,
					new SearchWather.HintLin() {

						@Override
						public void hint() {
							chilkEdit();
						}
					}));
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			// Sets the initial button state from the prefill, e.g. an empty nickname starts with a
			// disabled, gray save button.
			chilkEdit();
			break;
		case 1:
			request = IntentCode.SETUSER_USERSIGN;
			title.setText(R.string.set_updatausersign);
			editText.setMinHeight(DemiTools.dip2px(this, 70));
			editText.setHint(R.string.set_usersign_hint);
			if (Stringinfo != null && Stringinfo.length() > 0) {
				editText.setText(Stringinfo);
				editText.setSelection(Stringinfo.length());
			}
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(60) });
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			// Signature mode has no watcher and skips chilkEdit, so the button stays enabled even
			// for empty text, and onClick sends it unchecked.
			action.setFocusable(true);
			action.setEnabled(true);
			break;
		case 2:
			LogUtils.e("wwwwwwwwwwwwwww", JPrefreUtil.getInstance(
					SetUserInfoActivity.this).getIs_Invitation()
					+ "   "
					+ JPrefreUtil.getInstance(SetUserInfoActivity.this)
							.getIs_Invitation_phone());
			// Once a code has been submitted, the box is hidden and only the c_msg_51 message is
			// shown.
			if(JPrefreUtil.getInstance(
					SetUserInfoActivity.this).getIs_Invitation()){
				// 已填写邀请码显示顺序
				hintText.setVisibility(View.VISIBLE);
				hintText.setGravity(Gravity.CENTER_HORIZONTAL);
				editText.setVisibility(View.GONE);
				title.setText(R.string.c_msg_49);
				action.setText(R.string.c_msg_20);
				hintText.setText(R.string.c_msg_51);
			}else {
				// The phone flag also hides the box, with the c_msg_55 message instead.
				if(JPrefreUtil.getInstance(SetUserInfoActivity.this)
						.getIs_Invitation_phone()){
					hintText.setVisibility(View.VISIBLE);
					hintText.setGravity(Gravity.CENTER_HORIZONTAL);
					editText.setVisibility(View.GONE);
					title.setText(R.string.c_msg_49);
					action.setText(R.string.c_msg_20);
					hintText.setText(R.string.c_msg_55);
				}else {
					// 写邀请码显示顺序
					hintText.setVisibility(View.VISIBLE);
					hintText.setGravity(Gravity.LEFT);
					title.setText(R.string.c_msg_49);
					action.setText(R.string.c_msg_20);
					editText.setMinHeight(DemiTools.dip2px(this, 42));
					editText.setText(Stringinfo);
					editText.setHint(R.string.log_004);
					// Invitation codes are limited to 6 characters.
					editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
					editText.addTextChangedListener(new SearchWather(editText, 4,
							new SearchWather.HintLin() {

								@Override
								public void hint() {
									chilkEdit();
								}
							}));
				}
			}
			// In both hidden-box branches the box was never filled, so this disables the save
			// button.
			chilkEdit();
			break;
		default:
			break;
		}

	}

	/**
	 * Enables and blackens the save button when the box has text; otherwise disables it and grays
	 * it out.
	 */
	private void chilkEdit() {
		if (editText.getText().toString().length() > 0) {
			action.setFocusable(true);
			action.setEnabled(true);
			action.setTextColor(getResources().getColor(R.color.black));
		} else {
			action.setFocusable(false);
			action.setEnabled(false);
			action.setTextColor(getResources().getColor(R.color.gray_text01));
		}
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		action.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Stays "" when the box is empty, so the empty checks below see an empty string.
		String info = "";
		if (editText.getText().toString() != null
				&& editText.getText().toString().length() > 0) {
			info = editText.getText().toString();
		}
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		case R.id.action:
			switch (type) {
			case 0:
				// Nickname and invitation modes reject empty input with a toast, while signature
				// mode (case 1) sends whatever is there.
				if (!StringUtils.isEmpty(info)) {
					upData(info);
				} else {
					ToastUtils.showShortToast(R.string.c_msg_41);
				}
				break;
			case 1:
				upData(info);
				break;
			case 2:
				if (!StringUtils.isEmpty(info)) {
					upInvitation(info);
				} else {
					ToastUtils.showShortToast(R.string.c_msg_41);
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

	}

	/***
	 * 上传邀请码
	 * 
	 * @param info
	 */
	private void upInvitation(final String info) {
		// The manifest's UMENG_CHANNEL meta-data goes with the code; if the package lookup throws,
		// msg stays "" and the request is still sent.
		String msg = "";
		progressBar.show();
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
		    msg = appInfo.metaData.getString("UMENG_CHANNEL");	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			if (progressBar != null
					&& progressBar.isShowing()) {
				progressBar.dismiss();
			}
		}
		
		ServiceHttpsApi.getInstance(SetUserInfoActivity.this)
				.getServiceContract()
				.upInvitation(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(),
						UInfo.Uinfo4(), info,msg).enqueue(new MyCallBack2<BaseResponse>(this) {

			@Override
			public void success(BaseResponse t) {
				if (progressBar != null
						&& progressBar.isShowing()) {
					progressBar.dismiss();
				}
				// Setting both flags means the next invitation-mode open takes the first branch
				// and shows c_msg_51.
				JPrefreUtil.getInstance(SetUserInfoActivity.this).setIs_Invitation(true);
				JPrefreUtil.getInstance(SetUserInfoActivity.this).setIs_Invitation_phone(true);
				closeOpration();
			}

			@Override
			public void failue(int errorCode, String msg) {
				if (progressBar != null
						&& progressBar.isShowing()) {
					progressBar.dismiss();
				}
			}

			@Override
			public void ReRequest() {
				// A retry sends the same code again through a new call and callback.
				upInvitation(info);
			}
		});
	}

	/**
	 * Calls profile_update with every optional argument null except one: the trimmed text goes in
	 * the nickname position for type 0 and in the description position for type 1.
	 */
	private void upData(final String info) {
		switch (type) {
		case 0:
			ServiceHttpsApi
					.getInstance(this)
					.getServiceContract()
					.profile_update(UInfo.Uinfo1(), UInfo.Uinfo2(),
							UInfo.Uinfo3(), UInfo.Uinfo4(), null, null,
							info.trim(), null)
					.enqueue(new MyCallBack2<User>(this) {
						@Override
						public void success(User user) {
							// Returns the value the server stored, not the local input, under the
							// key "edit_content", with request as the result code.
							String updataString = user.getUser().getNickname();
							Intent intent = new Intent();
							intent.putExtra(RESULT_OK, updataString.trim());
							setResult(request, intent);
							closeOpration();
						}

						@Override
						public void failue(int errorCode, String msg) {
						}

						@Override
						public void ReRequest() {
							upData(info);
						}
					});
			// The keyboard is hidden as soon as the request is queued, before any response
			// arrives.
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			break;
		case 1:
			ServiceHttpsApi
					.getInstance(this)
					.getServiceContract()
					.profile_update(UInfo.Uinfo1(), UInfo.Uinfo2(),
							UInfo.Uinfo3(), UInfo.Uinfo4(), null, null, null,
							info.trim()).enqueue(new MyCallBack2<User>(this) {

						@Override
						public void success(User user) {
							String updataString = user.getUser()
									.getDescription();
							Intent intent = new Intent();
							intent.putExtra(RESULT_OK, updataString.trim());
							setResult(request, intent);
							closeOpration();
						}

						@Override
						public void failue(int errorCode, String msg) {
						}

						@Override
						public void ReRequest() {
							upData(info);
						}
					});
			View views = getWindow().peekDecorView();
			if (views != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(views.getWindowToken(), 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page start and end calls use the same page name so the analytics time is paired
		// across resume and pause.
		MobclickAgent.onPageStart("Life_UM021");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Life_UM021");
		MobclickAgent.onPause(this);
	}

	/***
	 * 触摸时隐藏软键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity hides the keyboard while a view has focus, and it
		// returns the hide result instead of passing the event to super.
		if (getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		} else {
			return super.onTouchEvent(event);
		}
	}
}

/*
 * Lets a signed-in user change the password by entering the current and a new one. The request is
 * sent with the uid stored in preferences, and on success the new password is saved locally and
 * the screen closes. A forgot-password link opens the registration flow with codetype 4 instead.
 * The submit button's background changes with whether the current-password field has text.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.response.BaseResponse;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.ToastUtils;

@SuppressWarnings("ALL")
/**
 * 修改密码
 * 
 */
public class ReplacePassActivity extends StepActivity implements View.OnClickListener {

	/**
	 * Set in createContent so the password reset flow can finish this screen after a reset.
	 */
	public  static ReplacePassActivity instance = null;

	private TextView back, title,wangji;
	private EditText outEdit ,newEdit;
    private TextView SubmitBtn;
	private TransProgressBar progressBar;

	@Override
	protected void createContent() {
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.replacepasslayout);
		instance = this;
	}

	@Override
	protected void findViews() {
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		outEdit = (EditText) findViewById(R.id.replace_password);
        newEdit = (EditText) findViewById(R.id.replace_password_two);
		wangji = (TextView) findViewById(R.id.wangji);		
		SubmitBtn=(TextView) findViewById(R.id.replace_Btn);
		
	}

	@Override
	protected void initData() {
		title.setText(getResources().getString(R.string.set_anquan_text2));
		
		progressBar = new TransProgressBar(this);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		wangji.setOnClickListener(this);		
		SubmitBtn.setOnClickListener(this);
        // The button starts with the inactive background until text is typed.
        SubmitBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_confirm_uoclick));
		outEdit.addTextChangedListener(new TextWatcher(){
			
			// Only the current-password field drives the look: typing "a" switches to the active
			// drawable, and clearing it switches back.
			public void onTextChanged(CharSequence s, int start, int before, int count){
				if(s.length()>0){
					SubmitBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_user_confirm));
					
				}else{
					SubmitBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_confirm_uoclick));
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after){
			}
			public void afterTextChanged(Editable s){
			}	
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				closeOpration();
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				break;
			case R.id.wangji:
				Intent intent_bing = new Intent(this, RegisActivity.class);
				// Type 4 marks the later reset as a reset-only flow rather than a registration.
				intent_bing.putExtra("codetype", 4);
				startActivity(intent_bing);
				break;
			case R.id.replace_Btn:
				if(CheckInfo()){
					putPassword();
				}
				break;
			default:
				break;
		}
	}


	/**
	 * 	提交修改密码
	 */
	private void putPassword() {
		// The stored uid is converted to a string by concatenating it with "".
		String uid = "" + JPrefreUtil.getInstance(this).getUid();
        String old_password=outEdit.getText().toString();
        String new_password=newEdit.getText().toString();


		ServiceHttpsApi.getInstance(instance).getServiceContract()
				.changeUserPassword(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), uid, old_password, new_password)

				.enqueue(new MyCallBack2<BaseResponse>(instance) {
					@Override
					public void success(BaseResponse baseResponse) {
                        if (progressBar != null && progressBar.isShowing())
                            progressBar.dismiss();

                        Toast.makeText(ReplacePassActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                        //保存新密码到本地
                        JPrefreUtil.getInstance(instance).setPassword(newEdit.getText().toString());

                        closeOpration();
                        View view = getWindow().peekDecorView();
                        if (view != null) {
                            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
					}

					@Override
					public void ReRequest() {
						// A retry rebuilds the request, so it uses whatever the fields hold at
						// that moment.
						putPassword();
					}

					@Override
					public void failue(int code, String msg) {

                        // A failure only dismisses the progress bar and leaves the screen and
                        // fields as they were.
                        if (progressBar != null && progressBar.isShowing())
                            progressBar.dismiss();

					}
				});
	}

	
	/**
	 * 检查信息
	 * @return  
	 */
	private boolean CheckInfo() {
		// The current password only has to be non-empty, while the new one needs at least 6
		// characters; for example, "12345" fails with log_009. The two fields are never compared.
		boolean ischeck_ok = false;
		if (outEdit.length() == 0) {
			ToastUtils.showShortToast(R.string.log_007);
		}
		else if (newEdit.length() == 0) {
			ToastUtils.showShortToast(R.string.log_029);
		}
		else if (newEdit.length() < 6) {
			ToastUtils.showShortToast(R.string.log_009);
		}

		else {
			ischeck_ok = true;
		}

		return ischeck_ok;
	}

	
	/**
	 * A touch that no view consumed hides the keyboard while a view has focus.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (getCurrentFocus() != null) {
			InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}

		else {
			return super.onTouchEvent(event);
		}
	}


	
	/**
	 * Back closes the screen through closeOpration and returns false without calling
	 * super.onKeyDown; every other key is also reported as unhandled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			closeOpration();
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			break;
		}
		return false;
	}

}

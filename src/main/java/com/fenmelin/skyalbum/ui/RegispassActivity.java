/*
 * Collects a new password and its confirmation for a phone number and SMS code that arrive as
 * intent extras, then sends one of several account requests picked by the codetype extra:
 * registration, password reset, or phone binding. initData reads the extras into fields, and every
 * request builder reads those fields together with the password field. On success each path writes
 * the phone number and password (and profile data when returned) to JPrefreUtil. It then finishes
 * the other account screens it finds through their static instance fields and closes itself.
 * Registration also opens the user-info screen and reports the push client id and device details.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.http.bean.OutLogin;
import com.fenmelin.skyalbum.http.bean.User;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.response.BaseResponse;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.SearchWather;
import com.fenmelin.skyalbum.utils.SystemUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册账号
 * 
 */
@SuppressWarnings("ALL")
public class RegispassActivity extends StepActivity implements View.OnClickListener {

	/**
	 * Set in createContent to the newest screen; sendClientId and UAAsyncTask use it as their
	 * Context.
	 */
	public  static RegispassActivity instance = null;
    /**
     * Extra keys that callers use to hand over the phone number, SMS code and request type.
     */
    public final static String MOBILE="mobile",SMS_CODE="sms_code",CODETYPE="codetype",UNITY_LOGIN_JSON = "Unity_login_json";
	private TextView back, title;
	private EditText PasswordEdit,confirm_password;
	private static TransProgressBar progressBar;
	private String mobile,sms_code,Unity_login_json;
    /**
     * Chooses the request on submit: 0 registers, 1 resets then logs in, 2 binds the phone, 3 and
     * 4 reset only, and any other value sends nothing; 0 is also the default when the extra is
     * absent.
     */
    private int codetype = 0;

    private TextView RegisBtn;

	@Override
	protected void createContent() {
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.regispasslayout);
		instance = this;
	}

	@Override
	protected void findViews() {
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		PasswordEdit = (EditText) findViewById(R.id.regis_password);
		confirm_password = (EditText) findViewById(R.id.confirm_password);
        RegisBtn=(TextView) findViewById(R.id.regis_Btn);
		
	}

	@Override
	protected void initData() {
		// Uses title, so findViews must already have run.
		title.setText(getResources().getString(R.string.log_020));
		progressBar = new TransProgressBar(this);

        mobile=getIntent().getStringExtra(MOBILE);
        sms_code=getIntent().getStringExtra(SMS_CODE);
        codetype=getIntent().getIntExtra(CODETYPE,0);
        Unity_login_json=getIntent().getStringExtra(UNITY_LOGIN_JSON);

        // The password field and the submit button are handed to SearchWather as a watcher on that
        // field.
        PasswordEdit.addTextChangedListener(new SearchWather(PasswordEdit,3,1,RegisBtn,this));

	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
        RegisBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				closeOpration();
				// peekDecorView returns null before the window's decor exists, so the check keeps
				// hiding the keyboard from failing then.
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				break;
            case R.id.regis_Btn:
                // No request is sent unless the password passes CheckInfo; the failing check shows
                // its own toast.
                if(CheckInfo()){
                    switch (codetype)
                    {
                        case 0:
                            regisPut();
                            break;
                        case 1:
                            ResetPass(1);
                            break;
                        case 2:
                            BingPhonePass();
                            break;
                        // Types 3 and 4 fall through to the same reset, which finishes the account
                        // screens instead of logging in.
                        case 3:
                        case 4:
                                ResetPass(0);
                            break;
                    }
                }
                break;
			default:
				break;
		}
	}
	
	
	/**
	 * 绑定手机
	 */
	private void BingPhonePass() {

				// Binds the mobile number with the new password and SMS code. On success the phone
				// and password are saved, the security screen's shown number is updated if it
				// exists, and login() closes the flow; ReRequest resends with the current field
				// values.
				ServiceHttpsApi.getInstance(this).getServiceContract()
						.binding_mobile(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), mobile, PasswordEdit.getText().toString(), sms_code, "", "android")
						.enqueue(new MyCallBack2<ResultResponse<OutLogin>>(this) {
							@Override
							public void success(ResultResponse<OutLogin> stuts) {
								JPrefreUtil.getInstance(RegispassActivity.this).setPhonenumber(mobile);
								JPrefreUtil.getInstance(RegispassActivity.this).setPassword(PasswordEdit.getText().toString());
								// setBingPhone is static, but it is called only while that screen
								// is alive.
								if (Anquan_Activity.instance != null)
									Anquan_Activity.setBingPhone(mobile);
								RegispassActivity.this.login();
							}


							@Override
							public void ReRequest() {
								BingPhonePass();
							}

							@Override
							public void failue(int code, String msg) {

							}
						});
	}


	/**
	 * Stores a registration result: the token only when non-null and non-empty, so an empty token
	 * keeps the previously stored one, and profile fields only when the user bean is present. It
	 * then uploads the push id, marks the login type, opens the user-info screen, finishes the
	 * login and register screens, and closes itself.
	 */
	protected void Login(User user)
	{
		JPrefreUtil instance = JPrefreUtil.getInstance(this);

		if (user.getToken()!=null)
			if(user.getToken().toString().length()>0)
				instance.setToken(user.getToken());//	token
		if(user.getUser()!=null)
		{
			instance.setNickname(user.getUser().getNickname());//微信名
			instance.setGender(user.getUser().getGender());//性别
			instance.setUid(user.getUser().getUid());//UID
			instance.setSkyid(user.getUser().getName());//账号
			instance.setUserbirthday(user.getUser().getBirthday());//用户生日
			instance.setUserhead(user.getUser().getIcon_image_uri());//用户头像
			instance.setFollowers_count(user.getUser().getFollowers_count());//粉丝数
			instance.setFollowing_count(user.getUser().getFollowing_count());//关注数
			instance.setDescription(user.getUser().getDescription());//个人描述
			instance.setPhonenumber(user.getUser().getPhone_number());//电话号码
			instance.setPassword(""+PasswordEdit.getText());//登陆密码
		}
		
		// Uploads the stored push id for the account that was just saved.
		sendClientId();
		JPrefreUtil.getInstance(this).setLogin_type("Phone");
		Intent intent = new Intent(RegispassActivity.this, RegisUserinfoActivity.class);
		// The user-info screen is started before this one and the earlier account screens are
		// finished.
		startActivity(intent);
		
		if(LoginActivity.instance!=null)
			LoginActivity.closeActivity();
		if(RegisActivity.instance!=null)
			RegisActivity.instance.finish();
		
		closeOpration();
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		// Device details are reported last, after the uid has been written to preferences.
		new UAAsyncTask().execute();

	}
	
	/**
	 * Only closes the flow; the caller has already saved the phone number and password.
	 */
	protected void login()
	{		
		if(LoginActivity.instance!=null)
			LoginActivity.closeActivity();
		if(RegisActivity.instance!=null)
			RegisActivity.instance.finish();
		closeOpration();
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}


	/**
	 * 注册
	 */
	private void regisPut() {

		// Reads the registration inputs. The channel comes from the UMENG_CHANNEL manifest
		// meta-data and stays empty when it is missing or the package lookup fails.
		String password = PasswordEdit.getText().toString();
        String channel_type="";
	    
	    try {
			ApplicationInfo appInfo = getPackageManager()
			        .getApplicationInfo(getPackageName(),
			                          PackageManager.GET_META_DATA);
			String msgs = appInfo.metaData.getString("UMENG_CHANNEL");
            if (msgs != null) {
                channel_type = msgs;
            }
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        // The device IMEI is sent as the equipment number.
        String equipment_number=SystemUtils.getIMEI(this);

        String os_type="android";

		ServiceHttpsApi.getInstance(this).getServiceContract()
                .register(mobile, password, sms_code, channel_type, equipment_number, os_type)
				.enqueue(new MyCallBack2<User>(RegispassActivity.this) {
					@Override
					public void success(User user) {
                        // A null user leaves the screen open with no message.
                        if (user != null) {
                            LogUtils.e("注册成功==========", user.toString());
                            Login(user);
                        }
					}

					@Override
					public void ReRequest() {

					}

					@Override
					public void failue(int code, String msg) {

					}
				});
	}

	public void onResume() {
		super.onResume();
		// Page tracking starts here and is ended in onPause under the same page name.
		MobclickAgent.onPageStart("Life_UM017");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Life_UM017");
		MobclickAgent.onPause(this);
	}



    /**
     * 登录账号
     */
    private void loginPhone() {

        // Logs in with the phone number and the password that was just reset, so the new
        // credentials are checked straight away.
        String password = PasswordEdit.getText().toString();
        String equipment_number=SystemUtils.getIMEI(this);
        String os_type="android";

        ServiceHttpsApi.getInstance(this).getServiceContract()
                .login( mobile, password, os_type, equipment_number)
                .enqueue(new MyCallBack2<User>(this) {
                    @Override
                    public void success(User user) {

                        LogUtils.e("Login=======", "登录成功");
                        JPrefreUtil.getInstance(RegispassActivity.this).setLogin_type("Phone");
                        // LoginSuccess stores the session and closes the account screens.
                        LoginSuccess(user);

                    }

					@Override
					public void failue(int code, String msg) {
                        // A failed login is only logged; the reset itself has already succeeded
                        // and been saved.
                        LogUtils.e("Login=======", "登录失败");
					}

					@Override
                    public void ReRequest() {

                    }
                });
    }

    /**
     * Resets the password for the phone number using the SMS code. logType above 0 logs in
     * afterwards; 0 just closes the screens. For example, codetype 1 calls ResetPass(1), whose
     * success calls loginPhone, while codetype 3 calls ResetPass(0), which finishes the login,
     * security, change-password and register screens.
     */
    private void ResetPass(final int logType) {
        String phone = mobile;
        String password = PasswordEdit.getText().toString();
        String equipment_number = SystemUtils.getIMEI(this);

        ServiceHttpsApi.getInstance(this).getServiceContract()
                .reset_password(phone, password, sms_code, equipment_number)
                .enqueue(new MyCallBack2<ResultResponse<OutLogin>>(this) {
                    @Override
                    public void success(ResultResponse<OutLogin> outLoginResultResponse) {

                        // The new credentials are saved before either branch runs, so both paths
                        // leave them stored.
                        JPrefreUtil instance = JPrefreUtil.getInstance(RegispassActivity.this);
                        instance.setPhonenumber(mobile);
                        instance.setPassword(PasswordEdit.getText().toString());

                        if (logType > 0)
                            loginPhone();
                        else {

                            if (LoginActivity.instance != null)
                                LoginActivity.closeActivity();

                            if (Anquan_Activity.instance != null)
                                Anquan_Activity.instance.finish();

                            if (ReplacePassActivity.instance != null)
                                ReplacePassActivity.instance.finish();

                            if (RegisActivity.instance != null)
                                RegisActivity.instance.finish();

                            closeOpration();
                        }
                    }

                    @Override
                    public void failue(int code, String msg) {
                    }

                    @Override
                    public void ReRequest() {

                    }
                });
    }
	
	
	
	/**
	 * 检查信息
	 * @return  
	 */
	private boolean CheckInfo() {
		// Runs the checks in order and shows only the first failing toast: "" fails as empty,
		// "abc12" (5 characters) fails the 6-character minimum, and "abc123" against "abc124"
		// fails the match.
		boolean ischeck_ok = false;
		String pass = PasswordEdit.getText().toString();
		// EditText.length() is the length of the field's text, the same as pass.length().
		if (PasswordEdit.length() == 0) {
			ToastUtils.showShortToast(R.string.log_007);
			
		}else if (pass.length()<6){
			ToastUtils.showShortToast(R.string.log_009);
		} else if (!PasswordEdit.getText().toString().equals(confirm_password.getText().toString())){
            ToastUtils.showShortToast(R.string.log_035);
        }
        else {
			ischeck_ok = true;
		}

		return ischeck_ok;
	}

    /**
     * 注册成功后Gtui上传
     * get ClientId 个推token
     */
    private void sendClientId() {
        // Sends the push client id stored in preferences, together with the PUSH_APPID manifest
        // meta-data, a "true" or "false" tablet flag and the app version name. The reply is only
        // logged.
        String android_gt_appid = "";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            android_gt_appid = appInfo.metaData.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ServiceApi.getInstance().getServiceContract()
                .upload_GeTuitoken(UInfo.Uinfo1(),UInfo.Uinfo2(),UInfo.Uinfo3(),UInfo.Uinfo4(),
                        "android",
                        SystemUtils.isTablet(this)+"",
                        android_gt_appid,
                        SystemUtils.getVersionName(this),
                        JPrefreUtil.getInstance(instance).getGetuiid())
                .enqueue(new MyCallBack2<ResultResponse<OutLogin>>(this) {
					@Override
					public void success(ResultResponse<OutLogin> stuts) {
						LogUtils.e("上传推送ID==TTTTTTTT",  "  "+stuts.toString());
					}

					@Override
					public void ReRequest() {

					}

					@Override
					public void failue(int code, String msg) {

					}
				});
    }

    
	/**
	 * A touch that no view consumed hides the keyboard while something has focus, and returns
	 * whether it was hidden instead of using the default handling.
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

	private void LoginSuccess(User user) {
        // Raises the shared refresh flag before the session is stored.
        Constants.ISREFRESH=true;

		JPrefreUtil instance = JPrefreUtil.getInstance(RegispassActivity.this);
		User.UserBean userBean = user.getUser();

        // Nothing is stored or closed when the reply has no user bean; unlike Login, the token
        // here is stored without an emptiness check.
        if (userBean != null) {
            instance.setToken(user.getToken());				//	token
            instance.setNickname(userBean.getNickname());              //微信名
            instance.setUid(userBean.getUid());                        //UID
            instance.setSkyid(userBean.getName());                    //账号
            instance.setGender(userBean.getGender());                  //性别
            instance.setUserbirthday(userBean.getBirthday());          //用户生日
            instance.setUserhead(userBean.getIcon_image_uri());        //用户头像
            instance.setFollowers_count(userBean.getFollowers_count());//粉丝数
            instance.setFollowing_count(userBean.getFollowing_count());//关注数
            instance.setDescription(userBean.getDescription());
            instance.setPhonenumber(userBean.getPhone_number());
            instance.setPassword(PasswordEdit.getText().toString());

            new UAAsyncTask().execute();

            if (LoginActivity.instance != null)
                LoginActivity.closeActivity();
            if (Anquan_Activity.instance != null)
                Anquan_Activity.instance.finish();
            if (ReplacePassActivity.instance != null)
                ReplacePassActivity.instance.finish();
            if (RegisActivity.instance != null)
                RegisActivity.instance.finish();
            closeOpration();

        }
	}



	/**
	 * Back hides the keyboard first and then falls through to the default key handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Reports device brand, model, screen size, screen, stored uid, IMEI and OS release.
	 * doInBackground only enqueues the call, and every outcome is ignored.
	 */
	class UAAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... par) {

			ServiceApi.getInstance().getServiceContract()
					.upReport_Useragent(SystemUtils.phoneBRAND(),
                            SystemUtils.phoneMODEL(),
                            SystemUtils.getScreenSizeOfDevice(instance)+"",
                            SystemUtils.getScreen(instance),
                            JPrefreUtil.getInstance(instance).getUid(),
                            SystemUtils.getIMEI(instance),
                            "android "+ Build.VERSION.RELEASE)
					.enqueue(new MyCallBack2<BaseResponse>(instance) {
						@Override
						public void success(BaseResponse baseResponse) {

						}

						@Override
						public void ReRequest() {

						}

						@Override
						public void failue(int code, String msg) {

						}
					});
			return null;
		}
	}
}

/*
 * Runs the sign-in screen, which offers a phone-and-password form plus WeChat, QQ and Sina Weibo
 * sign-in through ShareSDK. The phone path checks its input in CheckInfo and then calls the login
 * endpoint. Each third-party path authorizes the user and maps the profile gender; loadIcon then
 * fetches the avatar, and send_long uploads it with the profile as a multipart form. Both paths
 * end in LoginSuccess, which stores the returned user in JPrefreUtil, reports device and push
 * details, and notifies Unity-side callers according to close_type. Static fields hold the intent
 * extras and the current instance so that the static closeActivity can run from the back button or
 * the back key.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.http.bean.OutLogin;
import com.fenmelin.skyalbum.http.bean.User;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.progress.DefaultProgressListener;
import com.fenmelin.skyalbum.http.progress.UploadFileRequestBody;
import com.fenmelin.skyalbum.http.response.BaseResponse;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.unity.Unity_Service;
import com.fenmelin.skyalbum.unity.Unitybean;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.FileUtils;
import com.fenmelin.skyalbum.utils.ImageHelper;
import com.fenmelin.skyalbum.utils.ImageUtil;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.SystemUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import okhttp3.MultipartBody;

public class LoginActivity extends StepActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in initData; UNITY_LOGIN_JSON is also forwarded to RegisActivity so a
     * later registration can report back to the same Unity caller.
     */
    public static final String CLOSE_TYPE = "close_type";
    public static final String LOGIN_TYPE = "login_type";
    public static final String UNITY_FUNID = "Unity_funid";
    public static final String UNITY_LOGIN_JSON = "Unity_login_json";
    public static final String UNITY_FUN = "Unity_fun";
    /**
     * Set in createContent and used as the Context by the platform callbacks, closeActivity and
     * UAAsyncTask; each new LoginActivity replaces it.
     */
    public static LoginActivity instance;
    private TransProgressBar progressBar;
    /**
     * Third-party access token written by whichever platform callback completes; send_long posts
     * it and saves it, so it must be set before loadIcon is called.
     */
    private String token;
    private TextView title;
    private TextView action;
    private TextView loginBtn;
    private TextView forgetPass;
    private ImageView Wechatlogin, Sinallogin, QQlogin;
    private TextView back;
    private String shareurl;
    private EditText PhoneEdit;
    private EditText PassEdit;
    /**
     * A value of 1 opens WebActivity with the share extras after a successful login; the default 0
     * only closes the screen.
     */
    private int login_type = 0;
    private String titleStr;
    private String ContentStr;
    private String ShareTitle;
    private String weburl;
    /**
     * Static so the static closeActivity can read them; they keep the values from the most recent
     * initData.
     */
    private static String Unity_login_json;
    private static String Unity_fun;
    private static String Unity_funid;
    /**
     * Chooses the Unity notice on close and on success: 0 calls Scene_Photograph_up, 1 calls
     * U2N_N_CloseLogin, and the default -1 sends nothing.
     */
    private static int close_type = -1;
    private String Imageurl;

    static BitmapFactory.Options Bitmapoptions;
    static BitmapFactory.Options options_img;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:
                    if (msg.what > 0) {
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void createContent() {
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.loginlayout);
        // initData reads JPrefreUtil and ShareSDK through instance, so instance must be assigned
        // before initData runs.
        instance = this;
    }

    @Override
    protected void findViews() {
        back = (TextView) findViewById(R.id.back);
        action = (TextView) findViewById(R.id.action);
        title = (TextView) findViewById(R.id.title);
        loginBtn = (TextView) findViewById(R.id.loginBtn);
        PhoneEdit = (EditText) findViewById(R.id.login_phone);
        PassEdit = (EditText) findViewById(R.id.login_password);

        forgetPass = (TextView) findViewById(R.id.forgetPass);
        Wechatlogin = (ImageView) findViewById(R.id.Wechatlogin);
        QQlogin = (ImageView) findViewById(R.id.QQlogin);

        Sinallogin = (ImageView) findViewById(R.id.Sinallogin);
        // Shows the phone keypad, because CheckInfo requires at least 11 characters here.
        PhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    protected void initData() {
        action.setVisibility(View.VISIBLE);
        action.setText("注册");
        // Without the extra, close_type stays -1 and neither closeActivity nor LoginSuccess sends
        // a Unity notice.
        close_type = getIntent().getIntExtra(CLOSE_TYPE, -1);
        login_type = getIntent().getIntExtra(LOGIN_TYPE, 0);
        titleStr = getIntent().getStringExtra("titleStr");
        ShareTitle = getIntent().getStringExtra("share_title");
        ContentStr = getIntent().getStringExtra("ContentStr");
        Unity_login_json = getIntent().getStringExtra(LoginActivity.UNITY_LOGIN_JSON);
        Unity_fun = getIntent().getStringExtra(LoginActivity.UNITY_FUN);
        Unity_funid = getIntent().getStringExtra(LoginActivity.UNITY_FUNID);
        weburl = getIntent().getStringExtra("weburl");
        shareurl = getIntent().getStringExtra("share_uri");
        Imageurl = getIntent().getStringExtra("Imageurl");
        progressBar = new TransProgressBar(this);
        title.setText(getResources().getString(R.string.c_msg_8));
        // ShareSDK is started here and stopped in onDestroy; all three platform logins depend on
        // it being initialised.
        ShareSDK.initSDK(this);
        // Prefills saved credentials. The password is restored only when a phone number is also
        // stored, and the empty-string prefix turns the stored values into text.
        if (JPrefreUtil.getInstance(instance).getPhonenumber() != null && JPrefreUtil.getInstance(instance).getPhonenumber().length() > 0) {
            PhoneEdit.setText("" + JPrefreUtil.getInstance(instance).getPhonenumber());
            if (JPrefreUtil.getInstance(instance).getPassword() != null && JPrefreUtil.getInstance(instance).getPassword().length() > 0) {
                PassEdit.setText("" + JPrefreUtil.getInstance(instance).getPassword());
            }
        }
        // The button background reflects only whether the phone field has text, the same rule the
        // TextWatcher in setListener keeps; the real validation happens in CheckInfo.
        if (PhoneEdit.getText().toString().length() > 0) {
            loginBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_user_confirm));
        } else {
            loginBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_confirm_uoclick));
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        action.setOnClickListener(this);
        forgetPass.setOnClickListener(this);
        Wechatlogin.setOnClickListener(this);
        QQlogin.setOnClickListener(this);
        Sinallogin.setOnClickListener(this);


        // Only the phone field is watched, so typing a password never changes the button's look.
        PhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    loginBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.select_user_confirm));
                } else {
                    loginBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_confirm_uoclick));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action:
                // Registration and forgot-password both open RegisActivity and differ only in
                // codetype, 0 here and 1 below; both forward the Unity login JSON.
                Intent intent = new Intent(this, RegisActivity.class);
                intent.putExtra(LoginActivity.UNITY_LOGIN_JSON, Unity_login_json);
                intent.putExtra("codetype", 0);
                startActivity(intent);
                MobclickAgent.onEvent(this, "Login_Regis_Click");
                break;
            case R.id.back:
                // closeActivity runs first, sending the close_type notice and any pending Unity
                // callback, and then the keyboard is hidden.
                closeActivity();
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
            case R.id.loginBtn:
                // The network is reached only when CheckInfo passes; otherwise CheckInfo has
                // already shown a toast.
                if (CheckInfo()) {
                    login();
                }
                break;
            case R.id.forgetPass:
                Intent intent_forge = new Intent(this, RegisActivity.class);
                intent_forge.putExtra("codetype", 1);
                intent_forge.putExtra(LoginActivity.UNITY_LOGIN_JSON, Unity_login_json);
                startActivity(intent_forge);
                break;
            case R.id.Wechatlogin:
                //微信登录
                loginWechat();
                break;
            case R.id.Sinallogin:
                loginSinal();

                break;
            case R.id.QQlogin:
                loginQQ();
                break;
            default:
                break;
        }
    }

    private void loginSinal() {
        progressBar.show();
        Platform Sinalogin = ShareSDK.getPlatform(instance, SinaWeibo.NAME);
        Sinalogin.SSOSetting(false);
        // Clearing a stored authorization makes showUser ask the user again instead of reusing the
        // previous account.
        if (Sinalogin.isValid()) {
            Sinalogin.removeAccount();
        }
        Sinalogin.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int errorCode, Throwable throwable) {
                progressBar.dismiss();
                LogUtils.e("微博登陆返回错误" + errorCode, throwable.getMessage() + "   -");
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String,
                    Object> data) {
                progressBar.dismiss();
                // Gender mapping used by all three platforms: a platform gender of "m" becomes
                // "0", while "f", any other value or null becomes "1".
                String gender;
                if (platform.getDb().getUserGender() != null && platform.getDb()
                        .getUserGender().equals("m")) {
                    gender = "0";
                } else {
                    gender = "1";
                }
                // Stored before loadIcon because send_long reads the token from this field rather
                // than from a parameter.
                token = platform.getDb().getToken();
                loadIcon(platform.getDb().getUserId(), "XINLANG", platform.getDb()
                        .getUserName(), gender, platform.getDb().getUserIcon());
                // Written after loadIcon returns. LoginSuccess reads the login type to decide that
                // third-party accounts save an empty password.
                JPrefreUtil.getInstance(LoginActivity.this).setLogin_type("Sinal");
                JPrefreUtil.getInstance(LoginActivity.this).setThird_type("XINLANG");
                JPrefreUtil.getInstance(LoginActivity.this).setThird_id("" + platform.getDb()
                        .getUserId());
                JPrefreUtil.getInstance(LoginActivity.this).setThird_gender(gender);
                MobclickAgent.onEvent(LoginActivity.this, "Login_Sinal_Submit");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                progressBar.dismiss();
            }
        });
        // showUser(null) requests the authorized user's profile, and the result arrives in the
        // listener set above.
        Sinalogin.showUser(null);
    }

    private void loginWechat() {
        progressBar.show();
        Platform wechatlogin = ShareSDK.getPlatform(instance, Wechat.NAME);
        // isClientValid checks for an installed WeChat app; without it only a toast is shown.
        if (wechatlogin.isClientValid()) {
            if (wechatlogin.isValid()) {
                wechatlogin.removeAccount();
            }
            wechatlogin.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    progressBar.dismiss();
                    LogUtils.e("微信登录错误", "==" + throwable.getMessage());
                    // An error with no message is treated as a missing WeChat client and reported
                    // to the user.
                    if (throwable.getMessage() == null) {
                        ToastUtils.showShortToast("未安装微信客户端");
                    }
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String,
                        Object> hashMap) {
                    LogUtils.e("TTTTTTTTTTT", "微信登陆成功");
                    progressBar.dismiss();
                    token = platform.getDb().getToken();
                    String gender;
                    if (platform.getDb().getUserGender() != null && platform.getDb()
                            .getUserGender().equals("m")) {
                        gender = "0";
                    } else {
                        gender = "1";
                    }
                    loadIcon(platform.getDb().getUserId(), "WEIXIN", platform.getDb()
                            .getUserName(), gender, platform.getDb().getUserIcon());
                    JPrefreUtil.getInstance(LoginActivity.this).setLogin_type("Wechat");
                    JPrefreUtil.getInstance(LoginActivity.this).setThird_type("WEIXIN");
                    JPrefreUtil.getInstance(LoginActivity.this).setThird_id("" + platform.getDb()
                            .getUserId());
                    JPrefreUtil.getInstance(LoginActivity.this).setThird_gender(gender);
                    MobclickAgent.onEvent(LoginActivity.this, "Login_Wechat_Submit");
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    progressBar.dismiss();
                    LogUtils.e("微信登录onCancel", "onCancel=" + action);
                }
            });
            wechatlogin.showUser(null);
        } else {
            ToastUtils.showShortToast("未安装微信客户端");
        }
    }

    /**
     * Unlike the WeChat path, this path checks for no installed client, and errors only dismiss
     * the progress bar.
     */
    private void loginQQ() {
        progressBar.show();
        Platform qqlogin = ShareSDK.getPlatform(this, QQ.NAME);
        if (qqlogin.isValid()) {
            qqlogin.removeAccount();
        }
        qqlogin.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int errorCode, Throwable throwable) {
                progressBar.dismiss();
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String,
                    Object> data) {
                progressBar.dismiss();
                token = platform.getDb().getToken();
                String gender;
                if (platform.getDb().getUserGender() != null && platform.getDb()
                        .getUserGender().equals("m")) {
                    gender = "0";
                } else {
                    gender = "1";
                }
                // The third_party_type values sent to the server are XINLANG for Weibo, WEIXIN for
                // WeChat and QQ here; the same value is saved as the third type.
                loadIcon(platform.getDb().getUserId(), "QQ", platform.getDb()
                        .getUserName(), gender, platform.getDb().getUserIcon());
                JPrefreUtil.getInstance(LoginActivity.this).setLogin_type("QQ");
                JPrefreUtil.getInstance(LoginActivity.this).setThird_type("QQ");
                JPrefreUtil.getInstance(LoginActivity.this).setThird_id("" + platform.getDb()
                        .getUserId());
                JPrefreUtil.getInstance(LoginActivity.this).setThird_gender(gender);
                MobclickAgent.onEvent(LoginActivity.this, "Login_QQ_Submit");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                progressBar.dismiss();
            }
        });
        qqlogin.showUser(null);
    }

    /**
     * 加载头像
     */
    private void loadIcon(final String third_party_id, final String third_party_type, final String nickname,
                          final String gender, final String icon) {
        LogUtils.e("loadImage=========", icon + " ");
        // Icons of five characters or fewer, null included, skip the download; for example "http"
        // (4) goes straight to send_long.
        if (icon != null && icon.length() > 5) {
            // On success the bitmap is saved under the name loadicon before send_long runs. On
            // failure send_long still runs, so login goes ahead with whatever avatar file already
            // exists. A cancelled load never reaches send_long.
            ImageLoader.getInstance().loadImage(icon, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    LogUtils.e("TTTTTTTTTTTT", s);
                    send_long(third_party_id, third_party_type, nickname, gender, icon);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    FileUtils.saveBitmap(bitmap, "loadicon");
                    send_long(third_party_id, third_party_type, nickname, gender, icon);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            send_long(third_party_id, third_party_type, nickname, gender, icon);
        }
    }

    private void send_long(String third_party_id, String third_party_type, String nickname,
                           String gender, String icon) {
        LogUtils.e("third_party_id->", third_party_id);
        LogUtils.e("third_party_type->", third_party_type);
        LogUtils.e("nickname->", nickname);
        LogUtils.e("gender->", gender);
        LogUtils.e("icon->", "" + icon);
        // The IMEI is sent twice, as the loginThird call argument and as the imei form field.
        String imei = SystemUtils.getIMEI(this);
        String os = "android";
        /**初始化MultipartBody**/
        MultipartBody.Builder FileBody = new MultipartBody.Builder();
        FileBody.setType(MultipartBody.FORM);
        // The uploaded avatar is always the file at fenmelin/pics/loadicon.jpg under external
        // storage, so a file left by an earlier login is reused when the current download failed.
        File file = new File(Environment.getExternalStorageDirectory(), "fenmelin/pics/loadicon.jpg");
        // When no file exists, the boy_normal drawable is drawn to a bitmap and saved as
        // loadicon.jpg through ImageHelper, whose returned File replaces the path; a null return
        // leaves the icon part out of the form.
        if (!file.exists()) {
            Drawable picRawable = getResources().getDrawable(R.drawable.boy_normal);
            Bitmap picBitmap = ImageUtil.drawableToBitmap(picRawable);
            file = ImageHelper.savaBitmap(picBitmap, "loadicon.jpg");
        }

        options_img = new BitmapFactory.Options();
        options_img.inJustDecodeBounds = true;
        if (file != null) {
            // Wraps the file in a body that reports to mHandler with the id 1; the handler's
            // switch keys on arg1 for that id.
            UploadFileRequestBody fileRequestBody = new UploadFileRequestBody(file, new DefaultProgressListener(mHandler, 1));
            FileBody.addFormDataPart("icon", file.getName(), fileRequestBody);
        }
        FileBody.addFormDataPart("third_party_id", third_party_id);
        FileBody.addFormDataPart("third_party_type", third_party_type);
        FileBody.addFormDataPart("nickname", nickname);
        FileBody.addFormDataPart("gender", gender);
        FileBody.addFormDataPart("third_party_token", token);
        // Saving the third-party token here happens before the server answers, so it is stored
        // even if the login request fails.
        JPrefreUtil.getInstance(this).setThird_Token(token);
        FileBody.addFormDataPart("imei", "" + imei);
        FileBody.addFormDataPart("os", os);

        ApplicationInfo appInfo;
        try {
            // channel_type comes from the UMENG_CHANNEL manifest meta-data and is added only when
            // that value is present.
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String msg = appInfo.metaData.getString("UMENG_CHANNEL");
            if (msg != null) {
                FileBody.addFormDataPart("channel_type", msg);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        LogUtils.e("send_long", "准备开始请求网络=" + third_party_type);
        // The platform callback has already dismissed the progress bar. A failure is only logged,
        // so the screen stays open for another attempt.
        ServiceHttpsApi.getInstance(this).getServiceContract().loginThird(imei, FileBody.build()).enqueue(new MyCallBack2<User>(this) {
            @Override
            public void success(User user) {
                LoginSuccess(user);
            }

            @Override
            public void failue(int code, String msg) {
                LogUtils.e("send_long_failue", "失败网络=" + msg);
            }

            @Override
            public void ReRequest() {

            }
        });
    }

    /**
     * 登录
     */
    private void login() {
        progressBar.show();
        // Fields are read without trimming; CheckInfo has already enforced their minimum lengths.
        final String mobile = PhoneEdit.getText().toString();
        final String password = PassEdit.getText().toString();
        String imei = SystemUtils.getIMEI(this);
        String os = "android";
        LogUtils.e("fffffffff", "mobile=" + mobile + "  os=" + os + "  imei=" + imei);
        ServiceHttpsApi.getInstance(this).getServiceContract().login(mobile, password, os, imei).enqueue(new MyCallBack2<User>(this) {
            @Override
            public void success(User user) {
                progressBar.dismiss();
                LogUtils.e("Login=======", "登录成功");
                // The login type is set to Phone before LoginSuccess runs, because LoginSuccess
                // saves the typed password only for that type.
                JPrefreUtil.getInstance(LoginActivity.this).setLogin_type("Phone");
                LoginSuccess(user);
            }

            @Override
            public void failue(int code, String msg) {
                progressBar.dismiss();
                LogUtils.e("Login=======", "登录失败");
            }

            @Override
            public void ReRequest() {

            }
        });
    }

    private void LoginSuccess(User user) {
        // Set before any check, so the refresh flag is raised even when the response carries no
        // usable user.
        Constants.ISREFRESH = true;
        JPrefreUtil instance2 = JPrefreUtil.getInstance(this);
        User.UserBean userbean = user.getUser();
        // When the stored int "type" is 3, the user bean is discarded and none of the steps below
        // run, which leaves the screen open.
        if (JPrefreUtil.getInstance(this).getJPint("type") == 3) {
            userbean = null;
        }
        if (userbean != null) {
            instance2.setToken(user.getToken());
            instance2.setNickname(userbean.getNickname());
            instance2.setUid(userbean.getUid());
            instance2.setSkyid(userbean.getName());
            instance2.setGender(userbean.getGender());
            instance2.setUserbirthday(userbean.getBirthday());
            instance2.setUserhead(userbean.getIcon_image_uri());
            instance2.setFollowers_count(userbean.getFollowers_count());
            instance2.setFollowing_count(userbean.getFollowing_count());
            instance2.setDescription(userbean.getDescription());
            instance2.setPhonenumber(userbean.getPhone_number());
            // The typed password is saved only for phone logins; third-party logins store an empty
            // string, so initData later prefills only the number.
            instance2.setPassword("Phone".equals(instance2.getLogin_type()) ? PassEdit.getText().toString() : "");

            sendClientId();
            // With login_type 1 the share extras go to WebActivity. The empty-string prefix turns
            // a missing extra into the text "null", and weburl gets UInfo.UserInfoBanner()
            // appended.
            if (login_type == 1) {
                Intent intent = new Intent(instance, WebActivity.class);
                intent.putExtra("titleStr", "" + titleStr);
                intent.putExtra("share_title", "" + ShareTitle);
                intent.putExtra("ContentStr", "" + ContentStr);
                intent.putExtra("weburl", weburl + UInfo.UserInfoBanner());
                intent.putExtra("share_uri", "" + shareurl);
                intent.putExtra("Imageurl", "" + Imageurl);
                instance.startActivity(intent);
            }
            Tab_MineActivity.isupdatahead = 1;
            // The MINE_LOGIN result tells the calling screen that the user signed in.
            setResult(IntentCode.MINE_LOGIN, new Intent());
            closeOpration();
            // This mirrors closeActivity. For close_type 1 it sends "0" where closeActivity sends
            // "1"; close_type 0 makes the same call in both.
            if (LoginActivity.close_type >= 0) {
                if (LoginActivity.close_type == 0) {
                    Untiy.Scene_Photograph_up("", "1");
                } else if (LoginActivity.close_type == 1) {
                    Untiy.U2N_N_CloseLogin("0", "登录成功");
                }
            }

            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }


            // Runs after the uid has been saved, because the task reads it from JPrefreUtil.
            new UAAsyncTask().execute();
            MobclickAgent.onEvent(this, "Login_Login_Submit");
            // Links the analytics profile to the uid just saved.
            MobclickAgent.onProfileSignIn(userbean.getUid());
            // The Unity login JSON is reported through Login_Susses only when a caller supplied
            // one.
            if (Unity_login_json != null && Unity_login_json.length() > 0) {
                Unity_Service.getInstance().Login_Susses(Unity_login_json);
            }



        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page timing for "Life_UM010" starts here and ends in onPause, so each resume is
        // paired with one pause.
        MobclickAgent.onPageStart("Life_UM010");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Life_UM010");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with initSDK in initData; instance is this activity unless a newer LoginActivity
        // has replaced it.
        ShareSDK.stopSDK(instance);
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: empty phone,
     * phone under 11 characters, empty password, password under 6. For example, phone 13800138000
     * (11) with password 12345 (5) fails only the last check.
     */
    private boolean CheckInfo() {
        boolean isOK = false;
        if (PhoneEdit.length() == 0) {
            ToastUtils.showShortToast(R.string.log_005);
        } else {
            if (PhoneEdit.length() < 11) {
                ToastUtils.showShortToast(R.string.log_006);
            } else {
                if (PassEdit.length() == 0) {
                    ToastUtils.showShortToast(R.string.log_007);
                } else {
                    if (PassEdit.length() < 6) {
                        ToastUtils.showShortToast(R.string.log_008);
                    } else {
                        isOK = true;
                    }
                }
            }
        }
        return isOK;
    }


    private void sendClientId() {
        ApplicationInfo appInfo;
        // appid stays empty when the package lookup fails, and the request is still sent.
        String appid = "";
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            appid = appInfo.metaData.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reports the device type, tablet flag as text, push app id, version name and the stored
        // push client id; the reply is only logged.
        ServiceApi.getInstance().getServiceContract().upload_GeTuitoken(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), "android",
                SystemUtils.isTablet(this) + "",
                appid,
                SystemUtils.getVersionName(this),
                JPrefreUtil.getInstance(instance).getGetuiid())
                .enqueue(new MyCallBack2<ResultResponse<OutLogin>>(this) {
                    @Override
                    public void success(ResultResponse<OutLogin> stuts) {
                        LogUtils.e("上传推送ID==TTTTTTTT", "  " + stuts.toString());
                    }

                    @Override
                    public void failue(int code, String msg) {

                    }

                    @Override
                    public void ReRequest() {

                    }
                });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag;
        // While a view has focus, a touch hides the keyboard and returns whether it was hidden,
        // without calling super; otherwise default handling applies.
        if (getCurrentFocus() != null) {
            // 获取键盘服务
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // 隐藏键盘
            flag = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken()
                    , 0);

        } else {
            flag = super.onTouchEvent(event);
        }
        return flag;
    }
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        // Message 1002 carries a Bitmap in obj, which is saved under the same loadicon name that
        // send_long looks for.
        switch (msg.what) {
            case 1002:
                FileUtils.saveBitmap((Bitmap) msg.obj, "loadicon");
                break;

        }
    }


    /**
     * Static, and it acts through the static instance, so a LoginActivity must have been created
     * first. It is called by the back button and the back key.
     */
    public static void closeActivity() {
        if (close_type >= 0) {
            // Failure notices: close_type 0 calls Scene_Photograph_up, and 1 sends "1" with a
            // failure message through U2N_N_CloseLogin.
            if (close_type == 0) {
                Untiy.Scene_Photograph_up("", "1");
            } else if (close_type == 1) {
                Untiy.U2N_N_CloseLogin("1", "登录失败");
            }
        }
        instance.closeOpration();
        // When a Unity function is pending, a non-empty stored token runs Unity_Service with the
        // login JSON; otherwise UnityError reports -1 with the function name and id.
        if (Unity_fun != null && Unity_fun.length() > 0) {
            if (JPrefreUtil.getInstance(instance).getToken() != null && !JPrefreUtil.getInstance(instance).getToken().equals("")) {
                Unity_Service.getInstance().RunService(Unity_login_json);
            } else {
                Unitybean.UnityError(-1, "用户未登录", Unity_fun, Unity_funid);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides the keyboard, then runs closeActivity; every key, back included, returns
        // false, which reports the event as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            closeActivity();
        }
        return false;
    }

    /**
     * doInBackground only queues an asynchronous request and returns null, so onPostExecute
     * receives nothing. It reports brand, model, screen size, screen, the saved uid and IMEI, with
     * the OS sent as "android " including a trailing space.
     */
    class UAAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            ServiceApi.getInstance().getServiceContract().upReport_Useragent(SystemUtils.phoneBRAND(), SystemUtils.phoneMODEL(),
                    SystemUtils.getScreenSizeOfDevice(instance) + "", SystemUtils.getScreen(instance),
                    JPrefreUtil.getInstance(instance).getUid(),
                    SystemUtils.getIMEI(instance),
                    "android ")
                    .enqueue(new MyCallBack2<BaseResponse>(LoginActivity.this) {
                        @Override
                        public void success(BaseResponse stuts) {
                        }

                        @Override
                        public void failue(int code, String msg) {
                        }

                        @Override
                        public void ReRequest() {

                        }
                    });
            return null;
        }
    }
}

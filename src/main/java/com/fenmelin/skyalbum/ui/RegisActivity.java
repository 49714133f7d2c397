/*
 * Drives the phone-verification step shared by several account flows, with the intent's codetype
 * choosing the title, whether the agreement link shows and the is_registered value sent to the
 * server. Tapping send checks the phone and requests an SMS code. Success, or the image-code
 * dialog's callback after a -29 failure, greys out the send button and starts a 60-second
 * countdown. A background thread posts one message per second while timerRunning is set, and the
 * handler updates the label on the UI thread. Tapping next checks phone and code with the server,
 * then opens RegispassActivity with the entered values.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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
import com.fenmelin.skyalbum.dialog.AgreementDialog;
import com.fenmelin.skyalbum.dialog.ImageCodeDialog;
import com.fenmelin.skyalbum.http.bean.OutLogin;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.SystemUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册页面 -- 检查手机号的获取验证码
 */
public class RegisActivity extends StepActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in initData: codetype defaults to 0, and the Unity login JSON is
     * passed on to RegispassActivity as received.
     */
    public static final String CODETYPE = "codetype";
    public static final String UNITY_LOGIN_JSON = "Unity_login_json";
    private TextView back;
    private TextView title;
    private TextView MsgTimer;
    private TextView SendMsg;
    private EditText PhoneEdit;
    private EditText CodeEdit;
    private TextView regis_xieyi;

    private TextView RegisBtn;
    /**
     * 页面类型：决定标题、协议入口的显示以及 is_registered 参数（0 和 2 为 "1"，1、3、4 为 "-1"）
     */
    private int codetype = 0;
    /**
     * Set once a code has been requested; CheckInfo uses it to pick which of two toasts to show
     * when the code field is empty.
     */
    private boolean ISGETCODE = false;
    private String codeStr = "";
    private ImageCodeDialog imgCodeDialog;
    private static TransProgressBar progressBar;
    private String Unity_login_json;

    /**
     * Static reference set in createContent and used as the Context for JPrefreUtil and the
     * image-code dialog; onDestroy clears it only if it still points at this activity.
     */
    public static RegisActivity instance = null;
    AgreementDialog agreeDialog;

    Thread thread;
    /**
     * Remaining seconds, changed only by the handler; each tick shows the value before
     * decrementing, so a fresh countdown displays 60, 59 and so on down to 1.
     */
    int countdownSeconds = 60;
    //是否停止倒计时线程
    volatile boolean stopThread = false;

    /**
     * Built while the activity is constructed, so it runs on the UI thread and may touch views;
     * message 1 is the only one posted, once per second by the worker thread.
     */
    private Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    MsgTimer.setText(""+countdownSeconds);
                    countdownSeconds--;
                    // Clearing timerRunning stops the worker from posting more ticks; e.g. the
                    // tick that displays 1 drops the count to 0 here and ends the countdown.
                    if (countdownSeconds == 0){
                        timerRunning = false;
                    }
                    // The send button is re-enabled and the timer text cleared on a tick that
                    // takes the count to 0 or below.
                    if (countdownSeconds <= 0){
                        SendMsg.setFocusable(true);
                        SendMsg.setEnabled(true);
                        SendMsg.setTextColor(getResources().getColor(R.color.black_mine_text1));
                        MsgTimer.setText("");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Written on the UI thread and polled by the worker thread, hence volatile; while it is false
     * the worker posts nothing.
     */
    volatile boolean timerRunning = false;

    /**
     * Resets the count to 60 and lets the worker start posting ticks; both the send-code success
     * path and the image-code dialog callback call it.
     */
    private void setTimerTask() {
        countdownSeconds = 60;
        timerRunning = true;
    }

    /**
     * Setting stopThread ends the worker loop, and removing pending message 1 keeps a queued tick
     * from updating views of a destroyed activity. The instance check leaves a newer
     * RegisActivity's static references in place.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerRunning = false;
        stopThread = true;

        myhandler.removeMessages(1);
        if (instance == this) {
            instance = null;
            progressBar = null;
        }
    }

    /**
     * Registers with AppManager before inflating the layout, then publishes this activity as the
     * static instance that later calls use as their Context.
     */
    @Override
    protected void createContent() {
        //添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);

        setContentView(R.layout.regislayout);
        instance = this;
    }

    @Override
    protected void findViews() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        MsgTimer = (TextView) findViewById(R.id.send_msg_timer);
        SendMsg = (TextView) findViewById(R.id.send_msg_btn);
        PhoneEdit = (EditText) findViewById(R.id.regis_phone);
        CodeEdit = (EditText) findViewById(R.id.regis_code);
        regis_xieyi = (TextView) findViewById(R.id.regis_xieyi);
        RegisBtn = (TextView) findViewById(R.id.regis_Btn);

        // The worker loops until stopThread is set; each pass with timerRunning true sleeps one
        // second and posts message 1, and an interrupt only skips that tick.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopThread) {//倒计时进行中时每隔1秒钟发送一次信息
                    if(timerRunning){
                        try {
                            Thread.sleep(1000);
                            Message message = new Message();
                            message.what = 1;
                            myhandler.sendMessage(message);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        });
        thread.start();

        PhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        // Starts with the inactive next-button background; the phone watcher added in initData
        // switches it as text appears or disappears.
        RegisBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_next_step_noclick));
    }

    @Override
    protected void initData() {
        // Only codetype 0 shows the agreement link; a value outside 0 to 4 leaves the title and
        // link as the layout defines them.
        codetype = getIntent().getIntExtra(CODETYPE, 0);
        Unity_login_json = getIntent().getStringExtra(UNITY_LOGIN_JSON);
        if (codetype == 0) {
            title.setText(getResources().getString(R.string.log_000));
            regis_xieyi.setVisibility(View.VISIBLE);
        } else if (codetype == 1) {
            regis_xieyi.setVisibility(View.INVISIBLE);
            title.setText(getResources().getString(R.string.log_021));
        } else if (codetype == 3) {
            regis_xieyi.setVisibility(View.INVISIBLE);
            title.setText(getResources().getString(R.string.log_026));
        } else if (codetype == 2) {
            regis_xieyi.setVisibility(View.INVISIBLE);
            title.setText(getResources().getString(R.string.log_022));
        } else if (codetype == 4) {
            regis_xieyi.setVisibility(View.INVISIBLE);
            title.setText(getResources().getString(R.string.log_032));

            // For codetype 4 the stored number is shown masked and the field is locked, so sendMsg
            // and regisPut read the number from preferences rather than from the field.
            if (JPrefreUtil.getInstance(instance).getPhonenumber() != null && JPrefreUtil.getInstance(instance).getPhonenumber().length() > 0) {
                String ph = JPrefreUtil.getInstance(instance).getPhonenumber();
                // Keeps the first three characters and everything from index 7, e.g. 13812345678
                // becomes 138****5678, so an 11-digit number keeps its length and passes
                // CheckPhone's 11-character check.
                ph = ph.substring(0, 3) + "****" + ph.substring(7, ph.length());
                PhoneEdit.setText(ph);
                RegisBtn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.select_user_next_step));
            }
            PhoneEdit.setFocusable(false);
            PhoneEdit.setFocusableInTouchMode(false);

        }
        progressBar = new TransProgressBar(this);

        // The dialog's callback applies the same state as a successful send: it marks the code as
        // requested, greys and disables the send button and starts the countdown.
        imgCodeDialog = new ImageCodeDialog(instance, new ImageCodeDialog.ImgCodeMyclick() {
            @Override
            public void ImgCodeListener() {
                ISGETCODE = true;
                SendMsg.setTextColor(getResources().getColor(R.color.gray_mine_text1));
                SendMsg.setFocusable(false);
                SendMsg.setEnabled(false);
                setTimerTask();
            }
        });
        // Only the next button's background follows the text; tapping it still goes through
        // CheckInfo whatever the background shows.
        PhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    RegisBtn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.select_user_next_step));
                } else {
                    RegisBtn.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.user_next_step_noclick));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        RegisBtn.setOnClickListener(this);
        SendMsg.setOnClickListener(this);
        regis_xieyi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                closeOpration();
                break;
            case R.id.regis_Btn:
                if (CheckInfo()) {
                    regisPut();
                }
                break;
            case R.id.send_msg_btn:
                if (CheckPhone()) {
                    sendMsg();
                }
                break;
            case R.id.regis_xieyi:
                agreeDialog = new AgreementDialog(this);
                break;
        }
    }

    /**
     * 发送短信
     */
    private void sendMsg() {

        String phone = PhoneEdit.getText().toString();
        String imei = SystemUtils.getIMEI(this);
        String is_registered = "";
        if (codetype == 0 || codetype == 2) {
            is_registered = "1";
        } else if (codetype == 1 || codetype == 3 || codetype == 4) {
            is_registered = "-1";
        }
            String mobile;
            // In codetype 4 the field holds the masked text, so the real number is taken from
            // preferences.
            if (codetype == 4) {
                mobile = "" + JPrefreUtil.getInstance(instance).getPhonenumber();
            } else {
                mobile = PhoneEdit.getText().toString();
            }
        // Sends mobile, device IMEI and is_registered; on success the send button is disabled and
        // the countdown starts exactly as in the image-code callback.
        ServiceHttpsApi.getInstance(this).getServiceContract().RegisSendCode(mobile,imei,is_registered).enqueue(new MyCallBack2<ResultResponse<OutLogin>>(this) {
            @Override
            public void success(ResultResponse<OutLogin> result) {
                LogUtils.e("请求服务器发送验证码==========", result.toString());
                ISGETCODE = true;
                SendMsg.setTextColor(getResources().getColor(R.color.gray_mine_text1));
                SendMsg.setFocusable(false);
                SendMsg.setEnabled(false);
                setTimerTask();
            }

            @Override
            public void failue(int code, String msg) {
                LogUtils.e("Regis=======", "注册失败");
                // Only code -29 is handled here: the image-code dialog opens for the same number
                // and a "sending too often" toast appears; other codes reach only the log call
                // above.
                if (code == -29) {
                    if (codetype == 4) {
                        imgCodeDialog.showDialog("" + JPrefreUtil.getInstance(instance).getPhonenumber());
                    } else {
                        imgCodeDialog.showDialog("" + PhoneEdit.getText());
                    }
                    Toast.makeText(RegisActivity.this, "发送短信频繁", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void ReRequest() {
            }
        });
    }


    /**
     * Checks the entered code with validate_sms using the same mobile and is_registered rules as
     * sendMsg. On success it forwards mobile, sms_code, codetype and the Unity JSON to
     * RegispassActivity and hides the keyboard, without finishing this activity.
     */
    private void regisPut() {

        String mobile;
        if (codetype == 4) {
            mobile = "" + JPrefreUtil.getInstance(instance).getPhonenumber();
        } else {
            mobile = "" + PhoneEdit.getText().toString();
        }
        String sms_code = CodeEdit.getText().toString();
        String is_registered = "";
        if (codetype == 0 || codetype == 2) {
            is_registered = "1";
        } else if (codetype == 1 || codetype == 3 || codetype == 4) {
            is_registered = "-1";
        }
        String imei = SystemUtils.getIMEI(this);
        ServiceHttpsApi.getInstance(this).getServiceContract().validate_sms(mobile,sms_code,imei,is_registered).enqueue(new MyCallBack2<ResultResponse<OutLogin>>(this) {
            @Override
            public void success(ResultResponse<OutLogin> result) {
                LogUtils.e("验证短信验证码成功==========", result.toString());
                Intent intent = new Intent(RegisActivity.this, RegispassActivity.class);
                if (codetype == 4) {
                    intent.putExtra("mobile", "" + JPrefreUtil.getInstance(instance).getPhonenumber());
                } else {
                    intent.putExtra("mobile", PhoneEdit.getText().toString());
                }
                intent.putExtra("sms_code", CodeEdit.getText().toString());
                intent.putExtra("codetype", codetype);
                intent.putExtra("Unity_login_json", Unity_login_json);
                startActivity(intent);

                // peekDecorView returns null before the window's decor exists; its token hides the
                // keyboard whichever view had focus.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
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

    @Override
    public void onResume() {
        super.onResume();
        // The page name is paired with onPageEnd in onPause so analytics can bracket the time
        // spent on this screen.
        MobclickAgent.onPageStart("Life_UM016"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Life_UM016");
        MobclickAgent.onPause(this);
    }

    /**
     * 检查手机号码
     *
     * @return true 合法有效
     */
    private boolean CheckPhone() {
        boolean Phoneflag = true;
        if (PhoneEdit.length() == 0) {
            Phoneflag = false;
            ToastUtils.showShortToast(R.string.log_005);
        } else if (PhoneEdit.length() < 11) {
            Phoneflag = false;
            ToastUtils.showShortToast(R.string.log_006);
        }
        return Phoneflag;
    }


    /**
     * 检查注册信息
     */
    private boolean CheckInfo() {
        boolean InfoFlag = true;
        if (PhoneEdit.length() == 0) {
            ToastUtils.showShortToast(R.string.log_005);
            InfoFlag = false;
        } else if (PhoneEdit.length() < 11) {
            ToastUtils.showShortToast(R.string.log_006);
            InfoFlag = false;
        } else if (CodeEdit.length() == 0) {
            if (ISGETCODE) {
                ToastUtils.showShortToast(R.string.log_010);
            } else {
                ToastUtils.showShortToast(R.string.log_027);
            }
            InfoFlag = false;
        } else if (CodeEdit.length() < 4) {
            ToastUtils.showShortToast(R.string.log_011);
            InfoFlag = false;
        }
        return InfoFlag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flag;
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            flag = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            flag = super.onTouchEvent(event);
        }
        return flag;
    }
}

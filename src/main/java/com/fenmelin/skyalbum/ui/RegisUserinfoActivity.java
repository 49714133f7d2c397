/*
 * Collects a nickname and gender after registration and submits them as a profile update. The
 * round button fills the nickname with a random line from the username.txt asset. The next button
 * requires a non-empty name, maps the checked radio button to 0, 1 or 2 and calls profile_update.
 * Only on success is the activity closed and the nickname and gender stored in JPrefreUtil, and a
 * ReRequest callback repeats the whole submission.
 */
package com.fenmelin.skyalbum.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.http.bean.User;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.SearchWather;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;

/**
 * 注册页面 -- 用户昵称、性别填写
 */
public class RegisUserinfoActivity extends StepActivity implements View.OnClickListener {
    private TextView back;
    private TextView title;
    private EditText NameEditText;
    private RadioGroup SexGroup;
    private RadioButton RadioBoy;
    private RadioButton RadioGiral;
    private RadioButton RadioOther;
    private ImageView round_btn;

    private TextView RegisBtn;

    private static TransProgressBar progressBar;
    /**
     * Gender code sent and saved on success; it keeps its previous value, 0 at first, when no
     * radio button is checked.
     */
    int types = 0;

    @Override
    protected void createContent() {
        //添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);

        setContentView(R.layout.regis_userinfo_layout);
    }

    @Override
    protected void findViews() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        NameEditText = (EditText) findViewById(R.id.regis_nicheng);
        SexGroup = (RadioGroup) findViewById(R.id.sex_radiogroup);
        RadioBoy = (RadioButton) findViewById(R.id.regis_radio_boy);
        RadioGiral = (RadioButton) findViewById(R.id.regis_radio_girl);
        RadioOther = (RadioButton) findViewById(R.id.regis_radio_other);
        round_btn = (ImageView) findViewById(R.id.round_btn);
        RegisBtn = (TextView) findViewById(R.id.regis_Btn);
    }

    @Override
    protected void initData() {
        // The back view is hidden here, although its click handler is still registered in
        // setListener.
        back.setVisibility(View.INVISIBLE);
        title.setText(getResources().getString(R.string.log_019));
        progressBar = new TransProgressBar(this);

        NameEditText.addTextChangedListener(new SearchWather(NameEditText, 3, 1, RegisBtn, this));
        // This static flag on Tab_MineActivity is set to 1 as soon as the screen initializes,
        // before any profile is submitted.
        Tab_MineActivity.isupdatahead = 1;

        RegisBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.user_next_step_noclick));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        RegisBtn.setOnClickListener(this);
        round_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // closeOpration runs first, then the keyboard is hidden through the window's decor
            // view if it exists.
            case R.id.back:
                closeOpration();

                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                break;
            case R.id.round_btn:
                getUserName();
                break;
            case R.id.regis_Btn:
                if (CheckInfo()) {
                    //提交昵称、性别信息
                    PostUserInfo();
                }
                break;
        }
    }

    /**
     * Static, so the split list outlives the activity; every tap on the round button rebuilds it.
     */
    static String[] firstName = null;

    /**
     * 从 assets 的名字列表中随机取一个填入昵称
     */
    private void getUserName() {
        try {
            InputStream is = getAssets().open("username.txt");

            // available() is taken as the whole asset size, and one read fills the buffer.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            String nameStr = new String(buffer, "UTF-8");

            // Each line becomes one candidate; Math.random() lies in [0,1), so the truncated
            // product is always a valid index, e.g. 5 names and 0.73 give index 3. A missing asset
            // or read error is rethrown unchecked.
            firstName = nameStr.split("\n");
            int temp = ((int)(Math.random()*firstName.length));
            NameEditText.setText(firstName[temp].toString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * 用户注册 提交注册信息
     */
    private void PostUserInfo() {
        // Boy maps to 0, girl to 1 and other to 2; e.g. with girl checked the gender goes out as
        // the string "1".
        if (RadioBoy.isChecked()) {
            types = 0;
        } else if (RadioGiral.isChecked()) {
            types = 1;
        } else if (RadioOther.isChecked()) {
            types = 2;
        }
        ServiceHttpsApi.getInstance(this).getServiceContract()
                .profile_update(
                        UInfo.Uinfo1(),
                        UInfo.Uinfo2(),
                        UInfo.Uinfo3(),
                        UInfo.Uinfo4(),
                        null,
                        types + "",
                        NameEditText.getText().toString(),
                        null)
                .enqueue(new MyCallBack2<User>(this) {
                    @Override
                    public void success(User user) {
                        // The nickname and gender are written locally only after the server
                        // accepts the update, reading the name field as it is at that moment.
                        closeOpration();

                        View view = getWindow().peekDecorView();
                        if (view != null) {
                            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        JPrefreUtil.getInstance(RegisUserinfoActivity.this).setNickname(NameEditText.getText().toString());
                        JPrefreUtil.getInstance(RegisUserinfoActivity.this).setGender(types);
                    }

                    @Override
                    public void failue(int code, String msg) {
                    }

                    @Override
                    public void ReRequest() {
                        // Reruns the whole submission, so the gender is recomputed from the radio
                        // buttons before the request is sent again.
                        PostUserInfo();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Life_UM018"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Life_UM018");
        MobclickAgent.onPause(this);
    }

    /**
     * 检查注册信息
     *
     * @return true 合法有效
     */
    private boolean CheckInfo() {
        boolean NameFlag = true;
        if (NameEditText.length() == 0) {
            ToastUtils.showShortToast(R.string.log_017);
            NameFlag = false;
        }
        return NameFlag;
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


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        return false;
    }
}

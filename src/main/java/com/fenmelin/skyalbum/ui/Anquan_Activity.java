/*
 * Shows the account-security screen: the bound phone number from JPrefreUtil, masked, or a
 * fallback string when none is stored. A click on the phone row opens RegisActivity only when no
 * number is stored, and a click on the password row opens ReplacePassActivity only when one is
 * stored. The static instance and anquan_phone fields let setBingPhone change the label from
 * outside while a screen exists. onDestroy clears both fields, but only when the screen being
 * destroyed is the current instance. initData writes to views, so it needs findViews to have run
 * first.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class Anquan_Activity extends StepActivity implements View.OnClickListener {
    private TextView back, title;
    private RelativeLayout BingphoneBtn, updataPass;
    /**
     * Static so setBingPhone can update it without an instance. It holds the view of the most
     * recently created screen and is null until findViews has run and after that screen is destroyed.
     */
    private static TextView anquan_phone;

    /**
     * Set in initData and reset to null in onDestroy, so it points at the live screen or is null.
     */
    public static Anquan_Activity instance = null;

    @Override
    protected void createContent() {

        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.anquan_layout);
    }

    @Override
    protected void findViews() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        BingphoneBtn = (RelativeLayout) findViewById(R.id.anquan_phoneBtn);
        anquan_phone = (TextView) findViewById(R.id.anquan_phone);
        updataPass = (RelativeLayout) findViewById(R.id.anquan_passupBtn);
    }

    @Override
    protected void initData() {
        title.setText(getResources().getString(R.string.anquan_title));
        instance = this;
        // Stored number must have at least 7 characters, or the substring calls below throw
        // StringIndexOutOfBoundsException.
        if (!JPrefreUtil.getInstance(this).getPhonenumber().equals("")
                && JPrefreUtil.getInstance(this).getPhonenumber() != null) {
            String ph = JPrefreUtil.getInstance(this).getPhonenumber();
            // Keeps the first three and the last digits and masks positions 3 to 6, e.g.
            // 13812345678 becomes 138****5678.
            String s = ph.substring(0, 3) + "****" + ph.substring(7, ph.length());
            anquan_phone.setText(s);
        } else {
            // No stored number: a string resource is shown in place of a masked number.
            anquan_phone.setText(getResources().getString(R.string.c_msg_28));
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        BingphoneBtn.setOnClickListener(this);
        updataPass.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                closeOpration();
                break;
            case R.id.anquan_phoneBtn:
                // When a number is already stored, a tap on this row does nothing.
                if (JPrefreUtil.getInstance(this).getPhonenumber().equals("")
                        || JPrefreUtil.getInstance(this).getPhonenumber() == null) {
                    Intent intent_forge = new Intent(this, RegisActivity.class);
                    // RegisActivity reads codetype, and 2 is the value this screen passes to it.
                    intent_forge.putExtra("codetype", 2);
                    startActivity(intent_forge);
                }
                break;
            case R.id.anquan_passupBtn:
                if (!JPrefreUtil.getInstance(this).getPhonenumber().equals("")
                        && JPrefreUtil.getInstance(this).getPhonenumber() != null) {
                    Intent intent_bing = new Intent(this, ReplacePassActivity.class);
                    startActivity(intent_bing);
                } else {
                    // With no bound number the password screen is not opened; a short toast asks
                    // the user to bind a phone first.
                    ToastUtils.showShortToast("请先绑定手机号");
                }
                break;
        }
    }

    /**
     * Uses the same masking as initData, so phoneNumber needs at least 7 characters. It writes to
     * the static view, so it must be called only while a screen exists; after onDestroy the field
     * is null.
     */
    public static void setBingPhone(String phoneNumber) {
        String s = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length());
        anquan_phone.setText(s + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is paired with onPageEnd in onPause, so the Umeng analytics page timing
        // brackets the time the screen is in the foreground.
        MobclickAgent.onPageStart("Life_UM002");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("Life_UM002");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this guard, an older screen destroyed after a newer one was created would null
        // out the newer screen's references.
        if (instance == this) {
            instance = null;
            anquan_phone = null;
        }
    }

}

/*
 * Backs the personal center screen: it shows the stored avatar and nickname when a login token
 * exists and turns button clicks into navigation. Member pages go through isLog, which allows the
 * jump only with a non-empty token and otherwise opens the login screen for a result under
 * IntentCode.MINE_LOGIN. Feedback and settings open without that check.
 */
package com.fenmelin.skyalbum.viewmodel;

import android.content.Intent;
import android.view.View;

import com.fenmelin.skyalbum.activity.MyCardPackageActivity;
import com.fenmelin.skyalbum.activity.MyCardPackageActivity01;
import com.fenmelin.skyalbum.activity.MyCardPackageActivity02;
import com.fenmelin.skyalbum.activity.MyMessageActivity;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.basenew.BaseViewModel;
import com.fenmelin.skyalbum.databinding.ActivityPersonalCenterBinding;
import com.fenmelin.skyalbum.help.ShowImage;
import com.fenmelin.skyalbum.ui.FeedBackActivity;
import com.fenmelin.skyalbum.ui.LoginActivity;
import com.fenmelin.skyalbum.ui.PersonalActivity;
import com.fenmelin.skyalbum.ui.PersonalCenterActivity;
import com.fenmelin.skyalbum.ui.SetActivity;
import com.fenmelin.skyalbum.unity.Unity_Controller;
import com.fenmelin.skyalbum.unity.Untiy;

public class PersonalCenterViewModel extends BaseViewModel {
    private ActivityPersonalCenterBinding mBinding;
    private PersonalCenterActivity mActivity;


    public PersonalCenterViewModel(PersonalCenterActivity activity, ActivityPersonalCenterBinding binding) {
        super(activity);
        mBinding = binding;
        mActivity = activity;
        mBinding.setMPersonalCenterViewModel(this);
    }

    /**
     * A null or empty token skips the header fill, leaving the layout's defaults.
     */
    public void initData() {
        //判断用户是否登录
        String token = JPrefreUtil.getInstance(mActivity).getToken();
        if (token != null && token.length() > 0) {
            updataHeadView();
        }
    }

    public void updataHeadView() {
        //显示用户头像和昵称
        ShowImage.HeadView(mActivity, mBinding.civHead, JPrefreUtil.getInstance(mActivity).getUserhead(), JPrefreUtil.getInstance(mActivity).getGender());
        mBinding.tvName.setText(JPrefreUtil.getInstance(mActivity).getNickname() + "");
    }


    public void jumpFeedBackActivity(View view) {
        jumpActivity(FeedBackActivity.class);
    }

    public void jumpSetActivity(View view) {
        jumpActivity(SetActivity.class);
    }

    public void jumpPersonalActivity(View view) {
        // When isLog fails, it has already launched login, so these handlers just return.
        if (isLog()) {
            jumpActivity(PersonalActivity.class);
        }

    }

    public void jumpMyCardPackageActivity(View view) {
        if (isLog()) {
            jumpActivity(MyCardPackageActivity.class);
        }
    }

    public void jumpMyMessageActivity(View view) {
        if (isLog()) {
            jumpActivity(MyMessageActivity.class);
        }
    }

    public void jumpMyCollectActivity(View view) {
        if (isLog()) {
            jumpActivity(MyCardPackageActivity01.class);
        }
    }

    public void jumpBrowseRecordsActivity(View view) {
        if (isLog()) {
            jumpActivity(MyCardPackageActivity02.class);
        }
    }


    /**
     * The main Unity scene is closed before each native activity starts, and every jump made here
     * adds FLAG_ACTIVITY_NEW_TASK.
     */
    private void jumpActivity(Class mClass) {
        Untiy.U2N_N_CloseMainScene();
        Intent intent = new Intent(mActivity, mClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    public void openMySkyApp(View view) {
        Unity_Controller.openMySkyApp(mActivity, null);
    }

    public void closeFinsh(View view) {
        mActivity.finish();
    }

    /**
     * Null and empty tokens both count as logged out. Because failing also launches the login
     * screen, call this only where a login prompt is wanted.
     */
    private boolean isLog() {
        if (null != JPrefreUtil.getInstance(mActivity).getToken()
                && JPrefreUtil.getInstance(mActivity).getToken().length() > 0) {
            return true;
        } else {
            //没有token 跳到登录页面 重新登录
            Intent intent = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivityForResult(intent, IntentCode.MINE_LOGIN);
            return false;
        }
    }
}

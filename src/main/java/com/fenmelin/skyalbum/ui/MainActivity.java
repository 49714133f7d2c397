/*
 * Launch screen that decides where to go next. While the stored getISFRIST_APP flag reads false,
 * it saves phone info and hands over to the guide page; otherwise its view model takes over
 * through initDate.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.basenew.BaseActivity;
import com.fenmelin.skyalbum.viewmodel.MainViewModel;

/**
 * 启动页：首次运行进入引导页，之后直接进入AR主界面（或相机权限页）
 */
public class MainActivity extends BaseActivity<MainViewModel> {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected MainViewModel onInitLogicImpl(Activity mActivity, ViewDataBinding binding) {
        return new MainViewModel(this);
    }

    @Override
    protected void onLoadData2Remote(Bundle savedInstanceState) {
        // The return after finish keeps initDate from also running on the guide-page path.
        if (!JPrefreUtil.getInstance(this).getISFRIST_APP()) {
            mViewModel.savePhoneInfo();
            startActivity(new Intent(this, Guidepage.class));
            finish();
            return;
        }
        mViewModel.initDate();
    }
}

/*
 * Security settings screen: it joins AppManager, lets the view model load its data, and marks each
 * visible period with Umeng page start and end calls under one page label.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.basenew.BaseActivity;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.viewmodel.SecurityViewModel;
import com.umeng.analytics.MobclickAgent;

public class SecurityActivity extends BaseActivity<SecurityViewModel> {

    @Override
    protected int getLayoutResource() {
        return R.layout.security_layout;
    }

    @Override
    protected SecurityViewModel onInitLogicImpl(Activity mActivity, ViewDataBinding binding) {
        return new SecurityViewModel(this,binding);
    }

    @Override
    protected void onLoadData2Remote(Bundle savedInstanceState) {
        // Joins AppManager before the view model loads its data.
        AppManager.getAppManager().addActivity(this);
        mViewModel.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageEnd in onPause uses the same label; the two calls must stay paired.
        MobclickAgent.onPageStart("Life_UM002");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Life_UM002");
        MobclickAgent.onPause(this);
    }
}

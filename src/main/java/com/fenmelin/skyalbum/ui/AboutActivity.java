/*
 * Screen that inflates the about layout and builds an AboutViewModel over the binding. Once the
 * base activity asks for data, it has that view model fill in its contents.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.basenew.BaseActivity;
import com.fenmelin.skyalbum.viewmodel.AboutViewModel;

/**
 * 关于我们：版本号、服务器地址、Unity版本
 */
public class AboutActivity extends BaseActivity<AboutViewModel> {

    @Override
    protected int getLayoutResource() {
        return R.layout.aboutlayout;
    }

    @Override
    protected AboutViewModel onInitLogicImpl(Activity mActivity, ViewDataBinding binding) {
        return new AboutViewModel(this, binding);
    }

    @Override
    protected void onLoadData2Remote(Bundle savedInstanceState) {
        mViewModel.initData();
    }
}

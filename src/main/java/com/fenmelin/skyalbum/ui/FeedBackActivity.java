/*
 * Feedback screen that passes its binding straight to the view model and joins AppManager on load.
 * It reports page start and end to Umeng analytics around each resume and pause.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.basenew.BaseActivity;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.viewmodel.FeedBackViewModel;
import com.umeng.analytics.MobclickAgent;

public class FeedBackActivity extends BaseActivity<FeedBackViewModel> {


    @Override
    protected int getLayoutResource() {
        return R.layout.feedlayout;
    }

    @Override
    protected FeedBackViewModel onInitLogicImpl(Activity mActivity, ViewDataBinding binding) {
        return new FeedBackViewModel(this,binding);
    }

    @Override
    protected void onLoadData2Remote(Bundle savedInstanceState) {
        AppManager.getAppManager().addActivity(this);
        mViewModel.initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so every key, back included, goes to the view model,
        // and its return value alone decides whether the key is handled.
        return mViewModel.onKeyDown(keyCode,event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause; both must use the same page label for the visit to be
        // matched.
        MobclickAgent.onPageStart("Life_UM006");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Life_UM006");
        MobclickAgent.onPause(this);
    }
}

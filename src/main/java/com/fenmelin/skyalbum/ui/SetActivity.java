/*
 * Settings screen that passes its work on to SetViewModel. On load it lets the view model fill in
 * data and run isOut, then subscribes to the default EventBus. MessageEvent posts arrive on the
 * main thread and go straight to the view model. Permission results and activity results are
 * forwarded the same way, and the subscription ends in onDestroy.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.basenew.BaseActivity;
import com.fenmelin.skyalbum.bean.MessageEvent;
import com.fenmelin.skyalbum.viewmodel.SetViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置：缓存、版本更新、关于、账号安全、退出登录
 */
public class SetActivity extends BaseActivity<SetViewModel> {

    @Override
    protected int getLayoutResource() {
        return R.layout.setlayout;
    }

    @Override
    protected SetViewModel onInitLogicImpl(Activity mActivity, ViewDataBinding binding) {
        return new SetViewModel(this, binding);
    }

    @Override
    protected void onLoadData2Remote(Bundle savedInstanceState) {
        mViewModel.initData();
        mViewModel.isOut();
        // Registering after initData means no event reaches this activity before the view model is
        // filled. The matching unregister in onDestroy stops the bus from holding on to a
        // destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        mViewModel.onMessageEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mViewModel.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code reaches the view model; the result code and data stay here.
        mViewModel.onActivityResult(requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

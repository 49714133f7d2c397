/*
 * Full-screen personal center that closes when its BottomToTopFinishLayout reports finish. That
 * layout calls onFinish, which calls finish, and the overridden finish adds a close animation for
 * every exit path. On load the activity initializes the view model and subscribes to the event
 * bus, and it refreshes the avatar when an "updataHead" message arrives. It unsubscribes in
 * onDestroy.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.WindowManager;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.basenew.BaseActivity;
import com.fenmelin.skyalbum.bean.MessageEvent;
import com.fenmelin.skyalbum.databinding.ActivityPersonalCenterBinding;
import com.fenmelin.skyalbum.view.BottomToTopFinishLayout;
import com.fenmelin.skyalbum.viewmodel.PersonalCenterViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalCenterActivity extends BaseActivity<PersonalCenterViewModel> implements BottomToTopFinishLayout.OnFinishListener {

    private ActivityPersonalCenterBinding mBinding;

    @Override
    protected int getLayoutResource() {
        //无标题栏，全屏
        requestWindowFeature(1);
        // requestWindowFeature throws if called after content is added, so this method must run
        // before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_personal_center;
    }

    @Override
    protected PersonalCenterViewModel onInitLogicImpl(Activity mActivity, ViewDataBinding binding) {
        mBinding = (ActivityPersonalCenterBinding) binding;
        return new PersonalCenterViewModel(this,mBinding);
    }

    @Override
    protected void onLoadData2Remote(Bundle savedInstanceState) {
        mViewModel.initData();
        // Subscribes only after initData, so an avatar event cannot reach an uninitialized view
        // model.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The layout binding is ready here, and the finish gesture is routed to onFinish below.
        mBinding.layout.setOnFinishListener(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent){
        String mEvent = messageEvent.getMessage();
        if ("updataHead".equals(mEvent)){//头像更新后刷新头像
            mViewModel.updataHeadView();
        }
    }



    @Override
    public void onFinish() {
        // Goes through the overridden finish, so the gesture exit also plays the close animation.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // 0 means no enter animation for the screen beneath; R.anim.close plays as this one
        // leaves.
        overridePendingTransition(0, R.anim.close);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onLoadData2Remote.
        EventBus.getDefault().unregister(this);
    }
}

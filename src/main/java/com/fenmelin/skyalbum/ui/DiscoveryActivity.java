/*
 * Paged project list screen. The binding is kept so both the view model and the load listener
 * reach the same recycler view. On load the activity joins AppManager, initializes the view model,
 * requests the first page and subscribes to the event bus. Reaching the list's end asks for the
 * next page, and an event with key 10013 closes the screen.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.basenew.BaseActivity;
import com.fenmelin.skyalbum.bean.MessageEvent;
import com.fenmelin.skyalbum.databinding.ActivityDiscoveryBinding;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.viewmodel.DiscoveryActivitysViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoveryActivity extends BaseActivity<DiscoveryActivitysViewModel> implements  XRecyclerView.LoadingListener{

    private ActivityDiscoveryBinding mBinding;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_discovery;
    }

    @Override
    protected DiscoveryActivitysViewModel onInitLogicImpl(Activity mActivity, ViewDataBinding binding) {
        mBinding = (ActivityDiscoveryBinding) binding;
        return new DiscoveryActivitysViewModel(this,mBinding);
    }

    @Override
    protected void onLoadData2Remote(Bundle savedInstanceState) {
        AppManager.getAppManager().addActivity(this);
        mViewModel.init();
        // true on the first load, false from onLoadMore; the view model decides what the flag
        // changes.
        mViewModel.getPagedProject(true);
        // Paired with unregister in onDestroy; EventBus rejects a second registration of the same
        // subscriber, so this path must not run twice while registered.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void setListener() {
        super.setListener();
        mBinding.xRecyclerView.setLoadingListener(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent){
        int mKey = messageEvent.getmKey();
        // Events with any other key are ignored.
        if (10013 == mKey){
            this.finish();
        }
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the indicator; no data is requested, so the list keeps its
        // current items.
        mBinding.xRecyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // Requests the following page; the first page was requested with true in
        // onLoadData2Remote.
        mViewModel.getPagedProject(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

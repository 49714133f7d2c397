/*
 * Shows the browse-records list. The ActivityBrowseRecordsBinding is handed to a
 * BrowseRecordsViewModel, which loads pages. XRecyclerView pull and load-more events are routed
 * back to that view model. mBinding is assigned in onInitLogicImpl, so setListener must run after
 * it.
 */
package com.fenmelin.skyalbum.activity;

import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.os.Bundle;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.basenew.BaseActivity;
import com.fenmelin.skyalbum.databinding.ActivityBrowseRecordsBinding;
import com.fenmelin.skyalbum.viewmodel.BrowseRecordsViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class BrowseRecordsActivity extends BaseActivity<BrowseRecordsViewModel> implements XRecyclerView.LoadingListener{

    private ActivityBrowseRecordsBinding mBinding;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_browse_records;
    }

    @Override
    protected BrowseRecordsViewModel onInitLogicImpl(Activity mActivity, ViewDataBinding binding) {
        // The cast holds only because getLayoutResource names activity_browse_records.
        mBinding = (ActivityBrowseRecordsBinding)binding;
        return new BrowseRecordsViewModel(mActivity,mBinding);
    }

    @Override
    protected void onLoadData2Remote(Bundle savedInstanceState) {
        mViewModel.init();
        // The flag is true only for this first load; onLoadMore passes false for later pages.
        mViewModel.getPagedBrowse(true);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mBinding.xRecyclerView.setLoadingListener(this);
    }

    @Override
    public void onRefresh() {
        // Only stops the refresh indicator; no data is fetched again, so the list stays as it was.
        mBinding.xRecyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        mViewModel.getPagedBrowse(false);
    }
}

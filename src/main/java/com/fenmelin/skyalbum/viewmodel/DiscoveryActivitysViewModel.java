/*
 * Pages through discovery projects, ten at a time, into a pull-to-refresh list whose data list is
 * shared with the adapter. getPagedProject picks the page and requests it. On success it updates
 * the page counter, replaces or extends the data and notifies the adapter; a failure only stops
 * the loading indicator. init must run first so that the adapter exists.
 */
package com.fenmelin.skyalbum.viewmodel;

import android.support.v7.widget.LinearLayoutManager;

import com.fenmelin.skyalbum.adapter.DiscoveryActivitysAdapter;
import com.fenmelin.skyalbum.basenew.BaseViewModel;
import com.fenmelin.skyalbum.bean.project.DiscoveryProjectBean;
import com.fenmelin.skyalbum.bean.project.DiscoveryProjectsBean;
import com.fenmelin.skyalbum.databinding.ActivityDiscoveryBinding;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack;
import com.fenmelin.skyalbum.model.TitleModel;
import com.fenmelin.skyalbum.ui.DiscoveryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现
 */
public class DiscoveryActivitysViewModel extends BaseViewModel {

    private ActivityDiscoveryBinding mBinding;
    private DiscoveryActivity mActivity;
    private DiscoveryActivitysAdapter mDiscoveryActivitysAdapter;
    private TitleModel mTitleModel;
    private int pager;
    /**
     * Owned here and handed to the adapter, so the list shows whatever this holds after
     * notifyDataSetChanged.
     */
    private List<DiscoveryProjectBean> data;

    public DiscoveryActivitysViewModel(DiscoveryActivity activity, ActivityDiscoveryBinding binding) {
        super(activity);
        this.mBinding = binding;
        this.mActivity = activity;
        this.mBinding.setMDiscoveryActivitysViewModel(this);
        data = new ArrayList<>();
    }

    public void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.xRecyclerView.setLayoutManager(layoutManager);
        mDiscoveryActivitysAdapter = new DiscoveryActivitysAdapter(data, mActivity);
        mBinding.xRecyclerView.setAdapter(mDiscoveryActivitysAdapter);

        mTitleModel = new TitleModel();
        mTitleModel.setTitle("发现");
        mBinding.setMTitleModel(mTitleModel);
    }

    //分页查询项目
    public void getPagedProject(final boolean isRefresh) {
        // The page is fixed when the call is made: with pager at 3, a load-more asks for page 3
        // while a refresh asks for page 0.
        final int page = isRefresh ? 0 : pager;
        ServiceApi.getInstance().getServiceContract().getPagedProject(page, 10).enqueue(new MyCallBack<DiscoveryProjectsBean>(mActivity) {
            @Override
            public void success(DiscoveryProjectsBean projectListBean) {
                complete(isRefresh);
                // Set from the requested page rather than incremented. A successful refresh resets
                // it to 1, and a failed request leaves it unchanged so the same page is asked for
                // again.
                pager = page + 1; //自增加
                // Old items are cleared only after a refresh succeeds, so a failed refresh keeps
                // the current list on screen.
                if (isRefresh) {
                    data.clear();
                    mDiscoveryActivitysAdapter.notifyDataSetChanged();
                }
                DiscoveryProjectsBean.ResultBean mResultBean = projectListBean.getResult();
                if (mResultBean != null && mResultBean.getProjects() != null && mResultBean.getProjects().size() > 0) {
                    List<DiscoveryProjectBean> list = projectListBean.getResult().getProjects();
                    data.addAll(list);
                    mDiscoveryActivitysAdapter.notifyDataSetChanged();
                } else {
                    // 设置没有更多了
                    mBinding.xRecyclerView.setNoMore(true);
                }
            }

            @Override
            public void failue(int code, String msg) {
                complete(isRefresh);

            }

            @Override
            public void ReRequest() {
                // Retries with the same flag, which works out the page again from the current
                // counter.
                getPagedProject(isRefresh);
            }
        });
    }

    private void complete(boolean isRefresh) {
        if (isRefresh)
            mBinding.xRecyclerView.refreshComplete();
        else
            mBinding.xRecyclerView.loadMoreComplete();

    }


}

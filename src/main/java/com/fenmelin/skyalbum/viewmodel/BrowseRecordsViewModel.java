/*
 * Loads the user's browsing history into a pull-to-refresh list, ten records per page. Each page
 * takes two requests: getPagedBrowse fetches the viewed project ids for the stored user id, then
 * getProjectList fetches those projects and appends them to the adapter. The shared pager counter
 * goes up when ids arrive and back down if the project fetch fails, so the next load-more asks for
 * the same page again. init must run before any fetch, because the fetches use the adapter it
 * creates.
 */
package com.fenmelin.skyalbum.viewmodel;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.fenmelin.skyalbum.adapter.BrowseRecordsAdapter;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.basenew.BaseViewModel;
import com.fenmelin.skyalbum.bean.project.BrowseRecordBean;
import com.fenmelin.skyalbum.bean.project.Project;
import com.fenmelin.skyalbum.bean.project.ProjectsBean;
import com.fenmelin.skyalbum.databinding.ActivityBrowseRecordsBinding;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack;
import com.fenmelin.skyalbum.model.BrowseRecordsModel;

import java.util.List;

/**
 * 浏览记录
 */
public class BrowseRecordsViewModel extends BaseViewModel {

    private ActivityBrowseRecordsBinding mBinding;
    private Activity mActivity;
    private BrowseRecordsModel mBrowseRecordsModel;
    private BrowseRecordsAdapter mBrowseRecordsAdapter;
    /**
     * Index of the next page to request; it starts at zero and a refresh resets it.
     */
    private int pager;

    public BrowseRecordsViewModel(Activity activity, ActivityBrowseRecordsBinding binding) {
        super(activity);
        this.mBinding = binding;
        this.mActivity = activity;
        this.mBinding.setBrowseRecordsViewModel(this);
    }

    //初始化
    public void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.xRecyclerView.setLayoutManager(layoutManager);
        mBrowseRecordsAdapter = new BrowseRecordsAdapter(mActivity);
        mBinding.xRecyclerView.setAdapter(mBrowseRecordsAdapter);
        mBrowseRecordsModel = new BrowseRecordsModel();
        mBrowseRecordsModel.setTitle("浏览记录");
        mBinding.setMBrowseRecordsModel(mBrowseRecordsModel);
    }


    //查询浏览记录
    public void getPagedBrowse(final boolean isRefresh) {
        // A refresh restarts from page zero and empties the current list before the request goes
        // out.
        if (isRefresh) {
            pager = 0;
            mBrowseRecordsAdapter.getItems().clear();
        }
        String userId = JPrefreUtil.getInstance(mActivity).getUid();
        ServiceApi.getInstance().getServiceContract().getPagedBrowse(pager, 10, userId).enqueue(new MyCallBack<BrowseRecordBean>(mActivity) {
            @Override
            public void success(BrowseRecordBean browseRecordBean) {
                BrowseRecordBean.ResultBean mResultBean = browseRecordBean.getResult();
                // Ends the refresh or load-more indicator whether or not the page holds records.
                complete(isRefresh);
                if (mResultBean != null && mResultBean.getProjects() != null && mResultBean.getProjects().size() > 0) {
                    List<BrowseRecordBean.ResultBean.ProjectIds> list = mResultBean.getProjects();
                    pager++; //自增加
                    StringBuilder str = new StringBuilder();
                    for (BrowseRecordBean.ResultBean.ProjectIds mProjects : list) {
                        str.append(mProjects.getProjectId() + ",");
                    }
                    // Drops the trailing comma: ids 3 and 7 build "3,7," and send "3,7". This runs
                    // only for a non-empty list, so the string always has at least one id.
                    String projectIds = str.substring(0, str.length() - 1);
                    getProjectList(projectIds);
                } else {
                    // An empty or missing page tells the list there is nothing more to load.
                    mBinding.xRecyclerView.setNoMore(true);
                }

            }

            @Override
            public void failue(int code, String msg) {
                complete(isRefresh);

            }

            @Override
            public void ReRequest() {
                // Retries with the same refresh flag, so a retried refresh clears the list and
                // restarts again.
                getPagedBrowse(isRefresh);
            }
        });

    }

    //根据projectIds查询所以项目
    private void getProjectList(final String projectIds) {
        ServiceApi.getInstance().getServiceContract().getProjectList(projectIds).enqueue(new MyCallBack<ProjectsBean>(mActivity) {
            @Override
            public void success(ProjectsBean projectsBean) {
                List<Project> mProject = projectsBean.getResult();
                if (mProject != null && mProject.size() > 0) {
                    for (Project project : mProject) {
                        // Replaces the popularity value with a labelled display string, so the raw
                        // value is no longer kept on the item.
                        project.setPopularity("人气：" + project.getPopularity());
                    }
                    mBrowseRecordsAdapter.getItems().addAll(mProject);
                } else {
                    // 设置没有更多了
                    mBinding.xRecyclerView.setNoMore(true);
                }
            }

            @Override
            public void failue(int code, String msg) {
                // Undoes the increment made when this page's ids arrived.
                pager--; //本页未加载成功，下次重新加载
            }

            @Override
            public void ReRequest() {
                getProjectList(projectIds);
            }
        });
    }

    private void setVisibility() {
        mBinding.xRecyclerView.setVisibility(View.VISIBLE);
        mBinding.ivNodata.setVisibility(View.GONE);
    }

    /**
     * Stops whichever indicator the request started: the pull-down refresh or the bottom
     * load-more.
     */
    private void complete(boolean isRefresh) {
        if (isRefresh)
            mBinding.xRecyclerView.refreshComplete();
        else
            mBinding.xRecyclerView.loadMoreComplete();

    }


}

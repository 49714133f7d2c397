/*
 * Shows a paged list of AR projects, ten per page, in a pull-to-refresh ListView. initSwLayout
 * wires SwipeRefreshHelper: a refresh resets pager to 0 and getdataList rebuilds the adapter,
 * while load-more advances pager and AppenddataList appends to the adapter. The response kept in
 * projectListBean decides through total_pages whether more pages exist. A static instance lets
 * OperateActivity finish this screen.
 */
package com.fenmelin.skyalbum.ui;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.common.refresh.loadmore.OnLoadMoreListener;
import com.common.refresh.loadmore.SwipeRefreshHelper;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.OperListAdapter;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.project.ProjectListBean;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.ToastUtils;

public class OperateListActivity extends StepActivity implements View.OnClickListener{
    public static final String OPERATE_LISTJSON = "operate_listjson";
    /**
     * Set in createContent and cleared in onDestroy only while it still points at this activity,
     * so destroying an older screen does not clear a newer one.
     */
    public static OperateListActivity instance;
    private TextView title, back;
    private SwipeRefreshLayout operlist_swilayout;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private ListView PuToListView;
    private OperListAdapter operadapter;

    private String operate_listjson;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void createContent() {
        setContentView(R.layout.operatelistlayout);
        instance = this;
    }

    @Override
    protected void findViews() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);

        operlist_swilayout = (SwipeRefreshLayout) findViewById(R.id.operlist_swilayout);
        PuToListView = (ListView) findViewById(R.id.operlist_listview);
    }

    ProjectListBean projectListBean;
    int width;

    @Override
    protected void initData() {
        back.setVisibility(View.VISIBLE);
        title.setText("发现");
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();

        initSwLayout();

        getdataList();

    }

    private void initSwLayout() {
        operlist_swilayout.setOverScrollMode(SwipeRefreshLayout.OVER_SCROLL_NEVER);
        operlist_swilayout.setColorSchemeColors(Color.BLUE, Color.GREEN);
        mSwipeRefreshHelper = new SwipeRefreshHelper(operlist_swilayout);


        //下面是对SwipeRefreshHelper的设置
        //设置自动刷新，一般用于进去就自动刷新数据
        operlist_swilayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshHelper.autoRefresh();
            }
        });

        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                // Each pull starts again from page 0 and replaces the list.
                pager = 0;
                getdataList();
            }
        });

        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Does nothing when no page has loaded or the last one was empty. total_pages is a
                // count while pager is zero-based: with total_pages 3 and pager 2 the check 3 <= 3
                // holds and load-more stops.
                if (projectListBean != null && projectListBean.getResult() != null && projectListBean.getResult().size() > 0) {
                    if (projectListBean.getTotal_pages() <= pager + 1) {
                        // listlastToast starts at -1 and becomes 0 after the first toast, so the
                        // end-of-list message appears once per activity instance.
                        if (listlastToast < 0) {
                            ToastUtils.showShortToast("没有更多活动，请留意我们更新~");
                            listlastToast++;
                        }
                        mSwipeRefreshHelper.loadMoreComplete(false);
                    } else {
                        // pager advances before the request is made and is rolled back if the
                        // append fails.
                        pager++;
                        AppenddataList();
                    }
                }
            }
        });
    }

    /**
     * Zero-based page index sent to getArProjectlist with a page size of 10.
     */
    int pager = 0;

    private void getdataList() {
        //使用request的方式获取列表
        ServiceApi.getInstance().getServiceContract().getArProjectlist(pager, 10).enqueue(new MyCallBack2<ProjectListBean>(OperateListActivity.this) {
            @Override
            public void success(ProjectListBean response) {
                // Stored on this activity, which loadMore reads to check total_pages.
                projectListBean = response;
                mSwipeRefreshHelper.refreshComplete();

                // Only a first page holding at least 10 items turns load-more on, and a shorter
                // first page turns it off; responses for later pages leave these flags alone.
                if (pager == 0 && response != null && response.getResult() != null && response.getResult().size() >= 10) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                    mSwipeRefreshHelper.setAutoLoadMoreEnable(true);
                } else if (pager == 0) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
                setlistView(response);
            }

            @Override
            public void failue(int code, String msg) {
                mSwipeRefreshHelper.refreshComplete();
            }

            @Override
            public void ReRequest() {
                getdataList();
            }
        });

    }


    /**
     * A non-empty result replaces the adapter outright, dropping any appended pages; an empty
     * result clears the existing adapter's list in place and leaves the list empty.
     */
    private void setlistView(ProjectListBean projectlist) {
        if (projectlist.getResult() != null && projectlist.getResult().size() > 0) {
            operadapter = new OperListAdapter(this, projectlist.getResult(), width);
            PuToListView.setAdapter(operadapter);
        } else {
            if (operadapter != null) {
                operadapter.getDaList().clear();
                operadapter.notifyDataSetChanged();
            }
        }
        mSwipeRefreshHelper.refreshComplete();
    }


    /**
     * Needs operadapter from a non-empty first page, which is the only case in which loadMore
     * calls it. projectListBean is not updated here, so total_pages keeps the value from the last
     * getdataList response.
     */
    private void AppenddataList() {
        //使用request的方式获取列表
        ServiceApi.getInstance().getServiceContract().getArProjectlist(pager, 10).enqueue(new MyCallBack2<ProjectListBean>(OperateListActivity.this) {
            @Override
            public void success(ProjectListBean response) {
                operadapter.append(response.getResult());
                operadapter.notifyDataSetChanged();
                mSwipeRefreshHelper.loadMoreComplete(true);
            }

            @Override
            public void failue(int code, String msg) {
                // Undoes the increment made in loadMore, so the next load-more asks for the same
                // page again.
                pager--;
                mSwipeRefreshHelper.loadMoreComplete(true);
            }

            @Override
            public void ReRequest() {
                AppenddataList();
            }
        });

    }

    private int listlastToast = -1;

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                closeOpration();
                Untiy.U2N_N_CloseInforList();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always notifies Untiy here, unlike the detail screen, which checks ISU3DOPEN; false
        // is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeOpration();
            Untiy.U2N_N_CloseInforList();
        }
        return false;
    }

}

/*
 * Lists the users who follow the logged-in account, with swipe-to-refresh and load-more paging.
 * initSwLayout wires a refresh helper whose refresh listener reloads page 0 through getFansList
 * and whose load-more listener calls AppendFansList for the next page. userbean holds the most
 * recent response and drives both the paging decision and the empty view. initData reads the
 * stored new-fans count before resetting it to zero and passes that count to the adapter.
 */
package com.fenmelin.skyalbum.ui;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.refresh.loadmore.OnLoadMoreListener;
import com.common.refresh.loadmore.SwipeRefreshHelper;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.FansListAdapter;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.UserBean;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class FansListActivity extends StepActivity implements View.OnClickListener {

    private TextView back, action, title;

    private ImageView noImg;

    private TextView noText;

    private SwipeRefreshHelper mSwipeRefreshHelper;

    private RelativeLayout noView;

    private ListView PuToListView;

    private SwipeRefreshLayout fans_swiplayout;

    private FansListAdapter fansAdapter;

    private TransProgressBar progressBar;

    private FrameLayout titleView;

    private UserBean userbean;
    /**
     * Zero-based page index sent with a page size of "20"; refresh resets it to 0, load-more
     * increments it, and a failed append steps it back.
     */
    int pager = 0;
    int fansNumber = 0;
    /**
     * Starts at -1 so the "no more fans" toast appears once per activity; after that it is 0 and
     * the check fails.
     */
    private int listlastToast = -1;

    @Override
    protected void createContent() {
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.fans_list_layout);
    }

    @Override
    protected void findViews() {
        titleView = (FrameLayout) findViewById(R.id.common_title);
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        noView = (RelativeLayout) findViewById(R.id.nodata_view);
        noImg = (ImageView) findViewById(R.id.nodata_img);
        noText = (TextView) findViewById(R.id.nodata_text);
        PuToListView = (ListView) findViewById(R.id.puTo_fans_listview);
        fans_swiplayout = (SwipeRefreshLayout) findViewById(R.id.fans_swiplayout);
        initTitleBar(titleView);
    }

    @Override
    protected void initData() {
        title.setText(R.string.fans_title);
        back.setVisibility(View.VISIBLE);
        noImg.setImageDrawable(getResources().getDrawable(R.drawable.no_fans));
        noText.setText(R.string.c_msg_59);
        progressBar = new TransProgressBar(this);

        initSwLayout();

        getFansList();
        // The count is read before being zeroed, so the adapter built in setlistView sees the
        // number of new fans from before this visit.
        fansNumber = JPrefreUtil.getInstance(this).getNew_fans_number();
        JPrefreUtil.getInstance(this).setNew_fans_number(0);
    }

    private void initSwLayout() {
        fans_swiplayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        fans_swiplayout.setColorSchemeColors(Color.BLUE, Color.GREEN);

        mSwipeRefreshHelper = new SwipeRefreshHelper(fans_swiplayout);
        // Posting defers autoRefresh until the layout has been attached and laid out.
        fans_swiplayout.post(new Runnable() {
            @Override
            public void run() {
                // 启动刷新
                mSwipeRefreshHelper.autoRefresh();
            }
        });
        // 设置下拉刷新监听
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                pager = 0;
                getFansList();

            }
        });
        // 设置加载更多监听
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Pages are zero-based, so pager + 1 is the number of pages loaded. With
                // total_pages 3 and pager 2, 3 <= 3 and loading stops; with pager 1 it goes on to
                // page 2.
                if (userbean != null && userbean.getUsers() != null && userbean.getUsers().size() > 0) {
                    if (userbean.getTotal_pages() <= pager + 1) {
                        if (listlastToast < 0) {
                            ToastUtils.showShortToast("沒有更多粉丝了，赶快去与人互动增加粉丝吧~");
                            listlastToast++;
                        }
                        mSwipeRefreshHelper.loadMoreComplete(false);
                        return;
                    }
                    pager++;
                    AppendFansList();

                }
            }
        });
    }

    private void getFansList() {

        ServiceApi.getInstance().getServiceContract()
                .friendships_followers(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), pager + "", "20")
                .enqueue(new MyCallBack2<UserBean>(this) {
                    @Override
                    public void success(UserBean userbean) {
                        FansListActivity.this.userbean = userbean;
                        mSwipeRefreshHelper.refreshComplete();
                        // Only the first page decides whether load-more is on: 10 or more users
                        // enables it, and fewer disables it. Later pages leave the setting as it
                        // is.
                        if (pager == 0 && userbean.getUsers() != null && userbean.getUsers() != null && userbean.getUsers().size() >= 10) {
                            mSwipeRefreshHelper.setLoadMoreEnable(true);
                            mSwipeRefreshHelper.setAutoLoadMoreEnable(true);
                        } else if (pager == 0) {
                            mSwipeRefreshHelper.setLoadMoreEnable(false);
                        }
                        // Stores total_rows locally as the followers count, so it stays in step
                        // with each full refresh.
                        JPrefreUtil.getInstance(FansListActivity.this).setFollowers_count(FansListActivity.this.userbean.getTotal_rows());
                        setlistView();
                    }

                    @Override
                    public void failue(int code, String msg) {
                        mSwipeRefreshHelper.refreshComplete();
                    }

                    @Override
                    public void ReRequest() {
                        // A retry restarts from page 0 rather than reusing the current pager.
                        pager = 0;
                        getFansList();
                    }
                });
    }

    //分页加载底部追加列表
    private void AppendFansList() {
        ServiceApi.getInstance().getServiceContract()
                .friendships_followers(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), pager + "", "20")
                .enqueue(new MyCallBack2<UserBean>(this) {
                    @Override
                    public void success(UserBean userbean) {
                        // Overwriting userbean with the latest page means the next loadMore check
                        // uses that page's total_pages.
                        FansListActivity.this.userbean = userbean;
                        fansAdapter.append(userbean.getUsers());
                        fansAdapter.notifyDataSetChanged();
                        mSwipeRefreshHelper.loadMoreComplete(true);
                    }

                    @Override
                    public void failue(int code, String msg) {
                        // Stepping back keeps pager on the last page that loaded, so the next
                        // load-more asks for the failed page again.
                        pager--;
                        mSwipeRefreshHelper.loadMoreComplete(true);
                    }

                    @Override
                    public void ReRequest() {

                        AppendFansList();
                    }
                });
    }

    //填充列表
    private void setlistView() {
        // A full refresh with users rebuilds the adapter around the new list; an empty or null
        // result shows the no-data view instead.
        if (userbean != null && userbean.getUsers() != null && userbean.getUsers().size() > 0) {
            noView.setVisibility(View.GONE);
            fansAdapter = new FansListAdapter(this, userbean.getUsers(), fansNumber);
            PuToListView.setAdapter(fansAdapter);
        } else {
            if (fansAdapter != null) {
                fansAdapter.notifyDataSetChanged();
            }
            noView.setVisibility(View.VISIBLE);
        }
        mSwipeRefreshHelper.refreshComplete();
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        action.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                closeOpration();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking is started here and ended in onPause under the same page name.
        MobclickAgent.onPageStart("Life_UM005"); //统计页面
        MobclickAgent.onResume(this);  //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Life_UM005"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(this);
    }
}

/*
 * Lists the user's backpack items with pull-to-refresh and paged load-more through
 * SwipeRefreshHelper. initSwLayout posts an autoRefresh, whose listener resets pager to 0 and
 * calls getBakcList. That result goes through setlistView, which rebuilds the adapter or shows the
 * empty view. Load-more increments pager and calls AppendBackList, which appends the page to the
 * existing adapter and steps pager back on failure. backbean always holds only the most recently
 * fetched page, and loadMore checks it before asking for another page. The back button and the
 * back key both close the screen and send the close message to Unity through Untiy.U2N_N_CloseBag.
 */
package com.fenmelin.skyalbum.ui;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.refresh.loadmore.OnLoadMoreListener;
import com.common.refresh.loadmore.SwipeRefreshHelper;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.BackPackListAdapter;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.backpack.BackPackBean;
import com.fenmelin.skyalbum.bean.backpack.BackPackData;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.AppManager;

import java.util.List;

/**
 * 功能:背包列表
 */
public class BackPackListActivity extends StepActivity implements View.OnClickListener {

    private TextView back, title;
    private ListView PuToListView;
    private TextView noText;
    private ImageView noImg;
    /**
     * Zero-based page index sent with each request; 0 means the first page.
     */
    int pager = 0;
    private RelativeLayout noView;
    private SwipeRefreshLayout backpack_swilayout;//下拉刷新
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private int listlastToast = -1;
    private BackPackListAdapter backadapter;
    /**
     * Holds only the most recently fetched page, not the whole list shown.
     */
    private List<BackPackData> backbean;
    private BackPackBean backBean;
    private List<BackPackData> backlist;


    @Override
    protected void createContent() {
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.backpack_listlayout);

        // List and empty-state views are looked up right after setContentView; initSwLayout and
        // setlistView use them later.
        PuToListView = (ListView) findViewById(R.id.puTo_backpack_listview);

        backpack_swilayout = (SwipeRefreshLayout) findViewById(R.id.backpack_swilayout);
        noView = (RelativeLayout) this.findViewById(R.id.nodata_view);
        noImg = (ImageView) this.findViewById(R.id.nodata_img);
        noText = (TextView) this.findViewById(R.id.nodata_text);
        noImg.setImageDrawable(this.getResources().getDrawable(R.drawable.no_comment));
        noText.setText("背包空空如也，快去夺宝吧~");

    }

    @Override
    protected void findViews() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
    }

    @Override
    protected void initData() {
        back.setVisibility(View.VISIBLE);
        title.setText(R.string.hd_beibaotitle);
        initSwLayout();
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                closeOpration();
                closeUnityMessage();

                break;
        }
    }
    private void closeUnityMessage() {
        Untiy.U2N_N_CloseBag();
    }

    /*
     * 获取背包列表
     * */
    private void getBakcList() {
        // Requests page pager with a page size of 20.
        ServiceApi.getInstance().getServiceContract()
                .getuser_pack(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), pager + "",
                        20 + "")
                .enqueue(new MyCallBack2<ResultResponse<List<BackPackData>>>(this) {
                    @Override
                    public void success(ResultResponse<List<BackPackData>> backbean2) {
                        // A null or empty result replaces backbean as well. setlistView still runs
                        // and chooses between the list and the empty view.
                        backbean = backbean2.result;
                        if (backbean2.result != null && backbean2.result.size() > 0) {
                            mSwipeRefreshHelper.refreshComplete();
                            // Only the first page decides whether load-more is on. For example, 15
                            // items (at least 10) turn on load-more and auto load-more, while 5
                            // items turn it off. Later pages leave this setting as it is.
                            if (pager == 0 && backbean2.result.size() >= 10) {
                                mSwipeRefreshHelper.setLoadMoreEnable(true);
                                mSwipeRefreshHelper.setAutoLoadMoreEnable(true);
                            } else if (pager == 0) {
                                mSwipeRefreshHelper.setLoadMoreEnable(false);
                            }
                        }
                        // Runs even on an empty or null result, so the empty view appears and the
                        // refresh indicator stops.
                        setlistView();
                    }

                    @Override
                    public void failue(int code, String msg) {
                        mSwipeRefreshHelper.refreshComplete();
                    }

                    @Override
                    public void ReRequest() {
                        // A retry always starts again from the first page.
                        pager = 0;
                        getBakcList();
                    }

                });
    }

    /**
     * A non-empty page replaces the whole adapter, so a refresh drops any pages that were appended
     * earlier. An empty result clears the old adapter's rows so stale items aren't left behind the
     * empty view.
     */
    private void setlistView() {
        if (backbean != null && backbean.size() > 0) {
            noView.setVisibility(View.GONE);
            backadapter = new BackPackListAdapter(this, backbean);
            PuToListView.setAdapter(backadapter);
        } else {
            if (backadapter != null) {
                backadapter.getDaList().clear();
                backadapter.notifyDataSetChanged();
            }
            noView.setVisibility(View.VISIBLE);
        }
        mSwipeRefreshHelper.refreshComplete();
    }

    private void AppendBackList() {

        ServiceApi.getInstance().getServiceContract()
                .getuser_pack(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), pager + "",
                        20 + "")
                .enqueue(new MyCallBack2<ResultResponse<List<BackPackData>>>(this) {
                    @Override
                    public void success(ResultResponse<List<BackPackData>> backbean2) {
                        // backadapter exists here, because loadMore only asks for a page after a
                        // non-empty one, and that page made setlistView build an adapter. Storing
                        // this page in backbean means an empty page stops any further loadMore
                        // requests.
                        backbean = backbean2.result;
                        backadapter.append(backbean2.result);
                        backadapter.notifyDataSetChanged();
                        mSwipeRefreshHelper.loadMoreComplete(true);
                    }

                    @Override
                    public void failue(int code, String msg) {
                        // Undoes the increment made in loadMore, so the next load-more asks for
                        // the same page again.
                        pager = pager - 1;
                        mSwipeRefreshHelper.loadMoreComplete(true);
                    }

                    @Override
                    public void ReRequest() {
                        // Retries with the current pager, which is the same page that just failed.
                        AppendBackList();
                    }

                });
    }


    /**
     * 下拉刷新
     */
    private void initSwLayout() {
        backpack_swilayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        backpack_swilayout.setColorSchemeColors(Color.BLUE, Color.GREEN);
        mSwipeRefreshHelper = new SwipeRefreshHelper(backpack_swilayout);
        // Posting runs autoRefresh from the view's message queue after the current setup finishes,
        // not during it.
        backpack_swilayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshHelper.autoRefresh();
            }
        });

        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                pager = 0;
                getBakcList();
            }
        });

        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Asks for a next page only while the last fetched page had items, and increments
                // pager before the request.
                if (backbean != null && backbean.size() > 0) {
                    pager = pager + 1;
                    AppendBackList();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bool = false;
        // The back key skips super.onKeyDown, so only closeOpration and the Unity close message
        // run; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeOpration();
            closeUnityMessage();
        } else {
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;

    }
}

/*
 * Shows the signed-in user's friends' timeline as a paged list with pull-to-refresh and load-more.
 * initData relies on the views looked up in findViews and builds the refresh helper before any
 * request is made. Refreshes reset page to 0 and rebuild listword from one response. Load-more
 * advances page and appends to the same listword. setnewDatas stores the nid of every entry
 * already shown, so no entry is listed twice. The adapter holds listword itself, which is why
 * later appends only need notifyDataSetChanged.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.common.refresh.loadmore.OnLoadMoreListener;
import com.common.refresh.loadmore.SwipeRefreshHelper;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.DynamicAdapter;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.world.WorldBean;
import com.fenmelin.skyalbum.bean.world.WorldData;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Tab_DynamicActivity extends StepActivity implements View.OnClickListener {
    /**
     * Log tag, used in onDestroy.
     */
    public final String TAG = "Tab_DynamicActivity===";
    private TextView back, title, neterror_updata;
    private FrameLayout common_title;
    private SwipeRefreshLayout dynamic_swilayout;
    private ListView PullListview;
    private List<WorldData> listword;
    private WorldBean worldbean;
    private DynamicAdapter dynamicAdapter;
    /**
     * Zero-based page index sent with each request. Pages are requested 10 entries at a time.
     */
    int page = 0;
    private int width;
    private String token = "";
    private TransProgressBar progressBar;
    private RelativeLayout nodata_view, neterror_view;
    private ImageView nodata_img;
    private TextView nodata_text;
    private int isonCreate = -1;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    /**
     * Holds the nid of every entry in listword as a string. HashSet.add returns false for a nid
     * already present, so an entry repeated on a later page is skipped.
     */
    private Set<String> setnewDatas;
    /**
     * -1 means the "no more" toast has not yet appeared since the last refresh. Showing it raises
     * the value to 0, so the toast appears once per refresh.
     */
    private int listlastToast = -1;
    int count = 0;
    long firClick;
    long secClick;

    @Override
    protected void createContent() {
        setContentView(R.layout.tab_follow_layout);
    }

    @Override
    protected void findViews() {
        common_title = (FrameLayout) this.findViewById(R.id.common_title);
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        dynamic_swilayout = (SwipeRefreshLayout) findViewById(R.id.dynamic_swilayout);
        PullListview = (ListView) findViewById(R.id.dynamic_listview);
        nodata_view = (RelativeLayout) findViewById(R.id.nodata_view);
        nodata_img = (ImageView) findViewById(R.id.nodata_img);
        nodata_text = (TextView) findViewById(R.id.nodata_text);
        neterror_view = (RelativeLayout) findViewById(R.id.neterror_view);
        neterror_updata = (TextView) findViewById(R.id.neterror_updata);
        setTitle();
    }

    @Override
    protected void initData() {
        title.setText("好友动态");
        progressBar = new TransProgressBar(this);
        WindowManager wm = this.getWindowManager();
        // The screen width in pixels, handed to the adapter when it is built.
        width = wm.getDefaultDisplay().getWidth();
        ShareSDK.initSDK(this);
        // This must come before any request, because both response callbacks use
        // mSwipeRefreshHelper.
        initSwLayout();
        setnewDatas = new HashSet<String>();
        listword = new ArrayList<WorldData>();
        // The posted autoRefresh may also fetch page 0. Each success clears listword and
        // setnewDatas first, so a second response replaces the list rather than doubling it.
        getDynamicData();
        token = JPrefreUtil.getInstance(Tab_DynamicActivity.this).getToken();
    }

    private void getDynamicData() {
        ServiceApi.getInstance().getServiceContract().friends_timeline(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), page + "", "10").enqueue(new MyCallBack2<WorldBean>(this) {

            @Override
            public void success(WorldBean responseResult) {
                // Clearing both collections first means a refresh rebuilds the list from this
                // response alone.
                listword.clear();
                setnewDatas.clear();
                JPrefreUtil.getInstance(Tab_DynamicActivity.this).setIs_dynamic_msg(false);
                worldbean = responseResult;
                mSwipeRefreshHelper.refreshComplete();
                // Load-more is switched only by a page-0 response. With 10 or more entries it is
                // turned on. A shorter first page, for example 7 entries, turns it off. Responses
                // for other pages leave it as it is.
                if (page == 0 && worldbean != null && worldbean.getData() != null && worldbean.getData().size() >= 10) {
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                    mSwipeRefreshHelper.setAutoLoadMoreEnable(true);
                } else if (page == 0) {
                    mSwipeRefreshHelper.setLoadMoreEnable(false);
                }
                neterror_view.setVisibility(View.GONE);
                if (worldbean.getData() != null && worldbean.getData().size() > 0) {
                    nodata_view.setVisibility(View.GONE);
                    for (int i = 0; i < worldbean.getData().size(); i++) {
                        if (setnewDatas.add(worldbean.getData().get(i).getNid() + "")) {
                            listword.add(worldbean.getData().get(i));
                        }
                    }
                    token = JPrefreUtil.getInstance(Tab_DynamicActivity.this).getToken();
                    // With total_rows above 0, a new adapter is built over listword. Otherwise the
                    // deduplicated entries are discarded and any existing adapter is refreshed to
                    // show an empty list.
                    if (worldbean.total_rows > 0) {
                        setDynamicView(listword);
                    } else {
                        listword.clear();
                        if (dynamicAdapter != null) {
                            dynamicAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // An empty or null data list shows the placeholder view and empties the list.
                    nodata_view.setVisibility(View.VISIBLE);
                    nodata_img.setImageDrawable(getResources().getDrawable(R.drawable.follow_nodata));
                    nodata_text.setText(getResources().getString(R.string.c_msg_59));
                    listword.clear();
                    if (dynamicAdapter != null) {
                        dynamicAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void failue(int errorcode, String error) {
                mSwipeRefreshHelper.refreshComplete();
                // The error view appears only when nothing is on screen. Entries already loaded
                // stay visible after a failed refresh.
                if (listword == null || listword.size() <= 0) {
                    neterror_view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void ReRequest() {
                // Repeats the call with whatever page holds at that moment.
                getDynamicData();
            }
        });
    }

    /**
     * 加载更多
     */
    private void AddPerntMyPhotoinfo() {
        ServiceApi.getInstance().getServiceContract().friends_timeline(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), page + "", "10").enqueue(new MyCallBack2<WorldBean>(this) {

            @Override
            public void success(WorldBean responseResult) {
                // The helper is released with true here and on failure, and with false where
                // loadMore finds no further page.
                mSwipeRefreshHelper.loadMoreComplete(true);
                worldbean = responseResult;
                if (responseResult != null && responseResult.getData() != null && responseResult.getData().size() > 0) {
                    worldbean = responseResult;
                    for (int i = 0; i < worldbean.getData().size(); i++) {
                        // Appending through setnewDatas keeps entries unique across pages.
                        // listword is the list the adapter holds, so a notify is enough to show
                        // them.
                        if (setnewDatas.add(worldbean.getData().get(i).getNid() + "")) {
                            listword.add(worldbean.getData().get(i));
                        }
                    }
                    dynamicAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failue(int errorcode, String error) {
                // Undoes the increment made in loadMore before this call, so the next load-more
                // asks for the same page again.
                page--;
                mSwipeRefreshHelper.loadMoreComplete(true);
            }

            @Override
            public void ReRequest() {
                AddPerntMyPhotoinfo();
            }
        });
    }

    // 填充查询视图
    private void setDynamicView(final List<WorldData> listword) {
        // A new adapter is created on each successful refresh. It wraps the same listword instance
        // that load-more later appends to.
        dynamicAdapter = new DynamicAdapter(this, listword, width, 1, progressBar);
        PullListview.setAdapter(dynamicAdapter);
        PullListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                Intent intent = new Intent(Tab_DynamicActivity.this, PhotoInfoActivity.class);
                Bundle mBundle = new Bundle();
                // The tapped entry is passed as a serialized extra, along with its nid and list
                // position. onActivityResult takes no action for any request code.
                mBundle.putSerializable("photoinfo", (Serializable) listword.get(position));
                intent.putExtras(mBundle);
                intent.putExtra("isAmin", "1");
                intent.putExtra("nid", listword.get(position).getNid());
                intent.putExtra("Photoinfopostion", position);
                intent.putExtra("photo_Intent_type", 2);
                startActivityForResult(intent, IntentCode.DELETE_PHOTOINFO);
                MobclickAgent.onEvent(Tab_DynamicActivity.this, "Follow_Comment_Click");
            }
        });
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        neterror_updata.setOnClickListener(this);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            default:
                super.onHandleMessage(msg);
                break;
        }
    }

    private void initSwLayout() {
        dynamic_swilayout.setOverScrollMode(SwipeRefreshLayout.OVER_SCROLL_NEVER);
        PullListview.setSelector(android.R.color.transparent);
        PullListview.setDividerHeight(0);
        dynamic_swilayout.setColorSchemeColors(Color.BLUE, Color.GREEN);
        mSwipeRefreshHelper = new SwipeRefreshHelper(dynamic_swilayout);
        // Posting defers the automatic refresh until the layout has processed its pending work,
        // rather than starting it during initData.
        dynamic_swilayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshHelper.autoRefresh();
            }
        });
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                // A refresh sends a request only when a non-empty token is stored. Otherwise the
                // spinner is stopped without any request.
                if (JPrefreUtil.getInstance(Tab_DynamicActivity.this).getToken() != null && !JPrefreUtil.getInstance(Tab_DynamicActivity.this).getToken().equals("")) {
                    page = 0;
                    listlastToast = -1;
                    getDynamicData();
                } else {
                    mSwipeRefreshHelper.refreshComplete();
                }
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void loadMore() {
                if (worldbean != null && worldbean.getData() != null && worldbean.getData().size() > 0) {
                    // page is zero-based. With total_pages 3 and page 2, 3 <= 3 ends loading. With
                    // page 1, 3 <= 2 is false, so page becomes 2 and that page is requested.
                    if (worldbean.total_pages <= page + 1) {
                        if (listlastToast < 0) {
                            ToastUtils.showShortToast("沒有更多故事了");
                            listlastToast++;
                        }
                        mSwipeRefreshHelper.loadMoreComplete(false);
                    } else {
                        // The page is advanced before the request, so the request asks for the
                        // next page. A failed load rolls it back.
                        page++;
                        AddPerntMyPhotoinfo();
                    }
                } else {
                    // With no data from the last response there is nothing to page from, so
                    // load-more ends at once.
                    mSwipeRefreshHelper.loadMoreComplete(false);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Life_UM022");
        MobclickAgent.onResume(this);
        // The same progress bar is given to the adapter. Any instance still showing when the
        // activity returns to the front is dismissed here.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        default:
            break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Life_UM022");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with ShareSDK.initSDK in initData.
        ShareSDK.stopSDK(this);
        // Resets the stored close flag. The log line then reads the flag back.
        JPrefreUtil.getInstance(this).setIsclose(false);
        LogUtils.e(TAG, "onDestroy" + JPrefreUtil.getInstance(this).getIsclose());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回
            case R.id.back:
                closeOpration();
                break;
            case R.id.neterror_updata:
                // A retry after a network error restarts from the first page and replaces the
                // list.
                page = 0;
                getDynamicData();
                break;
        }
    }

    /**
     * 处理头部
     */
    private void setTitle() {
        // Below Constants.SDK_IMMERSE_VERSION the title bar gets no top padding. On newer versions
        // it gets 20dp of top padding, converted to pixels.
        if (android.os.Build.VERSION.SDK_INT < Constants.SDK_IMMERSE_VERSION) {
            common_title.setPadding(0, 0, 0, 0);
        } else {
            common_title.setPadding(0, DemiTools.dip2px(this, 20), 0, 0);
        }
    }
}

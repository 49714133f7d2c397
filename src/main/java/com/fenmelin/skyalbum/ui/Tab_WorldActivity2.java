/*
 * Shows a category-filtered, paged waterfall feed of posts with a swipeable banner and a
 * horizontal filter strip as a list header. initData sizes the banner and calls getData, which
 * requests the banner, the category list and the first page of posts (getJons). Posts accumulate
 * in listword, with setnewDatas dropping repeated nids. page is reset to 0 on filter change,
 * pull-to-refresh or retry, and is incremented when the list rests at its bottom. As the list
 * scrolls, dealScroll moves the filter strip between the header slot and a pinned slot under the
 * title bar. findView reads views from headView, so createContent must run before findViews.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.WaterfallAdapter;
import com.fenmelin.skyalbum.adapter.WorldFilterAdapter;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.operate.WorldBannerData;
import com.fenmelin.skyalbum.bean.world.WorldBean;
import com.fenmelin.skyalbum.bean.world.WorldData;
import com.fenmelin.skyalbum.http.bean.NoteClassify;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.DataResponse;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.fenmelin.skyalbum.view.HorizontalListView;
import com.fenmelin.skyalbum.view.viewpager.PageFlipper;
import com.fenmelin.skyalbum.view.waterlistview.MultiColumnPullToRefreshListView;
import com.fenmelin.skyalbum.view.waterlistview.internal.PLA_AbsListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class Tab_WorldActivity2 extends StepActivity {
    /**
     * Static, so the last server category list outlives this activity instance; getData uses it to
     * show the filter strip and start loading posts before the server answers again.
     */
    public static List<NoteClassify> classify;
    public StepActivity activity;
    public List<WorldBannerData> bannerDatas;
    /**
     * Zero-based page index sent to the server; 0 means the response replaces the list, any higher
     * value appends to it.
     */
    public int page = 0;
    /**
     * Page count from the last feed response; the load-more check stops once page + 1 reaches it.
     */
    public int totalPage = 1;
    /**
     * Machine name of the category currently loaded; refresh and load-more reuse it, and
     * getNoteClassify compares against it to avoid a second identical request.
     */
    public String classifyName = "";
    /**
     * Filter position the list was last rendered for; setWorldView copies newFilterPos into it, so
     * a page-0 response scrolls back only when the filter really changed.
     */
    public int oldFilterPos = 0;
    public int newFilterPos = 0; //新的过滤位置
    public WorldFilterAdapter worldFilterAdapter;
    RelativeLayout rlShadow;
    LinearLayout llDots;
    PageFlipper pfBanner;
    RelativeLayout rlBanner;
    int width;
    int height;

    RelativeLayout rlContainer;
    RelativeLayout rlContainer2;
    HorizontalListView lvHorizontial;
    View headView;
    FrameLayout common_title;
    TextView title;
    TextView action;
    View bottomLine;
    private static Boolean isExit = false;
    private LinearLayout neterror;
    private MultiColumnPullToRefreshListView waterfallView;
    private TransProgressBar progressBar;
    /**
     * String forms of the nids already in listword; cleared only when page is 0, so it
     * deduplicates across all pages of one listing.
     */
    private Set<String> setnewDatas;
    private List<WorldData> listword;
    WaterfallAdapter adapter;


    /**
     * Latest feed request; getJons cancels it before issuing the next one, so this field tracks at
     * most one outstanding call.
     */
    Call<ResponseBody> responseBodyCall;

    @Override
    protected void createContent() {
        setContentView(R.layout.tab_world_layout2);
        activity = this;
        // Inflated without a parent because findView adds it to the waterfall list as a header
        // view.
        headView =
                LayoutInflater.from(this).inflate(R.layout.tab_world_head_view, null);
    }

    @Override
    protected void findViews() {
        findView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pfBanner != null) {
            pfBanner.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (pfBanner != null) {
            pfBanner.stop();
        }
    }

    @Override
    protected void initData() {
        title.setText(getResources().getString(R.string.tab_world));
        action.setVisibility(View.VISIBLE);
        action.setBackgroundDrawable(getResources().getDrawable(R.drawable.search2));
        // The filter slot and banner stay hidden until the category and banner responses report
        // data.
        rlContainer2.setVisibility(View.INVISIBLE);
        rlBanner.setVisibility(View.GONE);

        //获取屏幕尺寸
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        setnewDatas = new HashSet<>();
        listword = new ArrayList<>();
        progressBar = new TransProgressBar(this);
        // Banner height is 34% of screen width with integer division, e.g. width 1080 gives 1080 *
        // 340 / 1000 = 367 px.
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (width * 340) / 1000);
        rlBanner.setLayoutParams(layoutparams);
        getData();
    }

    @Override
    protected void setListener() {
        initeListener();
        neterror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry after a network error starts again from the first page.
                page = 0;
                getData();
            }
        });
    }

    private void findView() {
        title = findViewById(R.id.title);
        action = findViewById(R.id.action);
        common_title = findViewById(R.id.common_title);
        bottomLine = findViewById(R.id.v_buttom_line);
        pfBanner = headView.findViewById(R.id.pf_banner);
        rlShadow = headView.findViewById(R.id.rl_shadow);
        llDots = headView.findViewById(R.id.ll_dots);
        rlBanner = headView.findViewById(R.id.rl_banner);
        rlContainer = findViewById(R.id.rl_container);
        lvHorizontial = headView.findViewById(R.id.lv_horizontial);
        rlContainer2 = headView.findViewById(R.id.rl_container2);
        neterror = findViewById(R.id.neterror);
        waterfallView = findViewById(R.id.world_waterlistview);
        waterfallView.setSelector(getResources().getDrawable(R.drawable.photoinfo_defal));
        // The header and both filter containers start hidden; the network callbacks make them
        // visible once there is something to show.
        waterfallView.addHeaderView(headView);
        headView.setVisibility(View.GONE);
        rlContainer2.setVisibility(View.GONE);
        rlContainer.setVisibility(View.GONE);
        setTitle();
    }


    private void getData() {
        getBanner();
        //先选择已经有的过滤条件数据，服务器返回，就刷新
        if (classify != null && classify.size() > 0) {
            initFilterList(classify);
            // Loading the first cached category at once means that, when the fresh list has the
            // same name at the selected position, getNoteClassify skips its own getJons call.
            classifyName = classify.get(0).getMachine_name();
            getNoteClassify();
            getJons(classifyName);
            //直接加载数据
        } else {
            getNoteClassify();
        }

    }


    private void initeListener() {
        pfBanner.setFlipperCallback(flipperCallback);
        setScrollListener();
        setScrollViewPullUpRefresh();
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SearchUserActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        });
    }


    private void setScrollViewPullUpRefresh() {
    }


    private void initFilterList(List<NoteClassify> classifys) {
        // The adapter is built once; later category lists only refresh its data. A click resets
        // page and records newFilterPos before loading, so the success callback can tell that the
        // filter changed.
        if (worldFilterAdapter == null) {
            worldFilterAdapter = new WorldFilterAdapter(this, classifys,
                    new WorldFilterAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int pos, String id) {
                            page = 0;
                            newFilterPos = pos;
                            getJons(id);
                        }
                    });
            lvHorizontial.setAdapter(worldFilterAdapter);
        } else {
            worldFilterAdapter.notifyData(classifys);
        }
    }


    /*设置瀑布流View*/
    private void setWorldView(List<WorldData> listword) {

        if (adapter == null) {
            adapter = new WaterfallAdapter(activity, listword, width, height);
            waterfallView.setAdapter(adapter);
        } else {
            adapter.setDaList(listword);
            adapter.notifyDataSetChanged();
        }
        // Syncing old to new after each render means later page-0 responses for the same filter,
        // such as a refresh, keep the scroll position.
        LogUtils.e("=oldFilterPos == newFilterPos=", oldFilterPos + "==" + newFilterPos);
        oldFilterPos = newFilterPos;
    }


    public void getJons(final String category) {
        classifyName = category;
        // Shown on every request and dismissed in both success and failue.
        progressBar.show();

        // Retrofit only allows cancel to matter on a call already enqueued, so the check avoids
        // touching a call that never started.
        if (responseBodyCall != null) {
            if (responseBodyCall.isExecuted()) {
                responseBodyCall.cancel();
            }
        }
        // Requests 20 posts per page; page and page size are sent as strings.
        responseBodyCall = ServiceApi.getInstance().getServiceContract().public_geo_list(
                "" + page, "20", category);
        responseBodyCall.enqueue(new MyCallBack2<WorldBean>(this, page, "key" + category, true) {
            @Override
            public void success(WorldBean worldbean) {
                progressBar.dismiss();/*一次完整的下拉一推上的操作结束*/
                waterfallView.onRefreshComplete();
                neterror.setVisibility(View.GONE);
                // Page 0 replaces the listing, so the list and the seen-nid set are emptied first.
                if (page == 0) {
                    listword.clear();
                    setnewDatas.clear();

                    int firstVisiblePosition = waterfallView.getFirstVisiblePosition();

                    // After a filter change, if the user had scrolled past the header, the list
                    // scrolls back to the first post: position 2 when the header shows the strip
                    // or banner, otherwise position 1. It scrolls only when the first visible
                    // position is above 1.
                    if (oldFilterPos != newFilterPos) {
                        if (headView.getVisibility() == View.VISIBLE &&
                                (lvHorizontial.getVisibility() == View.VISIBLE
                                        || rlBanner.getVisibility() == View.VISIBLE)) {
                            if (firstVisiblePosition > 1) {
                                waterfallView.smoothScrollToPosition(2);
                            }
                        } else {
                            if (firstVisiblePosition > 1) {
                                waterfallView.smoothScrollToPosition(1);
                            }
                        }
                    }

                }
                totalPage = worldbean.getTotal_pages();
                // A post whose nid is already in setnewDatas is skipped, e.g. nid 42 returned on
                // page 0 and again on page 1 appears once.
                for (int i = 0; i < worldbean.getData().size(); i++) {
                    /*模拟java集合不能添加重复元素*/
                    if (setnewDatas.add("" + worldbean.getData().get(i).getNid())) {
                        listword.add(worldbean.getData().get(i));
                    }
                }

                setWorldView(listword);
                if (listword.size() < 1) {
                    ToastUtils.showShortToast("没有相关数据！");
                }
            }

            @Override
            public void failue(int code, String msg) {
                progressBar.dismiss();
                waterfallView.onRefreshComplete();
                // Undoing the increment lets the next scroll to the bottom request the same page
                // again, e.g. a failed page 3 drops page to 2 and the next load-more asks for 3.
                if (page > 0) {
                    /*出错了应该退回原处再站起来 一跤白摔*/
                    page--;
                }
                /*如果有本地缓存数据才显示缓存信息，否则显示网络错误*/
                if (listword == null || listword.size() <= 0) {
                    // The network error view replaces the feed only when no posts are held; an
                    // existing list stays visible after a failed request.
                    if (page == 0) {
                        listword.clear();
                        setnewDatas.clear();
                    }

                    if (listword == null || listword.size() <= 0) {
                        neterror.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void ReRequest() {
            }
        });
    }


    public void getNoteClassify() {
        ServiceApi.getInstance().getServiceContract().getWorldFilter().enqueue(new MyCallBack2<ResultResponse<List<NoteClassify>>>(activity, 0, "clasify", true) {
            @Override
            public void success(ResultResponse<List<NoteClassify>> listResultResponse) {
                // Only a non-empty list reveals the header and filter slots; an empty one hides
                // them and shows the error view.
                if (listResultResponse.result != null && listResultResponse.result.size() > 0) {
                    classify = listResultResponse.result;
                    lvHorizontial.setVisibility(View.VISIBLE);
                    headView.setVisibility(View.VISIBLE);
                    rlContainer2.setVisibility(View.VISIBLE);
                    rlContainer.setVisibility(View.VISIBLE);
                    neterror.setVisibility(View.GONE);
                    initFilterList(classify);
                    // Clamps a stale selection when the new list is shorter, e.g. position 5 with
                    // 3 categories falls back to 0.
                    if (newFilterPos >= classify.size()) {
                        newFilterPos = 0;
                    }
                    String machine_name = classify.get(newFilterPos).getMachine_name();
                    // Loads posts only when no category is loaded yet or the selected one differs
                    // (case-insensitive), so getData's early request is not repeated.
                    if (TextUtils.isEmpty(classifyName) || !machine_name.equalsIgnoreCase(classifyName)) {
                        getJons(machine_name);
                    }
                } else {
                    neterror.setVisibility(View.VISIBLE);
                    rlContainer2.setVisibility(View.GONE);
                    rlContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void failue(int code, String msg) {
                // With a category list from an earlier load the strip stays; without one the slots
                // are hidden, and the error view appears only if no category was ever requested.
                if (classify == null || classify.size() < 1) {
                    rlContainer2.setVisibility(View.GONE);
                    rlContainer.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(classifyName)) {
                        neterror.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void ReRequest() {

            }
        });
    }


    private void getBanner() {
        ServiceApi.getInstance().getServiceContract().getPublicBannerList(0, 10).enqueue(
                new MyCallBack2<DataResponse<List<WorldBannerData>>>(this, 0, "banner", true) {
                    @Override
                    public void success(DataResponse<List<WorldBannerData>> listDataResponse) {
                        // An empty or missing banner list hides only the banner; the header stays
                        // as the category response left it.
                        bannerDatas = listDataResponse.data;
                        if (bannerDatas != null && bannerDatas.size() > 0) {
                            rlBanner.setVisibility(View.VISIBLE);
                            headView.setVisibility(View.VISIBLE);
                            showBanner(bannerDatas);
                        } else {
                            rlBanner.setVisibility(View.GONE);
                        }
                    }


                    @Override
                    public void failue(int code, String msg) {
                    }

                    @Override
                    public void ReRequest() {
                    }
                });
    }


    private void setScrollListener() {
        waterfallView.setOnRefreshListener(new MultiColumnPullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //监听下拉刷新事件，去刷样式
                if (common_title.getHeight() + common_title.getY() > headView.getY()) {
                    //头部视图被标题栏遮挡时不刷新
                    waterfallView.onRefreshComplete();
                } else {
                    // A full refresh reloads categories, page 0 of the current category and the
                    // banner.
                    page = 0;
                    getNoteClassify();
                    getJons(classifyName);
                    getBanner();
                }

            }
        });


        /*滑到底部加载更多*/
        waterfallView.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
                // Load-more runs only when the scroll state is 0 and the last visible position is
                // the final item.
                if (scrollState == 0) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // Listings of 10 posts or fewer never trigger load-more.
                        if (listword == null || listword.size() <= 10) {
                            return;
                        }
                        // With totalPage 3, page 2 shows the no-more toast while page 1 advances
                        // to 2 and requests it.
                        if (totalPage <= (page + 1)) {
                            ToastUtils.showShortToast("沒有更多故事了");
                        } else {
                            page++;
                            getJons(classifyName);
                        }
                    }
                }
            }

            @Override
            public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtils.e("+++++++++++++++++++++++++", "");
                // Runs on every scroll event, so the filter strip follows the list continuously.
                dealScroll();
            }
        });
    }


    public void dealScroll() {
        // Compares screen Y of the pinned slot and the in-list slot; skipped while the in-list
        // slot is GONE, i.e. before any categories arrived.
        if (rlContainer2.getVisibility() != View.GONE) {
            int[] location = new int[2];
            rlContainer2.getLocationOnScreen(location);
            int y2 = location[1];
            rlContainer.getLocationOnScreen(location);
            int y = location[1];
            dealFloatView(y, y2);
        }
    }


    private void dealFloatView(int y, int y2) {
        // Once the in-list slot scrolls up to or past the pinned slot, the strip moves into the
        // pinned container, and back when it scrolls down. The parent check avoids repeating the
        // move on each scroll event, since adding a view that still has a parent throws.
        if (y >= y2) {
            if (lvHorizontial.getParent() != rlContainer) {
                bottomLine.setVisibility(View.VISIBLE);
                rlContainer.setVisibility(View.VISIBLE);
                rlContainer2.removeView(lvHorizontial);
                rlContainer.addView(lvHorizontial);
            }
        } else {
            if (lvHorizontial.getParent() != rlContainer2) {
                bottomLine.setVisibility(View.INVISIBLE);
                rlContainer.setVisibility(View.INVISIBLE);
                rlContainer.removeView(lvHorizontial);
                rlContainer2.addView(lvHorizontial);
            }
        }
    }


    public void showBanner(@NonNull List<WorldBannerData> bannerList) {
        pfBanner.setViews(bannerList);
        // With one banner page the dot row and its shadow are hidden.
        if (bannerList.size() > 1) { // 如果只有一页时，隐藏指示器
            rlShadow.setVisibility(View.VISIBLE);
            drawDots(bannerList.size());
        } else {
            rlShadow.setVisibility(View.INVISIBLE);
        }
    }


    private void drawDots(int size) {
        // Clearing first keeps repeated banner loads from stacking extra dots; each dot is 11dp
        // square with 3dp side and 6dp bottom padding.
        llDots.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView dot = new ImageView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DemiTools.dip2px(activity, 11), DemiTools.dip2px(activity, 11));
            dot.setLayoutParams(params);
            dot.setPadding(DemiTools.dip2px(activity, 3), 0, DemiTools.dip2px(activity, 3), DemiTools.dip2px(activity, 6));
            llDots.addView(dot);
        } // for
        changeToDot(0);
    }


    /**
     * Highlights the dot at position and clears all others; a position outside the dot range
     * leaves every dot unselected.
     */
    private void changeToDot(int position) {
        int count = llDots.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView dot = (ImageView) llDots.getChildAt(i);
            if (i == position) { // 选中
                dot.setImageDrawable(getResources().getDrawable(R.drawable.dot_true));
            } else {
                dot.setImageDrawable(getResources().getDrawable(R.drawable.dot_false));
            }
        }
    }

    /**
     * Idle after a flip moves the highlighted dot; a click opens the banner's page from
     * bannerDatas.
     */
    private PageFlipper.FlipperCallback flipperCallback = new PageFlipper.FlipperCallback() {
        @Override
        public void onFlipperIdle(int position) {
            changeToDot(position);
        }

        @Override
        public void onItemClick(int position) {
            LogUtils.e("pos->", position + "");
            // A negative position is treated as the first banner.
            if (position < 0) {
                position = 0;
            }
            WorldBannerData worldBannerData = bannerDatas.get(position);
            //1:需登录，网址附带用户信息；其他为普通网页
            if (worldBannerData.getType() == 1) {
                if (JPrefreUtil.getInstance(activity).getToken() != null && JPrefreUtil.getInstance(activity).getToken().length() > 0) {
                    String weburl = "" + worldBannerData.getContent_uri();
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("titleStr", "" + worldBannerData.getTitle());
                    intent.putExtra("share_title", "" + worldBannerData.getShare_title());
                    intent.putExtra("Banner_title", "" + worldBannerData.getTitle());
                    intent.putExtra("ContentStr", "" + worldBannerData.getShare_content());
                    intent.putExtra("weburl", weburl + UInfo.UserInfoBanner());
                    intent.putExtra("share_uri", "" + worldBannerData.getShare_uri());
                    intent.putExtra("Imageurl", "" + worldBannerData.getShare_ico_uri());
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            } else {
                // Any other type opens the content URL unchanged, with the same title and share
                // extras.
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("titleStr", "" + worldBannerData.getTitle());
                intent.putExtra("share_title", "" + worldBannerData.getShare_title());
                intent.putExtra("Banner_title", "" + worldBannerData.getTitle());
                intent.putExtra("ContentStr", "" + worldBannerData.getShare_content());
                intent.putExtra("weburl", "" + worldBannerData.getContent_uri());
                intent.putExtra("share_uri", "" + worldBannerData.getShare_uri());
                intent.putExtra("Imageurl", "" + worldBannerData.getShare_ico_uri());
                activity.startActivity(intent);
            }

        }
    };


    /*统一状态栏和控件的粘合度*/
    private void setTitle() {
        // Below Constants.SDK_IMMERSE_VERSION the list sits 50dp down and the title has no
        // padding; from that version on, the title gets 20dp top padding and the list sits 70dp
        // down, the extra 20dp matching the padding.
        if (Build.VERSION.SDK_INT < Constants.SDK_IMMERSE_VERSION) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, DemiTools.dip2px(activity, 50), 0, 0);
            waterfallView.setLayoutParams(layoutParams);
            common_title.setPadding(0, 0, 0, 0);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, DemiTools.dip2px(activity, 70), 0, 0);
            waterfallView.setLayoutParams(layoutParams);
            common_title.setPadding(0, DemiTools.dip2px(activity, 20), 0, 0);
        }
    }


    /**
     * First call sets the static flag, shows a toast and schedules a timer that clears the flag
     * after 2000 ms; a second call within that time finishes the activity and ends the process.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);

        } else {
            finish();
            System.exit(0);
        }
    }

}

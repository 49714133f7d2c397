/*
 * Shows a two-column feed of stories fetched page by page from the service, filtered by a category
 * picked in a horizontal strip, with a banner carousel in the list header. getData starts a banner
 * request and a category request. A category success builds the strip and calls getJons for the
 * selected category, and getJons merges each page into listword after dropping repeated nids.
 * Shared fields page, totalPage, classifyName and the two filter positions link refresh,
 * load-more, filter taps and the callbacks. While scrolling, the filter strip is moved between its
 * slot in the header and a pinned container at the top.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.refresh.loadmore.OnLoadMoreListener;
import com.common.refresh.loadmore.SwipeRefreshHelper;
import com.common.refresh.recyclerview.AdapterUtils;
import com.common.refresh.recyclerview.RecyclerAdapterWithHF;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.WorldFilterAdapter;
import com.fenmelin.skyalbum.adapter.recycleadapter.WorldAdapter;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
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
import com.fenmelin.skyalbum.view.MyRecycleView;
import com.fenmelin.skyalbum.view.viewpager.PageFlipper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class Tab_WorldActivity3 extends StepActivity {

    TextView title;
    TextView back;
    TextView action;
    RelativeLayout common_title;
    /**
     * Intent extra key that initData reads into opentype.
     */
    public final static String OPENTYPE = "opentype";

    /**
     * Value passed in the intent under OPENTYPE, or 0 when the extra is absent.
     */
    private int opentype = 0;

    public StepActivity activity;
    RelativeLayout rlBanner;
    View headView;
    HorizontalListView lv_horizontial;
    RelativeLayout rl_container;
    RelativeLayout rl_container2;
    private LinearLayout neterror;

    MyRecycleView rv_world;
    SwipeRefreshLayout sc_refresh;
    public WorldAdapter worldAdapter;

    /**
     * Holds the nid, as a string, of each story already in listword, so a story that appears again
     * on a later page is not added twice. It is cleared together with listword when page 0
     * arrives.
     */
    private Set<String> setnewDatas;
    /**
     * Stories from every page loaded so far, in arrival order; the same list object is handed to
     * worldAdapter after each response.
     */
    private List<WorldData> listword;
    public WorldFilterAdapter worldFilterAdapter;
    /**
     * Zero-based page index of the next or current request. Page 0 means a fresh load that
     * replaces the list instead of appending to it.
     */
    public int page = 0;//加载的页数
    /**
     * Total page count reported by the last list response; loadMore stops once page + 1 reaches
     * it.
     */
    public int totalPage = 1;
    public String classifyName = "";//分类
    /**
     * Filter position whose stories are currently shown; setWorldView moves it up to newFilterPos
     * after each response.
     */
    public int oldFilterPos = 0;
    /**
     * Filter position last tapped; if it differs from oldFilterPos when page 0 arrives, the list
     * jumps back to its first story.
     */
    public int newFilterPos = 0;
    /**
     * Set when the strip moves back into the header while scrolling, so the adapter is refreshed
     * once the scroll comes to rest.
     */
    boolean isNeedNotifyView = false;

    SwipeRefreshHelper mSwipeRefreshHelper;
    int width;
    int height;
    RelativeLayout rl_shadow;
    PageFlipper pf_banner;//轮播图
    LinearLayout ll_dots;
    View bottomLine;
    private ImageView word_map;

    /**
     * Static, so categories fetched by one instance remain after it closes; getData uses them to
     * show the strip and start loading at once, before the fresh list arrives.
     */
    public static List<NoteClassify> classify;
    public List<WorldBannerData> bannerDatas;

    @Override
    protected void createContent() {
        // The header is inflated with no parent because it is later added to the list as a header;
        // findView reads views out of it, so it must exist before findViews runs.
        setContentView(R.layout.tab_world_layout3);
        activity = this;
        headView = LayoutInflater.from(this).inflate(R.layout.tab_world_head_view, null);
    }

    @Override
    protected void findViews() {
        findView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pf_banner != null) {
            pf_banner.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (pf_banner != null) {
            pf_banner.stop();
        }
    }

    @Override
    protected void initData() {
        opentype = getIntent().getIntExtra(OPENTYPE, 0);
        title.setText(getResources().getString(R.string.tab_world));
        action.setVisibility(View.VISIBLE);
        rl_container2.setVisibility(View.INVISIBLE);
        rlBanner.setVisibility(View.GONE);
        //自适应Banner，宽、高
        WindowManager wm = this.getWindowManager();
        // Only width is used below: the banner height is width * 340 / 1000 in integer pixels,
        // e.g. 1080 becomes 367.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();

        setnewDatas = new HashSet<>();
        listword = new ArrayList<>();

        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 340 / 1000);
        rlBanner.setLayoutParams(layoutparams);
        mSwipeRefreshHelper = new SwipeRefreshHelper(sc_refresh);
        worldAdapter = new WorldAdapter(this);
        // The wrapper puts headView at adapter position 0, so the first story sits at position 1,
        // which is where filter changes scroll to.
        RecyclerAdapterWithHF mAdapter = new RecyclerAdapterWithHF(worldAdapter);
        mAdapter.addHeader(headView);

        Log.e("====ManagerType======", mAdapter.getManagerType() + "=");

        AdapterUtils.loadStaggeredContainLoadMore(activity, rv_world, mAdapter, false, true, 2);

        // Posting delays the first load to a later pass of the main thread's message queue instead
        // of running it inside initData.
        sc_refresh.post(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
    }

    @Override
    protected void setListener() {
        initeListener();
    }

    private void findView() {
        title = (TextView) findViewById(R.id.title);
        back = (TextView) findViewById(R.id.back);
        action = (TextView) findViewById(R.id.action);
        word_map = (ImageView) findViewById(R.id.word_map);
        common_title = (RelativeLayout) findViewById(R.id.common_title);

        bottomLine = findViewById(R.id.v_buttom_line);
        pf_banner = (PageFlipper) headView.findViewById(R.id.pf_banner);
        rl_shadow = (RelativeLayout) headView.findViewById(R.id.rl_shadow);
        ll_dots = (LinearLayout) headView.findViewById(R.id.ll_dots);
        rlBanner = (RelativeLayout) headView.findViewById(R.id.rl_banner);
        rl_container = (RelativeLayout) findViewById(R.id.rl_container);
        lv_horizontial = (HorizontalListView) headView.findViewById(R.id.lv_horizontial);
        rl_container2 = (RelativeLayout) headView.findViewById(R.id.rl_container2);
        neterror = (LinearLayout) findViewById(R.id.neterror);

        rv_world = (MyRecycleView) findViewById(R.id.rv_world);
        sc_refresh = (SwipeRefreshLayout) findViewById(R.id.sc_refresh);
        sc_refresh.setColorSchemeColors(Color.BLUE, Color.CYAN, Color.GRAY,
                Color.GREEN);
        // Header and both strip containers stay hidden until a banner or category response shows
        // them.
        headView.setVisibility(View.GONE);
        rl_container2.setVisibility(View.GONE);
        rl_container.setVisibility(View.GONE);

        setTitle();
    }

    /**
     * The banner is always requested. With cached categories, the first one is loaded straight
     * away while the list is refreshed; the category callback then asks again only if its
     * selection differs from classifyName, so no second request is made for the same category.
     */
    private void getData() {
        getBanner();
        if (classify != null && classify.size() > 0) {
            initFilterList(classify);
            classifyName = classify.get(0).getMachine_name();
            getNoteClassify();
            getJons(classifyName);
        } else {
            getNoteClassify();
        }
    }

    /**
     * Drives the banner: the idle callback moves the highlighted dot, and a tap opens the banner's
     * web page.
     */
    private PageFlipper.FlipperCallback flipperCallback = new PageFlipper.FlipperCallback() {

        @Override
        public void onFlipperIdle(int position) {
            changeToDot(position);
        }

        @Override
        public void onItemClick(int pos) {
            LogUtils.e("pos->", "" + pos);
            int position = pos;
            // A negative position is treated as the first banner.
            if (pos < 0) {
                position = 0;
            }
            WorldBannerData worldBannerData = bannerDatas.get(position);
            // Type 1 banners need a signed-in user (a non-empty stored token). Their URL gets
            // UInfo.UserInfoBanner() appended, and without a token the login screen opens instead.
            // Other types open the content URI unchanged. Prefixing with "" makes each extra a
            // String, and a null field becomes the text "null".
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

    private void initeListener() {
        pf_banner.setFlipperCallback(flipperCallback);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SearchUserActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Every scroll step rechecks where the filter strip should sit.
        rv_world.setOnScrlllChangeListener(new MyRecycleView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                dealScroll();
            }

            @Override
            public void onScrollStateChange(int newState) {
                // Once scrolling stops after the strip went back into the header, placement is
                // checked again and the whole list is redrawn.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isNeedNotifyView) {
                        isNeedNotifyView = false;
                        dealScroll();
                        if (worldAdapter != null) {
                            worldAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                // Pull-to-refresh restarts at page 0 and reloads the banner and the current
                // category; the page-0 success then clears and replaces the list.
                page = 0;
                getBanner();
                getJons(classifyName);
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more does nothing while 10 or fewer stories are loaded. Otherwise it stops
                // when the next page would reach totalPage: with totalPage 3 and page 2, 3 <= 3
                // shows the toast.
                if (listword == null || listword.size() <= 10) {
                    return;
                } else if (totalPage <= page + 1) {
                    ToastUtils.showShortToast("沒有更多故事了");
                    return;
                }
                // page is raised before the request; the failure callback lowers it again so the
                // next attempt asks for the same page.
                page++;
                getJons(classifyName);
            }
        });

        // Tapping the error view reloads banner, categories and list from page 0.
        neterror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                page = 0;
                getData();
            }
        });

        word_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the bundled config asset to external storage before the map screen opens.
                saveFile(readAssetsFileString());
                Intent intent = new Intent(Tab_WorldActivity3.this, MarkerClusterActivity.class);
                startActivity(intent);
            }
        });

    }

    //读assets中配置文件
    private String readAssetsFileString() {
        String result = null;
        try {

            // Reads the asset in a single read into a buffer sized by available(). On IOException
            // it returns null, and the bytes are decoded with the platform default charset.
            InputStream is = getAssets().open("custom_config");
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            result = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    //写配置文件
    public static void saveFile(String str) {
        String filePath = null;
        filePath = "/sdcard/fenmelin/custom_config";
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            FileOutputStream outStream = new FileOutputStream(file);
            try {
                outStream.write(str.getBytes());
            } finally {
                outStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The first call builds the strip adapter with its tap handler; later calls pass the new
     * category list to the existing adapter.
     */
    private void initFilterList(List<NoteClassify> classify) {
        if (worldFilterAdapter == null) {
            worldFilterAdapter = new WorldFilterAdapter(this, classify, new WorldFilterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, String name) {
                    // A tap restarts at page 0 and records the tapped position; getJons stores the
                    // new name in classifyName.
                    page = 0;
                    newFilterPos = position;
                    getJons(name);
                }
            });
            lv_horizontial.setAdapter(worldFilterAdapter);
        } else {
            worldFilterAdapter.notifyData(classify);
        }
    }

    /**
     * Updating oldFilterPos here makes the jump to the top happen only on the first response after
     * a filter change.
     */
    private void setWorldView(List<WorldData> worldlist) {
        worldAdapter.setAndNotifyData(worldlist);
        LogUtils.e("=oldFilterPos == newFilterPos=", oldFilterPos + "==" + newFilterPos);
        oldFilterPos = newFilterPos;
    }

    /**
     * Stores the category and cancels any earlier list call that is still queued, so a slow older
     * response cannot overwrite the new category. It then asks for the current page with 20
     * stories per page.
     */
    public void getJons(String classify) {
        classifyName = classify;
        if (responseBodyCall != null && responseBodyCall.isExecuted()) {
            responseBodyCall.cancel();
        }

        responseBodyCall = ServiceApi.getInstance().getServiceContract().public_geo_list(page + "", 20 + "", classify);
        responseBodyCall.enqueue(new MyCallBack2<WorldBean>(this, page, "key" + classify, true) {
            @Override
            public void success(WorldBean worldbean) {
                neterror.setVisibility(View.GONE);
                if (page == 0) {
                    mSwipeRefreshHelper.refreshComplete();
                    // A full page of 20 enables load-more; a shorter page is the last, so
                    // load-more is turned off.
                    if (worldbean.getData().size() > 19) {
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                        mSwipeRefreshHelper.setAutoLoadMoreEnable(true);
                    } else if (page == 0) {
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }
                    // Page 0 replaces the list, so both the stories and the seen-nid set start
                    // empty.
                    listword.clear();
                    setnewDatas.clear();
                    // After a filter change the list returns to position 1, the first story below
                    // the header.
                    if (oldFilterPos != newFilterPos) {//点击刷新
                        if (headView.getVisibility() == View.VISIBLE && (lv_horizontial.getVisibility() == View.VISIBLE || rlBanner.getVisibility() == View.VISIBLE)) {
                            rv_world.scrollToPosition(1);
                        } else {
                            rv_world.scrollToPosition(1);
                        }
                    }
                } else {
                    mSwipeRefreshHelper.loadMoreComplete(true);
                }
                // Only stories whose nid is new to the set are appended. If page 0 holds nids 1 to
                // 20 and page 1 holds 20 to 39, nid 20 is skipped and 19 stories are added.
                totalPage = worldbean.getTotal_pages();
                for (int i = 0; i < worldbean.getData().size(); i++) {
                    if (setnewDatas.add("" + worldbean.getData().get(i).getNid())) {
                        listword.add(worldbean.getData().get(i));
                    }
                }
                setWorldView(listword);

                // The toast appears only when nothing at all has been loaded, not when one page
                // was empty.
                if (listword.size() < 1) {
                    ToastUtils.showShortToast("没有相关数据！");
                }
            }

            @Override
            public void failue(int code, String msg) {
                // A failed page 0 ends the refresh spinner and re-enables load-more. A failed
                // later page marks load-more as failed and steps page back. The error view appears
                // only when no story is loaded.
                if (page == 0) {
                    mSwipeRefreshHelper.refreshComplete();
                    mSwipeRefreshHelper.setLoadMoreEnable(true);
                }
                if (page > 0) {
                    mSwipeRefreshHelper.loadMoreComplete(true);
                    mSwipeRefreshHelper.setLoadMoreFail();
                    page--;
                }
                if (listword == null || listword.size() < 1) {
                    neterror.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void ReRequest() {

            }
        });
    }

    /**
     * On a non-empty result the categories replace the static cache, and the header and strip are
     * shown. The story list is requested only when no category was loaded before or the one at
     * newFilterPos differs from classifyName, ignoring case.
     */
    public void getNoteClassify() {
        ServiceApi.getInstance().getServiceContract().getWorldFilter()
                .enqueue(new MyCallBack2<ResultResponse<List<NoteClassify>>>(activity, 0, "clasify", true) {
                    @Override
                    public void success(ResultResponse<List<NoteClassify>> listResultResponse) {
                        if (listResultResponse.result != null && listResultResponse.result.size() > 0) {
                            classify = listResultResponse.result;
                            lv_horizontial.setVisibility(View.VISIBLE);
                            headView.setVisibility(View.VISIBLE);
                            rl_container2.setVisibility(View.VISIBLE);
                            rl_container.setVisibility(View.VISIBLE);
                            neterror.setVisibility(View.GONE);
                            initFilterList(classify);
                            String classifyId = classify.get(newFilterPos).getMachine_name();
                            if (TextUtils.isEmpty(classifyName) || !classifyId.equalsIgnoreCase(classifyName)) {
                                getJons(classifyId);
                            }
                        } else {
                            // An empty category list hides the strip and shows the error view.
                            neterror.setVisibility(View.VISIBLE);
                            rl_container2.setVisibility(View.GONE);
                            rl_container.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failue(int code, String msg) {
                        //没有数据时隐藏筛选栏
                        if (classify == null || classify.size() < 1) {
                            rl_container2.setVisibility(View.GONE);
                            rl_container.setVisibility(View.GONE);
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

    /**
     * Most recent list request, kept so getJons can cancel it before starting another.
     */
    Call<ResponseBody> responseBodyCall;

    /**
     * When the response holds banners, the banner area and header are shown. An empty response
     * hides only the banner area, and failures change nothing.
     */
    private void getBanner() {

        ServiceApi.getInstance().getServiceContract().getPublicBannerList(0, 10)
                .enqueue(new MyCallBack2<DataResponse<List<WorldBannerData>>>(this, 0, "banner", true) {
                    @Override
                    public void success(DataResponse<List<WorldBannerData>> listDataResponse) {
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

    /**
     * Compares the on-screen top of the strip's header slot (y2) with the pinned slot (y1),
     * reusing one array for both. It is skipped while the header slot is gone, which is the case
     * whenever no categories were loaded.
     */
    public void dealScroll() {
        if (rl_container2.getVisibility() != View.GONE) {
            int location[] = new int[2];
            rl_container2.getLocationOnScreen(location);
            int y2 = location[1];
            rl_container.getLocationOnScreen(location);
            int y1 = location[1];
            dealFloatView(y1, y2);
        }
    }

    /**
     * When the header slot has scrolled up to or past the pinned slot, the strip moves to the
     * pinned container and the divider shows; otherwise it returns to the header. The parent
     * checks limit each move to one per crossing. The strip is removed before being added because
     * a View can have only one parent.
     */
    private void dealFloatView(int y1, int y2) {
        if (y1 >= y2) {
            if (lv_horizontial.getParent() != rl_container) {
                bottomLine.setVisibility(View.VISIBLE);
                rl_container.setVisibility(View.VISIBLE);
                rl_container2.removeView(lv_horizontial);
                rl_container.addView(lv_horizontial);
            }
        } else {
            if (lv_horizontial.getParent() != rl_container2) {
                bottomLine.setVisibility(View.INVISIBLE);
                rl_container.setVisibility(View.INVISIBLE);
                rl_container.removeView(lv_horizontial);
                rl_container2.addView(lv_horizontial);
                isNeedNotifyView = true;
            }
        }
    }

    /**
     * 显示banner
     *
     * @param bannerList
     */
    public void showBanner(@NonNull List<WorldBannerData> bannerList) {
        // A single banner gets no dot overlay; two or more get one dot each.
        pf_banner.setViews(bannerList);
        if (bannerList.size() > 1) {
            rl_shadow.setVisibility(View.VISIBLE);
            drawDots(bannerList.size());
        } else {
            rl_shadow.setVisibility(View.INVISIBLE);
        }
    }

    //绘制指示点
    private void drawDots(int n) {
        // Old dots are cleared first so a refresh does not add to them. Each dot is an 11dp box
        // padded by 3dp on each side and 6dp at the bottom, and the first dot is highlighted.
        ll_dots.removeAllViews();
        for (int i = 0; i < n; i++) {
            ImageView dot = new ImageView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DemiTools.dip2px(activity, 11), DemiTools.dip2px(activity, 11));

            dot.setLayoutParams(params);
            dot.setPadding(DemiTools.dip2px(activity, 3), 0, DemiTools.dip2px(activity, 3), DemiTools.dip2px(activity, 6));
            ll_dots.addView(dot);
        }

        changeToDot(0);
    }

    //修改指示点
    private void changeToDot(int position) {
        // A position outside the dot range leaves every dot unhighlighted.
        int n = ll_dots.getChildCount();
        for (int i = 0; i < n; i++) {
            ImageView dot = (ImageView) ll_dots.getChildAt(i);
            if (i == position) {
                dot.setImageDrawable(getResources().getDrawable(R.drawable.dot_true));
            } else {
                dot.setImageDrawable(getResources().getDrawable(R.drawable.dot_false));
            }
        }
    }

    /**
     * Below Constants.SDK_IMMERSE_VERSION the title bar has no top padding. From that version on,
     * it gets 20dp of top padding for the status bar.
     */
    private void setTitle() {
        //动态设置 Title 预留手机状态栏高度
        if (Build.VERSION.SDK_INT < Constants.SDK_IMMERSE_VERSION) {
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mParams.setMargins(0, DemiTools.dip2px(activity, 50), 0, 0);
            common_title.setPadding(0, 0, 0, 0);
        } else {
            RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mParams.setMargins(0, DemiTools.dip2px(activity, 70), 0, 0);
            common_title.setPadding(0, DemiTools.dip2px(activity, 20), 0, 0);
        }
    }
}

/*
 * Shows a pull-to-refresh, multi-column feed of world items that the server returns 20 at a time,
 * with an optional banner image as the list header. initData builds the header, starts the banner
 * request (getOperate) and the first feed request (getJons), then wires refresh and scroll
 * listeners. getJons replaces the list and resets page to 0, while AppenData adds the next page to
 * the same listword and notifies the current adapter. setnewDatas holds the nid of each shown
 * item, so both loaders skip duplicates. Detail screens report like and comment counts back
 * through onActivityResult, and a double tap on the title bar reloads the first page.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.WaterfallAdapter;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.operate.WorldBannerData;
import com.fenmelin.skyalbum.bean.world.WorldBean;
import com.fenmelin.skyalbum.bean.world.WorldData;
import com.fenmelin.skyalbum.dialog.BannerLoginDialog;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.DataResponse;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.fenmelin.skyalbum.utils.GlideUtils;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.fenmelin.skyalbum.view.SelectableRoundedImageView;
import com.fenmelin.skyalbum.view.waterlistview.MultiColumnPullToRefreshListView;
import com.fenmelin.skyalbum.view.waterlistview.internal.PLA_AbsListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class Tab_WorldActivity extends StepActivity {
    /**
     * Static reference set in createContent and used as the Context by the header, banner, dialog
     * and title helpers.
     */
    public static Tab_WorldActivity instance = null;
    private FrameLayout common_title;
    private TextView back, title, action;

    /**
     * Latest feed response from either loader; its total page count decides whether scrolling
     * loads more, and failure handlers use it to tell whether anything has loaded yet.
     */
    private WorldBean worldbean2;
    private List<WorldData> listword;

    /**
     * String forms of the nid of every item in listword, used to drop items the server repeats
     * across pages.
     */
    private Set<String> setnewDatas;

    private LinearLayout neterror;
    private TransProgressBar progressBar;
    View headview;
    /**
     * First found in the activity layout, then replaced in initHeadView by the container inside
     * the inflated header, which the banner callback shows or hides.
     */
    private LinearLayout world_headview;
    private SelectableRoundedImageView WorldHeadImage;
    private MultiColumnPullToRefreshListView waterfallView;        //瀑布流View
    WaterfallAdapter adapter;
    private int lastItem;

    private BannerLoginDialog bannerDialog;
    int width, height;
    /**
     * Zero-based index of the last feed page requested; the banner request also sends it as its
     * page number.
     */
    public int page = 0;//页数
    /**
     * Static, so the two-press exit window belongs to the class rather than to one instance; a
     * timer clears it after two seconds.
     */
    private static Boolean isExit = false;

    @Override
    protected void createContent() {
        setContentView(R.layout.tab_world_layout);
        instance = this;
    }

    @Override
    protected void findViews() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        common_title = (FrameLayout) findViewById(R.id.common_title);
        neterror = (LinearLayout) findViewById(R.id.neterror);

        world_headview = (LinearLayout) findViewById(R.id.world_headview);
        waterfallView = (MultiColumnPullToRefreshListView) findViewById(R.id.world_waterlistview);
        waterfallView.setSelector(getResources().getDrawable(R.drawable.photoinfo_defal));
        neterror.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                page = 0;
                getJons();
            }
        });
        setTitle();
    }

    @Override
    protected void initData() {
        back.setVisibility(View.INVISIBLE);
        title.setText(getResources().getString(R.string.tab_world));
        action.setVisibility(View.VISIBLE);
        action.setBackgroundDrawable(getResources().getDrawable(R.drawable.search2));
        progressBar = new TransProgressBar(this);
        WindowManager wm = this.getWindowManager();
        // Screen size is read before initHeadView, because the banner's size is derived from
        // width.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        progressBar = new TransProgressBar(this);
        // The login dialog must exist before any banner tap, because the banner click listener
        // shows it when no token is stored.
        initHintDialog();
        setnewDatas = new HashSet<String>();
        listword = new ArrayList<WorldData>();
        initHeadView();
        getOperate();
        getJons();
        waterfallView.setOnRefreshListener(new MultiColumnPullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull refresh starts over from page 0 and reloads both the banner and the feed.
                page = 0;
                getOperate();
                getJons();
            }
        });

        waterfallView.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
                // Load the next page once scrolling stops at the last item
                if (scrollState == 0) {
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                    		// Pages count from 0, so page + 1 pages are loaded; with total_pages
                    		// 3, page 2 gives 3 <= 3 and shows the toast, while page 1 gives 2 <
                    		// 3, moving to page 2 and appending.
                    		if (worldbean2.getTotal_pages() <= page + 1) {
                    		ToastUtils.showShortToast("沒有更多故事了");
                        } else {
                            page = page + 1;
                            AppenData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    /**
     * The header is inflated without a parent and added to the list before any adapter is set. It
     * starts hidden until the banner request returns data.
     */
    private void initHeadView() {
        headview = LayoutInflater.from(instance).inflate(R.layout.world_headview, null);
        world_headview = (LinearLayout) headview.findViewById(R.id.world_headview);
        WorldHeadImage = (SelectableRoundedImageView) headview.findViewById(R.id.WorldHeadImage);
        // Banner width is the screen width less 16dp, and its height keeps a 706:240 ratio less
        // 2dp; on a 1080px screen at density 3 that is 1032 by 1080*240/706 - 6 = 367 - 6 = 361
        // pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width - DemiTools.dip2px(instance, 16),
                width * 240 / 706 - DemiTools.dip2px(instance, 2));
        layoutParams.setMargins(DemiTools.dip2px(instance, 4), DemiTools.dip2px(instance, 6), DemiTools.dip2px(instance, 4), 0);
        WorldHeadImage.setLayoutParams(layoutParams);
        WorldHeadImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LogUtils.e("addHeadrView之前", "============");
        waterfallView.addHeaderView(headview);
        LogUtils.e("addHeadrView之后", "============");
        world_headview.setVisibility(View.GONE);

    }

    /**
     * Requests up to 10 banners; an empty or null list hides the header, any other list shows it
     * and binds the first entry through loadBanner. Failures leave the header as it was.
     */
    private void getOperate() {
        ServiceApi.getInstance().getServiceContract().getPublicBannerList(page, 10)
                .enqueue(new MyCallBack2<DataResponse<List<WorldBannerData>>>(this) {

                    @Override
                    public void success(DataResponse<List<WorldBannerData>> listDataResponse) {
                        bannerDatas = listDataResponse.data;

                        if (bannerDatas == null || bannerDatas.size() <= 0) {
                            if (headview != null)
                                world_headview.setVisibility(View.GONE);
                            return;
                        } else {
                            if (headview != null) {
                                world_headview.setVisibility(View.VISIBLE);
                                loadBanner();
                            }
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

    List<WorldBannerData> bannerDatas;

    /**
     * Only the first banner is used. Its image loads only when the URI is non-empty, and the click
     * listener is attached either way.
     */
    protected void loadBanner() {
        LogUtils.e("addHeadrView加载图片开始", "============");
        if (bannerDatas.get(0).getImg_uri() != null && bannerDatas.get(0).getImg_uri().length() > 0) {
            GlideUtils.loadImage(instance, bannerDatas.get(0).getImg_uri(), WorldHeadImage);
            LogUtils.e("addHeadrView加载图片完成", "============");
        }
        WorldHeadImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                if (bannerDatas != null && bannerDatas.size() > 0) {
                    // Type 1 banners need a stored token: with one, the web page opens with the
                    // user info string from UInfo.UserInfoBanner appended to the content URI;
                    // without one, the login dialog is shown. Other types open the content URI as
                    // it is.
                    if (bannerDatas.get(0).getType() == 1) {
                        if (JPrefreUtil.getInstance(instance).getToken() != null
                                && JPrefreUtil.getInstance(instance).getToken().length() > 0) {
                            String weburl = "" + bannerDatas.get(0).getContent_uri() + "";
                            Intent intent = new Intent(instance, WebActivity.class);
                            // Prefixing with "" turns a null field into the text "null" rather
                            // than a null extra.
                            intent.putExtra("titleStr", "" + bannerDatas.get(0).getTitle());
                            intent.putExtra("share_title", "" + bannerDatas.get(0).getShare_title());
                            intent.putExtra("Banner_title", "" + bannerDatas.get(0).getTitle());
                            intent.putExtra("ContentStr", "" + bannerDatas.get(0).getShare_content());
                            intent.putExtra("weburl", weburl + UInfo.UserInfoBanner());
                            intent.putExtra("share_uri", "" + bannerDatas.get(0).getShare_uri());
                            intent.putExtra("Imageurl", "" + bannerDatas.get(0).getShare_ico_uri());
                            instance.startActivity(intent);
                        } else {
                            if (bannerDialog != null)
                                bannerDialog.showDialog();
                        }
                    } else {
                        Intent intent = new Intent(instance, WebActivity.class);
                        intent.putExtra("titleStr", "" + bannerDatas.get(0).getTitle());
                        intent.putExtra("share_title", "" + bannerDatas.get(0).getShare_title());
                        intent.putExtra("Banner_title", "" + bannerDatas.get(0).getTitle());
                        intent.putExtra("ContentStr", "" + bannerDatas.get(0).getShare_content());
                        intent.putExtra("weburl", "" + bannerDatas.get(0).getContent_uri());
                        intent.putExtra("share_uri", "" + bannerDatas.get(0).getShare_uri());
                        intent.putExtra("Imageurl", "" + bannerDatas.get(0).getShare_ico_uri());
                        instance.startActivity(intent);
                    }
                }
            }
        });
        LogUtils.e("addHeadrView加载banner完成", "============");
    }

    /**
     * Fetches the page held in page, 20 items per page, and on success rebuilds the whole list
     * from that response. Refresh, the error view, a double tap and a deleted photo all set page
     * to 0 before calling it.
     */
    public void getJons() {
        ServiceApi.getInstance().getServiceContract().public_geo_list(page + "", "20", null)
                .enqueue(new MyCallBack2<WorldBean>(this) {

                    @Override
                    public void success(WorldBean worldbean) {

                        worldbean2 = worldbean;
                        // The loaded result counts as the first page, so scrolling continues from
                        // page 1.
                        page = 0;
                        neterror.setVisibility(View.GONE);
                        // Clearing both collections together keeps setnewDatas matching exactly
                        // the items in listword.
                        listword.clear();
                        setnewDatas.clear();
                        int count = worldbean.getData().size();
                        for (int i = 0; i < count; i++) {
                            // Set.add returns false for an nid already present, so a repeated item
                            // in the response is skipped.
                            boolean status = setnewDatas.add("" + worldbean.getData().get(i).getNid());
                            if (status) {
                                listword.add(worldbean.getData().get(i));
                            }
                        }
                        setWorldView(listword);
                        // Ends the pull-to-refresh indicator on success and on failure alike.
                        waterfallView.onRefreshComplete();

                    }

                    @Override
                    public void failue(int code, String msg) {
                        waterfallView.onRefreshComplete();
                        // The error view appears only when nothing has ever loaded; a failed
                        // refresh over existing data keeps the old list on screen.
                        if (worldbean2 == null || worldbean2.getData().size() <= 0) {
                            neterror.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void ReRequest() {

                    }
                });
    }

    /**
     * A new adapter is built for each full load; AppenData later adds to listword and notifies
     * this adapter.
     */
    private void setWorldView(List<WorldData> listword) {
        adapter = new WaterfallAdapter(this, listword, width, height);
        waterfallView.setAdapter(adapter);
    }

    private void AppenData() {
        LogUtils.e("PAGER============", "page=" + page);
        // Remembers which page this request was for, since page may change before the callback
        // runs.
        final int requestedPage = page;
        ServiceApi.getInstance().getServiceContract().public_geo_list(page + "", "20", null)
                .enqueue(new MyCallBack2<WorldBean>(this) {

                    @Override
                    public void success(WorldBean worldbean) {

                        worldbean2 = worldbean;
                        int count = worldbean.getData().size();
                        for (int i = 0; i < count; i++) {
                            boolean status = setnewDatas.add("" + worldbean.getData().get(i).getNid());
                            if (status) {
                                listword.add(worldbean.getData().get(i));
                            }
                        }
                        // New items that passed the nid check are already in listword, so
                        // notifying the adapter is enough to draw them.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failue(int code, String msg) {
                        // A failed append steps the page value back, so the next scroll to the
                        // bottom asks for the same page again.
                        if (page == requestedPage) {
                            page = requestedPage - 1;
                        }
                        if (worldbean2 == null || worldbean2.getData().size() <= 0) {
                            neterror.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void ReRequest() {

                    }
                });
    }

    /**
     * Counts touch-downs on the title bar for the double-tap check, with the times of the first
     * and second tap.
     */
    int count = 0;
    long firClick, secClick;

    @Override
    protected void setListener() {
        common_title.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Two downs 300 ms apart (for example at 1000 and 1300) reload page 0; a gap
                    // of 500 ms or more does not reload, and both cases reset the counter so the
                    // next tap starts a new pair.
                    count++;
                    if (count == 1) {
                        firClick = System.currentTimeMillis();
                    } else if (count == 2) {
                        secClick = System.currentTimeMillis();
                        if (secClick - firClick < 500) {

                            page = 0;
                            getJons();
                        }
                        // 将两次点击事件modify归0
                        count = 0;
                        firClick = 0;
                        secClick = 0;
                    }

                }
                // Returning true consumes every touch on the title bar, so it keeps receiving the
                // events of each gesture.
                return true;
            }
        });
        action.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Tab_WorldActivity.this, SearchUserActivity.class);
                startActivity(intent);
                // The fade transition is set on the parent activity that hosts this screen.
                instance.getParent().overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result flagged isdeleteinfo "1" reloads the feed from page 0; any other result
            // copies the returned like and comment counts onto the item at the returned position.
            case IntentCode.DELETE_PHOTOINFO:
                if (data != null) {
                    if (data.getStringExtra("isdeleteinfo") != null && data.getStringExtra("isdeleteinfo").equals("1")) {
                        page = 0;
                        getJons();
                        return;
                    }

                    // Missing extras default to 0, so a result without a position updates the
                    // first item.
                    int pos = data.getIntExtra("Photoinfopostion", 0);
                    int likecount = data.getIntExtra("likecount", 0);
                    int commentcount = data.getIntExtra("commentcount", 0);
                    LogUtils.e("fddsdfasdfasdf", "pos=" + pos + "  likecount=" + likecount);
                    // The counts are written only when the adapter has items; the adapter is
                    // notified in either case.
                    if (adapter.getDaList() != null && adapter.getDaList().size() > 0) {
                        adapter.getDaList().get(pos).setLikes_count(likecount);
                        adapter.getDaList().get(pos).setComments_count(commentcount);
                    }

                    adapter.notifyDataSetChanged();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press arms the exit window, and a second within two seconds closes
            // the app.
            exitBy2Click(); // 调用双击退出函数
        }
        // Returns false for every key, including back.
        return false;
    }


    private void initHintDialog() {
        // The dialog's confirm opens the login screen with login_type 1 and the first banner's
        // fields, then dismisses itself; it reads bannerDatas, which a banner tap has already
        // checked as non-empty.
        bannerDialog = new BannerLoginDialog(instance, width, new BannerLoginDialog.HintMyclick() {

            @Override
            public void ConfirmListener() {
                Intent intent = new Intent(Tab_WorldActivity.this, LoginActivity.class);
                intent.putExtra("login_type", 1);
                intent.putExtra("titleStr", "" + bannerDatas.get(0).getTitle());
                intent.putExtra("share_title", "" + bannerDatas.get(0).getShare_title());
                intent.putExtra("Banner_title", "" + bannerDatas.get(0).getTitle());
                intent.putExtra("ContentStr", "" + bannerDatas.get(0).getShare_content());
                intent.putExtra("weburl", bannerDatas.get(0).getContent_uri());
                intent.putExtra("share_uri", "" + bannerDatas.get(0).getShare_uri());
                intent.putExtra("Imageurl", "" + bannerDatas.get(0).getShare_ico_uri());
                startActivity(intent);
                bannerDialog.dismissDia();
            }
        });
    }

    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            // The timer task clears isExit after 2000 ms, so only a second press inside that
            // window exits.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            finish();
            // System.exit ends the whole process after finishing this activity.
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name passed here must match the one passed to onPageEnd in onPause for the page
        // to be tracked as a pair.
        MobclickAgent.onPageStart("Life_UM025"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Life_UM025");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stores false as the close flag in preferences when the screen is destroyed.
        JPrefreUtil.getInstance(this).setIsclose(false);
        LogUtils.e("Tab_WorldActivity=====", "onDestroy" + JPrefreUtil.getInstance(this).getIsclose());
    }

    /**
     * At or above Constants.SDK_IMMERSE_VERSION the title bar gets 20dp of top padding, so the
     * list's top margin grows from 50dp to 70dp to stay below it.
     */
    private void setTitle() {
        if (Build.VERSION.SDK_INT < Constants.SDK_IMMERSE_VERSION) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, DemiTools.dip2px(instance, 50), 0, 0);
            waterfallView.setLayoutParams(layoutParams);
            common_title.setPadding(0, 0, 0, 0);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, DemiTools.dip2px(instance, 70), 0, 0);
            waterfallView.setLayoutParams(layoutParams);
            common_title.setPadding(0, DemiTools.dip2px(instance, 20), 0, 0);
        }
    }
}

/*
 * Shows a scrolling timeline of a user's posts in pages of 10, under a profile header that scrolls
 * with the list. When the stored login uid equals the uid passed in the intent, the header is
 * filled from stored preferences and the follow and private-letter controls are hidden; otherwise
 * it is filled from the user object in the server response. Shared state ties the requests
 * together: `page` is the zero-based page index sent to the server, and `worldbean` holds the
 * latest response. A page-0 load rebuilds the adapter through setWorldView, while load-more
 * advances `page` and appends to that adapter. Follow and unfollow results post a handler message
 * that rewrites the fans count.
 */
package com.fenmelin.skyalbum.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.refresh.loadmore.OnLoadMoreListener;
import com.common.refresh.loadmore.SwipeRefreshHelper;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.PhotoTimeAxisAdapter;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.world.WorldBean;
import com.fenmelin.skyalbum.bean.world.WorldData;
import com.fenmelin.skyalbum.help.ShowImage;
import com.fenmelin.skyalbum.http.bean.OutLogin;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.TimeUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.fenmelin.skyalbum.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Activity for one user's post timeline, with pull-to-refresh, load-more, a double tap on the
 * title bar to reload, and follow and private-letter actions for other users' profiles.
 */
public class PhotoTimeAxis extends StepActivity implements View.OnClickListener {

    private TextView Constellation;
    private TextView fansText;
    private TextView followText;
    private TextView signText;
    private CircleImageView headImageView;
    private ImageView sexView;
    private TextView nameText;
    private TextView back,title,action;
    private RelativeLayout headview;
    private RelativeLayout rl_pl;//私信
    /**
     * Latest server response, either the page-0 load or the most recently appended page; its user
     * info, total_pages and following flag drive the header, load-more and the follow button.
     */
    private WorldBean worldbean;
    private FrameLayout common_title;
    private SwipeRefreshLayout photo_timeaxis_swilayout;
    private SwipeRefreshHelper mSwipeRefreshHelper;
    private ListView pullToListview;
    private PhotoTimeAxisAdapter timeaxisAdapter;
    private TransProgressBar progressBar;
    /**
     * Uid and display name of the profile shown, read from the intent; comparing the uid with the
     * stored login uid selects own-profile or other-user mode throughout.
     */
    private String third_uid,third_name;
    public  static final String THIRD_UID="third_uid";
    public  static final String THIRD_NAME="third_name";
    public  static final String ISMINE="ismine";
    /**
     * Screen width in pixels, used to size the header and passed to each adapter.
     */
    int width;
    /**
     * Zero-based page index sent with each request; refresh and double tap reset it to 0, and
     * load-more raises it by one.
     */
    int page = 0;
    View viewbuttom;
    RelativeLayout nofoot;
    /**
     * Handler message code whose arg1 carries the new followers count for the fans label.
     */
    private static final int GUANZHU=1098;//关注
    /**
     * Double-tap tracking for the title bar: the number of ACTION_DOWN events seen so far, and the
     * times of the first and second one.
     */
    int count =0;
    long firClick;
    long secClick;
    @Override
    protected void createContent() {
        // Registers the activity with AppManager before the layout is set.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.photo_timeaxis_layout);
    }

    @Override
    protected void findViews() {
        WindowManager wm= PhotoTimeAxis.this.getWindowManager();
        // Screen width in pixels, needed for the header height below and for the adapters.
        width=wm.getDefaultDisplay().getWidth();
        common_title= (FrameLayout) findViewById(R.id.common_title);
        back= (TextView) findViewById(R.id.back);
        title= (TextView) findViewById(R.id.title);
        action= (TextView) findViewById(R.id.action);
        rl_pl= (RelativeLayout) findViewById(R.id.rl_private_letter);
        // The header is inflated with no parent and added to the list as a header view, so it
        // scrolls together with the posts.
        View view= LayoutInflater.from(this).inflate(R.layout.photo_timeaxis_head,null);

        headview= (RelativeLayout) view.findViewById(R.id.photo_timeaxis_headrelat);
        headImageView= (CircleImageView) view.findViewById(R.id.timeaxis_headimage);
        nameText= (TextView) view.findViewById(R.id.timeaxis_username);
        sexView= (ImageView) view.findViewById(R.id.timeaxis_sexview);
        Constellation= (TextView) view.findViewById(R.id.timeaxis_constellation);
        fansText= (TextView) view.findViewById(R.id.timeaxis_fansnumber);
        followText= (TextView) view.findViewById(R.id.timeaxis_follownumber);
        signText= (TextView) view.findViewById(R.id.timeaxis_signtext);
        photo_timeaxis_swilayout= (SwipeRefreshLayout) findViewById(R.id.photo_timeaxis_swilayout);
        pullToListview= (ListView) findViewById(R.id.photo_timeaxis_listview);
        // The header height keeps a 460:720 ratio to the screen width; for example, a width of
        // 1080 gives 1080*460/720 = 690 px, using integer division.
        int viewheight=width*460/720;
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,viewheight);
        headview.setLayoutParams(layoutParams);
        pullToListview.addHeaderView(view);
        // No overscroll glow, no row dividers and a transparent selector, so touched rows are not
        // highlighted.
        pullToListview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pullToListview.setDividerHeight(0);
        pullToListview.setSelector(android.R.color.transparent);
    }

    @Override
    protected void initData() {
        // The uid is null when the extra is absent.
        third_uid=getIntent().getStringExtra(THIRD_UID);
        third_name=getIntent().getStringExtra(THIRD_NAME);
        back.setVisibility(View.VISIBLE);
        JPrefreUtil jPrefreUtil= JPrefreUtil.getInstance(this);
        // The intent's name takes priority as the title; otherwise the "my photo" string is used,
        // but only when a nickname is stored.
        if(third_name!=null)
        {
            title.setText(third_name);
        }else{
            if(jPrefreUtil.getNickname()!=null)
            {
                title.setText(R.string.mine_myphoto);
            }
        }
        // Own-profile mode: the header comes from stored preferences, and the follow and
        // private-letter controls are made INVISIBLE, which keeps their layout space. The fans and
        // follow counts are filled in later by setWorldView.
        if(JPrefreUtil.getInstance(this).getUid().equals(third_uid))
        {
            title.setVisibility(View.VISIBLE);
            title.setText(""+JPrefreUtil.getInstance(this).getNickname());
            action.setVisibility(View.INVISIBLE);
            rl_pl.setVisibility(View.INVISIBLE);
            ShowImage.HeadView(PhotoTimeAxis.this,headImageView,JPrefreUtil.getInstance(this).getUserhead(), JPrefreUtil.getInstance(PhotoTimeAxis.this).getGender());
            nameText.setText(JPrefreUtil.getInstance(PhotoTimeAxis.this).getNickname());

            if(JPrefreUtil.getInstance(this).getDescription()!=null&&JPrefreUtil.getInstance(this).getDescription().toString().length()>0)
            {
                signText.setText(JPrefreUtil.getInstance(this).getDescription());
            }else{
                signText.setText(R.string.mine_no_sign);
            }
            // The constellation text is derived from the stored birthday and is left unchanged
            // when no birthday is stored.
            if(JPrefreUtil.getInstance(this).getUserbirthday()!=null&&JPrefreUtil.getInstance(this).getUserbirthday().length()>0){
                Constellation.setText(TimeUtils.get12Star(JPrefreUtil.getInstance(this).getUserbirthday()));
            }

        // Gender 0 shows the boy icon, 1 shows the girl icon, and any other value clears the
        // image.
        if(JPrefreUtil.getInstance(PhotoTimeAxis.this).getGender()==0)
        {
            sexView.setImageDrawable(getResources().getDrawable(R.drawable.boy_icon));
        }else if(JPrefreUtil.getInstance(PhotoTimeAxis.this).getGender()==1)
        {
            sexView.setImageDrawable(getResources().getDrawable(R.drawable.girl_icon));
        }else{
            sexView.setImageDrawable(null);}

        }else{
            // Other-user mode shows the follow button in its selected state, which setWorldView
            // treats as "not yet followed", until the response says otherwise.
            action.setVisibility(View.VISIBLE);
            action.setSelected(true);
            rl_pl.setVisibility(View.VISIBLE);
        }

        // initSwLayout must run before the first load, because every request callback calls
        // mSwipeRefreshHelper.
        progressBar=new TransProgressBar(this);
        initSwLayout();
        getMyPhotoinfo(-1);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        action.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        rl_pl.setOnClickListener(this);
        // Detects a double tap on the title bar by counting ACTION_DOWN events. If the second down
        // comes within 500 ms of the first, page 0 is reloaded; for example, downs at 1000 and
        // 1300 ms (gap 300) reload, while downs at 1000 and 1700 ms do not. The counters reset
        // after every second tap, so the next tap starts a new pair. Returning true consumes all
        // touches on the bar.
        common_title.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        count++;
                        if(count == 1){
                            firClick = System.currentTimeMillis();
                        }else if(count == 2){
                            secClick = System.currentTimeMillis();
                            if(secClick - firClick < 500){
                                //双击事件
                                page = 0;
                                getMyPhotoinfo(-1);
                            }
                            count = 0;
                            firClick = 0;
                            secClick= 0;
                        }
                        break;
                }
                return true;
            }
        });
    }
    /**
     * Loads the current `page` (callers set it to 0 first) and rebuilds the list through
     * setWorldView. It picks one of three endpoints: the own list, another user's list with the
     * UInfo values, or another user's list without them. list_postion is only passed along when
     * the call is retried.
     */
    private void getMyPhotoinfo(final int list_postion)
    {
        if(JPrefreUtil.getInstance(this).getUid().equals(third_uid)){
            // Page index and page size are sent as strings; the page size is fixed at "10" here
            // and in AddPerntMyPhotoinfo.
            ServiceApi.getInstance().getServiceContract().myself_geo_list(UInfo.Uinfo1(),UInfo.Uinfo2(),UInfo.Uinfo3(),UInfo.Uinfo4(),""+page,"10").enqueue(new MyCallBack2<WorldBean>(this) {
                @Override
                public void success(WorldBean bean1) {
                    worldbean=bean1;
                    mSwipeRefreshHelper.refreshComplete();
                    // Load-more is configured only on page 0: a full page of 10 or more suggests
                    // more data and enables it, while fewer items disables it. For example, 7
                    // items disables load-more.
                    if(page==0)  {   if(worldbean.getData().size()>=10){
                        mSwipeRefreshHelper.setLoadMoreEnable(true);
                        mSwipeRefreshHelper.setAutoLoadMoreEnable(true);
                    }else{
                        mSwipeRefreshHelper.setLoadMoreEnable(false);
                    }}
                    // Replaces the adapter and refreshes the header from the new response.
                    setWorldView();
                }

                @Override
                public void failue(int code, String msg) {
                    mSwipeRefreshHelper.refreshComplete();
                }

                @Override
                public void ReRequest() {
                    // A retry repeats the same own-list request for the same page.
                    getMyPhotoinfo(list_postion);
                }
            });
        }else{
            // Any non-null stored token selects the endpoint that also sends the UInfo values.
            if(JPrefreUtil.getInstance(this).getToken()!=null)
            {
                ServiceApi.getInstance().getServiceContract().third_geo_list(UInfo.Uinfo1(),UInfo.Uinfo2(),UInfo.Uinfo3(),UInfo.Uinfo4(),third_uid,""+page,"10").enqueue(new MyCallBack2<WorldBean>(this) {
                    @Override
                    public void success(WorldBean bean1) {
                        worldbean=bean1;
                        mSwipeRefreshHelper.refreshComplete();
                        if(page==0) {
                            if(worldbean.getData().size()>=10){
                            mSwipeRefreshHelper.setLoadMoreEnable(true);
                            mSwipeRefreshHelper.setAutoLoadMoreEnable(true);
                        }else{mSwipeRefreshHelper.setLoadMoreEnable(false);}}
                        setWorldView();
                    }

                    @Override
                    public void failue(int code, String msg) {
                        mSwipeRefreshHelper.refreshComplete();
                    }

                    @Override
                    public void ReRequest() {

                    }
                });
            }else{
                // The no-token endpoint sends only the viewed uid and the paging values.
                ServiceApi.getInstance().getServiceContract().third_geo_list_noToken(third_uid,""+page,"10").enqueue(new MyCallBack2<WorldBean>(this) {
                    @Override
                    public void success(WorldBean bean1) {
                        worldbean=bean1;
                        mSwipeRefreshHelper.refreshComplete();
                        if(page==0){ if(worldbean.getData().size()>=10){
                            mSwipeRefreshHelper.setLoadMoreEnable(true);
                            mSwipeRefreshHelper.setAutoLoadMoreEnable(true);
                        }else {mSwipeRefreshHelper.setLoadMoreEnable(false);}}
                        setWorldView();
                    }

                    @Override
                    public void failue(int code, String msg) {
                        mSwipeRefreshHelper.refreshComplete();
                    }

                    @Override
                    public void ReRequest() {

                    }
                });

            }
        }
    }
    /**
     * Fetches the page that load-more has already advanced to and appends it to the existing
     * adapter, choosing among the same three endpoints as getMyPhotoinfo. On failure `page` is
     * stepped back, so the next load-more asks for the same page again. Both outcomes call
     * loadMoreComplete(true), so further load-more stays possible.
     */
    private void AddPerntMyPhotoinfo()
    {
        if(JPrefreUtil.getInstance(this).getUid().equals(third_uid)){
            ServiceApi.getInstance().getServiceContract().myself_geo_list(UInfo.Uinfo1(),UInfo.Uinfo2(),UInfo.Uinfo3(),UInfo.Uinfo4(),""+page,"10").enqueue(new MyCallBack2<WorldBean>(this) {
                @Override
                public void success(WorldBean worldbeans) {
                    worldbean=worldbeans;
                    // Appending relies on timeaxisAdapter already being set by an earlier
                    // setWorldView call. Because worldbean is replaced by this page's response,
                    // total_pages and user info now come from the latest page.
                    timeaxisAdapter.append(worldbean.getData());
                    timeaxisAdapter.notifyDataSetChanged();
                    mSwipeRefreshHelper.loadMoreComplete(true);
                }

                @Override
                public void failue(int code, String msg) {
                    // For example, page 1 is advanced to 2, the request fails, and page returns to
                    // 1.
                    page--;
                    mSwipeRefreshHelper.loadMoreComplete(true);
                }

                @Override
                public void ReRequest() {
                    AddPerntMyPhotoinfo();
                }
            });
        }else{
            // Here the authenticated endpoint needs a token that is both non-null and non-empty.
            if(JPrefreUtil.getInstance(this).getToken()!=null&&!JPrefreUtil.getInstance(this).getToken().equals("")){
                ServiceApi.getInstance().getServiceContract().third_geo_list(UInfo.Uinfo1(),UInfo.Uinfo2(),UInfo.Uinfo3(),UInfo.Uinfo4(),third_uid,""+page,"10").enqueue(new MyCallBack2<WorldBean>(this) {
                    @Override
                    public void success(WorldBean worldbeans) {
                        worldbean=worldbeans;
                        timeaxisAdapter.append(worldbean.getData());
                        timeaxisAdapter.notifyDataSetChanged();
                        mSwipeRefreshHelper.loadMoreComplete(true);
                    }

                    @Override
                    public void failue(int code, String msg) {
                        page--;
                        mSwipeRefreshHelper.loadMoreComplete(true);
                    }

                    @Override
                    public void ReRequest() {

                    }
                });
            }else{
                ServiceApi.getInstance().getServiceContract().third_geo_list_noToken(third_uid,""+page,"10").enqueue(new MyCallBack2<WorldBean>(this) {
                    @Override
                    public void success(WorldBean worldbeans) {
                        worldbean=worldbeans;
                        timeaxisAdapter.append(worldbean.getData());
                        timeaxisAdapter.notifyDataSetChanged();
                        mSwipeRefreshHelper.loadMoreComplete(true);

                    }

                    @Override
                    public void failue(int code, String msg) {
                        page--;
                        mSwipeRefreshHelper.loadMoreComplete(true);
                    }

                    @Override
                    public void ReRequest() {

                    }
                });


            }
        }
    }



    /**
     * Builds a new adapter over worldbean's data each time it is called, so a page-0 load discards
     * any appended pages. It then fills the header: from the response user in other-user mode, or
     * only the two counts from preferences in own-profile mode.
     */
    private void setWorldView()
    {
        if(worldbean.getData().size()>0) {
            timeaxisAdapter=new PhotoTimeAxisAdapter(this,worldbean.getData(),width,1);
            pullToListview.setAdapter(timeaxisAdapter);
        }else{
            // An empty result gets one placeholder item with empty content, added to worldbean's
            // own list, and the adapter is built with mode 0 instead of 1.
            WorldData ww = new WorldData();
            ww.content="";
            worldbean.data.add(ww);
            timeaxisAdapter=new PhotoTimeAxisAdapter(this,worldbean.getData(),width,0);
            pullToListview.setAdapter(timeaxisAdapter);
        }

       if(!JPrefreUtil.getInstance(this).getUid().equals(third_uid)){
            if(worldbean!=null&&worldbean.user!=null) {
                nameText.setText(worldbean.user.nickname);
                // The fans and follow labels are the fixed Chinese prefixes followed by the counts
                // from the response.
                fansText.setText("粉丝   "+worldbean.user.followers_count);
                followText.setText("关注   "+worldbean.user.following_count);
                LogUtils.e("关注状态===",""+worldbean.user.toString());
                if (worldbean.user.description!=null&&worldbean.user.description.length()>0)
                {
                    signText.setText(""+worldbean.user.description);
                }else{
                    signText.setText(R.string.mine_no_sign);
                }
                LogUtils.e("关注状态===",""+worldbean.user.toString());
                // A followed user shows the unselected "已关注" state, and an unfollowed user shows
                // the selected "+关注" state; friendshipsAction sets the same pairs after each
                // change.
                if(worldbean.user.following)
                {
                    action.setSelected(false);
                    action.setText("已关注");
                }else{
                    action.setSelected(true);
                    action.setText("+关注");
                }
            if(worldbean.user.gender==0)
            {
                sexView.setImageDrawable(getResources().getDrawable(R.drawable.boy_icon));
            }else if(worldbean.user.gender==1)
            {
                sexView.setImageDrawable(getResources().getDrawable(R.drawable.girl_icon));
            }else{
                sexView.setImageDrawable(null);
            }
            // As in own-profile mode, the constellation is updated only when a birthday is
            // present.
            if(worldbean.user!=null&&worldbean.user.birthday!=null&&worldbean.user.birthday.length()>0){
                Constellation.setText(TimeUtils.get12Star(worldbean.user.birthday));
            }
                ShowImage.HeadView(this,headImageView,worldbean.user.icon_image_uri,worldbean.user.gender);
            }
        }else{
           // In own-profile mode the counts come from preferences, which friendshipsAction adjusts
           // after each follow or unfollow.
           fansText.setText("粉丝   "+JPrefreUtil.getInstance(this).getFollowers_count());
           followText.setText("关注   "+JPrefreUtil.getInstance(this).getFollowing_count());
       }
    }

    /**
     * Tapping the head image opens BabyPicturesActivity with a one-item URL list at index 0. It
     * opens only when a head URL exists: the stored one in own-profile mode (which also sets
     * chick_head to 1), or the response user's otherwise. The private-letter action opens
     * DmActivity when a token is stored and LoginActivity when none is.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.action:
                friendshipsAction();
            break;
            case R.id.back:
                closeOpration();
            break;
            case R.id.timeaxis_headimage:
                Intent intent=new Intent(this,BabyPicturesActivity.class);
                ArrayList<String>urls=new ArrayList<>();
                if(JPrefreUtil.getInstance(this).getUid().equals(third_uid))
                {
                    if(JPrefreUtil.getInstance(this).getUserhead()!=null&&JPrefreUtil.getInstance(this).getUserhead().length()>0)
                    {
                        urls.add(JPrefreUtil.getInstance(this).getUserhead());
                        intent.putExtra("urls",urls);
                        intent.putExtra("index",0);
                        intent.putExtra("chick_head",1);
                        startActivity(intent);
                    }
                }else{
                    if(worldbean!=null&&worldbean.user!=null&&worldbean.user.icon_image_uri!=null&&worldbean.user.icon_image_uri.length()>0)
                    {
                        urls.add(worldbean.user.icon_image_uri);
                        intent.putExtra("urls",urls);
                        intent.putExtra("index",0);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.rl_private_letter:

                if(JPrefreUtil.getInstance(this).getToken()!=null&&JPrefreUtil.getInstance(this).getToken().length()>0)
                {
                    Intent intentdm=new Intent(this,DmActivity.class);
                    intentdm.putExtra("ThreeId",third_uid);
                    intentdm.putExtra("Dm_Across_Name",third_name);
                    // Head image and gender are passed only after a response with user info has
                    // arrived.
                    if(worldbean!=null&&worldbean.user!=null)
                    {
                        intentdm.putExtra("Three_head",worldbean.user.icon_image_uri);
                        intentdm.putExtra("Three_Gener",worldbean.user.gender);
                    }
                    startActivity(intentdm);
                }else{
                    Intent intentlogin=new Intent(this,LoginActivity.class);
                    startActivity(intentlogin);
                }
                break;
        }

    }
    /*关注*/
    private void friendshipsAction(){
        if(worldbean!=null&&worldbean.user!=null&&worldbean.user.following)
        {
            ServiceApi.getInstance().getServiceContract().friendships_cancel(UInfo.Uinfo1(),UInfo.Uinfo2(),UInfo.Uinfo3(),UInfo.Uinfo4(),third_uid)
                    .enqueue(new MyCallBack2<ResultResponse<OutLogin>>(this) {
                        @Override
                        public void success(ResultResponse<OutLogin> outLoginResultResponse) {
                            ToastUtils.showShortToast("取消关注");
                            worldbean.user.followers_count=worldbean.user.followers_count-1;
                            worldbean.user.following=false;
                            /*关注数据同步*/
                            JPrefreUtil.getInstance(PhotoTimeAxis.this).setFollowing_count(JPrefreUtil.getInstance(PhotoTimeAxis.this).getFollowing_count()-1);
                            action.setSelected(true);
                            action.setText("+关注");
                            // The fans label is not set here; it is rewritten in onHandleMessage
                            // from arg1, for example a followers count of 12 falling to 11 shows
                            // 11.
                            Message msg = new Message();
                            msg.what = GUANZHU;
                            msg.arg1=worldbean.user.followers_count;
                            getDefaultHandler().sendMessage(msg);
                        }

                        @Override
                        public void failue(int code, String msg) {

                        }

                        @Override
                        public void ReRequest() {
                            friendshipsAction();
                        }
                    });
        }else{
            ServiceApi.getInstance().getServiceContract().friendships_create(UInfo.Uinfo1(),UInfo.Uinfo2(),UInfo.Uinfo3(),UInfo.Uinfo4(),third_uid)
                    .enqueue(new MyCallBack2<ResultResponse<OutLogin>>(this) {
                        @Override
                        public void success(ResultResponse<OutLogin> outLoginResultResponse) {
                            ToastUtils.showShortToast("关注成功");
                            // In the create branch, local counts and the button change only when
                            // user info has been loaded.
                            if(worldbean!=null&&worldbean.user!=null)
                            {
                                worldbean.user.followers_count=worldbean.user.followers_count+1;
                                worldbean.user.following=true;
                                /*关注数据同步*/
                                JPrefreUtil.getInstance(PhotoTimeAxis.this).setFollowing_count(JPrefreUtil.getInstance(PhotoTimeAxis.this).getFollowing_count()+1);
                                action.setSelected(false);
                                action.setText("已关注");
                                Message msg = new Message();
                                msg.what = GUANZHU;
                                msg.arg1=worldbean.user.followers_count;
                                getDefaultHandler().sendMessage(msg);


                            }
                        }
                        @Override
                        public void failue(int code, String msg) {

                        }

                        @Override
                        public void ReRequest() {
                            friendshipsAction();
                        }
                    });
        }
    }
    /**
     * Sets up the refresh helper: swipe refresh resets `page` to 0 and reloads. Load-more stops
     * when total_pages <= page+1, which calls loadMoreComplete(false); otherwise it fetches the
     * next page. For example, with 3 pages, page 2 stops (3 <= 3), while page 1 advances to 2 and
     * fetches it.
     */
    private void initSwLayout() {

        photo_timeaxis_swilayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        photo_timeaxis_swilayout.setColorSchemeColors(Color.BLUE, Color.GREEN);
        mSwipeRefreshHelper = new SwipeRefreshHelper(photo_timeaxis_swilayout);
        photo_timeaxis_swilayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                page=0;
               getMyPhotoinfo(-1);
            }
        });
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // worldbean here is the latest response, so its total_pages is compared with the
                // zero-based page index.
                if(worldbean.total_pages<=page+1){
                    ToastUtils.showShortToast("沒有更多故事了");
                    mSwipeRefreshHelper.loadMoreComplete(false);

                }else{
                    // page is advanced before the request is sent. A failed request steps it
                    // back.
                    page++;
                    AddPerntMyPhotoinfo();
                }
            }
        });
    }

    /**
     * When the detail screen reports a deletion ("isdeleteinfo" equal to "1"), the item at
     * list_postion is removed from the adapter's list and the selection moves one row up. For
     * example, position 4 removes index 4 and selects row 3. If there is no adapter or its list is
     * empty, page 0 is reloaded instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case IntentCode.DELETE_PHOTOINFO:
                if(data!=null&&data.getStringExtra("isdeleteinfo")!=null&&data.getStringExtra("isdeleteinfo").equals("1")){
                    int list_postion=data.getIntExtra("list_postion",-1);
                    if(timeaxisAdapter!=null&&timeaxisAdapter.getDaList()!=null&&timeaxisAdapter.getDaList().size()>0)
                    {
                        timeaxisAdapter.getDaList().remove(list_postion);
                        timeaxisAdapter.notifyDataSetChanged();
                        pullToListview.setSelection(list_postion-1);
                    }else{
                        page=0;
                        getMyPhotoinfo(list_postion);
                    }

                }
            break;
        }
    }

    /**
     * Applies the followers count carried in arg1 to the fans label, after friendshipsAction
     * changes it.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what)
        {
            case GUANZHU:
                fansText.setText("粉丝   "+msg.arg1);
            break;
        }
    }

    /**
     * Starts the analytics page timing and session; onPause ends them with the same page name.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Life_UM012");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Life_UM012");
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

package com.fenmelin.skyalbum.ui;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.refresh.loadmore.OnLoadMoreListener;
import com.common.refresh.loadmore.SwipeRefreshHelper;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.MsgListAdapter;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.msg.Un_comment_likeData;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.DataResponse;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 赞和评论列表
 */

public class CommentLikeActivity extends StepActivity implements View.OnClickListener {
    private TextView title;
    private TextView back;
    private SwipeRefreshLayout commentlike_swilayout;//下拉刷新、上拉加载的srl控件
    private SwipeRefreshHelper mSwipeRefreshHelper;//下拉刷新、上拉加载的帮助类
    private List<Un_comment_likeData> listlikedata;//点赞、评论消息列表数据
    private MsgListAdapter msgAdapter;//列表适配器
    private ListView PuToListView;
    private String listtype;
    private int page = 0;
    private int totalPage = 1;
    private TransProgressBar progressBar;
    private RelativeLayout noView;
    private ImageView noImg;
    private TextView noText;

    private int listlastToast = -1;
    
    //被点赞时是“0”，被评论时是"1"
    public static final String LISTTYPE = "listtype";

    @Override
    protected void createContent() {
        //添加当前Activity到Activity管理器中
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.commentlike_layout);
    }

    @Override
    protected void findViews() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        commentlike_swilayout = (SwipeRefreshLayout) findViewById(R.id.commentlike_swilayout);
        PuToListView = (ListView) findViewById(R.id.commentlike_listView);

        noView = (RelativeLayout) findViewById(R.id.nodata_view);
        noImg = (ImageView) findViewById(R.id.nodata_img);
        noText = (TextView) findViewById(R.id.nodata_text);

    }

    @Override
    protected void initData() {
        listtype = getIntent().getStringExtra(LISTTYPE);
        // The extra must be present, or equals throws here. Only "0" selects the like list; any
        // other value shows the comment list.
        if (listtype.equals("0")) {//表示被点赞
            title.setText(R.string.msg_like_title);
            noImg.setImageDrawable(getResources().getDrawable(R.drawable.no_like));
            noText.setText(R.string.c_msg_23);
        } else {
            title.setText(R.string.msg_comment_title);
            noImg.setImageDrawable(getResources().getDrawable(R.drawable.no_comment));
            noText.setText(R.string.c_msg_24);
        }
        listlikedata = new ArrayList<>();
        progressBar = new TransProgressBar(this);

        //初始化下拉刷新、上拉加载控件
        initSwLayout();
    }

    /**
     * 请求消息列表数据
     */
    private void getListinfo() {
        // This shows the bar only if it is not already showing.
        if (progressBar != null && !progressBar.isShowing()){
            progressBar.show();
        }

        String type;
        if(listtype.equals("0")) {
            type = "like";
        }else {
            type = "comment";
            // Comment requests always restart at page 0. Like requests keep the current page,
            // which onfresh sets to 0 before calling.
            page=0;
        }

        // The list is emptied before the request returns, so a failed refresh leaves no old data
        // behind, although the old adapter stays attached.
        listlikedata.clear();
        if (msgAdapter != null) {
            msgAdapter.notifyDataSetChanged();
        }
        // Page numbers start at 0 and the page size is 20. The size checks in success and loadMore
        // rely on this.
        ServiceApi.getInstance().getServiceContract().getMsgLikes(type, UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(),UInfo.Uinfo4(), page ,20)
                .enqueue(new MyCallBack2<DataResponse<List<Un_comment_likeData>>>(this) {
                    @Override
                    public void success(DataResponse<List<Un_comment_likeData>> listDataResponse) {

                        mSwipeRefreshHelper.refreshComplete();

                        //第一页且列表大于等于20，设置加载更多可用
                        if(page == 0 && listDataResponse.data != null && listDataResponse.data.size() >= 20) {

                            mSwipeRefreshHelper.setLoadMoreEnable(true);
                            mSwipeRefreshHelper.setAutoLoadMoreEnable(true);

                        }else if(page == 0) {
                            mSwipeRefreshHelper.setLoadMoreEnable(false);
                        }

                        if (progressBar != null && progressBar.isShowing()){
                            progressBar.dismiss();
                        }

                        //获取总页数
                        totalPage = listDataResponse.getTotal_pages();

                        List<Un_comment_likeData> data = listDataResponse.data;
                        if (data != null && data.size() > 0) {
                            noView.setVisibility(View.GONE);
                            //把新的数据赋值到list中
                            for (int i=0; i<data.size(); i++) {
                                listlikedata.add(data.get(i));
                            }
                            // A new adapter is built and attached on every refresh.
                            setListView();

                        } else {
                            noView.setVisibility(View.VISIBLE);

                        }

                    }

                    @Override
                    public void failue(int code, String msg) {
                        mSwipeRefreshHelper.refreshComplete();
                        if (progressBar != null && progressBar.isShowing()){
                            progressBar.dismiss();
                        }

                    }

                    @Override
                    public void ReRequest() {
                        // A retry runs the full refresh, so the list is cleared again.
                        getListinfo();
                    }
                });
    }

    /**
     * 上拉加载更多时，请求更多的消息列表
     */
    private void AppendListinfo() {
        if (progressBar != null && !progressBar.isShowing()){
            progressBar.show();
        }

        String type;
        if(listtype.equals("0")) {
            type = "like";
        }else {
            type = "comment";
        }

        ServiceApi.getInstance().getServiceContract().getMsgLikes(type, UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(),UInfo.Uinfo4(), page ,20)
                .enqueue(new MyCallBack2<DataResponse<List<Un_comment_likeData>>>(this) {
                    @Override
                    public void success(DataResponse<List<Un_comment_likeData>> listDataResponse) {
                        mSwipeRefreshHelper.loadMoreComplete(true);
                        if (progressBar != null && progressBar.isShowing()){
                            progressBar.dismiss();
                        }
                        //获取总页数
                        totalPage = listDataResponse.getTotal_pages();

                        List<Un_comment_likeData> data = listDataResponse.data;
                        // An empty extra page changes nothing, and the rows already loaded stay
                        // visible.
                        if (data != null && data.size() > 0) {
                            noView.setVisibility(View.GONE);
                            //把新的数据赋值到list中
                            for (int i=0; i<data.size(); i++) {
                                listlikedata.add(data.get(i));
                            }
                            // The list is the same instance the adapter holds, so notifying it is
                            // enough and the adapter is not rebuilt.
                            msgAdapter.notifyDataSetChanged();

                        }

                    }

                    @Override
                    public void failue(int code, String msg) {
                        page = page - 1;
                        mSwipeRefreshHelper.loadMoreComplete(true);
                        if (progressBar != null && progressBar.isShowing()){
                            progressBar.dismiss();
                        }

                    }

                    @Override
                    public void ReRequest() {
                        // A failed append is retried as a full refresh, not as another append. The
                        // page is reset to the first page first.
                        page = 0;
                        getListinfo();
                    }
                });
    }

    /**
     * 设置消息列表
     */
    private void setListView() {
        if(listtype.equals("0")) {
            // This takes the like count off the total unread count and then zeroes it, so later
            // refreshes take off 0. For example, unread 5 and likes 3 leave unread 2 and likes 0.
            JPrefreUtil.getInstance(this).setNew_unread_msg(JPrefreUtil.getInstance(this).getNew_unread_msg() - JPrefreUtil.getInstance(this).getNew_like_number());
            JPrefreUtil.getInstance(this).setNew_like_number(0);
            msgAdapter = new MsgListAdapter(this, listlikedata, 0);

        } else {
            // This does the same as the like branch, but uses the comment count.
            JPrefreUtil.getInstance(this).setNew_unread_msg(JPrefreUtil.getInstance(this).getNew_unread_msg() - JPrefreUtil.getInstance(this).getNew_comment_number());
            JPrefreUtil.getInstance(this).setNew_comment_number(0);
            msgAdapter = new MsgListAdapter(this, listlikedata, 1);
        }
        PuToListView.setAdapter(msgAdapter);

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
                break;

            default:
                break;
        }
    }

    /**
     * 设置下拉刷新、上拉加载更多控件监听
     */
    private void initSwLayout() {
        PuToListView.setOverScrollMode(View.OVER_SCROLL_NEVER);//去除listview上下的阴影

        commentlike_swilayout.setColorSchemeColors(Color.BLUE, Color.GREEN);
        //下拉刷新和上拉加载更多的帮助类
        mSwipeRefreshHelper = new SwipeRefreshHelper(commentlike_swilayout);

        // Posted so that the first refresh starts after setup has finished, not inside initData.
        commentlike_swilayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshHelper.autoRefresh();

            }
        });

        //设置刷新的监听
        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                // A pull to refresh always starts again from the first page.
                page = 0;
                getListinfo();
            }
        });

        //设置加载更多的监听
        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                //判断总页数是否大于当前显示的页数，如果大于则加载更多
                if (totalPage > page + 1) {
                    page = page + 1;
                    AppendListinfo();

                } else {
                    ToastUtils.showShortToast("沒有更多消息了");
                    listlastToast ++ ;
                    mSwipeRefreshHelper.loadMoreComplete(false);
                }
            }
        });

    }

    //页面统计
    @Override
    protected void onResume() {
        super.onResume();
        // The page name has to match the one used in onPageEnd so the two calls pair up.
        MobclickAgent.onPageStart("Life_UM004");
        MobclickAgent.onResume(this);
    }

    //页面统计
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Life_UM004");
        MobclickAgent.onPause(this);
    }


}

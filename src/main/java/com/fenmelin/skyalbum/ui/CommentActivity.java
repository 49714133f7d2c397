/*
 * Shows a paged list of comments for the item named by the "nid" intent extra, lets the user post
 * a top-level comment or reply to someone else's comment, and reports on exit whether anything was
 * posted. Pull-to-refresh resets to page 0 and reloads the list through getCommentList, while
 * load-more advances the page and appends through AppendCommentList. Both loaders share
 * listcomment and a set of seen comment ids, so a row is added only once. Posting goes through
 * SendCommentAction, which inserts the new comment at the top of the same list, and the iscomment
 * flag blocks a second send while one is in flight.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.refresh.loadmore.OnLoadMoreListener;
import com.common.refresh.loadmore.SwipeRefreshHelper;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.CommentAdapter;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.comment.CommentBean;
import com.fenmelin.skyalbum.bean.comment.CommentData;
import com.fenmelin.skyalbum.bean.comment.SendCommentBean;
import com.fenmelin.skyalbum.dialog.CommentDialog;
import com.fenmelin.skyalbum.help.ClickTimer;
import com.fenmelin.skyalbum.help.LocalImage;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.utils.StringUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.fenmelin.skyalbum.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommentActivity extends StepActivity implements View.OnClickListener {
    private TextView back, title, commentedittext;
    private ListView comment_listview;
    private SwipeRefreshLayout comment_swiplayout;
    private CommentAdapter commadapter;//评论
    /**
     * Intent extra key for the item id; the value is sent with every list, create and reply
     * request.
     */
    public static final String NID = "nid";
    /**
     * Backing list of the adapter built in setcommentView, so rows are changed here and then shown
     * with notifyDataSetChanged; loaded pages are appended and new posts are inserted at index 0.
     */
    private List<CommentData> listcomment;
    private ImageView nodataImage;
    private TextView nodataText;
    private RelativeLayout nodata;
    /**
     * False while a create or reply request is pending; both success and failure set it back to
     * true, and while it is false a submit only shows the c_msg_41 toast.
     */
    private boolean iscomment = true;
    /**
     * Zero-based page index sent as a string; refresh sets it to 0, load-more increments it before
     * requesting, and a failed append decrements it again.
     */
    int pager = 0;
    int pageSize = 20;
    /**
     * Last list response; load-more reads total_pages from it and a successful post bumps its
     * total_rows.
     */
    CommentBean commentbean;
    private String nid;
    /**
     * Comment ids (cid as strings) already in listcomment; Set.add returns false for an id seen
     * before, so if cid 42 comes back on page 0 and again on page 1 only the first copy is listed.
     */
    private Set<String> setnewcomments;
    CommentDialog commentDialog;
    private SwipeRefreshHelper mSwipeRefreshHelper;

    private CircleImageView headview;
    public static final String SHIFOUPINGLUN = "shifoupinglun";
    /**
     * Becomes true after any successful post and is returned under SHIFOUPINGLUN when the screen
     * closes.
     */
    private boolean shifoupinglun = false;

    protected void createContent() {
        setContentView(R.layout.commentlayout);
    }

    protected void findViews() {
        back = (TextView) this.findViewById(R.id.back);
        title = (TextView) this.findViewById(R.id.title);
        nodata = (RelativeLayout) this.findViewById(R.id.nodata_view);
        nodataImage = (ImageView) this.findViewById(R.id.nodata_img);
        nodataText = (TextView) this.findViewById(R.id.nodata_text);

        comment_swiplayout=(SwipeRefreshLayout)findViewById(R.id.comment_swiplayout);
        comment_listview = (ListView) this.findViewById(R.id.comment_listview);
        headview = (CircleImageView) this.findViewById(R.id.sendcommenthead);
        commentedittext = (TextView) this.findViewById(R.id.commentedittext);

    }

    protected void initData() {
        title.setText("评论");
        listcomment = new ArrayList<CommentData>();
        setnewcomments = new HashSet<String>();
        nid = getIntent().getStringExtra(NID);
        LocalImage localimage = new LocalImage(this, 0);
        // Shows the stored avatar of the current user next to the comment entry field.
        localimage.showHeadView(JPrefreUtil.getInstance(this).getUserhead(), headview);
        // The swipe helper must exist before the first load, because the load callbacks call
        // refreshComplete on it.
        initSwLayout();
        getCommentList();
    }

    private void getCommentList() {
        // Clearing the list and the id set first lets a full reload replace stale rows instead of
        // skipping them as duplicates; the adapter is absent before the first successful load,
        // hence the null check.
        listcomment.clear();
        setnewcomments.clear();
        if (commadapter != null) {
            commadapter.notifyDataSetChanged();
        }
        ServiceApi.getInstance().getServiceContract().comment_list(pager+"", pageSize+"", nid)
                .enqueue(new MyCallBack2<CommentBean>(this) {
                    @Override
                    public void success(CommentBean bean) {
                        commentbean=bean;
                        mSwipeRefreshHelper.refreshComplete();
                        nodata.setVisibility(View.GONE);
                        // Load-more is turned on only when the total reaches 20, one full page: 35
                        // rows enables it, 12 leaves it unchanged, and 0 shows the empty-state
                        // view.
                        if(bean.getTotal_rows()>=20){
                            mSwipeRefreshHelper.setLoadMoreEnable(true);
                            mSwipeRefreshHelper.setAutoLoadMoreEnable(true);
                        }else if(bean.getTotal_rows()<=0){
                            nodata.setVisibility(View.VISIBLE);
                        }
                        for(int i = 0; i< commentbean.getData().size(); i++){
                            if(setnewcomments.add(commentbean.getData().get(i).cid+"")){
                                listcomment.add(commentbean.getData().get(i));
                            }
                        }
                        // Each full load builds a new adapter over listcomment and reinstalls the
                        // row click handler.
                        setcommentView();
                        getDefaultHandler().sendEmptyMessageDelayed(1008,500);

                    }

                    @Override
                    public void failue(int code, String msg) {
                        mSwipeRefreshHelper.refreshComplete();
                        getDefaultHandler().sendEmptyMessageDelayed(1008,100);
                    }

                    @Override
                    public void ReRequest() {
                        // A retry repeats the whole reload, including the clear.
                        getCommentList();
                    }
                });

    }

    /**
     * Requests the page at the current pager without clearing anything and appends only ids not
     * seen yet; it is reached only from load-more, after a non-empty page has loaded and the
     * adapter exists.
     */
    private void AppendCommentList() {
        ServiceApi.getInstance().getServiceContract().comment_list(pager+"", pageSize+"", nid)
                .enqueue(new MyCallBack2<CommentBean>(this) {
                    @Override
                    public void success(CommentBean bean) {
                        commentbean=bean;
                        for(int i = 0; i< commentbean.getData().size(); i++){
                            if(setnewcomments.add(commentbean.getData().get(i).cid+"")){
                                listcomment.add(commentbean.getData().get(i));
                            }
                        }
                        commadapter.notifyDataSetChanged();
                        getDefaultHandler().sendEmptyMessageDelayed(1008,500);
                        mSwipeRefreshHelper.loadMoreComplete(true);
                    }

                    @Override
                    public void failue(int code, String msg) {
                        // Undoes the increment made in loadMore, so the next load-more asks for
                        // the same page again.
                        pager--;
                        mSwipeRefreshHelper.loadMoreComplete(true);
                        getDefaultHandler().sendEmptyMessageDelayed(1008,100);
                    }

                    @Override
                    public void ReRequest() {
                    }
                });

    }

    /**
     * Tapping a row opens a reply dialog addressed to that comment's author, unless the author is
     * the current user.
     */
    private void setcommentView() {
        commadapter = new CommentAdapter(this, listcomment);
        comment_listview.setFocusable(false);
        comment_listview.setAdapter(commadapter);
        comment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                String comment_uid=commadapter.getDaList().get(position).user.uid+"";
                String myuid=JPrefreUtil.getInstance(CommentActivity.this).getUid()+"";
                // Both uids are compared as strings, so a user's own comments open no dialog.
                if(!comment_uid.equals(myuid)){
                    commentDialog = new CommentDialog(CommentActivity.this,commadapter.getDaList().get(position).user.nickname);
                    commentDialog.showDialog();
                    commentDialog.setonClick(new CommentDialog.Myclick() {
                        @Override
                        public void fristclick(String s) {
                            // A submit within 5000 ms of the previous accepted one is ignored
                            // without a message.
                            if(ClickTimer.isFastDoubleClick(5000)){
                                //快速点击
                            }else{
                                if(!StringUtils.isEmpty(s)&&iscomment){
                                    // The tapped comment's cid is passed as the parent id, which
                                    // routes the send to comment_reply.
                                    SendCommentAction(s, commadapter.getDaList().get(position).cid+"");
                                }else{
                                    ToastUtils.showShortToast(getResources().getString(R.string.c_msg_41));
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * A null or empty cidStr posts a new top-level comment through comment_create; any other value
     * posts a reply to that comment through comment_reply. The text is trimmed before sending.
     */
    private void SendCommentAction(final String editStr, final String cidStr) {
        // Cleared before the request is queued, so submits made while it is pending are refused.
        iscomment = false;
        if (cidStr == null || cidStr.equals("")) {
            ServiceApi.getInstance().getServiceContract().comment_create(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), nid, editStr.trim())
                    .enqueue(new MyCallBack2<SendCommentBean>(CommentActivity.this) {
                        @Override
                        public void success(SendCommentBean sendCommentBean) {
                            iscomment = true;
                            commentDialog.dismissDia();
                            if(listcomment!=null){
                                // The posted comment returned by the server goes to the top of the
                                // list, so it appears without reloading.
                                listcomment.add(0,sendCommentBean.getComment());
                            }
                            if (commentbean != null) {
                                commentbean.setTotal_rows(commentbean.getTotal_rows()+1);
                            }
                            // Analytics are sent only when a loaded page held data; in this branch
                            // cidStr is null or empty, so the comment event is the one sent.
                            if (commentbean != null&&commentbean.getData()!=null&&commentbean.getData().size() > 0) {
                                if (cidStr != null && !cidStr.equals("")) {
                                    MobclickAgent.onEvent(CommentActivity.this,"Story_ReplyComment_Submit");
                                }else{
                                    MobclickAgent.onEvent(CommentActivity.this,"Story_Comment_Submit");
                                }
                            }
                            // The adapter may not exist yet if no list load has succeeded, so the
                            // list view is built here instead.
                            if (commadapter != null) {
                                commadapter.notifyDataSetChanged();
                            } else {
                                setcommentView();
                            }
                            ToastUtils.showShortToast(R.string.photoinfo_comment);
                            // The list now holds at least the new comment, so the empty-state view
                            // is hidden.
                            nodata.setVisibility(View.GONE);
                            shifoupinglun=true;
                        }

                        @Override
                        public void failue(int code, String msg) {
                            iscomment = true;
                        }

                        @Override
                        public void ReRequest() {
                            // A retry resends the same text with the same parent id.
                            SendCommentAction(editStr,cidStr);
                        }
                    });
        } else {
            ServiceApi.getInstance().getServiceContract().comment_reply(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), nid, editStr.trim(),cidStr)
                    .enqueue(new MyCallBack2<SendCommentBean>(CommentActivity.this) {
                        @Override
                        public void success(SendCommentBean sendCommentBean) {
                            iscomment = true;
                            commentDialog.dismissDia();
                            if(listcomment!=null){
                                listcomment.add(0,sendCommentBean.getComment());
                            }
                            commentbean.setTotal_rows( commentbean.getTotal_rows()+1);
                            if (commentbean != null&&commentbean.getData().size() > 0) {
                                // In this branch cidStr is non-empty, so the reply event is the
                                // one sent.
                                if (cidStr != null && !cidStr.equals("")) {
                                    MobclickAgent.onEvent(CommentActivity.this,"Story_ReplyComment_Submit");
                                } else {
                                    MobclickAgent.onEvent(CommentActivity.this,"Story_Comment_Submit");
                                }
                            }
                            commadapter.notifyDataSetChanged();
                            ToastUtils.showShortToast(R.string.photoinfo_comment);
                            shifoupinglun=true;
                        }

                        @Override
                        public void failue(int code, String msg) {
                            iscomment = true;
                        }

                        @Override
                        public void ReRequest() {
                            SendCommentAction(editStr,cidStr);
                        }
                    });
        }
    }

    protected void setListener() {
        back.setOnClickListener(this);
        commentedittext.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                Intent intent = new Intent();
                // Tells the calling screen whether a comment was posted, using
                // PHOTOINFO_COMMENTCODE as the result code.
                intent.putExtra(SHIFOUPINGLUN, shifoupinglun);
                setResult(IntentCode.PHOTOINFO_COMMENTCODE, intent);
                closeOpration();
                break;
            case R.id.commentedittext:
                SendComment();
                break;
        }
    }
    /**
     * Opens a dialog with no addressee for a top-level comment; when a submit passes the 5-second
     * gate, the user goes to login if no token is stored, empty input shows a prompt toast, and
     * valid input is sent with an empty parent id.
     */
    private void SendComment() {
        commentDialog = new CommentDialog(CommentActivity.this,"");
        commentDialog.showDialog();
        commentDialog.setonClick(new CommentDialog.Myclick() {
            @Override
            public void fristclick(String s) {
                if(ClickTimer.isFastDoubleClick(5000)){
                    //快速点击
                }else{
                    // A null or empty stored token means the user is not logged in; this check
                    // runs only for top-level comments, not for replies from a row tap.
                    if (JPrefreUtil.getInstance(CommentActivity.this).getToken()==null||JPrefreUtil.getInstance(CommentActivity.this).getToken().equals("")) {
                        Intent intentlog = new Intent(CommentActivity.this, LoginActivity.class);
                        startActivity(intentlog);
                    } else {
                        if (s != null&&s.length()>0) {
                            if(!StringUtils.isEmpty(s)&&iscomment){
                                SendCommentAction(s, "");
                            }else{
                                ToastUtils.showShortToast(getResources().getString(R.string.c_msg_41));
                            }
                        }else{
                            ToastUtils.showShortToast("请输入评论内容");
                        }

                    }
                }
            }
        });
    }

    private void initSwLayout() {
        comment_swiplayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        comment_swiplayout.setColorSchemeColors(Color.BLUE, Color.GREEN);
        mSwipeRefreshHelper = new SwipeRefreshHelper(comment_swiplayout);
        // Posting defers the automatic refresh until the layout has been attached and measured.
        comment_swiplayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshHelper.autoRefresh();
            }
        });

        mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
            @Override
            public void onfresh() {
                // A manual refresh restarts from the first page.
                pager=0;
                getCommentList();
            }
        });

        mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more does nothing until a page with data has loaded.
                if(commentbean!=null&&commentbean.getData()!=null&&commentbean.getData().size()>0){
                    // With total_pages 3, pager 2 gives 3 <= 3, so load-more is closed with false;
                    // pager 1 gives 3 <= 2 false, so pager becomes 2 and that page is appended.
                    if(commentbean.getTotal_pages()<=(pager+1)){
                        mSwipeRefreshHelper.loadMoreComplete(false);
                    }else{
                        pager++;
                        AppendCommentList();
                    }
                }

            }
        });
    }

    /**
     * The hardware back key does the same as the back view: it puts the posted flag in the result
     * and closes the screen, returning false after handling it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra(SHIFOUPINGLUN, shifoupinglun);
            setResult(IntentCode.PHOTOINFO_COMMENTCODE, intent);
            closeOpration();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

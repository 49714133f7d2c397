/*
 * Shows one photo post in detail and lets the viewer like it, comment on it, reply to a comment,
 * follow its author, share it or delete it. initData starts three independent ServiceApi requests:
 * one for the details, one for the first comments and one for the likers. Each success callback
 * fills its own shared field (photoinfo, listcomment with commentbean, or userbean) and redraws
 * that part, and pull-to-refresh or a tap on the network-error panel runs all three again. Like,
 * comment and follow actions change local state and views only after the server reports success.
 * On back, the activity hands a result to its caller: either code 1022 or, for a non-zero
 * photo_Intent_type, the current like count, like state, comment count and position.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.CommentAdapter;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.HandlerCode;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.UserBean;
import com.fenmelin.skyalbum.bean.UserData;
import com.fenmelin.skyalbum.bean.comment.CommentBean;
import com.fenmelin.skyalbum.bean.comment.CommentData;
import com.fenmelin.skyalbum.bean.comment.SendCommentBean;
import com.fenmelin.skyalbum.bean.world.WorldData;
import com.fenmelin.skyalbum.dialog.CommentDialog;
import com.fenmelin.skyalbum.dialog.HintDialog;
import com.fenmelin.skyalbum.help.ClickTimer;
import com.fenmelin.skyalbum.help.LocalImage;
import com.fenmelin.skyalbum.help.ShowImage;
import com.fenmelin.skyalbum.http.bean.OutLogin;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.NodeResponse;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.share.ShareController;
import com.fenmelin.skyalbum.share.ShareDialog;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.fenmelin.skyalbum.utils.GlideUtils;
import com.fenmelin.skyalbum.utils.StringUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.fenmelin.skyalbum.view.CircleImageView;
import com.fenmelin.skyalbum.view.MyListView;
import com.fenmelin.skyalbum.view.PhotoInfoImgView;
import com.fenmelin.skyalbum.view.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Built through the StepActivity hooks createContent, findViews, initData and setListener;
 * initData and setListener dereference views that findViews assigns, so findViews must have run
 * before them.
 */
public class PhotoInfoActivity extends StepActivity implements View.OnClickListener {
    public static final String TAG = "PhotoInfoActivity===";

    private ShareDialog shareDialog;
    ShareController shareController;
    private CircleImageView photoinfo_head, sendcommenthead;
    private TextView nameText, timeText, addressText, contentText, commentedittext, title,
            photoinfo_look_num, photoinfo_like_num;
    private ImageView back, more, likeicon, likeanim;
    private MyListView commentlistview;
    private ScrollView pullScrollView;
    private RelativeLayout LikeBtn;
    /**
     * width holds the display width in pixels, read in initData; image sizes and the number of
     * liker avatars per row are derived from it.
     */
    int width, swidth;
    private WorldData photoinfo;
    /**
     * Intent extra keys shared with callers: most are read in initData, while LIKECOUNT, MYISLIKE,
     * COMMENTCOUNT, PHOTOINFOPOSTION, ISDELETEINFO and LIST_POSTION are written into the result
     * intent when this screen closes.
     */
    public static final String PHOTOINFO = "photoinfo";
    public static final String PHOTOINFOPOSTION = "Photoinfopostion";
    public static final String PHOTO_INTENT_TYPE = "photo_Intent_type";
    public static final String LIKECOUNT = "likecount";
    public static final String NID = "nid";
    public static final String MYISLIKE = "myislike";
    public static final String COMMENTCOUNT = "commentcount";
    public static final String ISDELETEINFO = "isdeleteinfo";
    public static final String LIST_POSTION = "list_postion";
    public static final String PHOTOTYPE = "phototype";
    public static final String ISAMIN = "isAmin";
    public static final String ISUNITY = "ISUnity";
    /**
     * Static, so every instance shares the latest value read from the ISAMIN extra; after a
     * delete, null and non-null select different exit animations.
     */
    public static String isAmin;
    /**
     * Only the value 1 together with a non-null PHOTOINFO extra lets the page render from the
     * passed data before the server responds.
     */
    private int phototype = 0;
    private LinearLayout neterror;
    private LinearLayout photoinfo_buttom, viewpagerLinear, photoinfo_likeimg;
    private String nid;
    private CommentAdapter commadapter;
    private List<CommentData> listcomment;
    private List<SelectableRoundedImageView> listImgView;
    /**
     * Comment ids already added during the current load, used so a comment returned twice is
     * listed once.
     */
    private Set<String> setnewcomments;
    private CommentData commentData;
    private UserBean userbean;
    private CommentBean commentbean;
    private int Photoinfopostion = 0;
    private int photo_Intent_type = 0;
    /**
     * likecount, myislike and commentcount are kept current by the like and comment code so the
     * back handlers can return them to the caller.
     */
    private int likecount = 0;
    private boolean myislike = false;
    private int commentcount = 0;
    private HintDialog hintDialog;
    /**
     * When false, onPostExecute rebuilds listImgView; initPhotoInfo already builds it when the
     * data came in through the intent.
     */
    private boolean isHaveInfo = false;
    /**
     * -1 when the caller passed no list position; echoed back in the delete result.
     */
    private int list_postion = -1;
    private Animation animation;
    private boolean ISUnity = false;
    /**
     * Counts detail renders; onPostExecute writes the browse count only while this stays below 2.
     */
    private int isupdataliulan = 0;
    private TransProgressBar progressBar;
    private SwipeRefreshLayout photoinfo_swilayout;
    /**
     * Only ever set to 0 in this class; sent as the page number for both the comment and the like
     * lists.
     */
    int page = 0;
    /**
     * Guard that blocks a second comment request while one is in flight; cleared before a send and
     * set again on success or failure.
     */
    private boolean iscomment = true;
    private String shareTitle, shareContent, share_weibo_Content, share_uri, shareImage;
    private TextView tv_Friendships;

    @Override
    protected void createContent() {
        // Registers this activity with the app-wide AppManager before the layout is set.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.photoinfo_layout);
    }

    @Override
    protected void findViews() {
        back = (ImageView) findViewById(R.id.back);
        more = (ImageView) findViewById(R.id.more);
        title = (TextView) findViewById(R.id.title);
        LikeBtn = (RelativeLayout) findViewById(R.id.photoinfo_like);
        likeicon = (ImageView) findViewById(R.id.photoinfo_likeicon);
        likeanim = (ImageView) findViewById(R.id.photoinfo_likeanim);
        sendcommenthead = (CircleImageView) findViewById(R.id.sendcommenthead);
        commentedittext = (TextView) findViewById(R.id.commentedittext);
        photoinfo_buttom = (LinearLayout) findViewById(R.id.photoinfo_buttom);
        neterror = (LinearLayout) findViewById(R.id.neterror);
        photoinfo_swilayout = (SwipeRefreshLayout) findViewById(R.id.photoinfo_swilayout);
        pullScrollView = (ScrollView) findViewById(R.id.photoinfo_scrollview);

        // A ScrollView holds one direct child, so all scrolling detail views live in this
        // separately inflated layout and are looked up on it rather than on the activity.
        View view = LayoutInflater.from(this).inflate(R.layout.photo_scroll_layout, null);
        tv_Friendships = (TextView) view.findViewById(R.id.photoinfo_friendships);
        photoinfo_head = (CircleImageView) view.findViewById(R.id.photoinfo_head);
        nameText = (TextView) view.findViewById(R.id.photoinfo_name);
        timeText = (TextView) view.findViewById(R.id.photoinfo_time);
        addressText = (TextView) view.findViewById(R.id.photoinfo_address);
        contentText = (TextView) view.findViewById(R.id.photoinfo_content);
        photoinfo_look_num = (TextView) view.findViewById(R.id.photoinfo_look_num);
        photoinfo_like_num = (TextView) view.findViewById(R.id.photoinfo_like_num);
        viewpagerLinear = (LinearLayout) view.findViewById(R.id.viewpagerLinear);
        photoinfo_likeimg = (LinearLayout) view.findViewById(R.id.photoinfo_likeimg);
        commentlistview = (MyListView) view.findViewById(R.id.commentlistview);
        pullScrollView.addView(view);
    }

    @Override
    protected void initData() {
        back.setVisibility(View.VISIBLE);
        WindowManager wm = this.getWindowManager();
        // Display width in pixels, e.g. 1080 on a 1080-pixel-wide screen.
        width = wm.getDefaultDisplay().getWidth();
        isAmin = getIntent().getStringExtra(ISAMIN);
        nid = getIntent().getStringExtra(NID);
        ISUnity = getIntent().getBooleanExtra(ISUNITY, false);
        // May be null when the caller passes only a nid; getPhotoInfo then fills it.
        photoinfo = (WorldData) getIntent().getSerializableExtra(PHOTOINFO);
        Photoinfopostion = getIntent().getIntExtra(PHOTOINFOPOSTION, 0);
        photo_Intent_type = getIntent().getIntExtra(PHOTO_INTENT_TYPE, 0);
        list_postion = getIntent().getIntExtra(LIST_POSTION, -1);
        phototype = getIntent().getIntExtra(PHOTOTYPE, 0);
        title.setText("详情");

        // Paired with ShareSDK.stopSDK in onDestroy.
        ShareSDK.initSDK(this);
        initSwLayout();
        listcomment = new ArrayList<CommentData>();
        setnewcomments = new HashSet<String>();
        animation = AnimationUtils.loadAnimation(PhotoInfoActivity.this, R.anim.likeanim);
        // With passed data and phototype 1 the page renders at once and then refreshes from the
        // server; otherwise it stays empty until getPhotoInfo returns.
        if (null != photoinfo && phototype == 1) {
            isHaveInfo = true;
            initPhotoInfo();
        } else {
            isHaveInfo = false;
            getPhotoInfo();
        }
        // Creates moretext before any comment response can reach setcommentView and attach it as
        // the list footer.
        initFootView();
        getCommentList(0);
        getLikeList();
        // Created after the first getPhotoInfo call, so that call runs with progressBar still
        // null.
        progressBar = new TransProgressBar(this);
        HintDialogInit();
        // The stored avatar of the logged-in user is shown next to the comment entry field.
        new LocalImage(PhotoInfoActivity.this, 0);
        LocalImage.showHeadView(JPrefreUtil.getInstance(PhotoInfoActivity.this).getUserhead(),
                sendcommenthead);
    }

    TextView moretext;

    /**
     * Builds the 40dp "see more" footer once; setcommentView and SendCommentAction attach it only
     * when the list has no footer yet, so it is never added twice.
     */
    private void initFootView() {
        moretext = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DemiTools.dip2px(this, 40));
        moretext.setLayoutParams(params);
        moretext.setText("查看更多");
        moretext.setGravity(Gravity.CENTER);
        moretext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full comment screen for this nid; its result comes back in
                // onActivityResult under PHOTOINFO_COMMENTCODE.
                Intent intent = new Intent(PhotoInfoActivity.this, CommentActivity.class);
                intent.putExtra(NID, nid);
                startActivityForResult(intent, IntentCode.PHOTOINFO_COMMENTCODE);
            }
        });
    }

    /**
     * Renders the data passed in the intent straight away, then calls getPhotoInfo, whose result
     * renders again through initAsyncTask.
     */
    private void initPhotoInfo() {// 初始化页面的地方
        PhotoInfoImgView.initImgView(PhotoInfoActivity.this, photoinfo.getPic_ids(),
                viewpagerLinear, width);
        if (photoinfo.getUser() != null) {
            if (photoinfo.getUser().icon_image_uri != null) {
                // The avatar URI gets a style suffix appended before it goes to Glide; the same
                // suffix is used for all avatars on this page.
                String uri = photoinfo.getUser().icon_image_uri + "@!" + "fenmelin-style-adaptiveh-100w-90q";
                GlideUtils.loadBoyHeadImage(PhotoInfoActivity.this, uri, photoinfo_head);
            }
        }

        if (photoinfo.getUser() != null) {
            if (photoinfo.getUser().nickname != null) {
                nameText.setText(photoinfo.getUser().nickname + "");
            }
        }
        timeText.setText(photoinfo.created_at + "");
        // With a city the address reads "city · address", e.g. city "A" and address "B" give "A ·
        // B" plus four trailing spaces; an empty or null city shows the address alone.
        if (photoinfo.geo.city_name != null && photoinfo.geo.city_name.length() > 0) {
            addressText.setText(photoinfo.geo.city_name + " · " + photoinfo.geo.address + "    ");
        } else {
            addressText.setText(photoinfo.geo.address + "    ");
        }
        // Raising the counter here to 1 means the following onPostExecute reaches 2 and keeps the
        // browse count shown here.
        isupdataliulan++;
        photoinfo_look_num.setText("浏览 " + photoinfo.browse_count);
        photoinfo_like_num.setText("点赞 " + photoinfo.likes_count);
        if (photoinfo.title != null && photoinfo.title.length() > 0) {
            contentText.setVisibility(View.VISIBLE);
            // The title is parsed as HTML, so markup in it is rendered and not shown as text.
            contentText.setText(Html.fromHtml("" + photoinfo.title));
        } else {
            contentText.setVisibility(View.GONE);
        }

        // The follow button is hidden on the viewer's own post and when the author uid is missing;
        // otherwise its label and selected state show whether the viewer follows the author.
        if (photoinfo.getUser() != null && photoinfo.getUser().getUid() != null) {
            if (photoinfo.getUser().getUid().equals(JPrefreUtil.getInstance(PhotoInfoActivity.this).getUid())) {
                tv_Friendships.setVisibility(View.GONE);
            } else {
                tv_Friendships.setVisibility(View.VISIBLE);
                if (photoinfo.getUser().following) {
                    tv_Friendships.setSelected(false);
                    tv_Friendships.setText("已关注");
                } else {
                    tv_Friendships.setSelected(true);
                    tv_Friendships.setText("+关注");
                }
            }
        } else {
            tv_Friendships.setVisibility(View.GONE);
        }
        listImgView = new ArrayList<SelectableRoundedImageView>();

        for (int i = 0; i < photoinfo.getPic_ids().size(); i++) {
            SelectableRoundedImageView imagesview = (SelectableRoundedImageView) LayoutInflater
                    .from(PhotoInfoActivity.this).inflate(R.layout.imgitem, null)
                    .findViewById(R.id.imgsview);
            // Each image view is width by width*4/3, a 3:4 portrait box; a 1080-pixel width gives
            // 1080 by 1440.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width, width * 4
                    / 3);
            imagesview.setLayoutParams(layoutParam);
            imagesview.setAdjustViewBounds(true);
            imagesview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            listImgView.add(imagesview);
        }

        // Even with data from the intent, a fresh copy is fetched so counts and like state come
        // from the server.
        getPhotoInfo();
    }

    /**
     * Reloads the comment list from scratch; typetop 1 keeps the scroll position, and any other
     * value scrolls to the top after the response.
     */
    private void getCommentList(final int typetop) {
        // Both collections are emptied before the request, so the list stays empty until the
        // response arrives and a failure leaves it empty.
        listcomment.clear();
        setnewcomments.clear();

        ServiceApi.getInstance().getServiceContract()
                .comment_list("" + page, "5", nid).
                enqueue(new MyCallBack2<CommentBean>(PhotoInfoActivity.this) {
                    @Override
                    public void success(final CommentBean commentbean2) {
                        commentbean = commentbean2;
                        photoinfo_swilayout.setRefreshing(false);
                        for (int i = 0; i < commentbean.getData().size(); i++) {
                            // Set.add returns false for a cid already seen, so a comment returned
                            // twice in one response is added once.
                            if (setnewcomments.add("" + commentbean.getData().get(i).cid)) {
                                listcomment.add(commentbean.getData().get(i));
                            }
                        }
                        setcommentView();
                        // The scroll to top is sent through the handler with a 500 ms delay so it
                        // happens after the new adapter has had time to lay out its rows.
                        if (typetop != 1) {
                            getDefaultHandler().sendEmptyMessageDelayed(HandlerCode.INFO_SCROLL_TOP, 500);
                        }
                    }

                    @Override
                    public void failue(int code, String msg) {
                        photoinfo_swilayout.setRefreshing(false);
                        // A failure still scrolls to the top, after 100 ms.
                        getDefaultHandler().sendEmptyMessageDelayed(HandlerCode.INFO_SCROLL_TOP, 100);
                    }

                    @Override
                    public void ReRequest() {
                    }
                });
    }

    /**
     * Fetches the full details for nid; on success rendering goes through initAsyncTask, and the
     * share texts are built when there is an author and at least one picture.
     */
    private void getPhotoInfo() {// 获取详情
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.show();
        }
        ServiceApi.getInstance().getServiceContract()
                .getPhotoInfo(nid, UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4())
                .enqueue(new MyCallBack2<NodeResponse<WorldData>>(PhotoInfoActivity.this) {
                    @Override
                    public void success(final NodeResponse<WorldData> worldDataNodeResponse) {
                        if (progressBar != null && progressBar.isShowing()) {
                            progressBar.dismiss();
                        }


                        // A successful response clears any earlier error state by hiding the error
                        // panel and showing the content and bottom bar.
                        neterror.setVisibility(View.GONE);
                        pullScrollView.setVisibility(View.VISIBLE);
                        photoinfo_buttom.setVisibility(View.VISIBLE);
                        photoinfo = worldDataNodeResponse.node;
                        if (photoinfo != null) {
                            // The AsyncTask does nothing in the background; its onPostExecute
                            // draws the details on the main thread.
                            new initAsyncTask().execute();
                        }
                        // The share image is the first picture, so the list must not be empty; the
                        // share titles combine the author nickname and the geo address.
                        if (photoinfo != null && photoinfo.getUser() != null && photoinfo.getPic_ids() != null
                                && photoinfo.getPic_ids().size() > 0) {
                            share_uri = photoinfo.getShare_uri();
                            shareTitle = photoinfo.getUser().nickname + "在" + photoinfo.geo.address + "的天空记录了一个故事";
                            shareContent = photoinfo.getContent() + "";
                            share_weibo_Content = photoinfo.getUser().nickname + "在" + photoinfo.geo.address + "的天空记录了一个故事，" + share_uri;
                            shareImage = photoinfo.getPic_ids().get(0).uri + "@!fenmelin-style-adaptiveh-180w-90q";
                            shareDialogInit();
                        }

                    }

                    @Override
                    public void failue(int code, String msg) {
                        if (progressBar != null && progressBar.isShowing()) {
                            progressBar.dismiss();
                        }
                        // The error panel replaces the content only when nothing usable is loaded
                        // yet; a failed refresh leaves earlier content on screen.
                        if (photoinfo == null || photoinfo.getPic_ids() == null) {
                            pullScrollView.setVisibility(View.GONE);
                            photoinfo_buttom.setVisibility(View.GONE);
                            neterror.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void ReRequest() {
                        // MyCallBack2 calls ReRequest to run the same request again.
                        getPhotoInfo();
                    }
                });
    }

    /**
     * Replaces the adapter on every load instead of updating it; SendCommentAction later relies on
     * this adapter wrapping listcomment itself.
     */
    private void setcommentView() {
        if (listcomment.size() > 0) {
            // commentcount takes the server's total, which can exceed the at most five rows
            // requested per page.
            commentcount = commentbean.total_rows;
            commadapter = new CommentAdapter(PhotoInfoActivity.this, listcomment);
            commentlistview.setFocusable(false);
            commentlistview.setAdapter(commadapter);
            // The "see more" footer appears once there are more than two comments.
            if (listcomment.size() > 2) {
                if (commentlistview.getFooterViewsCount() == 0) {
                    commentlistview.addFooterView(moretext);
                }
            }
        } else {
            commadapter = new CommentAdapter(PhotoInfoActivity.this, listcomment);
            commentlistview.setAdapter(commadapter);
            commentlistview.setFocusable(false);
        }
        commentlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 评论互动
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                // Both uids are turned into strings with "" so a null uid compares as "null"
                // instead of throwing.
                String comment_uid = "" + commadapter.getDaList().get(arg2).user.uid;
                String myuid = "" + JPrefreUtil.getInstance(PhotoInfoActivity.this).getUid();
                // Tapping one's own comment does nothing; any other comment opens a reply dialog
                // with the author's nickname.
                if (!comment_uid.equals(myuid)) {
                    commentDialog = new CommentDialog(PhotoInfoActivity.this, commadapter
                            .getDaList().get(arg2).user.nickname);
                    commentDialog.showDialog();
                    commentDialog.setonClick(new CommentDialog.Myclick() {
                        @Override
                        public void fristclick(final String s) {
                            // ClickTimer ignores a send within 5000 ms of the previous one, so a
                            // double tap posts once.
                            if (!ClickTimer.isFastDoubleClick(5000)) {
                                if (!StringUtils.isEmpty(s)
                                        && iscomment) {
                                    // Passing the tapped comment's cid makes SendCommentAction
                                    // post a reply rather than a new comment.
                                    SendCommentAction(s, "" + commadapter.getDaList().get(arg2).cid);
                                } else {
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
     * Holds the most recently opened comment dialog; SendCommentAction dismisses it when the
     * server accepts the comment.
     */
    CommentDialog commentDialog;

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        more.setOnClickListener(this);
        LikeBtn.setOnClickListener(this);
        tv_Friendships.setOnClickListener(this);
        sendcommenthead.setOnClickListener(this);
        commentedittext.setOnClickListener(this);
        photoinfo_head.setOnClickListener(this);

        // Retry after a network error: resets page to 0 and reissues all three loads; the like row
        // is not cleared first, so getLikeList adds its views to whatever the row already holds.
        neterror.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 0;
                getPhotoInfo();
                getLikeList();
                getCommentList(0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // A caller that passed no photo_Intent_type gets code 1022 with an empty intent,
                // and the story is closed through Untiy after finish().
                if (photo_Intent_type == 0) {
                    setResult(1022, new Intent());
                    finish();

                    Untiy.U2N_N_CloseStory();
                } else {
                    // Any other caller gets the current like count, like state, comment count and
                    // its position back, so it can update its own list item.
                    Intent intent = new Intent();
                    intent.putExtra(LIKECOUNT, likecount);
                    intent.putExtra(MYISLIKE, myislike);
                    intent.putExtra(COMMENTCOUNT, commentcount);
                    intent.putExtra(PHOTOINFOPOSTION, Photoinfopostion);
                    setResult(IntentCode.DELETE_PHOTOINFO, intent);
                    finish();
                }
                break;
            case R.id.commentedittext:
                // A new top-level comment: the dialog has an empty name and SendCommentAction
                // receives an empty cid.
                commentDialog = new CommentDialog(PhotoInfoActivity.this, "");
                commentDialog.showDialog();
                commentDialog.setonClick(new CommentDialog.Myclick() {
                    @Override
                    public void fristclick(final String s) {
                        if (!ClickTimer.isFastDoubleClick(5000)) {
                            // The send goes ahead only with a stored token and a loaded photoinfo;
                            // otherwise the login screen opens.
                            if (JPrefreUtil.getInstance(PhotoInfoActivity.this).getToken() != null
                                    && !JPrefreUtil.getInstance(PhotoInfoActivity.this).getToken().equals("")
                                    && photoinfo != null) {
                                // Null or empty input only shows the "please enter a comment"
                                // toast.
                                if (s != null && s.length() > 0) {
                                    if (!StringUtils.isEmpty(s)
                                            && iscomment) {
                                        SendCommentAction(s, "");
                                    } else {
                                        ToastUtils.showShortToast(getResources().getString(R.string.c_msg_41));
                                    }

                                } else {
                                    ToastUtils.showShortToast("请输入评论内容");
                                }
                            } else {
                                // Without a stored token the comment is dropped and the login
                                // screen opens instead.
                                Intent intentlog = new Intent(PhotoInfoActivity.this,
                                        LoginActivity.class);
                                startActivity(intentlog);
                            }

                        }
                    }
                });
                break;
            case R.id.photoinfo_head:
                if (photoinfo != null) {
                    // The shared static UNITYPLAYER_TYPE is reset to 0 before every PhotoTimeAxis
                    // or like list launch on this page.
                    Constants.UNITYPLAYER_TYPE = 0;
                    Intent intent = new Intent(this, PhotoTimeAxis.class);
                    if (photoinfo.getUser() != null) {
                        intent.putExtra("third_uid", "" + photoinfo.getUser().uid);
                    }
                    intent.putExtra("third_name", "" + photoinfo.getUser().nickname);
                    intent.putExtra("ismine", "1");
                    this.startActivity(intent);

                    MobclickAgent.onEvent(PhotoInfoActivity.this, "Story_Head_Click");
                }
                break;
            case R.id.photoinfo_friendships:
                if (photoinfo != null && photoinfo.getUser() != null) {
                    friendshipsAction();
                }
                break;
            case R.id.more:
                // The share menu is available only after shareDialogInit has built the controller,
                // which needs a successful detail load with pictures.
                if (null != shareController && photoinfo != null && photoinfo.getUser() != null) {
                    // The author of the post gets dialog mode 1, any other viewer mode 2.
                    if (photoinfo.getUser().uid.equals(JPrefreUtil.getInstance(PhotoInfoActivity.this).getUid())) {
                        shareController.showDialog(1, null);
                    } else {
                        shareController.showDialog(2, null);
                    }
                    MobclickAgent.onEvent(PhotoInfoActivity.this, "Story_Share_Click");
                }
                break;
            case R.id.photoinfo_like:
                likeAction();
                break;
            default:
                break;
        }
    }

    /**
     * Picks cancel or create from the current photoinfo.likes; nothing changes locally until the
     * server succeeds, and a failure is silent.
     */
    private void likeAction() {// 喜欢点击动作
        if (photoinfo.likes) {
            ServiceApi.getInstance().getServiceContract()
                    .like_cancel(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), photoinfo.nid)
                    .enqueue(new MyCallBack2<ResultResponse<OutLogin>>(PhotoInfoActivity.this) {
                        @Override
                        public void success(ResultResponse<OutLogin> outLoginResultResponse) {
                            LikeSet();
                        }

                        @Override
                        public void failue(int code, String msg) {
                        }

                        @Override
                        public void ReRequest() {
                        }
                    });
        } else {
            ServiceApi.getInstance().getServiceContract()
                    .like_create(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), photoinfo.nid)
                    .enqueue(new MyCallBack2<ResultResponse<OutLogin>>(PhotoInfoActivity.this) {
                        @Override
                        public void success(ResultResponse<OutLogin> outLoginResultResponse) {
                            LikeSet();
                        }

                        @Override
                        public void failue(int code, String msg) {
                        }

                        @Override
                        public void ReRequest() {
                        }
                    });
        }
    }

    /**
     * Flips the local like state after a successful request, reading photoinfo.likes to know which
     * way; it runs once per success, so photoinfo.likes must still hold the value likeAction saw.
     */
    private void LikeSet() {
        if (photoinfo.likes) {
            // Unlike: the heart icon, like count and liker total each drop by one, and the
            // viewer's avatar is removed from the liker list.
            myislike = false;
            likeicon.setImageDrawable(getResources().getDrawable(R.drawable.dynamic_list_like_normal));
            photoinfo.likes_count = photoinfo.likes_count - 1;
            if (userbean != null) {
                userbean.setTotal_rows(userbean.getTotal_rows() - 1);
            }
            photoinfo.likes = false;

            // Index of the current user among the likers. The last matching entry wins; if none
            // matches it stays -1 and no avatar is removed. This local k is separate from
            // the field k used by setlikeImg.
            int k = -1;
            if (userbean != null) {
                if (userbean.getUsers() != null && userbean.getUsers().size() > 0) {
                    for (int i = 0; i < userbean.getUsers().size(); i++) {
                        if (userbean.getUsers().get(i).getUid()
                                .equals(JPrefreUtil.getInstance(this).getUid())) {
                            k = i;
                        }
                    }
                    if (k >= 0) {
                        userbean.getUsers().remove(k);
                    }
                    // Hides the avatar row once the last liker is removed.
                    if (userbean.getUsers().size() == 0) {
                        photoinfo_likeimg.setVisibility(View.GONE);
                    }
                }
            }
            photoinfo_like_num.setText("点赞 " + photoinfo.likes_count);

            MobclickAgent.onEvent(PhotoInfoActivity.this, "Story_CancelLike_Submit");
        } else {
            // Like: the animation view is shown and hidden again 1000 ms later through a new
            // Handler.
            myislike = true;
            likeanim.setVisibility(View.VISIBLE);
            likeanim.startAnimation(animation);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    likeanim.setVisibility(View.GONE);
                }
            }, 1000);
            likeicon.setImageDrawable(getResources().getDrawable(R.drawable.dynamic_list_like_));
            photoinfo.likes_count = photoinfo.likes_count + 1;
            photoinfo.likes = true;
            // The viewer's own entry carries only icon and uid from preferences, so its avatar is
            // drawn with a null gender and opens PhotoTimeAxis without a nickname.
            UserData userData = new UserData();
            userData.icon_image_uri = JPrefreUtil.getInstance(PhotoInfoActivity.this).getUserhead();
            userData.uid = JPrefreUtil.getInstance(PhotoInfoActivity.this).getUid();

            if (userbean != null) {
                if (userbean.getUsers() != null) {
                    // Inserted at index 0 so the viewer's avatar comes first in the row.
                    userbean.getUsers().add(0, userData);
                } else {
                    List<UserData> listuser = new ArrayList<UserData>();
                    listuser.add(userData);
                    if (userbean != null) {
                        userbean.setUsers(listuser);
                    }
                }
            }
            if (userbean != null) {
                userbean.setTotal_rows(userbean.getTotal_rows() + 1);
            }
            photoinfo_like_num.setText("点赞 " + photoinfo.likes_count);

            MobclickAgent.onEvent(PhotoInfoActivity.this, "Story_Like_Submit");
        }
        // The row is cleared before setlikeImg, which only adds views.
        photoinfo_likeimg.removeAllViews();
        setlikeImg();
    }

    /**
     * Number of avatar slots in one row, recomputed by each setlikeImg call.
     */
    int k = 0;

    /**
     * Adds liker avatars to photoinfo_likeimg without removing old ones, so callers clear the row
     * first. If dip2px gives 165 px for 55dp and 105 px for 35dp on a 1080-pixel screen, k =
     * (1080-165)/105 = 8 slots.
     */
    private void setlikeImg() {
        int viewwidth = width - DemiTools.dip2px(this, 55);
        // number of like avatars that fit in one row
        k = viewwidth / DemiTools.dip2px(this, 35);
        // With at least one liker the row gets a like_list_icon view and a 40dp height with a 20dp
        // top margin, and likecount takes the server's liker total.
        if (userbean != null && userbean.getUsers() != null && userbean.getUsers().size() > 0) {
            likecount = userbean.getTotal_rows();
            View view1 = LayoutInflater.from(PhotoInfoActivity.this).inflate(
                    R.layout.like_list_icon, null);
            photoinfo_likeimg.addView(view1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                    DemiTools.dip2px(this, 40));
            layoutParams.setMargins(0, DemiTools.dip2px(this, 20), 0, 0);
            photoinfo_likeimg.setLayoutParams(layoutParams);
        } else {
            // With no likers the row stays visible at a 30dp height.
            photoinfo_likeimg.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                    DemiTools.dip2px(this, 30));
            photoinfo_likeimg.setLayoutParams(layoutParams);
        }
        // With at least k likers only k slots are filled and the last one shows the total; with
        // fewer, every liker gets a plain avatar.
        if (userbean != null && userbean.getUsers() != null && userbean.getUsers().size() >= k) {
            for (int i = 0; i < k; i++) {
                final int gg = i;
                photoinfo_likeimg.setVisibility(View.VISIBLE);
                // The last slot shows that liker's avatar with the total like count, e.g. 8 slots
                // and 25 likes show 7 plain avatars and one marked 25.
                if (i == k - 1) {
                    View view = LayoutInflater.from(PhotoInfoActivity.this).inflate(
                            R.layout.like_number, null);
                    view.setPadding(0, 0, DemiTools.dip2px(PhotoInfoActivity.this, 2), 0);
                    CircleImageView tab_mine_headview = (CircleImageView) view.findViewById(R.id.tab_mine_headview);
                    ShowImage.HeadView(PhotoInfoActivity.this, tab_mine_headview,
                            userbean.getUsers().get(i).getIcon_image_uri() + "@!fenmelin-style-adaptiveh-100w-90q", userbean
                                    .getUsers().get(i).gender);
                    TextView liketextView = (TextView) view.findViewById(R.id.like_number);
                    liketextView.setText(userbean.getTotal_rows() + "");
                    photoinfo_likeimg.addView(view);
                    // Tapping the count opens the full liker grid for this post's nid.
                    liketextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Constants.UNITYPLAYER_TYPE = 0;
                            Intent intent = new Intent(PhotoInfoActivity.this, like_GridView_Activity.class);
                            intent.putExtra("like_nid", "" + photoinfo.nid);
                            startActivity(intent);
                        }
                    });
                } else {
                    View view = LayoutInflater.from(PhotoInfoActivity.this).inflate(
                            R.layout.img, null);
                    view.setPadding(0, 0, DemiTools.dip2px(PhotoInfoActivity.this, 3), 0);
                    CircleImageView imageView = (CircleImageView) view.findViewById(R.id.tab_mine_headview);
                    ShowImage.HeadView(PhotoInfoActivity.this, imageView,
                            userbean.getUsers().get(i).icon_image_uri + "@!fenmelin-style-adaptiveh-100w-90q",
                            userbean.getUsers().get(i).gender);
                    photoinfo_likeimg.addView(view);
                    // The listener reads userbean at tap time, so index gg refers to whatever list
                    // userbean holds then.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Constants.UNITYPLAYER_TYPE = 0;
                            Intent intent = new Intent(PhotoInfoActivity.this, PhotoTimeAxis.class);
                            intent.putExtra("third_uid", "" + userbean.getUsers().get(gg).uid);
                            intent.putExtra("third_name", userbean.getUsers().get(gg).nickname);
                            intent.putExtra("ismine", "1");
                            startActivity(intent);
                        }
                    });
                }
            }
        } else if (userbean != null && userbean.getUsers() != null && userbean.getUsers().size() > 0 && userbean.getUsers().size() < k) {
            photoinfo_likeimg.setVisibility(View.VISIBLE);
            for (int ii = 0; ii < userbean.getUsers().size(); ii++) {
                final int gg = ii;
                View view = LayoutInflater.from(PhotoInfoActivity.this).inflate(
                        R.layout.img, null);
                view.setPadding(0, 0, DemiTools.dip2px(PhotoInfoActivity.this, 3), 0);
                CircleImageView imageView = (CircleImageView) view.findViewById(R.id.tab_mine_headview);
                ShowImage.HeadView(PhotoInfoActivity.this, imageView,
                        userbean.getUsers().get(ii).icon_image_uri + "@!fenmelin-style-adaptiveh-100w-90q",
                        userbean.getUsers().get(ii).gender);
                photoinfo_likeimg.addView(view);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Constants.UNITYPLAYER_TYPE = 0;
                        Intent intent = new Intent(PhotoInfoActivity.this, PhotoTimeAxis.class);
                        intent.putExtra("third_uid", "" + userbean.getUsers().get(gg).uid);
                        intent.putExtra("third_name", userbean.getUsers().get(gg).nickname);
                        intent.putExtra("ismine", "1");
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Loads up to 10 likers; success replaces userbean and calls setlikeImg, which only adds views
     * to the row.
     */
    private void getLikeList() {// 拉取喜欢列表
        ServiceApi.getInstance().getServiceContract()
                .like_list("" + page, "10", nid)
                .enqueue(new MyCallBack2<UserBean>(PhotoInfoActivity.this) {
                    @Override
                    public void success(UserBean userbean2) {
                        userbean = userbean2;
                        setlikeImg();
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
     * An empty cidStr posts a new comment, a non-empty one a reply to that cid; the text is
     * trimmed before sending.
     */
    private void SendCommentAction(final String editStr, final String cidStr) {// 发表评论请求
        // Cleared here, so the dialogs' iscomment checks reject further sends until this request
        // ends.
        iscomment = false;
        if (cidStr != null && !cidStr.equals("")) {// 回复
            ServiceApi.getInstance().getServiceContract()
                    .comment_reply(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(),
                            photoinfo.nid, editStr.trim(), cidStr).
                    enqueue(new MyCallBack2<SendCommentBean>(PhotoInfoActivity.this) {
                        @Override
                        public void success(final SendCommentBean sendcommentBean) {
                            iscomment = true;
                            commentDialog.dismissDia();
                            if (listcomment != null) {
                                // The new comment goes to the top and the list is capped at five,
                                // e.g. five shown plus one new gives six, then the oldest at the
                                // end is dropped.
                                listcomment.add(0, sendcommentBean.getComment());
                                if (listcomment.size() > 5) {
                                    listcomment.remove(listcomment.size() - 1);
                                }
                            }
                            // Keeps commentcount, set below, in step with the server's total.
                            commentbean.setTotal_rows(commentbean.getTotal_rows() + 1);
                            if (commentbean != null && commentbean.getData().size() > 0) {
                                if (cidStr != null && !cidStr.equals("")) {
                                    MobclickAgent.onEvent(PhotoInfoActivity.this, "Story_ReplyComment_Submit");
                                } else {
                                    MobclickAgent.onEvent(PhotoInfoActivity.this, "Story_Comment_Submit");
                                }
                            }
                            // The adapter was built over listcomment, so the in-place insert shows
                            // after notifyDataSetChanged.
                            commadapter.notifyDataSetChanged();
                            if (commentlistview.getFooterViewsCount() == 0) {
                                if (listcomment.size() > 2) {
                                    commentlistview.addFooterView(moretext);
                                }
                            }
                            ToastUtils.showShortToast(R.string.photoinfo_comment);
                            // commentcount follows the adjusted total so the back handlers report
                            // it.
                            commentcount = commentbean.getTotal_rows();
                        }

                        @Override
                        public void failue(int code, String msg) {
                            iscomment = true;
                        }

                        @Override
                        public void ReRequest() {
                            SendCommentAction(editStr, cidStr);
                        }
                    });
        } else {
            // Same steps as the reply branch, with null checks around commentbean and commadapter
            // before they are used.
            ServiceApi.getInstance().getServiceContract()
                    .comment_create(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(),
                            photoinfo.nid, editStr.trim()).
                    enqueue(new MyCallBack2<SendCommentBean>(PhotoInfoActivity.this) {
                        @Override
                        public void success(final SendCommentBean sendcommentBean) {
                            iscomment = true;
                            commentDialog.dismissDia();
                            if (listcomment != null) {
                                listcomment.add(0, sendcommentBean.getComment());
                                if (listcomment.size() > 5) {
                                    listcomment.remove(listcomment.size() - 1);
                                }
                            }
                            if (commentbean != null) {
                                commentbean.setTotal_rows(commentbean.getTotal_rows() + 1);
                            }
                            if (commentbean != null && commentbean.getData() != null
                                    && commentbean.getData().size() > 0) {
                                if (cidStr != null && !cidStr.equals("")) {
                                    MobclickAgent.onEvent(PhotoInfoActivity.this, "Story_ReplyComment_Submit");
                                } else {
                                    MobclickAgent.onEvent(PhotoInfoActivity.this, "Story_Comment_Submit");
                                }
                            }
                            if (commadapter != null) {
                                commadapter.notifyDataSetChanged();
                            }
                            if (commentlistview.getFooterViewsCount() == 0) {
                                if (listcomment.size() > 2) {
                                    commentlistview.addFooterView(moretext);
                                }
                            }
                            ToastUtils.showShortToast(R.string.photoinfo_comment);
                            if (commentbean != null) {
                                commentcount = commentbean.getTotal_rows();
                            }
                        }

                        @Override
                        public void failue(int code, String msg) {
                            iscomment = true;
                        }

                        @Override
                        public void ReRequest() {
                            SendCommentAction(editStr, cidStr);
                        }
                    });
        }
    }

    /**
     * Follows or unfollows the author depending on user.following; the flags and counts change
     * only on success.
     */
    private void friendshipsAction() {// 关注点击动作
        if (photoinfo.user != null && photoinfo.user.following) {//取消关注
            ServiceApi.getInstance().getServiceContract()
                    .friendships_cancel(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(),
                            photoinfo.getUser().uid).
                    enqueue(new MyCallBack2<ResultResponse<OutLogin>>(PhotoInfoActivity.this) {
                        @Override
                        public void success(final ResultResponse<OutLogin> outLoginResultResponse) {
                            ToastUtils.showShortToast("取消关注");
                            photoinfo.getUser().following = false;
                            // collection_count and the follow count stored in preferences both
                            // move by one, matching the local follow state.
                            photoinfo.getUser().collection_count = photoinfo.getUser().collection_count - 1;
                            JPrefreUtil.getInstance(PhotoInfoActivity.this).setFollowing_count
                                    (JPrefreUtil.getInstance(PhotoInfoActivity.this).getFollowing_count() - 1);
                            photoinfo.getUser().collections = false;
                            // Selected with "+关注" means not followed; unselected with "已关注" means
                            // followed, the same mapping used in the render code.
                            tv_Friendships.setSelected(true);
                            tv_Friendships.setText("+关注");
                        }

                        @Override
                        public void failue(int code, String msg) {
                        }

                        @Override
                        public void ReRequest() {
                            friendshipsAction();
                        }
                    });
        } else {//点击关注
            ServiceApi.getInstance().getServiceContract()
                    .friendships_create(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(),
                            photoinfo.getUser().uid).
                    enqueue(new MyCallBack2<ResultResponse<OutLogin>>(PhotoInfoActivity.this) {
                        @Override
                        public void success(final ResultResponse<OutLogin> outLoginResultResponse) {
                            ToastUtils.showShortToast("关注成功");
                            photoinfo.getUser().following = true;
                            photoinfo.getUser().collection_count = photoinfo.getUser().collection_count + 1;
                            JPrefreUtil.getInstance(PhotoInfoActivity.this).setFollowing_count
                                    (JPrefreUtil.getInstance(PhotoInfoActivity.this).getFollowing_count() + 1);
                            photoinfo.getUser().collections = true;
                            tv_Friendships.setSelected(false);
                            tv_Friendships.setText("已关注");
                            MobclickAgent.onEvent(PhotoInfoActivity.this, "Story_Follow_Submit");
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
     * Builds the delete confirmation; on confirm it asks the server to destroy this post and
     * dismisses the dialog without waiting for the answer.
     */
    private void HintDialogInit() {
        hintDialog = new HintDialog(this, width, getResources().getString(R.string.c_msg_26),
                getResources().getString(R.string.lsq_nav_remove),
                getResources().getString(R.string.alter_pic_cacel), new HintDialog.HintMyclick() {
            @Override
            public void ConfirmListener() {
                ServiceApi.getInstance().getServiceContract()
                        .node_destroy(
                                UInfo.Uinfo1(),
                                UInfo.Uinfo2(),
                                UInfo.Uinfo3(),
                                UInfo.Uinfo4(), photoinfo.nid).
                        enqueue(new MyCallBack2<ResultResponse<OutLogin>>(PhotoInfoActivity.this) {
                            @Override
                            public void success(final ResultResponse<OutLogin> stuts) {
                                // The caller receives ISDELETEINFO "1" and the list position so it
                                // can drop the item.
                                Intent intent = new Intent();
                                intent.putExtra(ISDELETEINFO, "1");
                                intent.putExtra(LIST_POSTION, list_postion);
                                setResult(IntentCode.DELETE_PHOTOINFO, intent);
                                // A non-null isAmin slides the page out to the right; otherwise
                                // alpha and scale exit animations are used.
                                if (isAmin != null) {
                                    overridePendingTransition(
                                            0,
                                            R.anim.base_slide_right_out); // 调用父类的方法，并把动画资源ID传进去
                                } else {
                                    overridePendingTransition(R.anim.my_alpha_action_out,
                                            R.anim.my_scale_action_out);
                                }
                                Untiy.U2N_N_CloseStory();
                                closeOpration();
                            }

                            @Override
                            public void failue(int code, String msg) {
                            }

                            @Override
                            public void ReRequest() {
                                ConfirmListener();
                            }
                        });
                hintDialog.dismissDia();
            }
        });
    }

    /**
     * 分享初始化
     */
    private void shareDialogInit() {
        // The controller is built once, from the share texts of the first successful load; later
        // loads only call init_Info again.
        if (shareController == null) {
            shareController = new ShareController(PhotoInfoActivity.this, progressBar, shareDialog,
                    shareTitle, shareContent, share_uri, shareImage, share_weibo_Content);
        }
        // init_Info receives hintDialog and nid on every successful detail load.
        shareController.init_Info(hintDialog, nid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IntentCode.PHOTOINFO_COMMENTCODE:
                // The comment screen reports whether anything was posted; if so the comments
                // reload with typetop 1, so the scroll position stays.
                boolean shifoupinglun = data.getBooleanExtra("shifoupinglun", false);
                if (shifoupinglun) {
                    page = 0;
                    getCommentList(1);
                }
                break;
            // After a login requested by MyCallBack2, the details reload only when a result intent
            // came back.
            case MyCallBack2.HTTPLOGIN_RETURN:
                if (data != null) {
                    getPhotoInfo();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key follows the same two exit paths as the back button and returns false without
        // passing the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (photo_Intent_type == 0) {
                setResult(1022, new Intent());
                finish();
                Untiy.U2N_N_CloseStory();
            } else {
                Intent intent = new Intent();
                intent.putExtra(LIKECOUNT, likecount);
                intent.putExtra(MYISLIKE, myislike);
                intent.putExtra(COMMENTCOUNT, commentcount);
                intent.putExtra(PHOTOINFOPOSTION, Photoinfopostion);
                setResult(IntentCode.DELETE_PHOTOINFO, intent);
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking started here is ended in onPause under the same name.
        MobclickAgent.onPageStart("Life_UM014");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Once a share controller exists, each restart calls its showShareFailue.
        if (null != shareController) {
            shareController.showShareFailue();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Life_UM014");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SDK started in initData before the view and image references are released.
        ShareSDK.stopSDK(this);
        cleraMemory();
    }

    /**
     * Swaps in an empty layout, clears bitmaps on the image views and drops references to the
     * detail data, then calls System.gc.
     */
    private void cleraMemory() {// 清理内存
        setContentView(R.layout.null_layout);
        if (viewpagerLinear != null) {
            viewpagerLinear = null;
        }
        if (photoinfo != null) {
            // Iterates over the picture count; IndexOutOfBoundsException covers fewer views than
            // pictures, a null list breaks out, and a null view returns at once, leaving photoinfo
            // and listImgView set.
            for (int i = 0; i < photoinfo.getPic_ids().size(); i++) {
                try {
                    if (listImgView == null) {
                        break;
                    }
                    SelectableRoundedImageView im = listImgView.get(i);
                    if (im == null) {
                        return;
                    }
                    im.setImageBitmap(null);
                } catch (IndexOutOfBoundsException e) {
                    // fewer image views than pictures
                }
            }
        }

        photoinfo = null;
        if (listImgView != null) {
            listImgView = null;
        }

        System.gc();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }


    @Override
    protected void onHandleMessage(Message msg) {

        super.onHandleMessage(msg);

        switch (msg.what) {
            case HandlerCode.INFO_SCROLL_TOP:
                // Target of the delayed INFO_SCROLL_TOP messages sent after comment loads.
                pullScrollView.scrollTo(0, 0);
                break;
            default:
                break;
        }
    }

    private void initSwLayout() {
        // Sets up pull-to-refresh without overscroll glow, using blue and green spinner colours.
        photoinfo_swilayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        photoinfo_swilayout.setColorSchemeColors(Color.BLUE, Color.GREEN);
        photoinfo_swilayout.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        photoinfo_swilayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh resets page to 0 and clears isHaveInfo so the image views are rebuilt,
                // then reloads details, comments and likes, clearing the like row first because
                // setlikeImg only adds to it.
                page = 0;
                isHaveInfo = false;
                getPhotoInfo();
                getCommentList(0);
                if (photoinfo_likeimg != null) {
                    photoinfo_likeimg.removeAllViews();
                }
                getLikeList();
            }
        });
    }

    /**
     * Has no background work; it only moves detail rendering into onPostExecute, which runs on the
     * main thread after execute().
     */
    class initAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (photoinfo != null) {
                // With phototype 1, initPhotoInfo already built the picture row, so it is not
                // built again here.
                if (phototype != 1) {
                    PhotoInfoImgView.initImgView(PhotoInfoActivity.this, photoinfo.getPic_ids(),
                            viewpagerLinear, width);
                }
                // The heart icon follows the server's like state for the viewer.
                if (photoinfo.isLikes()) {
                    likeicon.setImageDrawable(getResources().getDrawable(R.drawable.dynamic_list_like_));
                } else {
                    likeicon.setImageDrawable(getResources().getDrawable(R.drawable.dynamic_list_like_normal));
                }
                if (photoinfo.getUser() != null) {
                    if (photoinfo.getUser().icon_image_uri != null) {
                        String uri = photoinfo.getUser().icon_image_uri + "@!" + "fenmelin-style-adaptiveh-100w-90q";
                        GlideUtils.loadBoyHeadImage(PhotoInfoActivity.this, uri, photoinfo_head);
                    }
                }

                if (photoinfo.getUser() != null) {
                    nameText.setText(photoinfo.getUser().nickname);
                }
                timeText.setText(photoinfo.created_at + "");
                if (photoinfo.geo.city_name != null && photoinfo.geo.city_name.length() > 0) {
                    addressText.setText(photoinfo.geo.city_name + " · " + photoinfo.geo.address + "    ");
                } else {
                    addressText.setText(photoinfo.geo.address + "    ");
                }

                // Browse count is written only on the first render: from the intent path
                // initPhotoInfo makes the counter 1 and this makes it 2, so the passed count
                // stays; otherwise this first call makes it 1 and later refreshes make it 2 or
                // more.
                isupdataliulan++;
                if (isupdataliulan < 2) {
                    photoinfo_look_num.setText("浏览 " + photoinfo.browse_count);
                }

                photoinfo_like_num.setText("点赞 " + photoinfo.likes_count);
                if (photoinfo.title != null && photoinfo.title.length() > 0) {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(Html.fromHtml("" + photoinfo.title));
                } else {
                    contentText.setVisibility(View.GONE);
                }

                if (photoinfo.getUser().getUid().equals(JPrefreUtil.getInstance(PhotoInfoActivity.this).getUid())) {
                    tv_Friendships.setVisibility(View.GONE);
                } else {
                    tv_Friendships.setVisibility(View.VISIBLE);
                    if (photoinfo.getUser().following) {
                        tv_Friendships.setSelected(false);
                        tv_Friendships.setText("已关注");
                    } else {
                        tv_Friendships.setSelected(true);
                        tv_Friendships.setText("+关注");
                    }
                }
                // The follow label and selected state are set again from the same following flag,
                // after the null check on the user.
                if (null != photoinfo.getUser()) {
                    if (photoinfo.getUser().following) {
                        tv_Friendships.setSelected(false);
                        tv_Friendships.setText("已关注");
                    } else {
                        tv_Friendships.setSelected(true);
                        tv_Friendships.setText("+关注");
                    }
                }

                // The image view list is rebuilt at width by width*4/3 unless initPhotoInfo
                // already made it from intent data.
                if (!isHaveInfo) {
                    listImgView = new ArrayList<SelectableRoundedImageView>();
                    for (int i = 0; i < photoinfo.getPic_ids().size(); i++) {
                        SelectableRoundedImageView imagesview = (SelectableRoundedImageView) LayoutInflater
                                .from(PhotoInfoActivity.this).inflate(R.layout.imgitem, null)
                                .findViewById(R.id.imgsview);
                        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(width,
                                width * 4 / 3);
                        imagesview.setLayoutParams(layoutParam);
                        imagesview.setAdjustViewBounds(true);
                        imagesview.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        listImgView.add(imagesview);
                    }
                }
            }
        }
    }
}

/*
 * Renders a feed of nearby photo posts as list rows and wires each row's buttons to the server and
 * to the share SDK. Rows are stored as WorldData in the base adapter's list, and getView builds
 * each one from that post: text, one large image or a grid of up to nine thumbnails, author, time,
 * address and counts. Like, comment and follow taps call the ServiceApi contract; on success they
 * change the same WorldData object the list holds and refresh the icons or the list. Share taps
 * copy the row's text into adapter fields, which the single ShareDialog built in the constructor
 * reads when a platform is picked. The uidlist field carries followed authors across rebinds, so
 * every post by a newly followed author shows the followed icon.
 */
package com.fenmelin.skyalbum.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.mapapi.model.LatLng;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.comment.SendCommentBean;
import com.fenmelin.skyalbum.bean.world.WorldData;
import com.fenmelin.skyalbum.dialog.CommentDialog;
import com.fenmelin.skyalbum.help.ClickTimer;
import com.fenmelin.skyalbum.http.bean.OutLogin;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.share.ShareDialog;
import com.fenmelin.skyalbum.ui.BabyPicturesActivity;
import com.fenmelin.skyalbum.ui.LoginActivity;
import com.fenmelin.skyalbum.ui.PhotoInfoActivity;
import com.fenmelin.skyalbum.ui.PhotoTimeAxis;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.fenmelin.skyalbum.utils.GPS_NE;
import com.fenmelin.skyalbum.utils.GlideUtils;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.StringUtils;
import com.fenmelin.skyalbum.utils.TimeUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.fenmelin.skyalbum.view.CircleImageView;
import com.fenmelin.skyalbum.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The list is handed to the base class with setDaList and read back with getDaList(); getItem and
 * getItemId are not used to find posts.
 */
public class NearByPhotoAdapter extends KDBaseAdapter<WorldData> {

    /**
     * Chooses the row layout: above zero, every row is a full post; zero or below, every row is
     * the placeholder layout. It is set only in the constructor, so a recycled view always comes
     * from the same layout as the new one.
     */
    int typeint = 1;

    /**
     * Share payload of the last row whose share button was tapped; the dialog's platform listeners
     * read these fields when the user picks a platform.
     */
    private String shareContent;
    private String shareTitle;
    private String share_uri;
    private String share_weibo_Content;
    private String shareImage;
    private ShareDialog shareDialog;
    /**
     * Replaced by a new dialog on every comment tap; the comment callbacks dismiss whichever
     * dialog this field holds when the response arrives.
     */
    CommentDialog commentDialog;
    private StepActivity mActivity;
    /**
     * Width in pixels passed in by the caller; it sizes the large image, the grid cells and the
     * placeholder's height.
     */
    private int width;
    /**
     * Grid cell size, recomputed from width each time a row with two or more pictures is bound.
     */
    private int Imgwidth = 0;
    /**
     * Only the value "center" makes rows show the distance after the address.
     */
    private String near_shap;

    /**
     * Uids followed through this adapter; getView marks any post by one of them as followed, so
     * other rows by the same author switch icons after a refresh.
     */
    private List<String> uidlist = new ArrayList<>();
    /**
     * False while a comment request is in flight, which blocks a second submit until success or
     * failure resets it to true.
     */
    private boolean iscomment = true;
    /**
     * Shown when a share starts and dismissed in each platform callback; it may be null, which the
     * dismiss calls check but the show calls do not.
     */
    TransProgressBar progressBar;

    /**
     * setDaList runs before shareDialogInit, and the share dialog is built once here and reused by
     * every row.
     */
    public NearByPhotoAdapter(StepActivity mActivity, List<WorldData> list, int width, int typeint, TransProgressBar progressBarn, String near_shap) {
        super(mActivity);
        this.mActivity = mActivity;
        this.width = width;
        this.typeint = typeint;
        this.progressBar = progressBarn;
        this.near_shap = near_shap;

        setDaList(list);
        shareDialogInit();
    }

    @Override
    public int getCount() {

        if (getDaList() == null || getDaList().isEmpty()) {
            return getDaList().size();
        } else {
            return getDaList().size();
        }
    }


    /**
     * Rebinds all visible rows; the comment callbacks call it after raising a post's comment
     * count.
     */
    public void notiyf() {
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int arg0) {

        return null;
    }

    @Override
    public long getItemId(int arg0) {

        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        final WorldData worldData = getDaList().get(position);
        // A recycled view without a holder tag is treated like no view, so every returned view
        // carries a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            if (typeint > 0) {
                vh = new ViewHolder();
                convertView = View.inflate(getmActivity(), R.layout.nearbyphoto_item, null);
                vh.nearby_headView = (RelativeLayout) convertView.findViewById(R.id.nearby_headView);
                vh.test = (LinearLayout) convertView.findViewById(R.id.test);
                vh.Intent_Info_Btn = (LinearLayout) convertView.findViewById(R.id.nearbyphoto_itemBtn);
                vh.contentText = (TextView) convertView.findViewById(R.id.nearby_content);

                vh.BigImage = (ImageView) convertView.findViewById(R.id.nearby_contentimg);

                vh.myGridView = (MyGridView) convertView.findViewById(R.id.nearby_gridviewimg);

                vh.headView = (CircleImageView) convertView.findViewById(R.id.nearby_head);
                vh.nameText = (TextView) convertView.findViewById(R.id.nearby_name);
                vh.timeText = (TextView) convertView.findViewById(R.id.nearby_time);
                vh.addressText = (TextView) convertView.findViewById(R.id.nearby_address);
                vh.commentlikeText = (TextView) convertView.findViewById(R.id.nearby_commentlike);
                vh.likeBtn = (ImageView) convertView.findViewById(R.id.near_like_btn);
                vh.commentBtn = (ImageView) convertView.findViewById(R.id.near_comment_btn);
                vh.shareBtn = (ImageView) convertView.findViewById(R.id.near_share_btn);
                vh.guanzuBtn = (ImageView) convertView.findViewById(R.id.nearby_guanzu);
                convertView.setTag(vh);
            } else {
                vh = new ViewHolder();
                convertView = View.inflate(getmActivity(), R.layout.photo_nodata, null);
                vh.nodata = (TextView) convertView.findViewById(R.id.nodata);
                convertView.setTag(vh);
            }
        } else {
            vh = (ViewHolder) convertView.getTag();
        }


        // Final copy so the click listeners can pass this row's like icon, summary text and follow
        // button.
        final ViewHolder holder = vh;

        // The uid is read before the layout branch because the follow button and the uidlist check
        // below use it; the uidlist check runs in both branches.
        final String uid = worldData.getUser().getUid();

        // Signed-out users always see the follow button; signed-in users see it on every post
        // except their own.
        if (typeint <= 0) {
            // The no-data layout has no follow button.
        } else if (JPrefreUtil.getInstance(mActivity).getToken() == null || JPrefreUtil.getInstance(mActivity).getToken().equals("")) {
            vh.guanzuBtn.setVisibility(View.VISIBLE);
        } else {

            // Compares the post author's uid with the stored uid without regard to case.
            if (uid.equalsIgnoreCase(JPrefreUtil.getInstance(mActivity).getUid())) {
                vh.guanzuBtn.setVisibility(View.GONE);
            } else {
                vh.guanzuBtn.setVisibility(View.VISIBLE);
            }

        }

        if (typeint > 0) {

            //内容
            if (worldData.title.length() > 0) {
                vh.contentText.setVisibility(View.VISIBLE);
                vh.contentText.setText(worldData.title + "");
            } else {
                vh.contentText.setVisibility(View.GONE);
            }
            //内容图片
            if (worldData.pic_ids.size() < 2) {
                vh.BigImage.setVisibility(View.VISIBLE);
                vh.myGridView.setVisibility(View.GONE);

                // The large image is half the row width, and its height follows the picture's
                // aspect ratio within the limits set below.
                int BigWidth = width / 2;
                int BigHeight = 0;
                if (worldData.pic_ids.size() > 0) {
                    // Example with width 1080: BigWidth is 540; a 1000x500 picture gives
                    // 540*500/1000 = 270 before the limit below is checked.
                    BigHeight = (int) (BigWidth * worldData.pic_ids.get(0).height / worldData.pic_ids.get(0).width);

                    // Height is clamped between 3/5 and 4/3 of the width. The 1000x500 picture has
                    // ratio 2 > 1.667, so BigHeight becomes 540*3/5 = 324; a 600x1000 picture
                    // starts at 900 and is capped at 540*4/3 = 720.
                    if (worldData.pic_ids.get(0).width > worldData.pic_ids.get(0).height) {
                        if (worldData.pic_ids.get(0).width / worldData.pic_ids.get(0).height > 1.6666666f) {
                            BigHeight = BigWidth * 3 / 5;
                        }
                    } else {
                        if (worldData.pic_ids.get(0).width / worldData.pic_ids.get(0).height < 0.75f) {
                            BigHeight = BigWidth * 4 / 3;
                        }
                    }
                }
                // Applied even with no pictures; BigHeight is then 0 and the view is hidden just
                // below.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(BigWidth, BigHeight);
                vh.BigImage.setLayoutParams(layoutParams);

                if (worldData.pic_ids.size() > 0) {
                    if (vh.BigImage != null) {
                        try {
                            // A fixed style suffix is appended to the first picture's uri before
                            // loading; any exception from loading is caught and the row is left
                            // without that image.
                            GlideUtils.loadImage(mActivity, worldData.pic_ids.get(0).uri + "@!fenmelin-style-adaptiveh-360w-90q", vh.BigImage);
                        } catch (Exception e) {

                        }
                    }
                } else {
                    vh.BigImage.setVisibility(View.GONE);
                }
            } else {
                vh.BigImage.setVisibility(View.GONE);
                vh.myGridView.setVisibility(View.VISIBLE);
                // Three cells share the width minus 20 dp. Example: width 1080 and dip2px
                // returning 60 give (1080 - 60) / 3 = 340 px per cell.
                Imgwidth = (width - DemiTools.dip2px(mActivity, 20)) / 3;
                Log.e("======================", "Imgwidth=" + Imgwidth + "    width=" + width);
                // Grid height is one, two or three rows of Imgwidth: 2 to 3 pictures use one row
                // (340 px in the example), 5 or 6 use two (680), and 7 to 9 use three (1020).
                // Above nine no branch matches, so the grid keeps the layout params it already
                // had.
                if (worldData.pic_ids.size() > 0 && worldData.pic_ids.size() <= 3) {
                    vh.myGridView.setNumColumns(3);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Imgwidth);
                    vh.myGridView.setLayoutParams(layoutParams);

                } else if (worldData.pic_ids.size() > 3 && worldData.pic_ids.size() <= 6) {

                    // Exactly four pictures form a 2x2 block that is only two cells wide, 680x680
                    // in the example.
                    if (worldData.pic_ids.size() == 4) {
                        vh.myGridView.setNumColumns(2);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(2 * Imgwidth, 2 * Imgwidth);
                        vh.myGridView.setLayoutParams(layoutParams);

                    } else {
                        vh.myGridView.setNumColumns(3);

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2 * Imgwidth);
                        vh.myGridView.setLayoutParams(layoutParams);
                    }
                } else if (worldData.pic_ids.size() > 6 && worldData.pic_ids.size() <= 9) {
                    vh.myGridView.setNumColumns(3);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3 * Imgwidth);
                    vh.myGridView.setLayoutParams(layoutParams);
                }

                // A new grid adapter is made on every bind, so a recycled grid never shows the
                // previous post's pictures.
                NearImgGridAdapter gridAdapter = new NearImgGridAdapter(mActivity, worldData.pic_ids, Imgwidth);
                vh.myGridView.setAdapter(gridAdapter);

                // Tapping a cell opens the picture viewer with all of this post's uris and the
                // tapped cell's index, so the viewer starts on that picture.
                vh.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        ArrayList<String> imageArray = new ArrayList<String>();

                        for (int i = 0; i < worldData.pic_ids.size(); i++) {
                            imageArray.add(worldData.pic_ids.get(i).getUri() + "");
                        }

                        Intent intent = new Intent(mActivity, BabyPicturesActivity.class);
                        intent.putExtra("urls", imageArray);
                        intent.putExtra("index", position);
                        mActivity.startActivity(intent);
                    }
                });
            }

            // The relative time is shown only for posts from the current calendar year; older
            // posts hide the text but keep its space (INVISIBLE, not GONE).
            Date endDate = new Date(System.currentTimeMillis());
            // The converted value is in seconds; multiplying by 1000L gives milliseconds as a
            // long, so a seconds value near 1.7 billion cannot overflow int.
            Date StartData = new Date(TimeUtils.Convertedtime(worldData.created_at) * 1000L);
            // A new formatter per bind, using the default locale and time zone; only the year
            // strings are compared.
            SimpleDateFormat nianfen = new SimpleDateFormat("yyyy");

            if (nianfen.format(StartData).equals(nianfen.format(endDate))) {
                vh.timeText.setVisibility(View.VISIBLE);
                // TimeUtils turns the same converted seconds into a distance-from-now text.
                vh.timeText.setText(TimeUtils.getTimeDistance(TimeUtils.Convertedtime(worldData.getCreated_at()), mActivity) + "" );
            } else {
                vh.timeText.setVisibility(View.INVISIBLE);

            }

            vh.nameText.setText(worldData.getUser().getNickname() + "");

            showImagehead(vh.headView, worldData.getUser().getIcon_image_uri() + "@!fenmelin-style-adaptiveh-180w-90q");

            // Summary line of browse, like and comment counts; LikesAction rewrites it in the same
            // format after a like succeeds.
            vh.commentlikeText.setText("浏览 " + worldData.getBrowse_count() + " · 赞 " + worldData.likes_count + " · 评论 " + worldData.comments_count);

            String Strgps = "";

            // Distance is computed only when both coordinates are non-null, non-empty strings
            // other than "0"; otherwise Strgps stays empty.
            if (worldData.geo.latitude != null && !worldData.geo.latitude.equals("0") && !worldData.geo.latitude.equals("") && !worldData.geo.latitude.equals(null) && worldData.geo.longitude != null && !worldData.geo.longitude.equals("0") && !worldData.geo.longitude.equals("") && !worldData.geo.longitude.equals(null)) {
                // The coordinates are parsed as doubles, so a value that is non-empty but not
                // numeric throws NumberFormatException here.
                Strgps = GPS_NE.gps_juli(new LatLng(Double.parseDouble(worldData.geo.latitude), Double.parseDouble(worldData.geo.longitude)));
            }

            // Only the "center" mode appends the distance; both modes add the same four-space
            // padding after the address.
            if (near_shap.equals("center")) {
                vh.addressText.setText(worldData.geo.address + "    " + Strgps);
            } else {
                vh.addressText.setText(worldData.geo.address + "    ");
            }

            // This listener, the next one and the blank-grid touch below all open the detail
            // screen the same way: the whole post as a Serializable, its nid and the row position,
            // started for the DELETE_PHOTOINFO result.
            vh.test.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mActivity, PhotoInfoActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("photoinfo", worldData);
                    intent.putExtras(mBundle);
                    intent.putExtra("isAmin", "1");
                    intent.putExtra("phototype", 1);
                    intent.putExtra("nid", worldData.nid);
                    intent.putExtra("list_postion", position);
                    mActivity.startActivityForResult(intent, IntentCode.DELETE_PHOTOINFO);
                }
            });

            vh.Intent_Info_Btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mActivity, PhotoInfoActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("photoinfo", worldData);
                    intent.putExtras(mBundle);
                    intent.putExtra("isAmin", "1");
                    intent.putExtra("phototype", 1);
                    intent.putExtra("nid", worldData.nid);
                    intent.putExtra("list_postion", position);
                    mActivity.startActivityForResult(intent, IntentCode.DELETE_PHOTOINFO);
                }
            });


            // Touches on the empty part of the grid, outside any cell, also open the detail
            // screen, since cell taps go to the picture viewer instead.
            vh.myGridView.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
                @Override
                public void onTouchBlank(MotionEvent event) {

                    Intent intent = new Intent(mActivity, PhotoInfoActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("photoinfo", worldData);
                    intent.putExtras(mBundle);
                    intent.putExtra("isAmin", "1");
                    intent.putExtra("phototype", 1);
                    intent.putExtra("nid", worldData.nid);
                    intent.putExtra("list_postion", position);
                    mActivity.startActivityForResult(intent, IntentCode.DELETE_PHOTOINFO);
                }
            });


            // Tapping the author header opens that author's timeline, keyed by the uid read
            // earlier.
            vh.nearby_headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, PhotoTimeAxis.class);
                    intent.putExtra("third_uid", uid + "");
                    intent.putExtra("third_name", worldData.getUser().getNickname() + "");
                    mActivity.startActivity(intent);
                }
            });

        } else {

            // The placeholder text is given a height equal to the row width and is centred
            // horizontally.
            android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, width);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            vh.nodata.setLayoutParams(layoutParams);
        }

        // Runs for both layouts; it sets following on the shared post object, so the flag remains
        // after the row scrolls away.
        if (null != uidlist && uidlist.size() > 0) {
            for (int i = 0; i < uidlist.size(); i++) {
                if (uidlist.get(i).toString().equals(uid)) {
                    worldData.getUser().setFollowing(true);
                }
            }
        }


        // Placeholder rows have no like, follow, share or image views, so binding stops here for
        // them.
        if (typeint <= 0) {
            return convertView;
        }

        // The icon shows the post's current like state on each bind, overwriting any icon a
        // recycled view still holds.
        if (worldData.isLikes()) {
            vh.likeBtn.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.list_like_icon));
        } else {
            vh.likeBtn.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selector_list_like));
        }

        // dynamic_no_icon marks an author as followed and dynamic_icon as not followed;
        // friendshipsAction uses the same pair.
        if (worldData.getUser().isFollowing()) {
            vh.guanzuBtn.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.dynamic_no_icon));
        } else {
            vh.guanzuBtn.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.dynamic_icon));
        }

        // Every action except share first checks for a token with isLog, which sends signed-out
        // users to the login screen instead.
        vh.likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLog()) {
                    LikesAction(worldData, position, holder.likeBtn, holder.commentlikeText);
                }
            }
        });

        vh.commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLog()) {
                    SendComment(worldData);
                }
            }
        });

        vh.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share fields are assigned before showDialog because the dialog's platform
                // callbacks read these adapter fields at tap time. The last row shared wins. The
                // share image comes from the first picture; a post without one shares no image.
                share_uri = worldData.getShare_uri();
                shareTitle = worldData.getUser().nickname + "在" + worldData.geo.address + "的天空记录了一个故事";
                shareContent = worldData.getContent() + "";
                share_weibo_Content = worldData.getUser().nickname + "在" + worldData.geo.address + "的天空记录了一个故事，" + share_uri;
                shareImage = worldData.getPic_ids().size() > 0 ? worldData.getPic_ids().get(0).uri + "@!fenmelin-style-adaptiveh-180w-90q" : "";
                shareDialog.showDialog();
                MobclickAgent.onEvent(mActivity, "Follow_Share_Click");
            }
        });

        // Follow only; friendshipsAction does nothing when the author is already followed.
        vh.guanzuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLog()) {
                    friendshipsAction(worldData, position, holder.guanzuBtn);
                }
            }
        });

        // Opens the viewer on picture 0; it reads pic_ids.get(0), so it expects the post to have
        // at least one picture.
        vh.BigImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<String> imageArray = new ArrayList<String>();

                imageArray.add(worldData.pic_ids.get(0).getUri() + "");

                Intent intent = new Intent(mActivity, BabyPicturesActivity.class);
                intent.putExtra("urls", imageArray);
                intent.putExtra("index", 0);
                mActivity.startActivity(intent);
            }
        });

        return convertView;
    }

    //评论提交
    private void SendComment(final WorldData worldData) {
        commentDialog = new CommentDialog(mActivity, "");
        commentDialog.showDialog();
        commentDialog.setonClick(new CommentDialog.Myclick() {
            @Override
            public void fristclick(String s) {
                // When ClickTimer reports a repeat tap within 3000 ms the submit does nothing.
                if (ClickTimer.isFastDoubleClick(3000)) {
                } else {
                    // The token is checked again at submit time, since the user may have signed
                    // out after opening the dialog.
                    if (JPrefreUtil.getInstance(mActivity).getToken() == null || JPrefreUtil.getInstance(mActivity).getToken().equals("")) {
                        Intent intentlog = new Intent(mActivity, LoginActivity.class);
                        intentlog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mActivity.startActivity(intentlog);
                    } else {
                        if (s != null && s.length() > 0) {
                            // Text that StringUtils treats as empty, or a submit while a request
                            // is in flight, shows the c_msg_41 toast instead of sending.
                            if (!StringUtils.isEmpty(s) && iscomment) {
                                SendCommentAction(s, "", worldData);
                            } else {
                                ToastUtils.showShortToast(mActivity.getResources().getString(R.string.c_msg_41));
                            }
                        } else {
                            ToastUtils.showShortToast("请输入评论内容");
                        }
                    }
                }
            }
        });
    }

    /**
     * An empty cidStr posts a new comment through comment_create; a non-empty one replies to that
     * comment through comment_reply. SendComment always passes an empty cidStr.
     */
    private void SendCommentAction(String editStr, String cidStr, final WorldData worldData) {
        // Cleared before the request so further submits are refused until a callback sets it back
        // to true.
        iscomment = false;
        if (cidStr != null && !cidStr.equals("")) {
            ServiceApi.getInstance().getServiceContract().comment_reply(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), worldData.getNid(), editStr.trim(), cidStr).enqueue(new MyCallBack2<SendCommentBean>(mActivity) {

                @Override
                public void success(SendCommentBean sendcommentBean) {
                    iscomment = true;
                    commentDialog.dismissDia();
                    // The local count is raised by one and the list rebound, so the summary line
                    // shows the new count without reloading.
                    worldData.setComments_count(worldData.getComments_count() + 1);
                    notiyf();

                    //发送成功刷新数据
                    ToastUtils.showShortToast(R.string.photoinfo_comment);
                }

                @Override
                public void failue(int code, String msg) {
                    iscomment = true;
                }

                @Override
                public void ReRequest() {
                    // ReRequest repeats the same call with the same text, comment id and post.
                    SendCommentAction(editStr, cidStr, worldData);
                }
            });
        } else {
            ServiceApi.getInstance().getServiceContract().comment_create(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), worldData.getNid(), editStr.trim()).enqueue(new MyCallBack2<SendCommentBean>(mActivity) {
                @Override
                public void success(SendCommentBean sendcommentBean) {
                    iscomment = true;
                    commentDialog.dismissDia();
                    worldData.setComments_count(worldData.getComments_count() + 1);
                    notiyf();

                    //发送成功刷新数据
                    ToastUtils.showShortToast(R.string.photoinfo_comment);
                }

                @Override
                public void failue(int code, String msg) {
                    iscomment = true;
                }

                @Override
                public void ReRequest() {
                    SendCommentAction(editStr, cidStr, worldData);
                }
            });
        }
    }


    /**
     * Sends like_cancel when the post is liked and like_create when it is not. On success the flag
     * and count are flipped from their value at that moment, not from the request sent, and a
     * message with arg1 of +1 or -1 goes to the activity's default handler.
     */
    private void LikesAction(final WorldData worldData, final int position, final ImageView likeIcon, final TextView likecommentText) {

        if (worldData.likes) {

            ServiceApi.getInstance().getServiceContract().like_cancel(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), worldData.nid).enqueue(new MyCallBack2<ResultResponse<OutLogin>>(mActivity) {
                @Override
                public void success(ResultResponse<OutLogin> outLoginResultResponse) {
                    Message msg = new Message();
                    // Flips from the current flag: a liked post becomes unliked with likes_count -
                    // 1, e.g. 5 becomes 4, and arg1 is -1.
                    if (worldData.likes) {
                        worldData.setLikes(false);
                        worldData.setLikes_count(worldData.likes_count - 1);
                        msg.arg1 = -1;
                        likeIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.dynamic_list_like_normal));
                    } else {
                        worldData.setLikes(true);
                        worldData.setLikes_count(worldData.likes_count + 1);
                        msg.arg1 = 1;
                        likeIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.dynamic_list_like_));
                    }
                    // The cancel path sends what 1014 and leaves the summary text as it was.
                    msg.what = 1014;
                    mActivity.getDefaultHandler().sendMessage(msg);
                }

                @Override
                public void failue(int code, String msg) {
                    ToastUtils.showShortToast(msg);
                }

                @Override
                public void ReRequest() {
                    LikesAction(worldData, position, likeIcon, likecommentText);
                }
            });
        } else {

            ServiceApi.getInstance().getServiceContract().like_create(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), worldData.nid).enqueue(new MyCallBack2<ResultResponse<OutLogin>>(mActivity) {
                @Override
                public void success(ResultResponse<OutLogin> outLoginResultResponse) {
                    Message msg = new Message();
                    if (worldData.likes) {
                        worldData.setLikes(false);
                        worldData.setLikes_count(worldData.likes_count - 1);
                        msg.arg1 = -1;
                        likeIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.dynamic_list_like_normal));
                        MobclickAgent.onEvent(mActivity, "Follow_CanceLike_Submit");
                    } else {
                        worldData.setLikes(true);
                        worldData.setLikes_count(worldData.likes_count + 1);
                        msg.arg1 = 1;
                        likeIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.dynamic_list_like_));
                        MobclickAgent.onEvent(mActivity, "Follow_Like_Submit");
                    }
                    // The create path rewrites the summary line with the new count, in the same
                    // format getView uses.
                    likecommentText.setText("浏览 " + worldData.getBrowse_count() + " · 赞 " + worldData.likes_count + " · 评论 " + worldData.comments_count);
                    // The create path sends what 1009, with the same arg1 meaning as the cancel
                    // path.
                    msg.what = 1009;
                    mActivity.getDefaultHandler().sendMessage(msg);
                }

                @Override
                public void failue(int code, String msg) {
                    ToastUtils.showShortToast(msg);
                }

                @Override
                public void ReRequest() {
                    LikesAction(worldData, position, likeIcon, likecommentText);
                }
            });

        }
    }

    /**
     * Sends friendships_create only when the post has no user or the user is not followed; there
     * is no unfollow call in this adapter.
     */
    private void friendshipsAction(final WorldData worldData, final int position, final ImageView guanzuBtn) {

        if (worldData.user == null || !worldData.user.following) {
            ServiceApi.getInstance().getServiceContract().friendships_create(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), worldData.getUser().getUid()).enqueue(new MyCallBack2<ResultResponse<OutLogin>>(mActivity) {
                @Override
                public void success(ResultResponse<OutLogin> outLoginResultResponse) {

                    ToastUtils.showShortToast("关注成功");

                    // On success the post is marked followed, the stored following count rises by
                    // one, the icon switches and the uid joins uidlist before the refresh, so
                    // other rows by this author also show as followed.
                    worldData.user.following = true;
                    JPrefreUtil.getInstance(mActivity).setFollowing_count(JPrefreUtil.getInstance(mActivity).getFollowing_count() + 1);
                    guanzuBtn.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.dynamic_no_icon));
                    uidlist.add(worldData.getUser().getUid());
                    refAdapter();
                }

                @Override
                public void failue(int code, String msg) {
                }

                @Override
                public void ReRequest() {
                    friendshipsAction(worldData, position, guanzuBtn);
                }
            });
        }
    }

    /**
     * The five platform callbacks build their parameters from the share fields when called, so one
     * dialog serves whichever row last set them.
     */
    private void shareDialogInit() {
        shareDialog = new ShareDialog(mActivity, false, new ShareDialog.ShareMyclick() {
            @Override
            public void WechatListener() {
                // WeChat and Moments share a web page: title, text, image and the post's share_uri
                // as the link.
                Wechat.ShareParams Wechat_Sp = new Wechat.ShareParams();
                Wechat_Sp.setTitle(shareTitle);
                Wechat_Sp.setText(shareContent);
                Wechat_Sp.setUrl(share_uri);
                Wechat_Sp.setImageUrl(shareImage);
                Wechat_Sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform Wechat1 = ShareSDK.getPlatform(Wechat.NAME);
                // The progress bar shown for each share is dismissed in every callback:
                // error, complete and cancel.
                progressBar.show();
                Wechat1.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                        LogUtils.e("微信好友分享失败回调", arg1 + "   " + arg2.getMessage() + arg2.getLocalizedMessage() + "   ");
                        ToastUtils.showShortToast("微信分享失败");
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                        ToastUtils.showShortToast("微信分享成功");
                        MobclickAgent.onEvent(mActivity, "Share_Follow_Wechat");
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }
                });
                Wechat1.share(Wechat_Sp);
            }

            @Override
            public void WechatmomentsListener() {
                //微信朋友圈
                WechatMoments.ShareParams WechatMoments_Sp = new WechatMoments.ShareParams();
                WechatMoments_Sp.setTitle(shareTitle);
                WechatMoments_Sp.setText(shareContent);
                WechatMoments_Sp.setUrl(share_uri);
                WechatMoments_Sp.setImageUrl(shareImage);
                WechatMoments_Sp.setShareType(Platform.SHARE_WEBPAGE);
                Platform WechatMoments1 = ShareSDK.getPlatform(WechatMoments.NAME);
                progressBar.show();
                WechatMoments1.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                        LogUtils.e("微信朋友圈分享失败回调", arg2.getMessage());
                        ToastUtils.showShortToast("微信朋友圈分享失败");
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                        ToastUtils.showShortToast("微信朋友圈分享成功");
                        MobclickAgent.onEvent(mActivity, "Share_Follow_WechatMoments");
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }
                });
                WechatMoments1.share(WechatMoments_Sp);
            }

            @Override
            public void QQListener() {
                //QQ
                QQ.ShareParams QQ_Sp = new QQ.ShareParams();
                QQ_Sp.setTitle(shareTitle);
                QQ_Sp.setText(shareContent);
                // QQ and QZone take the link through setTitleUrl rather than setUrl.
                QQ_Sp.setTitleUrl(share_uri);
                QQ_Sp.setImageUrl(shareImage);
                Platform QQ1 = ShareSDK.getPlatform(QQ.NAME);
                progressBar.show();
                QQ1.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                        LogUtils.e("QQ分享失败回调", arg2.getMessage());
                        ToastUtils.showShortToast("QQ分享失败");
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                        ToastUtils.showShortToast("QQ分享成功");
                        MobclickAgent.onEvent(mActivity, "Share_Follow_QQ");
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }
                });
                QQ1.share(QQ_Sp);
            }

            @Override
            public void QzoneListener() {
                //QZone
                QZone.ShareParams QZone_Sp = new QZone.ShareParams();
                QZone_Sp.setTitle(shareTitle);
                QZone_Sp.setText(shareContent);
                QZone_Sp.setTitleUrl(share_uri);
                QZone_Sp.setImageUrl(shareImage);
                // QZone also sets a site name and uses share_uri as the site link.
                QZone_Sp.setSite("AR浏览器");
                QZone_Sp.setSiteUrl(share_uri);
                Platform QZone1 = ShareSDK.getPlatform(QZone.NAME);
                progressBar.show();
                QZone1.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                        LogUtils.e("QQ空间分享失败回调", arg2.getMessage());
                        ToastUtils.showShortToast("QQ空间分享失败");
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                        ToastUtils.showShortToast("QQ空间分享成功");
                        MobclickAgent.onEvent(mActivity, "Share_Follow_QZone");
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }
                });
                QZone1.share(QZone_Sp);
            }

            @Override
            public void SinaweiboListener() {
                //新浪微博
                SinaWeibo.ShareParams Sinawei_Sp = new SinaWeibo.ShareParams();
                // Weibo gets only text and image; its link is share_uri at the end of
                // share_weibo_Content.
                Sinawei_Sp.setText(share_weibo_Content);
                Sinawei_Sp.setImageUrl(shareImage);
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.SSOSetting(true);
                progressBar.show();
                weibo.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onError(Platform arg0, int arg1, Throwable arg2) {
                        LogUtils.e("新浪微博分享失败回调", arg2.getMessage());
                        ToastUtils.showShortToast("微博分享失败");
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                        // Logs the user name read from the platform's stored account data after a
                        // successful post.
                        LogUtils.e("新浪微博分享成功", arg0.getDb().getUserName() + "e");
                        ToastUtils.showShortToast("微博分享成功");
                        MobclickAgent.onEvent(mActivity, "Share_Follow_Sinal");
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }

                    @Override
                    public void onCancel(Platform arg0, int arg1) {
                        if (progressBar != null) {
                            progressBar.dismiss();
                        }
                    }
                });
                weibo.share(Sinawei_Sp);
            }

            // Back and delete callbacks do nothing in this adapter.
            @Override
            public void BackListener() {

            }

            @Override
            public void DeletePhotoListener(int type) {

            }
        });
    }

    /**
     * Treats only a null token as signed out; in that case it opens the login screen for the
     * NEARBY_LOGIN result and returns false so the caller skips its action.
     */
    private boolean isLog() {
        boolean isLog = true;
        if (JPrefreUtil.getInstance(mActivity).getToken() == null) {

            Intent intent = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivityForResult(intent, IntentCode.NEARBY_LOGIN);
            isLog = false;
        } else {
            isLog = true;
        }
        return isLog;
    }

    /**
     * One holder type serves both layouts; a placeholder row fills only nodata, and a post row
     * fills every field except nodata.
     */
    public class ViewHolder {
        private RelativeLayout nearby_headView;
        private LinearLayout test;
        private LinearLayout Intent_Info_Btn;
        private TextView contentText;
        private ImageView BigImage;
        private MyGridView myGridView;
        private CircleImageView headView;
        private TextView nameText;
        private TextView timeText;
        private TextView addressText;
        private TextView commentlikeText;
        private ImageView likeBtn;
        private ImageView commentBtn;
        private ImageView shareBtn;
        private ImageView guanzuBtn;
        private TextView nodata;

    }

}

/*
 * Shows the details of one AR project fetched by id, and lets the user share it, play its video or
 * enter its scene. initData reads the intent extras, sizes the video area and calls getJsondata.
 * The request's success callback stores the ProjectBean in probean, and setViewinfo fills the
 * inflated item view and decides from the project's time window whether the join button is active.
 * onClick then reads probean and the share fields that setViewinfo cached. The on-screen or
 * hardware back key closes the screen through closeOpration and may notify the engine through
 * Untiy.
 */
package com.fenmelin.skyalbum.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.project.ProjectBean;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.share.ShareView;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.GlideUtils;
import com.fenmelin.skyalbum.utils.TimeUtils;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class OperateActivity extends StepActivity implements View.OnClickListener{
    /**
     * Intent extra keys read in initData; only OPERATEID and ISU3DOPEN change behaviour: the first
     * picks the project to fetch and the second gates the engine call on the hardware back key.
     */
    public static final String OPERATEJSON = "operatejson";
    public static final String OPERATEID = "operateid";
    public static final String OPERATETYPE = "operatetype";
    public static final String ISU3DOPEN = "isu3dopen";


    private TextView title, back;
    private TextView btn;
    private RelativeLayout opervideoView;
    private VideoView videoView;
    private LinearLayout operateScrollLinear;
    private View view;
    private TextView operateTitle, operaterenqi, operateCotent;
    private ImageView operateImageView, startvideo, operVideoImage;

    private int operatetype;
    private String operateid, operatejson;
    private boolean isu3dopen = false;

    //分享模块
    private LinearLayout WechatBtn, WechatmomentsBtn, QQBtn, QzoneBtn, SinaweiboBtn;

    /**
     * Filled from the fetched project in setViewinfo; until the request succeeds they stay null,
     * so a share button pressed early passes nulls to ShareView.
     */
    private String shareTitle, share_weibo_Content, share_uri, shareImage, shareContent;

    @Override
    protected void createContent() {

        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.operatelayout);
        // Paired with ShareSDK.stopSDK in onDestroy, so the SDK runs for this activity's lifetime.
        ShareSDK.initSDK(this);
        progressBar = new TransProgressBar(this);
    }

    @Override
    protected void findViews() {

        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);

        operateScrollLinear = (LinearLayout) findViewById(R.id.operateScrollLinear);
        // Inflated without a parent and added to operateScrollLinear at the end of findViews; the
        // join button, video and text views live in this item, so they are looked up on view
        // rather than on the activity.
        view = LayoutInflater.from(this).inflate(R.layout.operate_itemlayout, null);
        btn = (TextView) view.findViewById(R.id.operate_canyu);
        opervideoView = (RelativeLayout) view.findViewById(R.id.opervideoView);
        videoView = (VideoView) view.findViewById(R.id.operatevideoView);
        operVideoImage = (ImageView) view.findViewById(R.id.operVideoImage);

        startvideo = (ImageView) view.findViewById(R.id.startvideo);

        operateImageView = (ImageView) view.findViewById(R.id.operateImageView);
        operateTitle = (TextView) view.findViewById(R.id.operateTitle);
        operaterenqi = (TextView) view.findViewById(R.id.operaterenqi);
        operateCotent = (TextView) view.findViewById(R.id.operateCotent);

        // The share buttons belong to the activity layout itself, not to the inflated item.
        WechatBtn = (LinearLayout) findViewById(R.id.share_Wechat_Btn);
        WechatmomentsBtn = (LinearLayout) findViewById(R.id.share_Wechatmoments_Btn);
        QQBtn = (LinearLayout) findViewById(R.id.share_QQ_Btn);
        QzoneBtn = (LinearLayout) findViewById(R.id.share_Qzone_Btn);
        SinaweiboBtn = (LinearLayout) findViewById(R.id.share_Sinaweibo_Btn);
        operateScrollLinear.addView(view);


    }

    TransProgressBar progressBar;

    Uri uri;

    /**
     * Fetches the project by operateid asynchronously; on success the result replaces probean and
     * setViewinfo redraws the item, a failure leaves the screen as it was, and ReRequest sends the
     * same request again.
     */
    public void getJsondata() {
        //使用request获取
        ServiceApi.getInstance().getServiceContract().getArProjectinfo(operateid).enqueue(new MyCallBack2<ResultResponse<ProjectBean>>(this) {
            @Override
            public void success(ResultResponse<ProjectBean> projectbean) {
                OperateActivity.this.probean = projectbean.result;
                setViewinfo();

            }

            @Override
            public void failue(int code, String msg) {

            }

            @Override
            public void ReRequest() {
                getJsondata();
            }
        });


    }

    private ProjectBean probean;
    long time, starttime, endtime;

    /**
     * Expects probean and its ArProject to be non-null; it is reached only from the request's
     * success callback.
     */
    private void setViewinfo() {

        // 分享信息
        shareTitle = probean.getArProject().getShareTitle();
        share_weibo_Content = probean.getArProject().getShare_weibo_desc();
        shareContent = probean.getArProject().getShare_desc();
        share_uri = probean.getArProject().getShare_uri();
        shareImage = probean.getArProject().getShare_icon_uri();


        try {
            // Current time in seconds plus the offset kept by JPrefreUtil, compared with the begin
            // and end times, which are also reduced from milliseconds to seconds. If a date fails
            // to parse, its field keeps its earlier value, which is 0 on the first run.
            time = System.currentTimeMillis() / 1000;
            time = time+ JPrefreUtil.getInstance(this).getSystemtime();
            starttime = TimeUtils.dateToStamp(""+probean.getArProject().getBegin_time()) / 1000;
            endtime = TimeUtils.dateToStamp("" + probean.getArProject().getEnd_time()) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both bounds are inclusive. With begin 1000 and end 2000, a time of 1000 or 2000 enables
        // the button, 999 gives the not-started state and 2001 the ended state. One of the three
        // branches always matches, because failing the first means either start is after now or
        // end is before now.
        if (starttime <= time && endtime >= time) {
            btn.setText("开始体验");
            btn.setBackgroundResource(R.drawable.abdraw_bluebtn);
            btn.setFocusable(true);
            btn.setEnabled(true);
        } else if (starttime > time) {
            btn.setText("活动尚未开始");
            btn.setBackgroundResource(R.drawable.abdraw_graybtn2);
            btn.setFocusable(false);
            btn.setEnabled(false);
        } else if (endtime < time) {
            btn.setText("已结束");
            btn.setFocusable(false);
            btn.setEnabled(false);
            btn.setBackgroundResource(R.drawable.abdraw_graybtn2);
        }

        operateTitle.setText(probean.getArProject().getProject_name());
        operaterenqi.setText("人气：" + probean.getArProject().getBrowse_volume());//浏览量
        // Project details are HTML and are rendered through Html.fromHtml; the "" prefix turns a
        // null into the text "null" instead of throwing.
        operateCotent.setText(Html.fromHtml("" + probean.getArProject().getProject_details()));

        // A null or empty video URI selects the still image; otherwise the same image becomes the
        // video cover in operVideoImage.
        if (probean.getArProject().getVideo_uri() == null || probean.getArProject().getVideo_uri().length() <= 0) {
            operateImageView.setVisibility(View.VISIBLE);
            opervideoView.setVisibility(View.GONE);
            GlideUtils.loadImage(this,probean.getArProject().getImage_uri().toString(),operateImageView);
        } else {
            operateImageView.setVisibility(View.GONE);
            opervideoView.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(this,probean.getArProject().getImage_uri().toString(),operVideoImage);
            Uri uri = Uri.parse(probean.getArProject().getVideo_uri().toString());
            MediaController mediaControler = new MediaController(this);
            mediaControler.setAnchorView(operateScrollLinear);
            videoView.setMediaController(mediaControler);
            videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
            // Only the source is set here; playback waits for the startvideo click in onClick.
            videoView.setVideoURI(uri);
        }

    }

    @Override
    protected void initData() {
        // Uses views found in findViews, so findViews must have run before initData. A missing
        // ISU3DOPEN extra defaults to false.
        operatetype = getIntent().getIntExtra(OPERATETYPE, 0);
        isu3dopen = getIntent().getBooleanExtra(ISU3DOPEN, false);
        operatejson = getIntent().getStringExtra(OPERATEJSON);
        operateid = getIntent().getStringExtra(OPERATEID);
        back.setVisibility(View.VISIBLE);
        title.setText("详情");
        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        // Gives a 16:9 box at full screen width: a 1080-pixel-wide display gives 1080*9/16 = 607
        // after integer division.
        int videoHeight = (width * 9) / 16;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, videoHeight);
        opervideoView.setLayoutParams(layoutParams);
        getJsondata();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
    }

    @Override
    protected void setListener() {

        back.setOnClickListener(this);
        WechatBtn.setOnClickListener(this);
        WechatmomentsBtn.setOnClickListener(this);
        QQBtn.setOnClickListener(this);
        QzoneBtn.setOnClickListener(this);
        SinaweiboBtn.setOnClickListener(this);
        startvideo.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                closeOpration();
                // The on-screen back always calls U2N_N_CloseIntroduction. The hardware back calls
                // it when the engine opened this screen (ISU3DOPEN).
                Untiy.U2N_N_CloseIntroduction();
                break;

            case R.id.share_Wechatmoments_Btn://朋友圈
                ShareView.getInstance().ShowWechatmoments(shareTitle, shareContent, share_uri, shareImage, progressBar);
                break;
            case R.id.share_Wechat_Btn://微信
                ShareView.getInstance().ShowWechat(shareTitle, shareContent, share_uri, shareImage, progressBar);
                break;
            case R.id.share_Sinaweibo_Btn://新浪
                ShareView.getInstance().ShowSinaweibo(share_weibo_Content, shareImage, progressBar);
                break;
            case R.id.share_QQ_Btn://QQ
                ShareView.getInstance().ShowQQ(shareTitle, shareContent, share_uri, shareImage, progressBar);
                break;
            case R.id.share_Qzone_Btn://QQ空间
                ShareView.getInstance().ShowQzone(shareTitle, shareContent, share_uri, shareImage, progressBar);
                break;
            // Hides the play button and the cover while playing; MyPlayerOnCompletionListener
            // brings back only the play button, so the cover stays hidden after the first play.
            case R.id.startvideo:
                startvideo.setVisibility(View.GONE);
                videoView.start();
                operVideoImage.setVisibility(View.GONE);
                break;
            case R.id.operate_canyu://jump 参与
                // probean is turned into JSON by Gson, then into a JSONObject, and handed to
                // U2N_N_JumpScene with a fixed scene address; a JSONException skips the jump and
                // the closing of both screens.
                try {
                    Gson gson = new Gson();
                    String jsonstr = gson.toJson(probean);
                    JSONObject jsoninfo = new JSONObject(jsonstr);
                    String url = "http://assets.example/project/SpaceAlbum_Android_1.0.0/Index.sol";
                    Untiy.U2N_N_JumpScene(url, jsoninfo);

                    // Finishes the list screen through its static instance as well, so both the
                    // list and this detail screen close once the scene is entered.
                    if (OperateListActivity.instance != null) {
                        OperateListActivity.instance.finish();
                    }
                    closeOpration();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Runs when the video finishes and shows the play button again so the user can restart
     * playback.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {

        public void onCompletion(MediaPlayer mp) {
            Log.e("播放完成", "===========");
            startvideo.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the on-screen back, this notifies Untiy only when ISU3DOPEN was set.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeOpration();
            if (isu3dopen) {
                Untiy.U2N_N_CloseIntroduction();
            }

        }
        // Returns false for every key, including back, so the event is reported as not consumed.
        return false;
    }

    int width;
}

/*
 * Feeds a project details screen: initData reads the project id from the operateid extra and binds
 * a new ProjectDetailsModel, and setProjectDetails later fills that model, the video player and
 * the action button from a DiscoveryProjectBean. The id drives two service calls, one recording a
 * browse and one fetching a template URI that leads into a Unity scene. Every path into Unity goes
 * through jumpU3D, which also posts an EventBus message and closes this screen. initData must run
 * first, since the other methods write to the model it creates, and openMySkyApp needs the bean
 * stored by setProjectDetails.
 */
package com.fenmelin.skyalbum.viewmodel;

import android.databinding.ViewDataBinding;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.MediaController;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.bean.MessageEvent;
import com.fenmelin.skyalbum.bean.project.DiscoveryProjectBean;
import com.fenmelin.skyalbum.bean.project.JumpUriMsgBean;
import com.fenmelin.skyalbum.bean.project.ProjectTemplate;
import com.fenmelin.skyalbum.databinding.ActivityProjectDetailsBinding;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.BaseResponse;
import com.fenmelin.skyalbum.http.response.MyCallBack;
import com.fenmelin.skyalbum.model.ProjectDetailsModel;
import com.fenmelin.skyalbum.ui.ProjectDetailsActivity;
import com.fenmelin.skyalbum.unity.Unity_Controller;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.GlideUtils;
import com.fenmelin.skyalbum.utils.StringUtils;
import com.fenmelin.skyalbum.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ProjectDetailsViewModel extends ShareViewModel {
    private ActivityProjectDetailsBinding mBinding;
    private ProjectDetailsActivity mActivity;
    private String mProjectId;
    private DiscoveryProjectBean mDiscoveryProjectBean;

    public ProjectDetailsViewModel(ProjectDetailsActivity activity, ViewDataBinding dataBinding) {
        super(activity);
        mBinding = (ActivityProjectDetailsBinding) dataBinding;
        mActivity = activity;
        mBinding.setMProjectDetailsViewModel(this);
    }

    public void initData() {
        mProjectId = mActivity.getIntent().getStringExtra("operateid");
        mProjectDetailsModel = new ProjectDetailsModel();
        mProjectDetailsModel.setTitle("详情");
        mBinding.setMProjectDetailsModel(mProjectDetailsModel);
    }

    public void startVideo(View view) {
        // Sets the model's showVideo flag before playback; MyPlayerOnCompletionListener clears it
        // when the clip ends.
        mProjectDetailsModel.setShowVideo(true);
        mBinding.icPrjectDetails.vvVideo.start();

    }

    public void openMySkyApp(View view) {
        JumpUriMsgBean jumpUriMsg = mDiscoveryProjectBean.getJumpUriMsg();
        String androidAppStoreUri = jumpUriMsg.getAndroidAppStoreUri();
        String otherJumpUri = jumpUriMsg.getOtherJumpUri();
        // A non-empty otherJumpUri wins and goes to Unity; otherwise a non-null store URI goes to
        // Unity_Controller.openMySkyApp. With neither, the click does nothing.
        if (!StringUtils.isEmpty(otherJumpUri)) {
            jumpU3D(otherJumpUri);
        } else if (null != androidAppStoreUri) {
            Unity_Controller.openMySkyApp(mActivity, androidAppStoreUri);
        }

    }

    public void submitBrowse() {
        String userId = JPrefreUtil.getInstance(mActivity).getUid();
        // All three callbacks are empty, so success, failure and retry requests are all ignored.
        ServiceApi.getInstance().getServiceContract().submitBrowse(mProjectId, userId).enqueue(new MyCallBack<BaseResponse>(mActivity) {
            @Override
            public void success(BaseResponse baseResponse) {

            }

            @Override
            public void failue(int code, String msg) {

            }

            @Override
            public void ReRequest() {

            }
        });
    }

    public void getProjectTemplate() {
        ServiceApi.getInstance().getServiceContract().getProjectTemplate(mProjectId).enqueue(new MyCallBack<ProjectTemplate>(mActivity) {
            @Override
            public void success(ProjectTemplate projectTemplate) {
                ProjectTemplate.ResultBean bean = projectTemplate.getResult();
                // Jumps only when the response carries a non-null result; failures are ignored.
                if (null != bean) {
                    jumpU3D(bean.getProjectTemplateUri());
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
     * Sends the scene URI with an empty JSON object, posts MessageEvent code 10013 with no
     * payload, then finishes this activity.
     */
    private void jumpU3D(String mProjectTemplateUri) {
        JSONObject json = new JSONObject();
        Untiy.U2N_N_JumpScene(mProjectTemplateUri,json);
        EventBus.getDefault().post(new MessageEvent(10013, null));
        mActivity.finish();
    }


    /**
     * Stores the bean for openMySkyApp, then fills display and share fields. The image URI is
     * reused as share URI and share icon, and a popularity of 120 shows as 人气：120.
     */
    public void setProjectDetails(DiscoveryProjectBean projectDetailsBean) {
        this.mDiscoveryProjectBean = projectDetailsBean;
        setVideo(projectDetailsBean);
        mProjectDetailsModel.setProject_name(projectDetailsBean.getProjectName());
        String mBrowse_volume = "人气：" + projectDetailsBean.getPopularity();
        mProjectDetailsModel.setBrowse_volume(mBrowse_volume);
        // Details arrive as HTML and are turned into styled text by Html.fromHtml.
        mProjectDetailsModel.setProject_details(Html.fromHtml(projectDetailsBean.getProjectDetails()));
        mProjectDetailsModel.setImage_uri(projectDetailsBean.getImageUri().toString());
        mProjectDetailsModel.setShareTitle(projectDetailsBean.getShareTitle());
        mProjectDetailsModel.setShare_weibo_desc(projectDetailsBean.getShareWeiboDesc());
        mProjectDetailsModel.setShare_desc(projectDetailsBean.getShareDesc());
        mProjectDetailsModel.setShare_uri(projectDetailsBean.getImageUri());
        mProjectDetailsModel.setShare_icon_uri(projectDetailsBean.getImageUri());
        setBtnVules(projectDetailsBean);


    }

    /**
     * The media controller anchors to rlSubItem, and the project image is loaded into ivImg with
     * GlideUtils.
     */
    private void setVideo(DiscoveryProjectBean projectDetailsBean) {
        Uri uri = Uri.parse(projectDetailsBean.getVideoUri().toString());
        MediaController mediaControler = new MediaController(mActivity);
        mediaControler.setAnchorView(mBinding.icPrjectDetails.rlSubItem);
        mBinding.icPrjectDetails.vvVideo.setMediaController(mediaControler);
        mBinding.icPrjectDetails.vvVideo.setOnCompletionListener(new MyPlayerOnCompletionListener());
        mBinding.icPrjectDetails.vvVideo.setVideoURI(uri);

        GlideUtils.loadImage(mActivity, projectDetailsBean.getImageUri().toString(), mBinding.icPrjectDetails.ivImg);


    }

    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mProjectDetailsModel.setShowVideo(false);
        }
    }

    /**
     * Picks the button from the signs of compare_date against the begin and end dates: both
     * negative means not started, both positive means ended, and any other mix, including a zero,
     * enables 开始体验. Any exception while reading or comparing dates falls back to the disabled 已结束
     * state.
     */
    private void setBtnVules(DiscoveryProjectBean projectDetailsBean) {
        try {
            String newTime = TimeUtils.getDate();
            String beginDate = TimeUtils.getDateYYMMDDHHMMSS(projectDetailsBean.getBeginDate());
            String endDate = TimeUtils.getDateYYMMDDHHMMSS(projectDetailsBean.getEndDate());
            int newBegin = TimeUtils.compare_date(newTime, beginDate);
            int newEnd = TimeUtils.compare_date(newTime, endDate);

            if ((newBegin < 0) && (newEnd < 0)) {
                mProjectDetailsModel.setBtnName("活动尚未开始");
                setBackground(false);
                mProjectDetailsModel.setFalg(false);


            } else if (newBegin > 0 && newEnd > 0) {
                mProjectDetailsModel.setBtnName("已结束");
                setBackground(false);


            } else {
                mProjectDetailsModel.setBtnName("开始体验");
                setBackground(true);


            }
        } catch (Exception e) {
            mProjectDetailsModel.setBtnName("已结束");
            setBackground(false);

            e.printStackTrace();
        }


    }

    /**
     * One flag sets the model's falg and the button's drawable, focusability and enabled state
     * together: true gives the blue clickable button, false the gray disabled one.
     */
    private void setBackground(boolean falg) {
        mProjectDetailsModel.setFalg(falg);
        int resid = falg ? R.drawable.abdraw_bluebtn : R.drawable.abdraw_graybtn2;
        mBinding.icPrjectDetails.tvBtn.setBackgroundResource(resid);
        mBinding.icPrjectDetails.tvBtn.setFocusable(falg);
        mBinding.icPrjectDetails.tvBtn.setEnabled(falg);
    }
}

/*
 * View model that turns share-button clicks into calls on the shared ShareView instance, one
 * method per target platform. Each method reads the share fields from the current project details
 * model and passes them along with one progress bar built from the activity at construction. Every
 * method does nothing until the details model has been set, so it must be assigned before sharing
 * can work.
 */
package com.fenmelin.skyalbum.viewmodel;

import android.app.Activity;
import android.view.View;

import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.basenew.BaseViewModel;
import com.fenmelin.skyalbum.model.ProjectDetailsModel;
import com.fenmelin.skyalbum.share.ShareView;

public class ShareViewModel extends BaseViewModel {
    /**
     * Created once per view model and handed to every share call, so all platforms use the same
     * indicator.
     */
    private TransProgressBar progressBar;
    /**
     * Null until assigned. Being protected, subclasses can fill it in.
     */
    protected ProjectDetailsModel mProjectDetailsModel;

    public ShareViewModel(Activity activity) {
        super(activity);
        progressBar = new TransProgressBar(activity);
    }

    public void showWechat(View v) {
        if (mProjectDetailsModel != null) {
            // Passes title, description, link and icon in that order. The three calls below use
            // the same argument order.
            ShareView.getInstance().ShowWechat(mProjectDetailsModel.getShareTitle(), mProjectDetailsModel.getShare_desc(), mProjectDetailsModel.getShare_uri(), mProjectDetailsModel.getShare_icon_uri(), progressBar);
        }
    }

    public void showWechatmoments(View v) {
        if (mProjectDetailsModel != null) {
            ShareView.getInstance().ShowWechatmoments(mProjectDetailsModel.getShareTitle(), mProjectDetailsModel.getShare_desc(), mProjectDetailsModel.getShare_uri(), mProjectDetailsModel.getShare_icon_uri(), progressBar);
        }
    }

    public void showQQ(View v) {
        if (mProjectDetailsModel != null) {
            ShareView.getInstance().ShowQQ(mProjectDetailsModel.getShareTitle(), mProjectDetailsModel.getShare_desc(), mProjectDetailsModel.getShare_uri(), mProjectDetailsModel.getShare_icon_uri(), progressBar);
        }
    }

    public void showQzone(View v) {
        if (mProjectDetailsModel != null) {
            ShareView.getInstance().ShowQzone(mProjectDetailsModel.getShareTitle(), mProjectDetailsModel.getShare_desc(), mProjectDetailsModel.getShare_uri(), mProjectDetailsModel.getShare_icon_uri(), progressBar);
        }
    }

    public void showSinaweibo(View v) {
        if (mProjectDetailsModel != null) {
            // Unlike the other platforms, Weibo gets only its own description field and the icon.
            // No title or link is passed.
            ShareView.getInstance().ShowSinaweibo(mProjectDetailsModel.getShare_weibo_desc(), mProjectDetailsModel.getShare_icon_uri(), progressBar);
        }
    }

}

/*
 * Fills the About screen's binding with a model holding the title, app version name, backend
 * address, the stored Unity version and the installed version code; the back action closes the
 * activity. The constructor binds this view model into the layout, and initData must be called
 * afterwards to supply the model.
 */
package com.fenmelin.skyalbum.viewmodel;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.fenmelin.skyalbum.BuildConfig;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.basenew.BaseViewModel;
import com.fenmelin.skyalbum.databinding.AboutlayoutBinding;
import com.fenmelin.skyalbum.http.http.BaseApi;
import com.fenmelin.skyalbum.model.AboutModel;
import com.fenmelin.skyalbum.ui.AboutActivity;
import com.fenmelin.skyalbum.utils.UIUtils;

public class AboutViewModel extends BaseViewModel {

    private AboutlayoutBinding mBinding;
    private AboutActivity mActivity;
    private AboutModel mAboutModel;

    public AboutViewModel(AboutActivity activity, ViewDataBinding binding) {
        super(activity);
        this.mBinding = (AboutlayoutBinding) binding;
        this.mActivity = activity;
        this.mBinding.setMAboutViewModel(this);
    }

    public void initData() {
        mAboutModel = new AboutModel();
        mAboutModel.setTitle(mActivity.getString(R.string.set_left_text5));
        mAboutModel.setVersion("版本 " + BuildConfig.VERSION_NAME);
        // The flag records whether the current base URL contains the fixed host string checked
        // here.
        mAboutModel.setFalg(BaseApi.getBaseUrl().contains("api.photoapp.example"));
        mAboutModel.setAbout_httpurl("服务器地址：" + BaseApi.getBaseUrl());
        mAboutModel.setAbout_unity_version("Unity版本  :" + JPrefreUtil.getInstance(mActivity).getUnity_version());
        String packageName = UIUtils.getPackageName();
        PackageManager pm = mActivity.getPackageManager();
        PackageInfo pi;
        try {
            // If the package lookup fails, the Android number stays unset and the rest of the
            // model is still bound.
            pi = pm.getPackageInfo(packageName, 0);
            mAboutModel.setAbout_android_number("Android号  :" + pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mBinding.setMAboutModel(mAboutModel);
    }

    @Override
    public void onClickLiftBack(View view) {
        mActivity.finish();
    }
}

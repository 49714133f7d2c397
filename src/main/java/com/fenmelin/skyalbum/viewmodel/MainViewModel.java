/*
 * Serves as the entry step. It saves the device model, IMEI and server address to preferences,
 * then opens the AR screen, or the permission screen when the camera cannot be used on API 23 and
 * later, and finishes itself.
 */
package com.fenmelin.skyalbum.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.basenew.BaseViewModel;
import com.fenmelin.skyalbum.http.http.BaseApi;
import com.fenmelin.skyalbum.http.utils.SystemTools;
import com.fenmelin.skyalbum.ui.ARActivity;
import com.fenmelin.skyalbum.ui.PermissionActivity;
import com.fenmelin.skyalbum.utils.CameraPermission;

public class MainViewModel extends BaseViewModel {

    private Activity mActivity;

    public MainViewModel(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    public void initDate() {
        savePhoneInfo();
        Class mClass = ARActivity.class;
        // On API 22 and below the camera check is skipped and the app goes straight to the AR
        // screen.
        if (Build.VERSION.SDK_INT > 22) {
            boolean isCanUse = CameraPermission.cameraIsCanUse(mActivity);
            if (!isCanUse) {
                mClass = PermissionActivity.class;
            }
        }
        jump(mClass);
    }

    /**
     * 存储引擎读取的手机型号、IMEI和服务器地址
     */
    public void savePhoneInfo() {
        JPrefreUtil.getInstance(mActivity).setPhone_model(SystemTools.getMODEL());
        JPrefreUtil.getInstance(mActivity).setIMEI(SystemTools.getIMEI(mActivity));
        // Stores the base URL minus its last character: a 20-character URL ending in a slash is
        // kept as its first 19 characters. An empty base URL makes substring throw.
        JPrefreUtil.getInstance(mActivity).setHttp_url(BaseApi.getBaseUrl().substring(0, BaseApi.getBaseUrl().length() - 1));
    }

    private void jump(Class mClass) {
        Intent intent = new Intent();
        intent.setClass(mActivity,mClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        mActivity.startActivity(intent);
        mActivity.finish();
        // Called right after finish so that the switch uses these animations instead of the
        // default transition.
        mActivity.overridePendingTransition(R.anim.scale_alpha_out, R.anim.scale_alpha_in);
    }
}

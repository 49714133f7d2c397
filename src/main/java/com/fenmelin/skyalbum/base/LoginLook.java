/*
 * Signs the user in again in the background with credentials saved in JPrefreUtil. login_type
 * chooses by the stored login type. "Phone" sends the saved phone number and password. Any other
 * non-empty type builds a multipart form with an icon file and the saved third-party id, type,
 * token, nickname and gender. Both requests are queued asynchronously. On success the returned
 * user fields and token are written back to JPrefreUtil; a failure leaves the saved values as they
 * were.
 */
package com.fenmelin.skyalbum.base;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.http.bean.User;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.progress.DefaultProgressListener;
import com.fenmelin.skyalbum.http.progress.UploadFileRequestBody;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.utils.ImageHelper;
import com.fenmelin.skyalbum.utils.ImageUtil;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.SystemUtils;

import java.io.File;

import okhttp3.MultipartBody;

/**
 * Singleton that keeps the latest Activity it is given in a static field. The static login methods
 * read that field, so getInstance must run before login_type.
 */
public class LoginLook {
    private static LoginLook sInstance;
    private static Activity mActivity;


    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public synchronized static LoginLook getInstance(Activity _Activity) {
        if (sInstance == null) {
            sInstance = new LoginLook(_Activity);
        }
        // Each call replaces the stored Activity with the one passed in.
        mActivity = _Activity;
        return sInstance;
    }


    private LoginLook(Activity _OrderHomeActivity) {
        super();
        LoginLook.mActivity = _OrderHomeActivity;
    }


    public static void login_type() {

        // equals is called directly on getLogin_type, so it must not return null. An empty type
        // matches neither branch, and no request is sent.
        if (JPrefreUtil.getInstance(mActivity).getLogin_type().equals("Phone")) {
            login_Phone();

        } else if (JPrefreUtil.getInstance(mActivity).getLogin_type().toString() != null && JPrefreUtil.getInstance(mActivity).getLogin_type().toString().length() > 0) {
            String device_db_id = SystemUtils.getIMEI(mActivity);
            MultipartBody.Builder form_thirdparty = new MultipartBody.Builder();
            form_thirdparty.setType(MultipartBody.FORM);
            File file = new File(Constants.IMG_THIRD_PARTY_PATH);
            // When the icon file is absent, a bitmap of the default drawable is written under
            // IMG_THIRD_PARTY_NAME_ before the file is attached to the form.
            if (!file.exists()) {
                ImageHelper.savaBitmap(ImageUtil.drawableToBitmap(mActivity
                        .getResources().getDrawable(R.drawable.boy_normal)), Constants.IMG_THIRD_PARTY_NAME_);
            }
            options_img = new BitmapFactory.Options();
            options_img.inJustDecodeBounds = true;
            // The listener is given mHandler and the value 1, which matches the case 1 branch that
            // mHandler tests on arg1.
            UploadFileRequestBody fileRequestBody = new UploadFileRequestBody(
                    file, new DefaultProgressListener(mHandler, 1));
            form_thirdparty.addFormDataPart("icon", file.getName(),
                    fileRequestBody);
            // Stored values are turned into form text by string concatenation.
            form_thirdparty.addFormDataPart("third_party_id", JPrefreUtil
                    .getInstance(mActivity).getThird_id() + "");
            form_thirdparty.addFormDataPart("third_party_type", JPrefreUtil
                    .getInstance(mActivity).getThird_type()
                    + "");
            form_thirdparty.addFormDataPart("nickname", JPrefreUtil
                    .getInstance(mActivity).getNickname());
            form_thirdparty.addFormDataPart("gender", JPrefreUtil
                    .getInstance(mActivity).getThird_gender()
                    + "");
            form_thirdparty.addFormDataPart("third_party_token", JPrefreUtil
                    .getInstance(mActivity).getThird_Token()
                    + "");
            try {
                // The channel entry from the app's manifest meta-data is added only when present.
                // A NameNotFoundException is caught, and the form is then sent without that part.
                ApplicationInfo appInfo = mActivity.getPackageManager()
                        .getApplicationInfo(mActivity.getPackageName(),
                                PackageManager.GET_META_DATA);
                String msg = appInfo.metaData.getString("UMENG_CHANNEL");
                if (msg != null) {
                    form_thirdparty.addFormDataPart("channel_type", msg);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // enqueue returns at once, so login_type finishes before the server answers; the
            // outcome arrives only in the callback below.
            ServiceHttpsApi.getInstance(mActivity).getServiceContract()
                    .loginThird(device_db_id, form_thirdparty.build())
                    .enqueue(new MyCallBack2<User>(mActivity) {

                @Override
                public void ReRequest() {
                }

                @Override
                public void success(User result) {
                    // Nothing is stored unless both the response and its user are present. The
                    // token comes from the top-level response, not from the user object, and the
                    // user's name is saved as the sky id.
                    if (result != null && result.getUser() != null) {
                        User.UserBean userB = result.getUser();
                        JPrefreUtil instance2 = JPrefreUtil.getInstance(mActivity);
                        instance2.setNickname(userB.getNickname());
                        instance2.setUid(userB.getUid());
                        instance2.setSkyid(userB.getName());
                        instance2.setGender(userB.getGender());
                        instance2.setUserbirthday(userB.getBirthday());
                        instance2.setToken(result.getToken());
                        instance2.setUserhead(userB.getIcon_image_uri());
                        instance2.setFollowers_count(userB.getFollowers_count());
                        instance2.setFollowing_count(userB.getFollowing_count());
                        instance2.setDescription(userB.getDescription());
                    }

                }

                // Errors are ignored here, so a failed third-party login keeps the profile and
                // token that were saved before.
                @Override
                public void failue(int code, String msg) {

                }

            });
        }


    }

    /**
     * Phone的方式登录
     */
    private static void login_Phone() {
        String phonenumber = JPrefreUtil.getInstance(mActivity).getPhonenumber();
        String password = JPrefreUtil.getInstance(mActivity).getPassword();
        String device_db_id = SystemUtils.getIMEI(mActivity);
        // Sends the stored phone number and password unchanged, together with Constants.os and the
        // device id.
        ServiceHttpsApi.getInstance(mActivity).getServiceContract()
                .login(phonenumber, password, Constants.os, device_db_id)
                .enqueue(new MyCallBack2<User>(mActivity) {

            @Override
            public void ReRequest() {

            }

            @Override
            public void success( User result) {
                // The success log is written before the null check, so it appears even when the
                // response holds no user.
                LogUtils.e("Login=======","登录成功");
                if (result != null && result.getUser() != null) {
                    JPrefreUtil instance2 = JPrefreUtil.getInstance(mActivity);
                    instance2.setNickname(result.getUser().getNickname());
                    instance2.setUid(result.getUser().getUid());
                    instance2.setSkyid(result.getUser().getName());
                    instance2.setGender(result.getUser().getGender());
                    instance2.setUserbirthday(result.getUser().getBirthday());
                    instance2.setToken(result.getToken());
                    instance2.setUserhead(result.getUser().getIcon_image_uri());
                    instance2.setFollowers_count(result.getUser().getFollowers_count());
                    instance2.setFollowing_count(result.getUser().getFollowing_count());
                    instance2.setDescription(result.getUser().getDescription());

                }

            }

            @Override
            public void failue(int code, String msg) {
                LogUtils.e("Login=======","登录失败");
            }


        });
    }

    static BitmapFactory.Options options_img;


    /**
     * A static Handler built without a Looper argument is bound to the thread that first loads
     * this class. Its case 1 branch matches the tag given to the upload listener and changes no
     * state.
     */
    public static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:
                    if (msg.what > 0) {
                    }
                    break;
            }
        }
    };
}

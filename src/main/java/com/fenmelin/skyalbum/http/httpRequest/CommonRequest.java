/*
 * Re-authenticates the user after the server rejects a session. The static call field is the one
 * request slot that both methods share. The listener overload reads saved credentials from
 * JPrefreUtil and sends either a phone login or a multipart third-party login form. On success it
 * writes the returned profile and token back to JPrefreUtil and notifies the RequestListener.
 * MyCallBack reaches this code for token errors and, after a successful relogin, asks its subclass
 * to send its own request again.
 */
package com.fenmelin.skyalbum.http.httpRequest;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.http.Interface.RequestListener;
import com.fenmelin.skyalbum.http.bean.User;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.progress.DefaultProgressListener;
import com.fenmelin.skyalbum.http.progress.UploadFileRequestBody;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.SystemTools;
import com.fenmelin.skyalbum.ui.LoginActivity;
import com.fenmelin.skyalbum.utils.ImageHelper;
import com.fenmelin.skyalbum.utils.ImageUtil;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.SystemUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class CommonRequest {
    static BitmapFactory.Options options_img;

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

    /**
     * Both overloads use this slot. The listener overload overwrites it with the login request, so
     * after a relogin it no longer holds the request that failed.
     */
    public static Call<ResponseBody> call;

    /**
     * 重新发送当前请求
     */
    public static void ReLogin(Activity activity, int code, String msg, retrofit2.Callback callback) {
        // The flag is fixed at false, so this overload always re-sends, and call must already be
        // set. A Retrofit call that has executed cannot be enqueued again, so it is cloned into a
        // fresh call for the same request. The activity, code and msg arguments are not read.
        boolean tokentIsChanged = false;
        if (!tokentIsChanged) {
            if (call.isExecuted()) {
                call = call.clone();
            }
            call.enqueue(callback);
        }
    }

    /**
     * 重新登录，刷新token
     *
     * @param listener
     */
    public static void ReLogin(final Activity activity, final RequestListener listener) {
        // Any request already in the slot is cancelled before the login request below replaces it;
        // a null slot is skipped.
        if (call != null) {
            if (call.isExecuted()) {
                LogUtils.e("call->", "calling");
                call.cancel();
            }
        }

        final JPrefreUtil prefs = JPrefreUtil.getInstance(activity);
        String phonenumber = prefs.getPhonenumber();
        String password = prefs.getPassword();
        // Only the login type "Phone" takes the password login; every other value goes to the
        // third-party branch.
        if (JPrefreUtil.getInstance(activity).getLogin_type().equals("Phone")) {
            call = ServiceHttpsApi.getInstance(activity).getServiceContract().login(phonenumber,
                    password, "android", SystemTools.getIMEI(activity));
            call.enqueue(new MyCallBack2<User>(activity) {
                @Override
                public void success(User user) {
                    // Only ret_code 0 counts as a successful login: the stored profile and token
                    // are replaced and the listener is told. Any other code shows a toast and
                    // opens LoginActivity without calling the listener, so the waiting request is
                    // neither retried nor failed.
                    if (user.getRet_code() == 0) {
                        prefs.setNickname(user.getUser().getNickname());
                        prefs.setUid(user.getUser().getUid());
                        prefs.setSkyid(user.getUser().getName());
                        prefs.setGender(user.getUser().getGender());
                        prefs.setUserbirthday(user.getUser().getBirthday());
                        prefs.setToken(user.getToken());
                        prefs.setUserhead(user.getUser().getIcon_image_uri());
                        prefs.setFollowers_count(user.getUser().getFollowers_count());
                        prefs.setFollowing_count(user.getUser().getFollowing_count());
                        prefs.setDescription(user.getUser().getDescription());


                        LogUtils.e("user->", "" + user.toString());
                        listener.onSuccess();
                    } else {
                        ToastUtils.showShortToast("登录失效，请重新登录");
                        // Navigation is skipped when the callback holds no activity.
                        if (this.activity != null) {
                            Intent intent = new Intent(this.activity, LoginActivity.class);
                            this.activity.startActivity(intent);
                        }
                    }
                }

                @Override
                public void failue(int code, String msg) {
                    LogUtils.e("failue->", code + "==" + msg);
                    listener.onFailue(code, msg);
                }

                @Override
                public void ReRequest() {

                }
            });
        } else {

            String imei = SystemUtils.getIMEI(activity);// 获取设备IMEI
            MultipartBody.Builder form = new MultipartBody.Builder();
            form.setType(MultipartBody.FORM);
            // The form needs an icon part. When this file is absent, a bitmap drawn from the
            // boy_normal drawable is first saved under the same file name.
            File file = new File(Environment.getExternalStorageDirectory(), "fenmelin/pics/loadicon.jpg");
            if (!file.exists()) {
                ImageHelper.savaBitmap(ImageUtil.drawableToBitmap(activity.getResources().getDrawable(R.drawable.boy_normal)),
                        "loadicon.jpg");
            }
            options_img = new BitmapFactory.Options();
            options_img.inJustDecodeBounds = true;

            UploadFileRequestBody fileRequestBody = new UploadFileRequestBody(file, new DefaultProgressListener(mHandler, 1));
            // The "" + prefix sends a null preference value as the text null instead of throwing.
            form.addFormDataPart("icon", file.getName(), fileRequestBody);
            form.addFormDataPart("third_party_id", "" + JPrefreUtil.getInstance(activity).getThird_id());
            form.addFormDataPart("third_party_type", "" + JPrefreUtil.getInstance(activity).getThird_type());
            form.addFormDataPart("nickname", "" + JPrefreUtil.getInstance(activity).getThird_id());
            form.addFormDataPart("gender", "" + JPrefreUtil.getInstance(activity).getThird_gender());
            form.addFormDataPart("third_party_token", "" + JPrefreUtil.getInstance(activity).getThird_Token());
            form.addFormDataPart("imei", "" + imei);


            // channel_type is added only when the manifest meta-data holds that key. If the
            // package lookup throws, the trace is printed and the form is sent without it.
            ApplicationInfo appInfo = null;
            try {
                appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                String msg = appInfo.metaData.getString("UMENG_CHANNEL");
                if (msg != null) {
                    form.addFormDataPart("channel_type", msg);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            call = ServiceHttpsApi.getInstance(activity).getServiceContract().loginThird(imei, form.build());
            call.enqueue(new MyCallBack2<User>(activity) {
                @Override
                public void success(User user) {
                    JPrefreUtil prefs = JPrefreUtil.getInstance(this.activity);
                    prefs.setNickname(user.getUser().getNickname());// 昵称
                    prefs.setUid(user.getUser().getUid());
                    prefs.setSkyid(user.getUser().getName());
                    prefs.setGender(user.getUser().getGender());// 性别
                    prefs.setUserbirthday(user.getUser().getBirthday());// 生日
                    prefs.setToken(user.getToken());
                    prefs.setUserhead(user.getUser().getIcon_image_uri());// 头像
                    prefs.setFollowers_count(user.getUser().getFollowers_count());
                    prefs.setFollowing_count(user.getUser().getFollowing_count());
                    prefs.setDescription(user.getUser().getDescription());
                    listener.onSuccess();
                }

                @Override
                public void failue(int code, String msg) {
                    listener.onFailue(code, msg);
                }

                @Override
                public void ReRequest() {

                }
            });
        }

    }

}

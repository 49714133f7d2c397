/*
 * Base Retrofit callback that sorts every reply into success, a handled server error, or failue
 * for the subclass. onResponse treats a missing body as code -1. Otherwise it reads ret_code from
 * the body as a BaseResponse, sending non-negative codes to success and negative ones to
 * handleCode. handleCode shows a toast, forces a fresh login, or starts CommonRequest.ReLogin,
 * which on success calls the subclass's ReRequest. Only codes missing from the switch, network
 * errors and empty bodies reach failue.
 */
package com.fenmelin.skyalbum.http.response;

import android.app.Activity;
import android.content.Intent;

import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.http.Interface.RequestListener;
import com.fenmelin.skyalbum.http.httpRequest.CommonRequest;
import com.fenmelin.skyalbum.ui.LoginActivity;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyCallBack<T> implements Callback<T> {

    /**
     * Used for preferences, navigation and, for code -17, closing the screen, so it must be
     * non-null on those paths.
     */
    public Activity activity;

    public MyCallBack(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        LogUtils.e("请求服务器", call.request().toString());
        LogUtils.e("服务器返回JSON==", "JSON=" + response.body());
        T body = response.body();
        LogUtils.e("=Call=", call.request().toString());
        LogUtils.e("=Call=", response.toString() +
                        "==" + response.message() +
                        response.body() +
                        response.errorBody()
        );

        // A non-2xx reply, whose body Retrofit leaves null, is reported as failue(-1, "") without
        // the server's message.
        if (body == null) {
            failue(-1, "");
        } else {
            // Every T used with this callback must extend BaseResponse, or this cast throws.
            BaseResponse baseResponse = (BaseResponse) body;
            int ret_code = baseResponse.ret_code;

            String err_msg = baseResponse.err_msg;
            LogUtils.e("++++++++++++++++++++++", "======" + ret_code);
            // For example, ret_code 0 reaches success(body), while -6 goes to handleCode, which
            // shows the password toast and never calls failue.
            if (ret_code >= 0) {

                success(body);
            } else {
                handleCode(ret_code, err_msg);
            }
        }
    }

    public abstract void success(T jsonObject);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        LogUtils.e("++++fail++++", call.request().toString());
        LogUtils.e("++++fail++++", t.toString());

        // Network errors, and cancellations such as the one CommonRequest.ReLogin makes, end in
        // the same code -1 with an empty message.
        failue(-1, "");
    }

    public abstract void failue(int code, String msg);

    public void handleCode(int code, String err_msg) {
        // Every listed code is consumed here by a toast, a logout, a relogin or nothing at all,
        // and failue is not called for it.
        switch (code) {
            case -13:
                // Codes -13 and -11 both start a token refresh; the request is repeated only if
                // that relogin succeeds.
                ReLogin(-13, err_msg);
                break;

            case -12:
                break;
            case -37:
                ToastUtils.showShortToast("该用户已被删除");
                login();
                break;
            case -8:
                ToastUtils.showShortToast("该手机号已注册");
                break;
            case -7:
                ToastUtils.showShortToast("用户手机号没有注册");
                break;
            case -6:
                ToastUtils.showShortToast("密码不正确");
                break;
            case -10:
                login();
                break;


            // 这些错误码不提示
            case -38:
            case -35:
            case -34:
            case -33:
                break;

            case -32:
                ToastUtils.showShortToast("有人登录你账号请重新登录！");
                login();
                break;

            case -39:
                ToastUtils.showShortToast("该用户已被邀请");
                break;

            case -40:
                ToastUtils.showShortToast("该设备已被邀请");
                break;

            case -41:
                ToastUtils.showShortToast("邀请码不存在");
                break;
            case -14:
                ToastUtils.showShortToast("登录信息错误，请重新登录！");
                login();
                break;
            case -16:
            case -15:
                break;
            case -31:
                ToastUtils.showShortToast("手机号格式有误");
                break;
            case -20:
                break;
            case -99:
                ToastUtils.showShortToast("服务器内部错误");
                break;
            case -19:
                break;
            case -18:
                break;
            case -9:
            case -1:
                break;
            case -21:
                ToastUtils.showShortToast("故事不存在或已被删除");
                break;

            case -24:
                ToastUtils.showShortToast("此条评论不存在");
                break;

            case -22:
                ToastUtils.showShortToast("用户不存在");
                break;
            case -11:
                ReLogin(-11, err_msg);
                break;
            case -17:
                ToastUtils.showShortToast("故事不存在或已被删除");
                // Besides the toast, the screen is finished with result 1022 and Untiy is told to
                // close the story.
                activity.setResult(1022, new Intent());
                activity.finish();
                Untiy.U2N_N_CloseStory();
                break;
            case -23:
            case -25:
            case -26:
                break;
            case -36:
                ToastUtils.showShortToast("由于非法操作，您的账号已被冻结，请联系客服QQ12345678");
                login();
                break;

            case -27:
                ToastUtils.showShortToast("验证码输入有误");
                break;

            case -30:
                ToastUtils.showShortToast("短信验证码失效");
                break;

            case -29:
                ToastUtils.showShortToast("发送短信频繁");
                break;
            case -28:
                ToastUtils.showShortToast("操作频繁");
                break;
            default:
                // Any unlisted code, including new server codes, goes to the subclass.
                failue(code, err_msg);
                break;
        }
    }

    /**
     * 重新登录，刷新token
     */
    public void ReLogin(int code, String msg) {
        // The flag is fixed at false, so the token is always refreshed through
        // CommonRequest.ReLogin before any resend.
        boolean tokentIsChanged = false;
        if (tokentIsChanged) {
            ReRequest();
        } else {
            CommonRequest.ReLogin(activity, new RequestListener() {
                @Override
                public void onSuccess() {
                    // The subclass resends only after CommonRequest has stored the new token.
                    MyCallBack.this.ReRequest();
                }

                @Override
                public void onFailue(int code, String msg) {
                    MyCallBack.this.failue(code, msg);//回调到UI
                }
            });
        }
    }

    /**
     * Called only after a successful relogin started by code -13 or -11.
     */
    public abstract void ReRequest();//重新请求服务器

    /**
     * 跳转到登录界面
     */
    public void login() {
        // Clears the stored identity, token, invitation flag and unread count, then opens
        // LoginActivity for a result.
        Constants.ISREFRESH = true;
        JPrefreUtil.getInstance(activity).setUid("");
        JPrefreUtil.getInstance(activity).setSkyid("");
        JPrefreUtil.getInstance(activity).setNickname("");
        JPrefreUtil.getInstance(activity).setToken("");
        JPrefreUtil.getInstance(activity).setUserhead("");
        JPrefreUtil.getInstance(activity).setGender(0);
        JPrefreUtil.getInstance(activity).setUserbirthday("");
        JPrefreUtil.getInstance(activity).setFollowers_count(0);
        JPrefreUtil.getInstance(activity).setFollowing_count(0);
        JPrefreUtil.getInstance(activity).setDescription("");

        JPrefreUtil.getInstance(activity).setIs_Invitation(false);
        JPrefreUtil.getInstance(activity).setNew_unread_msg(0);
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(intent, HTTPLOGIN_RETURN);
    }

    /**
     * Request code that login() passes with LoginActivity, for matching in onActivityResult.
     */
    public static final int HTTPLOGIN_RETURN = 0x458;
}

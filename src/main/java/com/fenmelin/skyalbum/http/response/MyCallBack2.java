/*
 * Turns Retrofit's raw-body callbacks into typed success and failue calls chosen by the JSON
 * envelope's ret_code. Every constructor reads the subclass's generic argument by reflection, so
 * it must be subclassed with a concrete type, as an anonymous class such as new
 * MyCallBack2<Foo>(activity){...}. onResponse hands a non-negative ret_code body to success,
 * either as raw text when T is String or parsed by Gson. On page 0 with a cache key, it also
 * stores the raw body in preferences. Negative codes and transport failures go through handleCode,
 * which shows toasts, clears the login, retries through ReRequest or calls failue. The
 * cache-reading constructor can deliver stored data first, and isGetNetData keeps a late cache
 * result from following network data.
 */
package com.fenmelin.skyalbum.http.response;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.fenmelin.skyalbum.application.CYApplication;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.http.Interface.RequestListener;
import com.fenmelin.skyalbum.http.httpRequest.CommonRequest;
import com.fenmelin.skyalbum.ui.LoginActivity;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyCallBack2<T> implements Callback<ResponseBody> {

    /**
     * Used for preferences, posting to the UI thread, starting the login screen and finishing on
     * code -17; the Context constructor leaves it null unless the context is an Activity.
     */
    public Activity activity;
    /**
     * Only page 0 reads the cache in the constructor and writes it after a successful response.
     */
    public int pageIndex;
    /**
     * Key of the cached raw body inside the JPrefreUtil.netCacheFileName preferences file; empty
     * or null turns caching off.
     */
    public String chcheKey;
    /**
     * Resolved generic argument T, used to choose between raw-string delivery and Gson parsing.
     */
    private Type type;
    /**
     * Volatile because it is written when the network result arrives and read by the background
     * cache task and its posted Runnable.
     */
    public volatile boolean isGetNetData = false;
    public JPrefreUtil sp;

    /**
     * Constructor with no page index or cache key, so onResponse never writes the cache.
     */
    public MyCallBack2(Activity activity) {
        isGetNetData = false;
        this.activity = activity;
        Type mySuperClass = getClass().getGenericSuperclass();
        // Only works when the direct superclass is parameterized; a raw subclass makes the cast
        // fail.
        type = ((ParameterizedType) mySuperClass).getActualTypeArguments()[0];
        LogUtils.e("type->:", type.toString());
    }

    public MyCallBack2(final Activity activity, int pageIndex, String cacheKey, boolean isNeedReadCache) {
        isGetNetData = false;
        this.activity = activity;
        this.pageIndex = pageIndex;
        this.chcheKey = cacheKey;
        Type mySuperClass = getClass().getGenericSuperclass();
        type = ((ParameterizedType) mySuperClass).getActualTypeArguments()[0];
        LogUtils.e("type->:", type.toString());

        // All three conditions must hold; for example pageIndex 1 or isNeedReadCache false skips
        // the cache read entirely.
        if (pageIndex == 0 && !TextUtils.isEmpty(cacheKey) && isNeedReadCache) {
            //读取缓存
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    sp = JPrefreUtil.getInstance(activity);
                    // The stored value is the full raw response text written by onResponse, not
                    // only the payload.
                    final String value = (String) sp.getSharePreference(activity, String.class, JPrefreUtil.netCacheFileName, cacheKey);

                    if (!TextUtils.isEmpty(value)) {
                        // A String target receives the cached text as is; any other type is parsed
                        // with Gson on the background thread before posting.
                        if (type.hashCode() == String.class.hashCode()) {
                            // isGetNetData turns true once a network result has been delivered, so
                            // a late cache read does not overwrite fresher data. It is checked
                            // before posting and again on the UI thread before delivering.
                            if (!isGetNetData) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isGetNetData) {
                                            success((T) value);
                                        }
                                    }
                                });
                            }
                        } else {
                            Gson gson = new Gson();
                            final T t = gson.fromJson(value, type);
                            if (!isGetNetData) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isGetNetData) {
                                            success(t);
                                        }
                                    }
                                });
                            }
                        }
                    }
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Caching constructor is not used here, so pageIndex stays 0 but chcheKey stays null and no
     * cache is written.
     */
    public MyCallBack2(Context context) {
        isGetNetData = false;
        this.context = context;
        // A screen passed as a Context is the activity that login() and the deleted-story code use.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        Type mySuperClass = getClass().getGenericSuperclass();
        type = ((ParameterizedType) mySuperClass).getActualTypeArguments()[0];
        LogUtils.e("type->:", type.toString());
    }

    /**
     * May run twice for one request: once with cached data and again with network data if the
     * cache was delivered first.
     */
    public abstract void success(T t);

    /**
     * Receives either a ret_code from the server or a local code (-1 generic, -2 timeout, -3
     * network) with a message.
     */
    public abstract void failue(int code, String msg);

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        LogUtils.e("=MyCallBack2=",call.request().toString());
        try {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                // string() consumes the body, so the text is kept in result and reused for
                // parsing, caching and handleCode.
                String result = body.string();
                LogUtils.e("->response:",""+result);
                JSONObject resultObj = new JSONObject(result);
                // A body without ret_code is treated as -1, the generic failure.
                int ret_code = resultObj.optInt("ret_code",-1);
                String err_msg = resultObj.optString("err_msg","");
                LogUtils.e("+++++ret_code++++++","======"+ret_code);
                // Zero and positive codes both count as success.
                if (ret_code >= 0) {

                    if (type.hashCode() == String.class.hashCode()) {
                        // The flag is set before success so a cache Runnable still queued on the
                        // UI thread sees it and skips its delivery.
                        isGetNetData = true;
                        success((T)result);
                    }else {
                        isGetNetData = true;
                        Gson gson = new Gson();
                        T t = gson.fromJson(result, type);
                        success(t);
                    }

                    // The cache is written only after success has been called, and only for the
                    // first page.
                    if (pageIndex == 0 && !TextUtils.isEmpty(chcheKey)) {
                        sp = JPrefreUtil.getInstance(activity);
                        sp.setSharePreference(activity, String.class, JPrefreUtil.netCacheFileName, chcheKey, result);
                    }
                } else {
                    // The raw body is passed along so -13 can read its timestamp and unknown codes
                    // can report it.
                    handleCode(ret_code, err_msg,result);
                }
            } else {
                // Reached for non-2xx status or a missing body; both become the generic code -1.
                LogUtils.e("=error=",response.errorBody().string()+"==="+response.message()+"=="+response.isSuccessful());
                handleCode(-1, "",  "");
            }
        } catch (IllegalArgumentException | JsonParseException | JSONException | IOException e) {
            // Bodies that don't parse and body read errors are logged and reported as the generic code -1.
            e.printStackTrace();
            handleCode(-1, "", "");
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        LogUtils.e("++++MyCallBack2_fail++++", call.request().toString());
        if (t != null) {
            LogUtils.e("++++MyCallBack2_fail++++", t.toString() + "===" + t.getMessage() + "===" + t.hashCode());
            // Classified by the exception text: a SocketTimeoutException matches
            // "TimeoutException" and gives -2 before the java.net check can match; any other
            // java.net exception gives -3.
            if (t.toString().contains("TimeoutException") || "timeout".equalsIgnoreCase(t.getMessage())) {
                handleCode(-2, "网络连接超时！", "");
                return;
            } else if (t.toString().contains("java.net.UnknownHostException") || t.toString().contains("ConnectException") || t.toString().contains("java.net")) {
                handleCode(-3, "网络不给力~", "");
                return;
            }
        }
        // A null throwable or any unmatched error falls through to -1.
        handleCode(-1, "", "");
    }

    /**
     * Most codes end in failue; -13 retries through ReTimeError, and -11 calls failue only if the
     * re-login fails. Codes -14, -10, -32, -37 and -36 also call login() before failue, and
     * unknown codes pass the raw body as the message.
     */
    public void handleCode(int code, String err_msg, String json) {
        switch (code) {
            // The activity is given result code 1022 and finished, the story is closed through
            // Untiy, and only then is failue called; activity must be non-null here.
            case -17:
                ToastUtils.showShortToast("故事不存在或已被删除");
                Intent i = new Intent();
                activity.setResult(1022, i);
                activity.finish();
                Untiy.U2N_N_CloseStory();
                failue(code, "故事不存在或已被删除");
                break;
            case -14:
                ToastUtils.showShortToast("登录信息错误，请重新登录！");
                login();
                failue(code, "登录信息错误，请重新登录！");
                break;
            case -13:
                ReTimeError(json);
                break;
            case -12:
                failue(code, err_msg);
                break;
            case -11:
                ReLogin(code, err_msg);
                break;
            case -10:
                String errMsg = "请先登录";
                LogUtils.e("MyCallBack2===",errMsg);
                login();
                failue(code, errMsg);
                break;
            case -34:
                failue(code, "参数格式校验错误");
                break;
            case -32:
                ToastUtils.showShortToast("有人登录你账号请重新登录！");
                login();
                failue(code, "有人登录你账号请重新登录！");
                break;
            case -35:
                failue(code, "已是最新版本");
                break;

            case -37:
                ToastUtils.showShortToast("该用户已被删除");
                login();
                failue(code, "该用户已被删除");
                break;
            case -24:
                ToastUtils.showShortToast("此条评论不存在");
                failue(code, "此条评论不存在");
                break;

            case -23:
                failue(code, "评论id格式错误");
                break;
            case -21:
                ToastUtils.showShortToast("故事不存在或已被删除");
                failue(code, "故事不存在或已被删除");
                break;
            case -22:
                ToastUtils.showShortToast("用户不存在");
                failue(code, "用户不存在");
                break;
            case -20:
                failue(code, "当前版本不支持");
                break;

            case -27:
                ToastUtils.showShortToast("验证码输入有误");
                failue(code, "验证码输入有误");
                break;
            case -26:
                failue(code, "not supported on the number of ring.");
                break;
            case -31:
                ToastUtils.showShortToast("手机号格式有误");
                failue(code, "手机号格式有误");
                break;
            case -30:
                ToastUtils.showShortToast("短信验证码失效");
                failue(code, "短信验证码失效");
                break;
            case -29:
                ToastUtils.showShortToast("发送短信频繁");
                failue(code, "发送短信频繁");
                break;
            case -28:
                ToastUtils.showShortToast("操作频繁");
                failue(code, "操作频繁");
                break;
            case -9:
                failue(code, "必选参数请求为空");
                break;
            case -8:
                ToastUtils.showShortToast("该手机号已注册");
                failue(code, "该手机号已注册");
                break;
            case -7:
                ToastUtils.showShortToast("用户手机号没有注册");
                failue(code, "用户手机号没有注册");
                break;
            case -6:
                ToastUtils.showShortToast("密码不正确");
                failue(code, "密码不正确");
                break;
            case -19:
                failue(code, "上传图片请求格式错误");
                break;
            case -16:
                failue(code, "Nid转换错误");
                break;
            case -15:
                failue(code, "经纬度转换错误");
                break;
            case -18:
                failue(code, "参数页数与行数超出范围");
                break;
            case -36:
                String invitecodeerr = "由于非法操作，您的账号已被冻结，请联系客服QQ1000000001";
                ToastUtils.showShortToast(invitecodeerr);
                login();
                failue(code, invitecodeerr);
                break;
            case -33:
                failue(code, "NodeAtts信息重复上传");
                break;
            case -41:
                String invitecodeerr3 = "邀请码不存在";
                ToastUtils.showShortToast(invitecodeerr3);
                failue(code, invitecodeerr3);
                break;
            case -40:
                String invitecodeerr2 = "该设备已被邀请";
                ToastUtils.showShortToast(invitecodeerr2);
                failue(code, invitecodeerr2);
                break;
            case -39:
                String invitecodeerr1 = "该用户已被邀请";
                ToastUtils.showShortToast(invitecodeerr1);
                failue(code, invitecodeerr1);
                break;
            case -38:
                failue(code, "图片上传错误");
                break;
            // For -3 and -2 the toast shows the text passed in by onFailure, while failue gets an
            // empty message.
            case -3:
                ToastUtils.showShortToast(err_msg);
                failue(-3, "");
                break;
            case -2:
                ToastUtils.showShortToast(err_msg);
                failue(-2, "");
                break;

            case -1:
                failue(-1,"");
                break;

            case -99:
                String erroe="服务器内部错误";
                ToastUtils.showShortToast(erroe);
                failue(code,erroe);
                break;

            // Unlisted codes hand the raw response text to failue, so callers can read their own
            // fields.
            default:
                failue(code, json);
                break;
        }
    }

    /**
     * The local flag is false, so this goes straight to CommonRequest.ReLogin; on success the
     * request is sent again, and on failure failue gets the re-login's code and message.
     */
    public void ReLogin(final int code, final String msg) {
        boolean tokentIsChanged = false;
        if (tokentIsChanged) {
            ReRequest();
        } else {
            CommonRequest.ReLogin(activity, new RequestListener() {
                @Override
                public void onSuccess() {
                    LogUtils.e("==ReLogin==","ReLogin");
                    ReRequest();
                }

                @Override
                public void onFailue(int code, String msg) {
                    failue(code, msg);
                }
            });
        }
    }

    /**
     * Adds result.timestamp_opcode to the stored system time and retries; for example stored 1000
     * plus 250 stores 1250. Unparseable JSON returns without calling failue or ReRequest.
     */
    public void ReTimeError(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            long oldT = JPrefreUtil.getInstance(CYApplication.getInstance()).getSystemtime();
            long newT = jsonObject.optJSONObject("result").optLong("timestamp_opcode");
            long time = oldT + newT;
            JPrefreUtil.getInstance(CYApplication.getInstance()).setSystemtime(time);
            ReRequest();
        } catch (JSONException e) {
            return;
        }
    }


    /**
     * Set only by the Context constructor.
     */
    Context context;

    /**
     * Subclasses send the original request again; called after a successful re-login and after the
     * time correction.
     */
    public abstract void ReRequest();

    /**
     * Clears every stored user field, sets Constants.ISREFRESH and opens LoginActivity for result
     * HTTPLOGIN_RETURN; needs a non-null activity.
     */
    public void login() {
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
        activity.startActivityForResult(intent,HTTPLOGIN_RETURN);
    }
    /**
     * Request code used by login() when starting LoginActivity.
     */
    public static final int HTTPLOGIN_RETURN = 1112;
}

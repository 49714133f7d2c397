/*
 * OkHttp interceptor that rewrites every outgoing request as a form-encoded POST, adding signing
 * fields when a user id is stored. It reads the original body as UTF-8 text and appends the extra
 * fields after an ampersand. It then sends the joined text with a fixed form content type, so the
 * original method and content type are replaced.
 */
package com.fenmelin.skyalbum.http.http;

import android.text.TextUtils;

import com.fenmelin.skyalbum.application.CYApplication;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.utils.SystemUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class HttpBaseParamsLoggingInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        FormBody.Builder builder;
        String md5Value;
        String uid;
        RequestBody formBody = null;
        Request newbuilder;
        uid = JPrefreUtil.getInstance(CYApplication.getInstance()).getUid();
        // With a uid, sign is the MD5 of uid, timestamp and token joined in that order, so the
        // server must rebuild the same string to check it. Without a uid an empty form is added,
        // which leaves the body text unchanged.
        if (!TextUtils.isEmpty(uid)) {
            String token = JPrefreUtil.getInstance(CYApplication.getInstance()).getToken();
            String timestamp = getTime();
            md5Value = UInfo.getMd5Value(uid + timestamp + token);
            builder = new FormBody.Builder().
                    add("uid", uid).
                    add("timestamp", timestamp).
                    add("sign", md5Value).
                    add("imei", SystemUtils.getIMEI(CYApplication.getInstance()));
            formBody = builder.build();
        } else {
            formBody = new FormBody.Builder().
                    build();
        }

        String bodyStr = bodyToString(request.body());
        // The ampersand is added only when the original body has text, which avoids a leading
        // separator.
        if (bodyStr.length() > 0) {
            bodyStr = bodyStr + "&" + bodyToString(formBody);
        } else {
            bodyStr = bodyStr + bodyToString(formBody);
        }

        newbuilder = requestBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), bodyStr)).build();
        return chain.proceed(newbuilder);
    }

    /**
     * A null body yields an empty string. If writing fails, the initial text is returned instead.
     */
    private static String bodyToString(final RequestBody request) {
        String str = "did not work";
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if (copy != null) {
                copy.writeTo(buffer);
                str = buffer.readUtf8();
            } else {
                str = "";
            }
        } catch (final IOException e) {

        }
        return str;
    }

    public String getTime() {
        // The parentheses make the stored offset add numerically before string conversion. For
        // example, 1700000000 seconds plus an offset of 5 gives "1700000005".
        String timestamp = (System.currentTimeMillis() / 1000 + JPrefreUtil.getInstance(CYApplication.getInstance()).getSystemtime()) + "";
        return timestamp;
    }
}

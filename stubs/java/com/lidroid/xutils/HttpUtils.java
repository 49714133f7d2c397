// Replacement for xUtils 2's HttpUtils: sends requests with okhttp and calls back on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();
    /** Bodies of successful GETs by URL, each with the time it stops being valid, shared like xUtils' cache. */
    private static final Map<String, Object[]> sGetCache = new HashMap<>();

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long cacheExpiry = 60 * 1000L;

    public HttpUtils(int connTimeout) {
        client = BASE_CLIENT.newBuilder()
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /** Certificates are checked by the JVM's trust settings, so the given factory is not used. */
    public HttpUtils configSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
        return this;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        cacheExpiry = expiry;
        return this;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
        callBack.onStart();
        final Request request;
        try {
            request = (params == null ? new RequestParams() : params).buildRequest(method.name(), url);
        } catch (IllegalArgumentException e) {
            deliverFailure(callBack, new HttpException(e), String.valueOf(e.getMessage()));
            return;
        }
        final String cacheKey = method == HttpRequest.HttpMethod.GET ? request.url().toString() : null;
        synchronized (sGetCache) {
            Object[] cached = cacheKey == null ? null : sGetCache.get(cacheKey);
            if (cached != null && (Long) cached[1] > System.currentTimeMillis()) {
                deliverSuccess(callBack, (String) cached[0]);
                return;
            }
        }
        final long expiry = cacheExpiry;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                deliverFailure(callBack, new HttpException(e), e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                if (response.code() >= 300) {
                    deliverFailure(callBack, new HttpException(response.code(), response.message()), response.message());
                    return;
                }
                if (cacheKey != null && expiry > 0) {
                    synchronized (sGetCache) {
                        sGetCache.put(cacheKey, new Object[]{body, System.currentTimeMillis() + expiry});
                    }
                }
                deliverSuccess(callBack, body);
            }
        });
    }

    private <T> void deliverSuccess(final RequestCallBack<T> callBack, final String body) {
        mainHandler.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                callBack.onSuccess(new ResponseInfo<T>((T) body));
            }
        });
    }

    private <T> void deliverFailure(final RequestCallBack<T> callBack, final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}

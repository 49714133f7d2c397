package com.fenmelin.skyalbum.http.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the http server (BaseApi.getBaseUrl()). Built again when the server
 * chosen by BaseApi.httpcode changes.
 */
public class ServiceApi {
    /** Delivers every callback on the main thread, as Retrofit does on a device. */
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };
    private static ServiceApi instance;
    private final String baseUrl;
    private final HttpService service;

    private ServiceApi(String baseUrl) {
        this.baseUrl = baseUrl;
        service = create(baseUrl, 20);
    }

    /** The HttpService of one server, with the given connect, read and write timeout. */
    static HttpService create(String baseUrl, int timeoutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(HttpService.class);
    }

    public static synchronized ServiceApi getInstance() {
        String url = BaseApi.getBaseUrl();
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new ServiceApi(url);
        }
        return instance;
    }

    public HttpService getServiceContract() {
        return service;
    }
}

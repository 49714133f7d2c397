package com.fenmelin.skyalbum.http.http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for the https server (BaseApi.getBaseHttpsUrl()), with the platform's ordinary
 * certificate and host name checks. Built again when the chosen server changes.
 */
public class ServiceHttpsApi {
    private static ServiceHttpsApi instance;
    private final String baseUrl;
    private final HttpService service;

    private ServiceHttpsApi(String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(ServiceApi.MAIN_THREAD)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(HttpService.class);
    }

    public static synchronized ServiceHttpsApi getInstance(Context context) {
        String url = BaseApi.getBaseHttpsUrl();
        if (instance == null || !instance.baseUrl.equals(url)) {
            instance = new ServiceHttpsApi(url);
        }
        return instance;
    }

    public HttpService getServiceContract() {
        return service;
    }
}

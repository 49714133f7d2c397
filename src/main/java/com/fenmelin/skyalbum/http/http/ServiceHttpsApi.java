package com.fenmelin.skyalbum.http.http;

import android.content.Context;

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
        service = ServiceApi.create(baseUrl, 15);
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

package com.fenmelin.skyalbum.utils;

import android.app.Activity;

import com.fenmelin.skyalbum.base.JPrefreUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one plain GET to the app's own server (the stored base URL) in the background and logs
 * the response code; nothing reads the result.
 */
public class Jroutils {

    private static final String TAG = "Jroutils";

    public static void sendGet(Activity activity) {
        final String url = JPrefreUtil.getInstance(activity).getHttp_url();
        if (url == null || url.length() == 0) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection con = null;
                try {
                    con = (HttpURLConnection) new URL(url).openConnection();
                    con.setConnectTimeout(5000);
                    con.setReadTimeout(5000);
                    con.setRequestMethod("GET");
                    LogUtils.i(TAG, "GET " + url + " -> " + con.getResponseCode());
                } catch (Exception e) {
                    LogUtils.w(TAG, "GET " + url + " failed: " + e);
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        }).start();
    }
}

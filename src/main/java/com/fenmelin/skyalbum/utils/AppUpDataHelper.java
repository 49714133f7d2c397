/*
 * Starts the app-update download: the saved download URL is read, the part after its last slash is
 * stored in a shared static field, and only then is the download service started.
 */
package com.fenmelin.skyalbum.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenmelin.skyalbum.base.ApplicationData;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.server.AppDownLoadService;

/**
 *  app升级调用助手
 */
public class AppUpDataHelper {

    /**
     * 从保存的下载地址取出apk名称并启动下载服务
     * @param context
     */
    public void goUpdate(Context context) {
        Log.e("AppUpDataHelper===","goUpdate");
        String apkurl= JPrefreUtil.getInstance(context).getAppURL();
        // The name must be set before startService so the service can read it. For example
        // "a/b/app.apk" gives "app.apk"; a URL with no slash gives the whole string, because
        // lastIndexOf returns -1.
        ApplicationData.APK_NAME=apkurl.substring(apkurl.lastIndexOf("/")+1,apkurl.length());
        Log.e("AppUpDataHelper===",ApplicationData.APK_NAME);
        Intent intent = new Intent(context,AppDownLoadService.class);
        context.startService(intent);
        Log.e("AppUpDataHelper===","goUpdate==");
    }
}

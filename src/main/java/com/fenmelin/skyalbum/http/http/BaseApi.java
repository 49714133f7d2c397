/*
 * Chooses the server base address from the static httpcode. Codes 0 to 3 each name a host, and any
 * other code falls back to the same host as 0 in the plain and HTTPS getters. Only getBaseHttpsUrl
 * refreshes httpcode from stored preferences first. getBaseUrl and getVideoBaseUrl read whatever
 * value is current, so they reflect a stored code only after getBaseHttpsUrl has run in this
 * process.
 */
package com.fenmelin.skyalbum.http.http;

import com.fenmelin.skyalbum.application.CYApplication;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.utils.LogUtils;

public class BaseApi {
    public static boolean isDebug = true;
    /**
     * Shared by all callers. It starts at 0 and is overwritten by getBaseHttpsUrl.
     */
    public static int httpcode = 0;
    public static String baseTestUrl = "http://192.168.1.30:6080/";
    public static String baseTestHttpsUrl = "https://192.168.1.30:6443/";


    public static String baseOnlineUrl = "http://api.photoapp.example:6080/";
    public static String baseOnlineHttpsUrl = "https://api.photoapp.example:6443/";


    public static String getBaseUrl() {
        String baseUrl="";
        LogUtils.e("code:","++++++"+httpcode);
        // The code is logged on every call, before a host is chosen.
        switch (httpcode){
            case 0:
                //官网
                baseUrl = "http://api.photoapp.example:6080/";
                break;
            case 1:
                //测试服务器
                baseUrl = "http://192.168.1.30:6080/";
                break;
            case 2:
                baseUrl = "http://203.0.113.10:6080/";
                break;
            case 3:
                baseUrl = "http://203.0.113.20:6080/";
                break;
            default:
                baseUrl = "http://api.photoapp.example:6080/";
                break;

        }
        return baseUrl;
    }

    /**
     * Uses the same switch as getBaseUrl but returns the video hosts; codes 1 to 3 use port 6888.
     */
    public static String getVideoBaseUrl() {
        String baseUrl="";
        LogUtils.e("code:","++++++"+httpcode);
        switch (httpcode){
            case 0:
                //官网
                baseUrl = "http://m.photoapp.example/";
                break;
            case 1:
                //测试服务器
                baseUrl = "http://192.168.1.30:6888/";
                break;
            case 2:
                baseUrl = "http://203.0.113.10:6888/";
                break;
            case 3:
                baseUrl = "http://203.0.113.20:6888/";
                break;
            default:
                baseUrl = "http://api.photoapp.example/";
                break;

        }
        return baseUrl;
    }

    public static String getBaseHttpsUrl() {
        String baseUrl="";

        // A stored code below 0 leaves httpcode unchanged. For example, a stored 2 sets httpcode
        // to 2 and returns the third HTTPS host, on port 6443.
        if(JPrefreUtil.getInstance(CYApplication.getInstance()).getHttpcode()>=0){
            httpcode =JPrefreUtil.getInstance(CYApplication.getInstance()).getHttpcode();

        }
        LogUtils.e("code_https:","++++++"+httpcode);
        switch (httpcode){
            case 0:
                //官网
                baseUrl = "https://api.photoapp.example:6443/";
                break;
            case 1:
                //测试服务器
                baseUrl = "https://192.168.1.30:6443/";
                break;
            case 2:
                baseUrl = "https://203.0.113.10:6443/";
                break;
            case 3:
                baseUrl = "https://203.0.113.20:6443/";
                break;
            default:
                baseUrl = "https://api.photoapp.example:6443/";
                break;

        }
        return baseUrl;
    }
}

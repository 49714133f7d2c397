/*
 * Holds string constants: an apk output directory and two path-related names.
 */
package com.fenmelin.skyalbum.utils;

public class PropertiConf {

    //应用程序更新的apk生成路径
    public static final String APKPATH="/fenmelin/";
    public static final String DATAPATH="datapath";
    public static final String LOG_RECORD_PATH="logpath";
}

package com.fenmelin.skyalbum.utils;

import com.fenmelin.skyalbum.http.utils.UInfo;

public class MD5Utils {

    /** Lower-case hex MD5 of str (the same digest the request signs use). */
    public static String md5(String str) {
        return UInfo.getMd5Value(str);
    }
}

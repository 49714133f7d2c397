/*
 * Thin wrappers over android.util.Log behind a public, writable DEBUG flag that any caller can
 * flip at run time to silence all four levels. String.valueOf turns a null message into the text
 * "null".
 */
package com.fenmelin.skyalbum.utils;

import android.util.Log;

/**
 * Log calls that are written only while DEBUG is on.
 */
public class LogUtils {

    public static boolean DEBUG = true;

    public static void e(String tag, String msg) {
        if (DEBUG) Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (DEBUG) Log.w(tag, String.valueOf(msg));
    }
}

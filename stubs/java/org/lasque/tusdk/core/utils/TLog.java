// Stand-in for the TuSdk SDK's TLog: formatted lines to android.util.Log.
package org.lasque.tusdk.core.utils;

import android.util.Log;

public class TLog {
    private static final String TAG = "TuSdk";

    public static void e(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}

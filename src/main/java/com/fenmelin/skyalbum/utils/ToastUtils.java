/*
 * Shows short and long system toasts and top-of-screen Crouton notices. Each can be raised from a
 * given Context, from CYApplication.getInstance() when no Context is passed, or posted onto an
 * Activity's UI thread. Only the String overload of showShortToast suppresses repeats, using the
 * static text and timestamp of the last toast it showed. The Crouton methods cancel all pending
 * Croutons before showing a new one.
 */
package com.fenmelin.skyalbum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenmelin.skyalbum.application.CYApplication;
import com.fenmelin.skyalbum.view.crouton.Crouton;
import com.fenmelin.skyalbum.view.crouton.Style;

public class ToastUtils {
    private static Toast mToast;
    /**
     * Time in ms of the last string short toast shown; 0 means none yet, so the first call skips
     * the repeat check.
     */
    private static long systemtime;
    /**
     * TextUtils.equals treats two nulls as equal, so repeated null texts are suppressed too.
     */
    private static String toastStr = "";
    public static void showShortToast(Context context, String text) {
        try {
        	long systemtime2 = System.currentTimeMillis();
        	LogUtils.e("ToastUtils====","systemtime2=   "+systemtime2);
        	// 5秒内相同的文字不重复显示
        	if(systemtime!=0){
        		// The same text at 1000 ms and again at 4000 ms is dropped because 3000 < 5000.
        		// Dropped calls do not update the timestamp, so the window is measured from the
        		// last toast actually shown.
        		if(systemtime2-systemtime < 5000 && TextUtils.equals(toastStr, text)){
        			return ;
        		}
        	}
        	toastStr = text;
        	systemtime = systemtime2;
			mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resource-id toasts skip the repeat check and catch only Resources.NotFoundException; other
     * exceptions reach the caller.
     */
    public static void showShortToast(Context context, int resId) {
        try {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The String call goes through the deduplicating overload above.
     */
    public static void showShortToast(String text) {
        showShortToast(CYApplication.getInstance(), text);
    }

    public static void showShortToast(int resId) {
        showShortToast(CYApplication.getInstance(), resId);
    }

    public static void showLongToast(Context context, String text) {
        try {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLongToast(Context context, int resId) {
        try {
            Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void showLongToast(String text) {
        showLongToast(CYApplication.getInstance(), text);
    }

    public static void showLongToast(int resId) {
        showLongToast(CYApplication.getInstance(), resId);
    }

    // 在UI主线程中显示系统Toast
    public static void showShortToastOnUI(final Activity activity, final String alert) {
        try {
            // runOnUiThread runs the Runnable at once on the UI thread or posts it otherwise; an
            // exception thrown later inside run is not caught by this try.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, alert, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 在UI主线程中显示系统Toast
    public static void showShortToastOnUI(final Activity activity, final int alert) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, alert, Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 在UI主线程中显示系统Toast
    public static void showLongToastOnUI(final Activity activity, final String alert) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, alert, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 在UI主线程中显示系统Toast
    public static void showLongToastOnUI(final Activity activity, final int resId) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, resId, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 在UI主线程中显示自定义浮动提示
    public static void showTextFromTopOnUI(final Activity activity, final String alert, final int resid) {
        // Here the try sits inside the Runnable, so Crouton errors raised on the UI thread are
        // caught and printed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cancelling first replaces any queued or visible notice instead of letting
                    // them stack up.
                    Crouton.cancelAllCroutons();
                    Crouton.makeText(activity, alert, Style.INFO, resid).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 在UI主线程中显示自定义浮动提示
    public static void showTextFromTopOnUI(final Activity activity, final int alert, final int resid) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Crouton.cancelAllCroutons();
                    Crouton.makeText(activity, alert, Style.INFO, resid).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 显示自定义浮动提示
    public static void showTextFromTop(Activity activity, String alert, int resid) {
        // Calls Crouton on the caller's thread, unlike the OnUI variants that post to the
        // Activity.
        try {
            Crouton.cancelAllCroutons();
            Crouton.makeText(activity, alert, Style.INFO, resid).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showTextFromTop(Activity activity, int textResourceId, int resid) {
        try {
            Crouton.cancelAllCroutons();
            Crouton.makeText(activity, textResourceId, Style.INFO, resid).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

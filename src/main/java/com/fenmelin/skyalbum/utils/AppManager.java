/*
 * Process-wide registry of open activities. Callers add them, and finishActivity removes one and
 * finishes it unless it is already finishing.
 */
package com.fenmelin.skyalbum.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open activities so that one of them can be finished from elsewhere.
 */
public class AppManager {

    /**
     * The stack is static, so every caller shares one stack; the singleton only gives access to
     * it.
     */
    private static final Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // Skips finish when the activity is already finishing, so a second call does not
            // finish it again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}

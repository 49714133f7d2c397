// Stand-in for the forlong401 crash-log manager: keeps the registered activities and writes logs to android.util.Log.
package com.forlong401.log.transaction.log.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LogManager {
    private static LogManager manager;
    private final List<Activity> activities = new ArrayList<Activity>();

    private LogManager() {
    }

    public static synchronized LogManager getManager(Context context) {
        if (manager == null) manager = new LogManager();
        return manager;
    }

    public synchronized void registerActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public synchronized void unregisterActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized List<Activity> getActivities() {
        return new ArrayList<Activity>(activities);
    }

    /** level: 1 info, 2 warning, 3 error (the app's own levels); others are logged as debug. */
    public void log(String tag, String msg, int level) {
        Log.println(level == 1 ? Log.INFO : level == 2 ? Log.WARN : level == 3 ? Log.ERROR : Log.DEBUG, tag, msg);
    }
}

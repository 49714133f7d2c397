/*
 * Starts the system package installer for a given APK file from the activity it holds.
 */
package com.fenmelin.skyalbum.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands an APK file to the system package installer.
 */
public class InstallApk {

    private final Activity activity;

    public InstallApk(Activity activity) {
        this.activity = activity;
    }

    public void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The new-task flag lets the installer run in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}

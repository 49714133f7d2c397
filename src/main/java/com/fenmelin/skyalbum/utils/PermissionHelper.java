/*
 * Checks and requests runtime permissions for one activity, and treats every permission as granted
 * before Android 6.0, where runtime requests do not exist.
 */
package com.fenmelin.skyalbum.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

/**
* @Describe 6.0 权限申请封装类
*/
public class PermissionHelper {
    private Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns false as soon as one permission is not granted; an empty array yields true.
     */
    public boolean checkPermissionAllGranted(String[] permissions) {
        // 6.0才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    // 只要有一个权限没有被授予, 则直接返回 false
                    return false;
                }
            }
        } else {
            // 6.0 以下不用动态申请，即默认已授权
            return true;
        }

        return true;
    }

    /**
     * 直接调用申请权限
     */
    public void requestPermissionAllGranted(String[] permissions, int requestCode) {
        // Below Android 6.0 nothing is requested, so no result arrives for the request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}

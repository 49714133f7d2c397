/*
 * Reports whether either of two QQ client packages is installed, by scanning the list of installed
 * packages.
 */
package com.fenmelin.skyalbum.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public class AvilibleUtils {

    /**
     * True when a QQ client (full or lite) is installed.
     */
    public static boolean isQQClientAvailable(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        // A null list is treated as no QQ client, and the first matching package name ends the
        // scan.
        if (packages != null) {
            for (PackageInfo info : packages) {
                if ("com.tencent.mobileqq".equals(info.packageName) || "com.tencent.qqlite".equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}

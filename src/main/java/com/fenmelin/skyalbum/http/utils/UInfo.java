/*
 * Builds the request signing values from the stored uid and token: a second-resolution timestamp
 * shifted by a stored value, an MD5 sign over uid, time and token, the device IMEI, and a ready
 * query string for banner URLs. Uinfo1 writes the shared times field that Uinfo2 and Uinfo3 read,
 * so it must run first for the timestamp and sign to agree. Each Uinfo method returns null while
 * the stored token is the empty string.
 */
package com.fenmelin.skyalbum.http.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.fenmelin.skyalbum.application.CYApplication;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.utils.SystemUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UInfo {
    /**
     * Null until Uinfo1 first runs; later calls overwrite it for every caller.
     */
    public static String times;

    public static String getTime(Context context) {
        // Device seconds plus getSystemtime: a clock of 1000 s with a stored 25 gives the string
        // 1025.
        long time = System.currentTimeMillis() / 1000 + JPrefreUtil.getInstance(context).getSystemtime();
        return time + "";
    }

    public static String Uinfo1() {
        times = getTime(CYApplication.getInstance());
        return  !JPrefreUtil.getInstance(CYApplication.getInstance()).getToken().equals("")
                && JPrefreUtil.getInstance(CYApplication.getInstance()).getToken() != null
                ?  JPrefreUtil.getInstance(CYApplication.getInstance()).getUid() : null;
    }

    public static String Uinfo2() {
        return  !JPrefreUtil.getInstance(CYApplication.getInstance()).getToken().equals("")
                && JPrefreUtil.getInstance(CYApplication.getInstance()).getToken() != null
                ?  times : null;
    }

    /**
     * The sign is the MD5 of uid, times and token joined with no separator.
     */
    public static String Uinfo3() {
        return  !JPrefreUtil.getInstance(CYApplication.getInstance()).getToken().equals("")
                && JPrefreUtil.getInstance(CYApplication.getInstance()).getToken() != null
                ? getMd5Value(JPrefreUtil.getInstance(CYApplication.getInstance()).getUid() + times
                + JPrefreUtil.getInstance(CYApplication.getInstance()).getToken()) : null;
    }

    public static String Uinfo4() {
        return !JPrefreUtil.getInstance(CYApplication.getInstance()).getToken().equals("")
                && JPrefreUtil.getInstance(CYApplication.getInstance()).getToken() != null ?  SystemUtils.getIMEI(CYApplication.getInstance()) : null;
    }

    public static String UserInfoBanner() {
        // Uses the raw device clock, not getTime's shifted one, and leaves times untouched.
        String time = (System.currentTimeMillis() / 1000) + "";
        String userinfo = "?uid=" + JPrefreUtil.getInstance(CYApplication.getInstance()).getUid() + "&timestamp=" + time
                + "&sign=" + getMd5Value(JPrefreUtil.getInstance(CYApplication.getInstance()).getUid() + time
                + JPrefreUtil.getInstance(CYApplication.getInstance()).getToken()) + "&imei=" + SystemUtils.getIMEI(CYApplication.getInstance()) + "&app_version=" + getVersion(CYApplication.getInstance()) + "&os=android";

        // With a uid the query ends in & so callers can append further parameters; with an empty
        // uid only ? is returned.
        if (!JPrefreUtil.getInstance(CYApplication.getInstance()).getUid().equals("") && JPrefreUtil.getInstance(CYApplication.getInstance()).getUid() != null) {
            Log.e("444444444444", "userinfo=" + userinfo);
            return userinfo + "&";
        } else {
            return "?";
        }

    }

    /**
     * Returns 32 lowercase hex digits of the MD5 of the string's default-charset bytes, or an
     * empty string if MD5 is unavailable.
     */
    public static String getMd5Value(String sSecret) {

        String bmd5 = "";

        try {

            MessageDigest bmd = MessageDigest.getInstance("MD5");

            bmd.update(sSecret.getBytes());

            int i;

            StringBuffer buf = new StringBuffer();

            byte[] b = bmd.digest();

            for (int offset = 0; offset < b.length; offset++) {

                i = b[offset];

                // Maps the signed byte to 0..255 and pads to two digits: byte -1 becomes 255,
                // written ff; byte 10 is written 0a.
                if (i < 0)

                    i += 256;

                if (i < 16)

                    buf.append("0");

                buf.append(Integer.toHexString(i));

            }
            bmd5 = buf.toString();


        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();

        }

        return bmd5;

    }

    public static String getVersion(Context mContext2) {
        String versionName = "";
        try {
            PackageManager packageManager = mContext2.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext2.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null versionName comes out as the text null.
        return versionName + "";
    }

    public static String getRid(String uid,String fid){
        String rid="";
        // Numeric ordering puts the smaller id first, so getRid("20", "5") gives 5:20 and equal
        // ids give uid:fid; non-numeric input throws NumberFormatException.
        if (Long.parseLong(uid)>Long.parseLong(fid)) {
            rid=fid + ":" + uid;
        }else {
            rid=uid + ":" + fid;
        }
        return  rid;
    }

}

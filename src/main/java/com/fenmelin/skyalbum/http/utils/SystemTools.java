/*
 * Static device helpers: a large-screen test on the configuration's size bits, the telephony
 * device id, and the build model.
 */
package com.fenmelin.skyalbum.http.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

public class SystemTools {

	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * 获得IMEI
	 */
	public static String getIMEI(Context ctx) {
		if(ctx == null){
			return null;
		}
		// This default survives only when the telephony lookup throws, which the empty catch
		// swallows; a null device id is returned as null.
		String imsi = "12334654"; // IMEI唯一标识
		try {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getDeviceId();
		} catch (Exception e) {}
		return imsi;
	}
	/**
	 * 获得手机型号
	 */
	public static String getMODEL() {
		return Build.MODEL;
	}
}

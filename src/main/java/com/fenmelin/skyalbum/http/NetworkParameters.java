/*
 * Builds the common data sent with HTTP calls. One part is the URL query prefixes carrying uid,
 * timestamp, an MD5 signature and the IMEI. The other is xUtils RequestParams bodies carrying the
 * IMEI, OS, tablet flag and app version. getInstance stores the context in a static field that the
 * static query builders read, so it must be called before UserInfo or UserInfoBanner. getMd5Value
 * is the hashing helper behind both the signature and getaccesskey.
 */
package com.fenmelin.skyalbum.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.utils.SystemUtils;
import com.lidroid.xutils.http.RequestParams;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 网络请求类 可在此做统一公共加密 传输格式处理
 * 
 */
public class NetworkParameters {
	private static NetworkParameters sInstance;

	/** The m context. */
	private static Context mContext;

	/** The version. */
	public static final String VERSION = "app_version";

	/** The os. */
	public static final String OS = "os";

	/** The is_pad. */
	public static final String IS_PAD = "is_pad";

	/** The imei. */
	public static final String IMEI = "imei";

	/**
	 * 实例化上下文
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized NetworkParameters getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new NetworkParameters(context);
		}
		return sInstance;
	}

	/**
	 * 获取Uid字符串
	 * 
	 * @return
	 */
	public static String UserInfo() {
		// The timestamp is in whole seconds, because the milliseconds are divided by 1000.
		String time = System.currentTimeMillis() / 1000 + "";
		String userinfo = "?uid=" + JPrefreUtil.getInstance(mContext).getUid()
				+ "&timestamp=" + time;
		// The sign is the MD5 of uid, time and token joined with no separator. For example, uid 42
		// and time 1000 hash the text "421000" followed by the token.
		userinfo += "&sign="
				+ getMd5Value(JPrefreUtil.getInstance(mContext).getUid() + time
						+ JPrefreUtil.getInstance(mContext).getToken());
		userinfo += "&imei=" + SystemUtils.getIMEI(mContext);
		// With a non-empty uid the result ends in & so callers can append more parameters. With a
		// null or empty uid, everything built above is discarded and the result is just ?.
		if (JPrefreUtil.getInstance(mContext).getUid() != null
				&& !JPrefreUtil.getInstance(mContext).getUid().equals("")) {
			userinfo += "&";
		}else{
			userinfo = "?";
		}
		
		return userinfo;
	}
	/**
	 * 获取Uid字符串
	 * 
	 * @return
	 */
	public static String UserInfoBanner() {
		String time = System.currentTimeMillis() / 1000 + "";
		String userinfo = "?uid=" + JPrefreUtil.getInstance(mContext).getUid()
				+ "&timestamp=" + time;
		userinfo += "&sign="
				+ getMd5Value(JPrefreUtil.getInstance(mContext).getUid() + time
						+ JPrefreUtil.getInstance(mContext).getToken());
		userinfo += "&imei=" + SystemUtils.getIMEI(mContext);
		// Beyond UserInfo, this adds app_version and os=android before the same uid check.
		userinfo += "&"+VERSION+"=" + NetworkParameters.getVersion(mContext);
		userinfo += "&"+OS+"="+"android";
		if (JPrefreUtil.getInstance(mContext).getUid() != null
				&& !JPrefreUtil.getInstance(mContext).getUid().equals("")) {
			userinfo += "&";
		}else{
			userinfo = "?";
		}
		
		return userinfo;
	}

	/**
	 * 获取accesskey字段.
	 * 
	 * @return the accesskey
	 */
	public static String getaccesskey() {
		// The input never changes, so every call returns the same 32-character hex value.
		String accesskey = getMd5Value("ACCESS_KEY_SEED");
		return accesskey;
	}

	/**
	 * 构造方法.
	 * 
	 * @param context
	 *            the context
	 */
	private NetworkParameters(Context context) {
		mContext = context;
	}

	/**
	 * 获取RequestParams实例.
	 * 
	 * @return the Request parameter
	 */
	public RequestParams getRequestParameters(int type) {
		RequestParams params = new RequestParams();
		// Only type 0 adds the form-encoded content-type header; every type gets the same body
		// parameters.
		if (type == 0) {
			params.addHeader("Content-type",
					"application/x-www-form-urlencoded");
		}
		String imei = SystemUtils.getIMEI(mContext);
		params.addBodyParameter(IMEI, imei);
		params.addBodyParameter(OS, "android");
		params.addBodyParameter(IS_PAD,
				SystemUtils.isTablet(mContext) + "");
		// If reading the version name throws, the parameters are returned without app_version.
		try {
			params.addBodyParameter(NetworkParameters.VERSION,
					SystemUtils.getVersionName(mContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * 加密算法 (MD5).
	 * 
	 * @param sSecret
	 *            the s secret
	 * @return the md5 value
	 */
	public static String getMd5Value(String sSecret) {
		try {
			MessageDigest bmd5 = MessageDigest.getInstance("MD5");
			bmd5.update(sSecret.getBytes());
			int i;
			StringBuffer buf = new StringBuffer();
			byte[] b = bmd5.digest();
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed, so adding 256 maps a negative byte to 0 to 255. For
				// example, -1 becomes 255, which is written as ff.
				i = b[offset];
				if (i < 0) {
					i += 256;
				}

				// Values below 16 give one hex digit, so a 0 is prefixed (10 becomes 0a). This
				// keeps every digest at 32 characters.
				if (i < 16) {
					buf.append("0");
				}

				buf.append(Integer.toHexString(i));
			}
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			// If MD5 is unavailable, the empty string is returned instead of a hash.
			return "";
		}
	}

	/**
	 * 获取项目版本信息.
	 * 
	 * @param context
	 *            the context
	 * @return the version
	 */
	public static String getVersion(Context context) {
		String version = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the lookup throws, the result is the empty string. If versionName is null, the
		// concatenation turns it into the text null.
		return version + "";
	}

}

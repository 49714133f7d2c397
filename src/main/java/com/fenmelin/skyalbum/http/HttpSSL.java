/*
 * Hands out one shared HttpSSL, made on the first getInstance call. Its getHttp builds a new
 * xUtils HttpUtils with a 15000 ms timeout and an SSL socket factory that trusts the certificates
 * in a BKS keystore read from the raw resource android_user_api.
 */
package com.fenmelin.skyalbum.http;

import android.content.Context;

import com.fenmelin.skyalbum.R;
import com.lidroid.xutils.HttpUtils;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 网络请求 可更换网络请求工具
 * 
 */
public class HttpSSL {

	private static HttpSSL sInstance;

	/** The m context. */
	private static Context mContext;

	/**
	 * 实例化上下文
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized HttpSSL getInstance(Context context) {
		// Only the first call's context is kept; later calls return the same instance and ignore
		// their argument.
		if (sInstance == null) {
			sInstance = new HttpSSL(context);
		}
		return sInstance;
	}

	/**
	 * 构造方法.
	 * 
	 * @param context
	 *            the context
	 */
	private HttpSSL(Context context) {
		mContext = context;
	}

	/**
	 * 获取HttpUtils实例.
	 * 
	 * @return the http
	 */
	public HttpUtils getHttp() {
		HttpUtils httpUtils = new HttpUtils(15000);
		try {
			// 证书加密
			KeyStore trustStore = KeyStore.getInstance("BKS");
			InputStream is = mContext.getResources().openRawResource(
					R.raw.android_user_api);
			try {
				trustStore.load(is, "KEYSTORE_PASSWORD".toCharArray());
			} finally {
				// Closing in finally releases the stream even when load throws.
				is.close();
			}
			httpUtils.configSSLSocketFactory(new SSLSocketFactory(trustStore));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpUtils;
	}
}

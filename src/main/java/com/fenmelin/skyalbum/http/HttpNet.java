package com.fenmelin.skyalbum.http;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;

/**
 * 网络请求 可更换网络请求工具
 * 
 */
public class HttpNet {

	private static HttpNet sInstance;

	/** The m context. */
	private static Context mContext;

	/**
	 * 实例化上下文
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized HttpNet getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new HttpNet(context);
		}
		return sInstance;
	}

	/**
	 * 构造方法.
	 * 
	 * @param context
	 *            the context
	 */
	private HttpNet(Context context) {
		mContext = context;
	}

	/**
	 * 获取HttpUtils实例.
	 * 
	 * @return the http
	 */
	public HttpUtils getHttp() {
		HttpUtils httpUtils = new HttpUtils(20000);
		return httpUtils;
	}
}

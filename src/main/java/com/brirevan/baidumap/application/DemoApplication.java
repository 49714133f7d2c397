package com.brirevan.baidumap.application;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

/**
 * Initialising in Application.onCreate runs this once per process, before any activity is created.
 */
public class DemoApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();

		// 在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext
		SDKInitializer.initialize(this);
	}

}

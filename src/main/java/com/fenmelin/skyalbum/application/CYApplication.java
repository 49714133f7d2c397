package com.fenmelin.skyalbum.application;

import com.brirevan.baidumap.application.DemoApplication;
import com.fenmelin.skyalbum.base.core.impl.CYImageManager;

/**
 * 应用入口：保存全局实例，初始化地图SDK（DemoApplication）与参数代理、图片加载
 */
public class CYApplication extends DemoApplication {

    private static CYApplication instance;

    public static CYApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        // the image loader is ready before the first screen; the proxies start on their own thread
        new CYImageManager().startup(this);
        CYApplicationInitializer.initialize(this);
    }
}

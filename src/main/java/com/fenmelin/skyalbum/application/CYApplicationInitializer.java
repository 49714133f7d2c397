/*
 * Runs app-wide setup on a background thread: initialize spawns a thread that calls init, which
 * waits for the application context, registers CYParametersProxy, gives the proxy the context and
 * starts its image manager. Because init is synchronized and guarded by the volatile flag,
 * repeated calls do the setup once, and isInitialized returns true only after it finishes.
 */
package com.fenmelin.skyalbum.application;

import android.app.Application;
import android.content.Context;

import com.fenmelin.skyalbum.base.core.CYParametersProxyFactory;
import com.fenmelin.skyalbum.base.core.ICYParametersProxy;
import com.fenmelin.skyalbum.base.core.impl.CYParametersProxy;

public class CYApplicationInitializer {
    private static final int DURATION = 10;
    private static volatile boolean initialized = false;

    public static void initialize(final Application application) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                init(application);
            }
        }).start();
    }

    private static synchronized void init(Application application) {
        if (!initialized) {
            // wait until the application context is available
            Context context = application.getApplicationContext();
            // Polls every DURATION (10) ms; an interrupt is printed and polling continues.
            while (context == null) {
                try {
                    Thread.sleep(DURATION);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                context = application.getApplicationContext();
            }

            // proxies registration
            CYParametersProxyFactory.registerProxyClass(CYParametersProxy.class);
            // startup proxies
            ICYParametersProxy paramProxy = CYParametersProxyFactory.getProxy();
            paramProxy.setContext(context);
            paramProxy.getImageManager().startup(context);

            initialized = true;
        }
    }


    public static boolean isInitialized() {
        return initialized;
    }
}

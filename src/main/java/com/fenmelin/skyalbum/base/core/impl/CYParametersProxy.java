/*
 * Holds the application context and provides the image and database managers. The image manager
 * exists from construction. The database manager is created and started on first request, with
 * whatever context is set at that moment, so setContext must come before the first
 * getDatabaseManager call.
 */
package com.fenmelin.skyalbum.base.core.impl;

import android.content.Context;

import com.fenmelin.skyalbum.base.core.ICYDatabaseManager;
import com.fenmelin.skyalbum.base.core.ICYImageManager;
import com.fenmelin.skyalbum.base.core.ICYParametersProxy;

/**
 * The app's parameter proxy, registered by CYApplicationInitializer: holds the application
 * context and hands out the database and image managers.
 */
public class CYParametersProxy implements ICYParametersProxy {

    private Context context;
    private ICYDatabaseManager databaseManager;
    private final ICYImageManager imageManager = new CYImageManager();

    public CYParametersProxy() {
    }

    @Override
    public void setContext(Context mApplicationContext) {
        this.context = mApplicationContext;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * synchronized, so concurrent first calls create and start only one database manager.
     */
    @Override
    public synchronized ICYDatabaseManager getDatabaseManager() {
        if (databaseManager == null) {
            databaseManager = new CYDatabaseManager(context);
            databaseManager.startup();
        }
        return databaseManager;
    }

    @Override
    public ICYImageManager getImageManager() {
        // The same instance on every call; its loader set-up is done separately by startup.
        return imageManager;
    }
}

/*
 * Holds the application Context and hands out the database and image managers;
 * CYParametersProxyFactory instantiates it.
 */
package com.fenmelin.skyalbum.base.core;

import android.content.Context;

public interface ICYParametersProxy {
    void setContext(Context mApplicationContext);

    Context getContext();

    ICYDatabaseManager getDatabaseManager();

    ICYImageManager getImageManager();
}

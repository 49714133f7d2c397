/*
 * Observable settings state: cache size and version text, plus two int fields for logout and
 * new-version state. Each setter stores its value and then notifies with its own literal id.
 */
package com.fenmelin.skyalbum.model;

import android.databinding.Bindable;

public class SetModel extends TitleModel {
    @Bindable
    private String  cacheSize;
    @Bindable
    private String  version;
    /**
     * Stored as an int, not a boolean; nothing here limits which values it may take.
     */
    @Bindable
    private int isExitLogin;
    @Bindable
    private int isNewVersion;

    public String getCacheSize() {
        return cacheSize;
    }
    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
        // Ids used in this class are 4, 36, 7 and 9, one per setter; each must match the id a
        // bound view watches or that view will not update.
        notifyPropertyChanged(4);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
        notifyPropertyChanged(36);
    }

    public int getIsExitLogin() {
        return isExitLogin;
    }

    public void setIsExitLogin(int isExitLogin) {
        this.isExitLogin = isExitLogin;
        notifyPropertyChanged(7);
    }

    public int getIsNewVersion() {
        return isNewVersion;
    }

    public void setIsNewVersion(int isNewVersion) {
        this.isNewVersion = isNewVersion;
        notifyPropertyChanged(9);
    }
}

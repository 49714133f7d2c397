/*
 * Carries three link targets as plain properties: one for the Android app store, one for the iOS
 * app store and one for any other destination. Because it is Serializable, it can be put into an
 * Intent extra or a Bundle whole.
 */
package com.fenmelin.skyalbum.bean.project;

import java.io.Serializable;

public class JumpUriMsgBean implements Serializable {
    private String androidAppStoreUri;
    private String iosAppStoreUri;
    private String otherJumpUri;

    public String getAndroidAppStoreUri() {
        return androidAppStoreUri;
    }

    public void setAndroidAppStoreUri(String androidAppStoreUri) {
        this.androidAppStoreUri = androidAppStoreUri;
    }

    public String getIosAppStoreUri() {
        return iosAppStoreUri;
    }

    public void setIosAppStoreUri(String iosAppStoreUri) {
        this.iosAppStoreUri = iosAppStoreUri;
    }

    public String getOtherJumpUri() {
        return otherJumpUri;
    }

    public void setOtherJumpUri(String otherJumpUri) {
        this.otherJumpUri = otherJumpUri;
    }
}

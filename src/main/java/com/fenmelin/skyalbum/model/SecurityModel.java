/*
 * Plain holder for the security phone number, with no change notification.
 */
package com.fenmelin.skyalbum.model;

public class SecurityModel extends TitleModel {

    private String safePhone;

    public String getSafePhone() {
        return safePhone;
    }

    public void setSafePhone(String safePhone) {
        this.safePhone = safePhone;
    }
}

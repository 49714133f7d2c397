/*
 * Plain holder for the about screen's values: version, site address, Unity and Android version
 * text, and one boolean flag. Setters only store the value and send no change notification, so
 * anything showing a value must read it again after a change.
 */
package com.fenmelin.skyalbum.model;

public class AboutModel extends TitleModel{
    //当前版本号
    private String version;
    //图影官网
    private String about_httpurl;
    //Unity版本
    private String about_unity_version;
    //Android版本号
    private String about_android_number;

    /**
     * Defaults to false and changes only through setFalg.
     */
    private boolean falg;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAbout_httpurl() {
        return about_httpurl;
    }

    public void setAbout_httpurl(String about_httpurl) {
        this.about_httpurl = about_httpurl;
    }

    public String getAbout_unity_version() {
        return about_unity_version;
    }

    public void setAbout_unity_version(String about_unity_version) {
        this.about_unity_version = about_unity_version;
    }

    public String getAbout_android_number() {
        return about_android_number;
    }

    public void setAbout_android_number(String about_android_number) {
        this.about_android_number = about_android_number;
    }

    public boolean isFalg() {
        return falg;
    }

    public void setFalg(boolean falg) {
        this.falg = falg;
    }
}

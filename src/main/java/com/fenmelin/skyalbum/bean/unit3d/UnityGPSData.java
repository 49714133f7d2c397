package com.fenmelin.skyalbum.bean.unit3d;

/**
 * A GPS fix for the Unity scene: info "0" means valid; x latitude, y longitude, z altitude, and
 * the two accuracies.
 */
public class UnityGPSData {
    public String info;
    public String x;
    public String y;
    public String z;
    public String LAccuracy;
    public String HAccuracy;

    public UnityGPSData(String info, String x, String y, String z, String LAccuracy, String HAccuracy) {
        this.info = info;
        this.x = x;
        this.y = y;
        this.z = z;
        this.LAccuracy = LAccuracy;
        this.HAccuracy = HAccuracy;
    }
}

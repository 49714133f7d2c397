package com.fenmelin.skyalbum.bean.unit3d;

/**
 * Message to the Unity scene carrying the current GPS fix.
 */
public class UnityGPSBean {
    public String fun;
    public UnityGPSData data;

    public UnityGPSBean(String fun, UnityGPSData data) {
        this.fun = fun;
        this.data = data;
    }
}

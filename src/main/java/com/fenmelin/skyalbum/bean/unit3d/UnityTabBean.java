package com.fenmelin.skyalbum.bean.unit3d;

/**
 * Message to the Unity scene telling which native tab button was chosen.
 */
public class UnityTabBean {
    public String fun;
    public UnityTabData data;

    public UnityTabBean(String fun, UnityTabData data) {
        this.fun = fun;
        this.data = data;
    }
}

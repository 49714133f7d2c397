/*
 * Holds a single integer button id, given to the constructor and changeable later through the
 * setter.
 */
package com.fenmelin.skyalbum.bean.unit3d;

/**
 * 控制3d 按钮
 *
 */

public class UnityTabData {

    private int ButtonID;

    public UnityTabData(int buttonID) {
        this.ButtonID = buttonID;
    }

    public int getButtonID() {
        return this.ButtonID;
    }

    public void setButtonID(int mButtonID) {
        this.ButtonID = mButtonID;
    }
}

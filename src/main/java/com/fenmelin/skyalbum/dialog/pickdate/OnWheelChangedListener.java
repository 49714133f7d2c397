package com.fenmelin.skyalbum.dialog.pickdate;

/**
 * Each call passes the wheel itself, so one listener can serve several wheels and tell them apart.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * 
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

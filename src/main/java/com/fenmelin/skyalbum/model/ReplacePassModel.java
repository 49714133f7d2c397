/*
 * Observable holder for one boolean flag; setFalg stores it and then notifies observers under a
 * fixed id.
 */
package com.fenmelin.skyalbum.model;

import android.databinding.Bindable;

public class ReplacePassModel extends TitleModel {
    @Bindable
    private boolean falg;

    public boolean getFalg() {
        return falg;
    }
    public void setFalg(boolean falg) {
        this.falg = falg;
        notifyPropertyChanged(5);
    }
}

package com.fenmelin.skyalbum.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

/**
 * Model of the shared title bar: the title text, observed by TitleBinding (BR id 35 "title").
 */
public class TitleModel extends BaseObservable {
    @Bindable
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(35);
    }
}

package com.fenmelin.skyalbum.model;

import android.databinding.Bindable;

/**
 * Model of the feedback screen: the hint text under the form and the remaining-characters counter
 * (BR id 31 "number").
 */
public class FeedBackModel extends TitleModel {
    private CharSequence text;
    @Bindable
    private String number;

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
        notifyPropertyChanged(31);
    }
}

package com.fenmelin.skyalbum.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

/**
 * The dialog every app dialog is built on: its window fills the screen, so a layout's
 * full-size background view ("others") covers everything around the panel.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}

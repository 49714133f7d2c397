/*
 * builder creates the dialog and builds its view tree in code: a white vertical panel that stacks
 * a hidden title, a frame for the content view and a row of buttons. The setters fill that tree
 * and return this so calls can be chained, and show displays the dialog. Calling any setter or
 * show before builder hits null fields.
 */
package com.fenmelin.skyalbum.dialog.pickdate;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain alert: a title, a content view and a row of buttons (negative left, positive right).
 * Each button runs its listener, then closes the dialog. Call builder() first.
 */
public class MyAlertDialog {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private FrameLayout mContent;
    private LinearLayout mButtons;

    public MyAlertDialog(Context context) {
        mContext = context;
    }

    public MyAlertDialog builder() {
        // Converts 12 density-independent pixels to screen pixels, for example 24 at density 2.
        // The result is used for all four title paddings.
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        mTitle = new TextView(mContext);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(18);
        mTitle.setPadding(pad, pad, pad, pad);
        // The title stays hidden unless setTitle is called.
        mTitle.setVisibility(View.GONE);
        mContent = new FrameLayout(mContext);
        mButtons = new LinearLayout(mContext);
        root.addView(mTitle);
        root.addView(mContent);
        root.addView(mButtons);
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root, new ViewGroup.LayoutParams(
                (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public MyAlertDialog setView(View view) {
        // Replaces any earlier content view, so only the last view set is shown.
        mContent.removeAllViews();
        mContent.addView(view);
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        // Index 0 puts this button first, left of any buttons added before it, while the positive
        // button uses -1 to append at the end. Each call adds another button.
        addButton(text, listener, 0);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        addButton(text, listener, -1);
        return this;
    }

    private void addButton(String text, final View.OnClickListener listener, int index) {
        Button button = new Button(mContext);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener still leaves a button that simply closes the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                mDialog.dismiss();
            }
        });
        // Width 0 with weight 1 makes all the buttons share the row equally.
        mButtons.addView(button, index, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public void show() {
        mDialog.show();
    }
}

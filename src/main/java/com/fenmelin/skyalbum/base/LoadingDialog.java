/*
 * Shows a centered loading dialog with one line of text and no dimming behind it. The layout is
 * inflated and its TextView is found in the constructor, so setLoadText works before the first
 * show. LoadDialogManager relies on this when it sets its default text right after construction.
 */
package com.fenmelin.skyalbum.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;

public class LoadingDialog extends Dialog {

    private Context mContext;
    private TextView loadtext;
    private LayoutInflater inflater;
    private WindowManager.LayoutParams lp;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog);
        this.mContext = context;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.loadingdialog, null);
        loadtext = (TextView) layout.findViewById(R.id.loading_text);
        setContentView(layout);
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // A dimAmount of 0 leaves the screen behind unshaded, and alpha 1 keeps the dialog window
        // fully opaque.
        lp.dimAmount = 0.f;
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    public void setLoadText(String content) {
        loadtext.setText(content);
    }

    public void setLoadText(int resourse) {
        loadtext.setText(resourse);
    }

}

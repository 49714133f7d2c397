package com.fenmelin.skyalbum.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sideways list under the name the beautify screen uses; it is a HorizontalListView.
 */
public class HorizontialListView extends HorizontalListView {

    public HorizontialListView(Context context) {
        super(context);
    }

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

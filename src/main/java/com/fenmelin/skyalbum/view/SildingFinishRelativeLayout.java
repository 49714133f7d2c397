/*
 * Gives a RelativeLayout the same swipe-right dismissal as SildingFinishLinearLayout by reusing
 * its Slider, which shifts this layout's parent during a swipe on the touch view.
 */
package com.fenmelin.skyalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that closes its screen when swiped right, like SildingFinishLinearLayout.
 */
public class SildingFinishRelativeLayout extends RelativeLayout {

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    private final SildingFinishLinearLayout.Slider mSlider = new SildingFinishLinearLayout.Slider(this);

    public SildingFinishRelativeLayout(Context context) {
        super(context);
    }

    public SildingFinishRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSildingFinishListener(final OnSildingFinishListener listener) {
        // Wraps this class's own listener type in the Runnable that the shared Slider runs after a
        // slide-out; null removes it.
        mSlider.finish = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onSildingFinish();
            }
        };
    }

    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(mSlider);
    }
}

/*
 * Uses touch interception to take over a gesture from its children once it becomes an upward drag.
 * It then moves the whole layout with setTranslationY, and on release either calls the listener or
 * animates back to 0. The down point is kept in shared fields that both touch methods write.
 */
package com.fenmelin.skyalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that closes its screen when dragged upwards: the content follows the finger;
 * let go after more than a quarter of the height, the listener's onFinish runs, otherwise the
 * content springs back.
 */
public class BottomToTopFinishLayout extends RelativeLayout {

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * The minimum upward movement before a drag is taken over.
     */
    private final int mTouchSlop;
    private OnFinishListener mListener;
    /**
     * Raw screen coordinates are used because the layout itself moves, and view-relative values
     * would shift under the finger.
     */
    private float mDownX, mDownY;
    private boolean mDragging;

    public BottomToTopFinishLayout(Context context) {
        this(context, null);
    }

    public BottomToTopFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getRawX();
            mDownY = ev.getRawY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = mDownY - ev.getRawY();
            // Intercepts only a move that goes up by more than the slop and more vertically than
            // sideways. For example, with a slop of 24, moving 40 up and 10 sideways counts.
            mDragging = dy > mTouchSlop && dy > Math.abs(ev.getRawX() - mDownX);
        }
        // Once this returns true, the children get a cancel and the rest of the gesture comes to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down lands here only when no child took it; consuming it keeps the following
                // events coming.
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Measured from the recorded down point and capped at 0, so the content moves only
                // upwards and stays put when the finger goes below where it started.
                setTranslationY(Math.min(0, ev.getRawY() - mDownY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // For example, with a height of 1600 the drag must pass 400 px. When finishing,
                // the translation is left as it is; with no listener, the layout always springs
                // back.
                if (-getTranslationY() > getHeight() / 4f && mListener != null) {
                    mListener.onFinish();
                } else {
                    animate().translationY(0).setDuration(200).start();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}

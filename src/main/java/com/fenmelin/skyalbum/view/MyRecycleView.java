/*
 * Forwards the list's scroll-offset changes and scroll-state changes to one listener set through
 * setOnScrlllChangeListener; with no listener set, it behaves as a plain RecyclerView.
 */
package com.fenmelin.skyalbum.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that reports each scroll step and each scroll-state change to one listener.
 */
public class MyRecycleView extends RecyclerView {

    public interface OnScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollStateChange(int newState);
    }

    /**
     * Holds one listener only; each call to the setter replaces it, and null stops the callbacks.
     */
    private OnScrollChangeListener mListener;

    public MyRecycleView(Context context) {
        super(context);
    }

    public MyRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrlllChangeListener(OnScrollChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        // The base class handles the change first; state is one of RecyclerView's scroll-state
        // constants: idle, dragging or settling.
        super.onScrollStateChanged(state);
        if (mListener != null) {
            mListener.onScrollStateChange(state);
        }
    }
}

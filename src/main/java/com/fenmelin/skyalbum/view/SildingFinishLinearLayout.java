/*
 * Lets a screen be dismissed by swiping right. The layout owns a Slider that becomes the touch
 * listener of the view passed to setTouchView. While the finger moves, the Slider shifts the
 * layout's parent with scrollTo. On release it animates the parent either off to the right, then
 * runs the finish callback, or back to rest.
 */
package com.fenmelin.skyalbum.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * A LinearLayout that closes its screen when swiped right: a horizontal drag on the touch view
 * moves the whole content along; let go past half the width, it slides out and the listener's
 * onSildingFinish runs, otherwise it slides back.
 */
public class SildingFinishLinearLayout extends LinearLayout {

    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    /**
     * Built with this layout; it looks up the parent on each touch, so the layout can be attached
     * after construction.
     */
    private final Slider mSlider = new Slider(this);

    public SildingFinishLinearLayout(Context context) {
        super(context);
    }

    public SildingFinishLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSildingFinishListener(final OnSildingFinishListener listener) {
        // Wrapped in a Runnable so Slider can be shared with SildingFinishRelativeLayout, whose
        // listener is a different type; null clears it.
        mSlider.finish = listener == null ? null : new Runnable() {
            @Override
            public void run() {
                listener.onSildingFinish();
            }
        };
    }

    public void setTouchView(View touchView) {
        // Replaces any touch listener the view already had.
        touchView.setOnTouchListener(mSlider);
    }

    /** The swipe-right logic shared with SildingFinishRelativeLayout; it moves the layout's parent. */
    static class Slider implements View.OnTouchListener {
        private final View mLayout;
        private final int mTouchSlop;
        /**
         * Runs after a slide-out completes; when null, only the animation happens.
         */
        Runnable finish;
        private float mDownX, mDownY, mLastX;
        private boolean mSliding;

        Slider(View layout) {
            mLayout = layout;
            mTouchSlop = ViewConfiguration.get(layout.getContext()).getScaledTouchSlop();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            View parent = (View) mLayout.getParent();
            float x = event.getRawX();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = mLastX = x;
                    mDownY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A slide starts only on a rightward drag past the slop that stays within the
                    // slop vertically, so vertical scrolling of a list is left alone.
                    if (!mSliding && x - mDownX > mTouchSlop && Math.abs(event.getRawY() - mDownY) < mTouchSlop) {
                        mSliding = true;
                        if (v instanceof AbsListView) {
                            // Sends a list a cancel so it drops its pressed row and pending click
                            // once the slide takes over.
                            MotionEvent cancel = MotionEvent.obtain(event);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            v.onTouchEvent(cancel);
                            cancel.recycle();
                        }
                    }
                    if (mSliding && parent != null) {
                        // A negative scrollX moves the content right, and min(0, ...) keeps it
                        // from moving left of its rest position. At scrollX -100, a 30 px move to
                        // the right gives -130.
                        parent.scrollTo((int) Math.min(0, parent.getScrollX() - (x - mLastX)), 0);
                    }
                    mLastX = x;
                    if (mSliding) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mSliding && parent != null) {
                        mSliding = false;
                        // A shift past half the layout's width counts as out: -540 or further for
                        // a 1080 px wide layout.
                        final boolean out = parent.getScrollX() <= -mLayout.getWidth() / 2;
                        ObjectAnimator animator = ObjectAnimator.ofInt(parent, "scrollX", parent.getScrollX(),
                                out ? -parent.getWidth() : 0).setDuration(250);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (out && finish != null) {
                                    finish.run();
                                }
                            }
                        });
                        animator.start();
                        return true;
                    }
                    break;
            }
            // A list keeps its own scrolling and clicks; any other touch view is consumed here.
            return v instanceof AbsListView ? v.onTouchEvent(event) : true;
        }
    }
}

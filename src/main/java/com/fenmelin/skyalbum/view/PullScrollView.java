/*
 * Stretches a header view when the user pulls down while the scroll view is at its top.
 * onInterceptTouchEvent takes the gesture from children once a downward drag passes the touch
 * slop. onTouchEvent turns the drag into a header height through pull(), and release restores the
 * header. mPullY is the finger position the stretch is measured from, with -1 meaning none yet;
 * mPull is the current stretch in pixels.
 */
package com.fenmelin.skyalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView with a stretchy header: pulled down while at the top, the header grows by half the
 * drag (up to half its own height) and OnScrollListener_ hears how far, as 0 to 100 percent of that
 * limit. On release the header snaps back and OnTurnListener.onTurn runs.
 */
public class PullScrollView extends ScrollView {

    public interface OnTurnListener {
        void onTurn();
    }

    public interface OnScrollListener_ {
        void onScroll_(int scrollY);
    }

    private final int mTouchSlop;
    private View mHeader;
    /**
     * The header's measured height and its original layout height, saved when a stretch starts so
     * that release restores the layout value exactly, for example WRAP_CONTENT.
     */
    private int mHeaderHeight, mHeaderLayoutHeight;
    private int mPull;
    private float mDownY, mPullY = -1;
    private OnTurnListener mTurnListener;
    private OnScrollListener_ mScrollListener;

    public PullScrollView(Context context) {
        this(context, null);
    }

    public PullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeader(View header) {
        mHeader = header;
    }

    public void setOnTurnListener(OnTurnListener listener) {
        mTurnListener = listener;
    }

    public void setOnScrollListener_(OnScrollListener_ listener) {
        mScrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mHeader != null && getScrollY() == 0
                && ev.getY() - mDownY > mTouchSlop) {
            // Anchors the stretch at the original down point, so the slop already travelled counts
            // toward the pull.
            mPullY = mDownY;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeader != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() != 0) {
                        mPullY = -1;
                        break;
                    }
                    if (mPullY < 0) {
                        mPullY = ev.getY();
                    }
                    // Takes half the finger travel: a 300 px drag gives 150 px of stretch.
                    int pull = (int) (ev.getY() - mPullY) / 2;
                    // Once the header is stretched, upward moves are still consumed here and
                    // shrink it toward 0 instead of scrolling the content.
                    if (pull > 0 || mPull > 0) {
                        pull(Math.max(0, pull));
                        return true;
                    }
                    if (pull < 0) {
                        // Dragging above the anchor with no stretch drops the anchor, so a later
                        // downward move re-anchors where the finger then is.
                        mPullY = -1;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mPullY = -1;
                    // Any stretch at release, however small, restores the header and fires onTurn.
                    if (mPull > 0) {
                        pull(0);
                        if (mTurnListener != null) {
                            mTurnListener.onTurn();
                        }
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void pull(int pull) {
        ViewGroup.LayoutParams lp = mHeader.getLayoutParams();
        if (mPull == 0) {
            mHeaderHeight = mHeader.getHeight();
            mHeaderLayoutHeight = lp.height;
        }
        // The stretch is capped at half the header height, and the floor of 1 keeps the percentage
        // below from dividing by zero. With a 400 px header, max is 200; a pull of 150 sets the
        // height to 550 and reports 75.
        int max = Math.max(1, mHeaderHeight / 2);
        mPull = Math.min(pull, max);
        lp.height = mPull == 0 ? mHeaderLayoutHeight : mHeaderHeight + mPull;
        mHeader.setLayoutParams(lp);
        if (mScrollListener != null) {
            mScrollListener.onScroll_(mPull * 100 / max);
        }
    }
}

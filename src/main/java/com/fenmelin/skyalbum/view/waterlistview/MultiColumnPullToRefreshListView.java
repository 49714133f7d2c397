/*
 * Adds pull-to-refresh to the two-column list by watching touch moves. Once the list shows its
 * top, half the finger's distance below the point where pulling began goes to the header's onPull
 * as a fraction of its content height. On release, the header's state decides whether to refresh
 * or reset. mPullY holds that starting point, and is -1 while no pull is active. While the header
 * is REFRESHING, every touch goes straight to the list.
 */
package com.fenmelin.skyalbum.view.waterlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.fenmelin.skyalbum.pullrefresh.ILoadingLayout.State;
import com.fenmelin.skyalbum.pullrefresh.PullToRefreshBase;
import com.fenmelin.skyalbum.view.waterlistview.internal.PLA_AbsListView;

/**
 * The two-column list with pull to refresh: pulled down while at the top, a header shows "pull" /
 * "release"; released past its height it stays showing "loading" and OnRefreshListener.onRefresh
 * runs, until onRefreshComplete.
 */
public class MultiColumnPullToRefreshListView extends PLA_AbsListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final PullToRefreshBase.LoadingLayout mHeader;
    private OnRefreshListener mRefreshListener;
    /**
     * A value of -1 means no pull has started, and a move at the top of the list records one.
     */
    private float mPullY = -1;

    public MultiColumnPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new PullToRefreshBase.LoadingLayout(context, "下拉刷新", "松开刷新");
        // The header is added as a non-selectable header view, so it spans both columns and cannot
        // be clicked.
        addHeaderView(mHeader, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void onRefreshComplete() {
        mHeader.setState(State.RESET);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeader.getState() != State.REFRESHING) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // A pull may start only when row 0 is the first one shown and the header's top
                    // is not scrolled above the padding.
                    if (mPullY < 0 && getFirstVisiblePosition() == 0 && mHeader.getTop() >= getPaddingTop()) {
                        mPullY = ev.getY();
                    }
                    // Halving makes the header follow at half the finger's speed: 100 px of travel
                    // gives a pull of 50, which is 0.5 for a 100 px header.
                    float pull = mPullY < 0 ? 0 : (ev.getY() - mPullY) / 2;
                    if (pull > 0) {
                        if (mHeader.getState() != State.PULL_TO_REFRESH && mHeader.getState() != State.RELEASE_TO_REFRESH) {
                            // The pull takes over the gesture: the list must not treat it as a press.
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.onTouchEvent(cancel);
                            cancel.recycle();
                        }
                        mHeader.onPull(pull / mHeader.getContentSize());
                        return true;
                    } else if (pull < 0) {
                        // Moving back above the start ends the pull, and the next move at the top
                        // captures a fresh start point.
                        mPullY = -1;
                    }
                    if (mHeader.getState() == State.PULL_TO_REFRESH || mHeader.getState() == State.RELEASE_TO_REFRESH) {
                        mHeader.setState(State.RESET);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mPullY = -1;
                    State state = mHeader.getState();
                    if (state != State.PULL_TO_REFRESH && state != State.RELEASE_TO_REFRESH) {
                        break;
                    }
                    // RELEASE_TO_REFRESH becomes REFRESHING and calls the listener, while
                    // PULL_TO_REFRESH goes back to RESET. Returning true keeps the list from
                    // handling the release as a click.
                    mHeader.setState(state == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
                    if (state == State.RELEASE_TO_REFRESH && mRefreshListener != null) {
                        mRefreshListener.onRefresh();
                    }
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}

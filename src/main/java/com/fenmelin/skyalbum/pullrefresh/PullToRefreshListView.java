/*
 * Wraps a ListView in the pull-to-refresh base and adds an optional load-more footer. The base
 * asks isReadyForPullDown and isReadyForPullUp whether a pull gesture may start, and this class
 * answers from the list's scroll position. When scroll load is on, the list's own scroll callbacks
 * drive load-more: the footer is set to refreshing and startLoading runs. onPullUpRefreshComplete
 * must be called afterwards to reset the footer, so that the next stop at the end can load again.
 */
package com.fenmelin.skyalbum.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull to refresh around a ListView. With scroll load enabled, a "loading" row at the end of the
 * list appears and load-more runs whenever scrolling stops with the list's end in view.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    /**
     * Footer row that exists only while scroll load is enabled and is null otherwise; the scroll
     * and completion callbacks use that null check to tell whether scroll load is on.
     */
    private LoadingLayout mLoadMore;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = new ListView(context);
        // Registers this class as the scroll listener so that onScrollStateChanged can trigger
        // load-more; setting another listener later would stop that.
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListAdapter adapter = mRefreshableView.getAdapter();
        // With no rows there is nothing to scroll, so a pull is allowed at once.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View first = mRefreshableView.getChildAt(0);
        // Ready only when adapter position 0 is the first row shown and its top has not moved
        // above the top padding; for example, with padding 8 a first child whose top is 8 or more
        // passes, and one at 3 does not.
        return mRefreshableView.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= mRefreshableView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListAdapter adapter = mRefreshableView.getAdapter();
        // Same empty-list rule as for pull down.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        View last = mRefreshableView.getChildAt(mRefreshableView.getChildCount() - 1);
        // Ready only when the last adapter position is on screen and the last child's bottom sits
        // at or above the bottom edge minus padding, so the end of the list is fully visible.
        return mRefreshableView.getLastVisiblePosition() >= adapter.getCount() - 1 && last != null
                && last.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
    }

    @Override
    public void setScrollLoadEnabled(boolean enabled) {
        super.setScrollLoadEnabled(enabled);
        // Builds or drops the footer only when the state changes, so calling this twice with the
        // same value adds or removes nothing extra.
        if (enabled && mLoadMore == null) {
            mLoadMore = new LoadingLayout(getContext(), "上拉加载更多", "松开加载更多");
            // Added with no data and as not selectable, so taps on the loading row are not
            // reported as item clicks.
            mRefreshableView.addFooterView(mLoadMore, null, false);
        } else if (!enabled && mLoadMore != null) {
            // Clearing the field also turns off the load-more trigger in onScrollStateChanged.
            mRefreshableView.removeFooterView(mLoadMore);
            mLoadMore = null;
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        // Returning to the reset state makes isRefreshing false again, so the next idle stop at
        // the end can start another load.
        if (mLoadMore != null) {
            mLoadMore.setState(ILoadingLayout.State.RESET);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling stops with the last position in view. getCount includes the footer,
        // so the footer row itself must be visible. The isRefreshing guard keeps a second stop
        // from starting a load while one is still running.
        if (mLoadMore != null && scrollState == SCROLL_STATE_IDLE && !mLoadMore.isRefreshing()
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            mLoadMore.setState(ILoadingLayout.State.REFRESHING);
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

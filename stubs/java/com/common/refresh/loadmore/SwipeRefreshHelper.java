// Replacement for the pull-to-refresh library's SwipeRefreshHelper: pull-to-refresh on a SwipeRefreshLayout and load-more at the end of its list.
package com.common.refresh.loadmore;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.ArrayDeque;

public class SwipeRefreshHelper {
    public interface OnSwipeRefreshListener {
        void onfresh();
    }

    private final SwipeRefreshLayout mLayout;
    private View mList;
    private OnSwipeRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mAutoLoadMore = true;
    private boolean mLoadingMore;

    public SwipeRefreshHelper(SwipeRefreshLayout layout) {
        mLayout = layout;
        mLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        findList();
    }

    /** Looks through the layout's children (it may not be laid out yet) for the first list. */
    private void findList() {
        if (mList != null) {
            return;
        }
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(mLayout);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view instanceof AbsListView || view instanceof RecyclerView) {
                mList = view;
                break;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    queue.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        if (mList instanceof AbsListView) {
            ((AbsListView) mList).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (totalItemCount > 0 && !view.canScrollList(1)) {
                        tryLoadMore();
                    }
                }
            });
        } else if (mList instanceof RecyclerView) {
            ((RecyclerView) mList).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null && adapter.getItemCount() > 0 && !recyclerView.canScrollVertically(1)) {
                        tryLoadMore();
                    }
                }
            });
        }
        if (mList != null && mList.getParent() != mLayout) {
            // The list sits inside another view: pulling down refreshes only when the list itself is at its top.
            mLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                    return mList.canScrollVertically(-1);
                }
            });
        }
    }

    private void startRefresh() {
        mLoadingMore = false;
        if (mRefreshListener != null) {
            mRefreshListener.onfresh();
        }
    }

    private void tryLoadMore() {
        if (mLoadMoreEnable && mAutoLoadMore && !mLoadingMore && !mLayout.isRefreshing() && mLoadMoreListener != null) {
            mLoadingMore = true;
            mLoadMoreListener.loadMore();
        }
    }

    /** Shows the refresh indicator and refreshes as if the user had pulled. */
    public void autoRefresh() {
        mLayout.setRefreshing(true);
        startRefresh();
    }

    public void refreshComplete() {
        mLayout.setRefreshing(false);
    }

    /** Ends a load; without more data, load-more stays off until it is enabled again. */
    public void loadMoreComplete(boolean hasMore) {
        mLoadingMore = false;
        if (!hasMore) {
            mLoadMoreEnable = false;
        }
    }

    /** The load failed: the next time the list reaches its end it loads again. */
    public void setLoadMoreFail() {
        mLoadingMore = false;
    }

    public void setLoadMoreEnable(boolean enable) {
        findList();
        mLoadMoreEnable = enable;
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        mAutoLoadMore = enable;
    }

    public void setOnSwipeRefreshListener(OnSwipeRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        findList();
        mLoadMoreListener = listener;
    }
}

// Replacement for the pull-to-refresh library's OnLoadMoreListener: called when the list reaches its end.
package com.common.refresh.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}

// Replacement for the pull-to-refresh library's AdapterUtils: sets a RecyclerView up as a staggered grid.
package com.common.refresh.recyclerview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class AdapterUtils {
    /** Gives the list a staggered grid of spanCount columns (rows when not vertical) and the adapter. */
    public static void loadStaggeredContainLoadMore(Activity activity, RecyclerView recyclerView, RecyclerView.Adapter adapter,
            boolean reverseLayout, boolean vertical, int spanCount) {
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(spanCount,
                vertical ? StaggeredGridLayoutManager.VERTICAL : StaggeredGridLayoutManager.HORIZONTAL);
        manager.setReverseLayout(reverseLayout);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }
}

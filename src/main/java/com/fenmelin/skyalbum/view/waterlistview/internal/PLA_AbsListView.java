/*
 * Shows an item adapter in two columns by wrapping it. setAdapter gives ListView a RowAdapter
 * whose row n holds items 2n and 2n+1 in equal-width cells of a horizontal LinearLayout.
 * RowAdapter passes the wrapped adapter's change notifications on to the list. setOnScrollListener
 * adapts the custom listener onto ListView's, so callers receive this view.
 */
package com.fenmelin.skyalbum.view.waterlistview.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that shows its adapter's items in two columns: each list row holds two items side by
 * side, each as tall as it wants (rows are top aligned). Header views span both columns.
 * Positions (getCount, getFirstVisiblePosition, smoothScrollToPosition, ...) count rows.
 */
public class PLA_AbsListView extends ListView {

    public interface OnScrollListener {
        void onScrollStateChanged(PLA_AbsListView view, int scrollState);

        void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * getCount and getView both use this column count, so changing it changes both the row count
     * and the cells per row.
     */
    private static final int COLUMNS = 2;

    public PLA_AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(final OnScrollListener listener) {
        // The counts are passed through unchanged, so they are rows and header views, not items.
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listener.onScrollStateChanged(PLA_AbsListView.this, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listener.onScroll(PLA_AbsListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter passes through unwrapped, so the list can still be cleared.
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    /** Puts the items of an item adapter, two at a time, into rows. */
    private static class RowAdapter extends BaseAdapter {
        private final ListAdapter mItems;

        /**
         * This observer relays the item adapter's changes as this adapter's own, so the list
         * recounts rows.
         */
        private final DataSetObserver mItemObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };
        /**
         * This counts the list observers; mItemObserver stays registered with the items only while
         * the count is above zero.
         */
        private int mObserverCount;

        RowAdapter(ListAdapter items) {
            mItems = items;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // Registering with the items only on the first observer keeps mItemObserver from being
            // added twice.
            if (mObserverCount++ == 0) {
                mItems.registerDataSetObserver(mItemObserver);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            if (--mObserverCount == 0) {
                mItems.unregisterDataSetObserver(mItemObserver);
            }
        }

        @Override
        public int getCount() {
            // This rounds up: 5 items give (5 + 1) / 2 = 3 rows, and the last row holds one item.
            return (mItems.getCount() + COLUMNS - 1) / COLUMNS;
        }

        @Override
        public Object getItem(int position) {
            // A row has no single data object, so the list gets null here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                // Top gravity aligns cells of different heights along their tops.
                row.setGravity(Gravity.TOP);
                for (int i = 0; i < COLUMNS; i++) {
                    // A width of 0 with weight 1 splits the row width equally between the cells.
                    row.addView(new FrameLayout(parent.getContext()),
                            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                }
            }
            for (int i = 0; i < COLUMNS; i++) {
                FrameLayout cell = (FrameLayout) row.getChildAt(i);
                int index = position * COLUMNS + i;
                // An index past the end, such as 5 with 5 items, hides its cell. INVISIBLE keeps
                // the cell's half of the width, so the lone item stays in the left column.
                if (index >= mItems.getCount()) {
                    cell.setVisibility(View.INVISIBLE);
                    continue;
                }
                cell.setVisibility(View.VISIBLE);
                // The cell's previous item view is offered to the item adapter for reuse, and it
                // is swapped out only when the adapter returns a different view.
                View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
                View item = mItems.getView(index, old, cell);
                if (item != old) {
                    cell.removeAllViews();
                    cell.addView(item, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            return row;
        }
    }
}

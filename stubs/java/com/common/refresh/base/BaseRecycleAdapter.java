// Replacement for the pull-to-refresh library's BaseRecycleAdapter: a RecyclerView adapter over a list of items.
package com.common.refresh.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<T> mData = new ArrayList<>();

    public abstract VH creatViewHolder(ViewGroup parent, int viewType);

    public abstract void bindViewHolder(VH holder, T item, int position);

    /** Replaces the items with a copy of the given list and redraws. */
    public void setAndNotifyData(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return creatViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindViewHolder(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}

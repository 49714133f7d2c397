/*
 * Wraps an item view in a RecyclerView holder and adds no state or behaviour of its own.
 */
package com.fenmelin.skyalbum.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseBindingViewHolder extends RecyclerView.ViewHolder {
    public BaseBindingViewHolder(View itemView) {
        super(itemView);
    }
}

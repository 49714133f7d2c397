/*
 * RecyclerView holder that keeps the row's data binding along with its root view.
 */
package com.fenmelin.skyalbum.basenew;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * 持有条目数据绑定的ViewHolder
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final ViewDataBinding mBinding;

    /**
     * The binding's root view becomes the holder's itemView.
     */
    public RecyclerViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.mBinding = binding;
    }

    public ViewDataBinding getBinding() {
        return mBinding;
    }
}

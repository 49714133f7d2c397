/*
 * RecyclerView adapter whose rows are data-binding layouts. Subclasses supply the layout per view
 * type and fill a binding from one item. The item list notifies the adapter from its own add,
 * remove and clear methods, so callers change getItems() directly instead of calling notify
 * themselves. Every such change redraws the whole list through notifyDataSetChanged().
 */
package com.fenmelin.skyalbum.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 数据绑定列表适配器：子类给出条目布局与绑定方式；向getItems()添加数据即刷新列表
 */
public abstract class BaseBindingAdapter<M, B extends ViewDataBinding> extends RecyclerView.Adapter<BaseBindingViewHolder> {

    protected Context context;

    /**
     * Each overridden mutator first changes the list, then calls notifyDataSetChanged, so the
     * RecyclerView reads the new size and rows.
     */
    private final List<M> items = new ArrayList<M>() {
        @Override
        public boolean addAll(Collection<? extends M> c) {
            boolean changed = super.addAll(c);
            notifyDataSetChanged();
            return changed;
        }

        @Override
        public boolean add(M m) {
            boolean changed = super.add(m);
            notifyDataSetChanged();
            return changed;
        }

        @Override
        public void add(int index, M element) {
            super.add(index, element);
            notifyDataSetChanged();
        }

        @Override
        public M remove(int index) {
            M removed = super.remove(index);
            notifyDataSetChanged();
            return removed;
        }

        @Override
        public boolean remove(Object o) {
            boolean changed = super.remove(o);
            notifyDataSetChanged();
            return changed;
        }

        @Override
        public boolean removeAll(Collection<?> c) {
            boolean changed = super.removeAll(c);
            notifyDataSetChanged();
            return changed;
        }

        @Override
        public void clear() {
            super.clear();
            notifyDataSetChanged();
        }
    };

    public BaseBindingAdapter(Context context) {
        this.context = context;
    }

    public List<M> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseBindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because the RecyclerView attaches the row itself; the binding is
        // registered on its root view.
        B binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutResId(viewType), parent, false);
        return new BaseBindingViewHolder(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(BaseBindingViewHolder holder, int position) {
        // Retrieves the binding created in onCreateViewHolder from the row's root view, so the
        // holder need not store it.
        B binding = DataBindingUtil.getBinding(holder.itemView);
        onBindItem(binding, items.get(position));
    }

    protected abstract int getLayoutResId(int viewType);

    protected abstract void onBindItem(B binding, M item);
}

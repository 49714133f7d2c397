/*
 * Lists NoteClassify filter names and marks one as selected through currentFilter. A tap moves the
 * selection, redraws the list and reports the position and the entry's machine name to the
 * OnItemClickListener. notifySelectPosition moves the selection from outside without a callback,
 * and notifyData swaps in a new list.
 */
package com.fenmelin.skyalbum.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.http.bean.NoteClassify;

import java.util.List;

public class WorldFilterAdapter extends BaseAdapter {

    public List<NoteClassify> classify;
    public Activity activity;
    public OnItemClickListener onItemClickListener;
    /**
     * Index of the selected entry, starting at the first one.
     */
    public int currentFilter = 0;

    /**
     * Sets neither the list nor the listener, and getCount reads classify directly, so notifyData
     * has to supply a list before the list view asks for a count.
     */
    public WorldFilterAdapter(Activity activity) {
        this.activity = activity;
    }

    public WorldFilterAdapter(Activity activity, List<NoteClassify> classify, OnItemClickListener onItemClickListener) {
        this.activity = activity;
        this.classify = classify;
        this.onItemClickListener = onItemClickListener;
    }

    public void notifyData(List<NoteClassify> classify){
        this.classify = classify;
        notifyDataSetChanged();
    }

    public void notifySelectPosition(int position){
        this.currentFilter = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return classify.size();
    }

    /**
     * getItem and getItemId both return the position itself rather than the NoteClassify.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(activity, R.layout.list_item, null);
            holder = new ViewHolder();
            holder.tv_filter_name = (TextView) view.findViewById(R.id.tv_filter_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_filter_name.setText(classify.get(position).getName());
        // The selected state is set on every bind, both ways, because rows are recycled.
        if (currentFilter == position) {
            holder.tv_filter_name.setSelected(true);
        } else {
            holder.tv_filter_name.setSelected(false);
        }
        holder.tv_filter_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener a tap does nothing, and the selection does not move either.
                if (onItemClickListener != null) {
                    currentFilter = position;
                    notifyDataSetChanged();
                    onItemClickListener.onItemClick(position, classify.get(position).getMachine_name());
                }
            }
        });
        return view;
    }

    /**
     * Receives the tapped position and that entry's machine name.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, String machinename);
    }

    public static class ViewHolder {
        TextView tv_filter_name;
    }

}

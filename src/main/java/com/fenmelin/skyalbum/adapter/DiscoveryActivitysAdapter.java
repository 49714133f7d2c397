/*
 * Shows a list of DiscoveryProjectBean entries in a RecyclerView, with each row inflated through
 * data binding and held by a RecyclerViewHolder. Binding a row sets its popularity text and a
 * status tag, chosen by comparing the current date with the project's begin and end dates, and
 * then hands the bean to the layout. Tapping a row's operation list opens ProjectDetailsActivity
 * with the project id and the bean itself as extras. The list reference is kept as passed.
 */
package com.fenmelin.skyalbum.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.basenew.RecyclerViewHolder;
import com.fenmelin.skyalbum.bean.project.DiscoveryProjectBean;
import com.fenmelin.skyalbum.databinding.DiscoveryActivityItemBinding;
import com.fenmelin.skyalbum.ui.ProjectDetailsActivity;
import com.fenmelin.skyalbum.utils.TimeUtils;

import java.util.List;

public class DiscoveryActivitysAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    private List<DiscoveryProjectBean> data;
    private Context context;

    public DiscoveryActivitysAdapter(List<DiscoveryProjectBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be built before any data arrives.
        return data == null ? 0 : data.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        DiscoveryActivityItemBinding itemMvvmBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.discovery_activity_item, parent, false);
        return new RecyclerViewHolder(itemMvvmBinding);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds holders from
        // DiscoveryActivityItemBinding.
        DiscoveryActivityItemBinding itemMvvmBinding = (DiscoveryActivityItemBinding) holder.getBinding();
        final DiscoveryProjectBean item = data.get(position);
        setInitForOperTag(itemMvvmBinding, item);
        itemMvvmBinding.setMDiscoveryProjectBean(item);
        // The row's root view is tagged with its adapter position as it was at bind time.
        itemMvvmBinding.getRoot().setTag(position);
        setListener(itemMvvmBinding.llOperatelist, item);
        itemMvvmBinding.executePendingBindings();
    }

    private void setInitForOperTag(DiscoveryActivityItemBinding binding, DiscoveryProjectBean model) {
        binding.tvPopularity.setText("人气：" + model.getPopularity());
        //获取当前时间
        try {
            // All three times are formatted as text and compared by TimeUtils.compare_date, and
            // the sign of each result picks the tag.
            String newTime = TimeUtils.getDate();
            String beginDate = TimeUtils.getDateYYMMDDHHMMSS(model.getBeginDate());
            String endDate = TimeUtils.getDateYYMMDDHHMMSS(model.getEndDate());
            int newBegin = TimeUtils.compare_date(newTime, beginDate);
            int newEnd = TimeUtils.compare_date(newTime, endDate);

            // If both comparisons are negative the tag is not started, and if both are positive it
            // is ended. Any other mix, including a zero result, falls through to in progress.
            if (newBegin < 0 && newEnd < 0) {
                binding.ivOperTag.setImageDrawable(context.getResources().getDrawable(R.drawable.project_not));
            } else if (newBegin > 0 && newEnd > 0) {
                binding.ivOperTag.setImageDrawable(context.getResources().getDrawable(R.drawable.project_end));
            } else {
                binding.ivOperTag.setImageDrawable(context.getResources().getDrawable(R.drawable.project_ing));
            }
        } catch (Exception e) {
            binding.ivOperTag.setImageDrawable(context.getResources().getDrawable(R.drawable.project_end));
            e.printStackTrace();
        }
    }

    private void setListener(View view, final DiscoveryProjectBean item) {
        // The listener captures this item, so each rebind replaces the old listener with one for
        // the row's new item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProjectDetailsActivity.class);
                intent.putExtra("operateid", item.getProjectId());
                intent.putExtra("ProjectDeta", item);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when context is not an
                // Activity, such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}

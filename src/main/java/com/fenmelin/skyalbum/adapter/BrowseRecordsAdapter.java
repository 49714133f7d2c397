/*
 * Binds Project items into browse-record rows through a generated binding, with the row layout
 * supplied by getLayoutResId. Before each bind it compares the project's begin and end dates with
 * the current time, corrected by a stored offset. From that it picks an in-progress, not-started
 * or ended tag image.
 */
package com.fenmelin.skyalbum.adapter;

import android.content.Context;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.bean.project.Project;
import com.fenmelin.skyalbum.databinding.BrowseRecordsItemBinding;
import com.fenmelin.skyalbum.utils.TimeUtils;

import java.text.ParseException;

public class BrowseRecordsAdapter extends BaseBindingAdapter<Project, BrowseRecordsItemBinding> {
    public BrowseRecordsAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return R.layout.browse_records_item;
    }

    @Override
    protected void onBindItem(BrowseRecordsItemBinding binding, Project item) {
        setInitForOperTag(binding, item);
        binding.setMProject(item);
        // executePendingBindings applies the project's bound values now rather than on the next
        // frame, so a recycled row does not briefly show the previous item.
        binding.executePendingBindings();
    }

    private void setInitForOperTag(BrowseRecordsItemBinding binding, Project model) {
        try {
            // The current time is in seconds: the device clock divided by 1000 plus the offset
            // from JPrefreUtil, so a stored offset of 60 moves the comparison one minute later.
            long time = System.currentTimeMillis() / 1000+ JPrefreUtil.getInstance(context).getSystemtime();
            // Both dates become epoch milliseconds and are divided down to seconds so they match
            // the current time's unit.
            long starttime = TimeUtils.dateToStamp("" + model.getBeginDate()) / 1000;
            long endtime = TimeUtils.dateToStamp("" + model.getEndDate()) / 1000;
            // Both ends are inclusive, so a project whose end equals the current second still
            // shows as in progress.
            if (starttime <= time && endtime >= time) {
                binding.operTag.setImageDrawable(context.getResources().getDrawable(R.drawable.project_ing));
            } else if (starttime > time) {
                binding.operTag.setImageDrawable(context.getResources().getDrawable(R.drawable.project_not));
            } else if (endtime < time) {
                binding.operTag.setImageDrawable(context.getResources().getDrawable(R.drawable.project_end));
            }
        } catch (ParseException e) {
            binding.operTag.setImageDrawable(context.getResources().getDrawable(R.drawable.project_end));
            e.printStackTrace();
        }
    }
}

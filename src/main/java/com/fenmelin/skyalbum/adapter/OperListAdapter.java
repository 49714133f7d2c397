/*
 * Lists ProjectListData projects as cards: a 16:9 banner image, name, profile, view count and a
 * status tag. Each row's button opens OperateActivity with operatetype 1 and the project id. The
 * status comes from comparing the current time, shifted by the offset stored in JPrefreUtil, with
 * the project's begin and end times, all in seconds. The fields time, starttime and endtime are
 * shared by every row and rewritten on each getView call.
 */
package com.fenmelin.skyalbum.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.project.ProjectListData;
import com.fenmelin.skyalbum.ui.OperateActivity;
import com.fenmelin.skyalbum.utils.TimeUtils;

import java.text.ParseException;
import java.util.List;

public class OperListAdapter extends KDBaseAdapter<ProjectListData> {

	String operstr = "test";
	private StepActivity mActivity;
	/**
	 * Current time in seconds with the stored offset applied; recomputed for every row bound.
	 */
	long time;
	private int width;

	long starttime;
	long endtime;

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public OperListAdapter(StepActivity mActivity, List<ProjectListData> list,int width)
	{
		super(mActivity);
		this.mActivity = mActivity;
		this.width = width;
		// The list is kept by the base class and read back through getDaList.
		setDaList(list);
	}

	@Override
	public int getCount() {
		if (getDaList() != null && !getDaList().isEmpty()) {
			return getDaList().size();
		}else{
			return getDaList().size();
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		final ProjectListData operdata = getDaList().get(position);
		// A recycled view is reused only when its tag holds a holder; otherwise operlistitem is
		// inflated and all six views are looked up once.
		if(convertView != null && convertView.getTag() != null)
		{
			vh = (ViewHolder) convertView.getTag();
		}else
		{
			vh = new ViewHolder();
			convertView = View.inflate(getmActivity(), R.layout.operlistitem, null);
			vh.operatelistBtn = (LinearLayout) convertView.findViewById(R.id.operatelistBtn);

			vh.BigIMG = (ImageView) convertView.findViewById(R.id.BigIMG);
			vh.opertitle = (TextView) convertView.findViewById(R.id.opertitle);
			vh.opercontent = (TextView) convertView.findViewById(R.id.opercontent);
			vh.operrenqi = (TextView) convertView.findViewById(R.id.operrenqi);

			vh.operTag = (ImageView) convertView.findViewById(R.id.operTag);
			convertView.setTag(vh);
		}

		// Integer arithmetic rounds down: with width 1080 the banner is 1080*9/16 = 607 px high,
		// not 607.5.
		int Height=width*9/16;

		RelativeLayout.LayoutParams bigIMGparaEdit = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,Height);
		vh.BigIMG.setLayoutParams(bigIMGparaEdit);

		// The small default image shows both while loading and when the load fails.
		Glide.with(mActivity)
				.load(operdata.getImage_uri().toString())
				.placeholder(R.drawable.img_defal_small)
				.error(R.drawable.img_defal_small)
				.crossFade()
				.into(vh.BigIMG);

		vh.opertitle.setText(operdata.getProject_name());

		if(operdata.getProject_profile()!=null){
			vh.opercontent.setText(""+operdata.getProject_profile());
		}

		// The label reads "人气：" followed by the project's browse volume.
		vh.operrenqi.setText("人气："+operdata.getBrowse_volume());

		vh.operatelistBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The project id is captured per row by the final operdata, so each button opens
				// its own project. FLAG_ACTIVITY_NEW_TASK is added to the intent before it is
				// started.
				Intent intent = new Intent(mActivity,OperateActivity.class);
				intent.putExtra("operatetype",1);
				intent.putExtra("operateid",operdata.getId());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mActivity.startActivity(intent);
			}
		});

		// Set only after both dates parse, so a ParseException leaves it false and the tag is
		// cleared below.
		boolean timesParsed = false;
		try {
			// 本地时间加上服务器时间偏差，单位秒
			time = System.currentTimeMillis() / 1000 + JPrefreUtil.getInstance(mActivity).getSystemtime();
			// starttime and endtime are fields. If parsing fails they keep the values from the row
			// bound before, so no status tag is shown then.
			starttime = TimeUtils.dateToStamp(""+operdata.getBegin_time()) / 1000;
			// Begin and end stamps are divided by 1000 so they compare in seconds against time.
			endtime = TimeUtils.dateToStamp(""+operdata.getEnd_time()) / 1000;
			timesParsed = true;

		} catch (ParseException e) {
			e.printStackTrace();
		}

		if(!timesParsed){
			vh.operTag.setImageDrawable(null);
		}else if(starttime<=time && endtime>=time){
			vh.operTag.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.project_ing));
		}else if(starttime > time){
			vh.operTag.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.project_not));
		}else if(endtime < time){
			vh.operTag.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.project_end));
		}

		return convertView;
	}

	/**
	 * Caches the row's views in the convert view's tag so findViewById runs only once per inflated
	 * row.
	 */
	public class ViewHolder
	{
		LinearLayout operatelistBtn;
		public ImageView BigIMG;

		TextView opertitle;
		TextView opercontent;
		TextView operrenqi;

		ImageView operTag;

	}

}

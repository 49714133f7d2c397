/*
 * Grid adapter for user rows that shows each user's round head image and nickname. It inflates
 * likegrid_item once per cell and caches the cell's views in a ViewHolder tag. Tapping a cell's
 * head button opens PhotoTimeAxis for that user.
 */
package com.fenmelin.skyalbum.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.UserData;
import com.fenmelin.skyalbum.help.ShowImage;
import com.fenmelin.skyalbum.ui.PhotoTimeAxis;
import com.fenmelin.skyalbum.view.CircleImageView;

import java.util.List;

public class LikeGridAdapter extends KDBaseAdapter<UserData> {
	private StepActivity mActivity;

	public LikeGridAdapter(StepActivity activity ,  List<UserData> list) {
		super(activity);
		this.mActivity = activity;
		setDaList(list);
	}

	@Override
	public int getCount() {
		return (getDaList() == null || getDaList().isEmpty()) ? 0
				: getDaList().size() ;

	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final UserData userData = getDaList().get(position);
		ViewHolder vh;
		if (convertView == null || convertView.getTag() == null) {
			vh = new ViewHolder();
			convertView = View.inflate(getmActivity(), R.layout.likegrid_item, null);
			vh.HeadBtn=(LinearLayout)convertView.findViewById(R.id.like_head_btn);
			vh.headImgView = (CircleImageView) convertView.findViewById(R.id.likegrid_head);
			vh.nameText=(TextView)convertView.findViewById(R.id.likegrid_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The head URI gets a 100-wide style suffix, and the user's gender is passed to
		// ShowImage.HeadView along with it.
		ShowImage.HeadView(mActivity,vh.headImgView,userData.icon_image_uri+"@!fenmelin-style-adaptiveh-100w-90q",  userData.gender);
		vh.nameText.setText(userData.nickname);
		// A new listener is set on every bind so a recycled cell opens the user now shown, not the
		// one it was first built for.
		vh.HeadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent infsintent = new Intent(mActivity,PhotoTimeAxis.class);
				// Prefixing with an empty string stores the uid as a String extra whatever its
				// type; ismine is always the string "1" from here.
				infsintent.putExtra("third_uid", ""+userData.uid);
				infsintent.putExtra("third_name", userData.nickname);
				infsintent.putExtra("ismine", "1");
				mActivity.startActivity(infsintent);
			}
		});

		return convertView;

	}

	public class ViewHolder {
		public CircleImageView headImgView;
		public TextView nameText ;
		LinearLayout HeadBtn ;
	}


}

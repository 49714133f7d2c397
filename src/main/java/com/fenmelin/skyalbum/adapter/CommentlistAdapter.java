/*
 * Shows a list of users as rows with a round avatar and a nickname, and opens PhotoTimeAxis for
 * the user whose row is tapped. getView reuses a row through the ViewHolder kept in its tag and
 * loads the avatar with the base adapter's showImagehead. It then binds a click listener that
 * captures that row's UserData.
 */
package com.fenmelin.skyalbum.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.UserData;
import com.fenmelin.skyalbum.help.MyR;
import com.fenmelin.skyalbum.ui.PhotoTimeAxis;
import com.fenmelin.skyalbum.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentlistAdapter extends KDBaseAdapter<UserData> {
	private StepActivity mActivity;

	public CommentlistAdapter(StepActivity mActivity, List<UserData> list) {
		super(mActivity);
		this.mActivity = mActivity;
		setDaList(list);
	}

	@Override
	public int getCount() {
		// An absent or empty list gives zero rows, so no row is built.
		if (getDaList() != null && !getDaList().isEmpty()) {
			return getDaList().size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		final UserData userData = getDaList().get(position);
		if (convertView == null || convertView.getTag() == null) {
			vh = new ViewHolder();
			convertView = View.inflate(getmActivity(),
					MyR.Layout(mActivity, "like_listitem_layout"), null);
			vh.intentBtn = (RelativeLayout) convertView
					.findViewById(R.id.intentBtn);
			vh.headImgView = (CircleImageView) convertView
					.findViewById(R.id.fans_headimg);
			vh.nameText = (TextView) convertView
					.findViewById(R.id.fans_user_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		if (vh.headImgView != null) {
			try {
				showImagehead(vh.headImgView, userData.icon_image_uri);
			} catch (java.lang.OutOfMemoryError e) {
				ImageLoader.getInstance().clearMemoryCache();// 清空内存缓存ImageLoader
			}
		}

		vh.nameText.setText(userData.nickname + "");

		vh.intentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, PhotoTimeAxis.class);
				// Concatenating with an empty string turns uid and nickname into text, and a null
				// becomes the text null.
				intent.putExtra("third_uid", userData.uid + "");
				intent.putExtra("third_name", userData.nickname + "");
				intent.putExtra("ismine", "1");
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Holds the row's views so that reuse skips the findViewById lookups.
	 */
	public class ViewHolder {
		public CircleImageView headImgView;
		public RelativeLayout intentBtn;
		public TextView nameText;
	}

}

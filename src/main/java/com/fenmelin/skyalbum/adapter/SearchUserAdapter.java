package com.fenmelin.skyalbum.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.search.SearchResult;
import com.fenmelin.skyalbum.ui.PhotoTimeAxis;
import com.fenmelin.skyalbum.utils.GlideUtils;
import com.fenmelin.skyalbum.view.CircleImageView;

import java.util.List;

/**
 * Shows user search results as avatar, nickname and account name rows. Tapping a row opens
 * PhotoTimeAxis for that user, passing the uid, the nickname and an ismine flag of "1", and waits
 * for a result with request code 1040.
 */
public class SearchUserAdapter extends KDBaseAdapter<SearchResult> {

	private StepActivity mActivity;

	public SearchUserAdapter(StepActivity mActivity, List<SearchResult> list) {
		super(mActivity);
		this.mActivity = mActivity;
		setDaList(list);
	}

	@Override
	public int getCount() {
		return (getDaList() != null && !getDaList().isEmpty()) ? getDaList().size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SearchResult userData = getDaList().get(position);
		final ViewHolder vh;
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = View.inflate(getmActivity(), R.layout.search_item_layout, null);
			vh.itemBtn = (LinearLayout) convertView.findViewById(R.id.search_item_btn);
			vh.headImgView = (CircleImageView) convertView.findViewById(R.id.search_headimg);
			vh.nameText = (TextView) convertView.findViewById(R.id.search_user_name);
			vh.signText = (TextView) convertView.findViewById(R.id.search_user_sign);
			convertView.setTag(vh);
		}
		if (vh.headImgView != null) {
			// A style suffix is appended to the avatar uri before loading, as elsewhere for head
			// images.
			GlideUtils.loadImage(mActivity, userData.getIcon_image_uri()+ "@!fenmelin-style-adaptiveh-100w-90q", vh.headImgView);
		}
		vh.nameText.setText(userData.getNickname()+"");
		// The account name follows a fixed label; concatenating with an empty string turns any
		// value into text.
		vh.signText.setText("天号： "+userData.getName()+"");



		// Each bind sets a new listener, so a recycled row always opens the user it now displays.
		vh.itemBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent=new Intent(mActivity,PhotoTimeAxis.class);
				// The uid is sent as a string, and the nickname as returned by the search result.
				intent.putExtra("third_uid", userData.getUid()+"");
				intent.putExtra("third_name", userData.getNickname());
				intent.putExtra("ismine", "1");
				mActivity.startActivityForResult(intent, 1040);
			}
		});
		return convertView;
	}



	/**
	 * hufenImg is not looked up when the row is inflated, so it stays null.
	 */
	public class ViewHolder {

		private LinearLayout itemBtn;
		public ImageView hufenImg;
		public CircleImageView headImgView;
		public TextView nameText;
		public TextView signText;
	}
}

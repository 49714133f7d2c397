/*
 * Shows a horizontal strip of chosen images as small thumbnails. An entry whose source is "+" is
 * drawn instead as an add tile, using the drawable named jia. getView reuses cells through the
 * ViewHolder tag and picks between the two looks on each bind.
 */
package com.fenmelin.skyalbum.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.ImageStr_Top;
import com.fenmelin.skyalbum.help.MResource;
import com.fenmelin.skyalbum.help.MyR;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.fenmelin.skyalbum.utils.ImageUtil;

import java.util.List;

public class Horizon_BeautifyAdapter extends KDBaseAdapter<ImageStr_Top> {

	private StepActivity mActivity;

	public Horizon_BeautifyAdapter(StepActivity mActivity,
			List<ImageStr_Top> Imglist) {
		super(mActivity);

		this.mActivity = mActivity;
		setDaList(Imglist);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh = null;

		final ImageStr_Top Imglist = getDaList().get(position);

		if (convertView == null || convertView.getTag() == null) {

			vh = new ViewHolder();
			convertView = View.inflate(getmActivity(),
					MyR.Layout(mActivity, "horizon_beautify_imgitem"), null);
			vh.horBeau_img = (ImageView) convertView
					.findViewById(R.id.horBeau_img);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		int padd = DemiTools.dip2px(mActivity, 5f);
		// The add tile gets 5dp of side padding around its drawable.
		if (Imglist.getImage_src().equals("+")) {
			vh.horBeau_img.setPadding(padd, 0, padd, 0);
			vh.horBeau_img.setImageDrawable(mActivity.getResources()
					.getDrawable(
							MResource.getIdByName(mActivity, "drawable", "jia")));
		} else {

			// Padding is reset here because a recycled cell may still carry the add tile's
			// padding.
			vh.horBeau_img.setPadding(0, 0, 0, 0);
			// getImageThumbnail returns the Bitmap directly, so decoding from the path runs inside
			// getView on every bind.
			vh.horBeau_img.setImageBitmap(ImageUtil.getImageThumbnail(Imglist
					.getImage_src().toString() + "", 40, 40));
		}

		return convertView;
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
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	public class ViewHolder {
		ImageView horBeau_img;
	}

}

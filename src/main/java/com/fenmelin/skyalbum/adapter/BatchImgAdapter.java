/*
 * Binds a list of WorldData records to a three-column grid of square picture tiles. Each tile
 * shows the first picture of its record and opens PhotoInfoActivity when tapped. The constructor
 * fixes the tile size from the given width. getView inflates a cell or reuses one through its
 * ViewHolder tag, loads the picture with the base adapter's showImage3, and installs a click
 * listener that starts the detail screen for a result.
 */
package com.fenmelin.skyalbum.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.world.WorldData;
import com.fenmelin.skyalbum.help.MyR;
import com.fenmelin.skyalbum.ui.PhotoInfoActivity;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BatchImgAdapter extends KDBaseAdapter<WorldData> {
	private StepActivity mActivity;
	private int imgWidth;
	int width = 0;

	public BatchImgAdapter(StepActivity mActivity, List<WorldData> list,
			int width) {
		super(mActivity);
		this.mActivity = mActivity;
		this.width = width;
		// The tile side is a third of the width left after taking off 20dp; e.g. a width of 1080
		// with dip2px giving 60 yields (1080 - 60) / 3 = 340 pixels.
		imgWidth = (width - DemiTools.dip2px(mActivity, 20f)) / 3;
		setDaList(list);
	}

	@Override
	public int getCount() {
		if (getDaList() != null && !getDaList().isEmpty()) {
			return getDaList().size();
		} else {
			return getDaList().size();
		}
	}

	/**
	 * Positions map to no item object or stable id; the records are read through getDaList()
	 * instead.
	 */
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
		final WorldData worlddata = getDaList().get(position);
		if (convertView == null || convertView.getTag() == null) {
			vh = new ViewHolder();
			convertView = View.inflate(getmActivity(),
					MyR.Layout(mActivity, "batch_item_img"), null);
			vh.batch_item_img = (ImageView) convertView
					.findViewById(R.id.batch_item_img);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Every bind sets the same square size, so a recycled cell keeps the grid's tile
		// dimensions.
		android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				imgWidth, imgWidth);
		vh.batch_item_img.setLayoutParams(layoutParams);
		if (vh.batch_item_img != null && worlddata.getPic_ids().size() > 0) {
			try {
				// Only the first picture id is shown, and an item without one shows none; a fixed
				// style suffix is appended to its uri.
				showImage3(vh.batch_item_img,
						worlddata.getPic_ids().get(0).uri
								+ "@!fenmelin-style-adaptiveh-360w-90q");
			} catch (java.lang.OutOfMemoryError e) {
				ImageLoader.getInstance().clearMemoryCache();// 清空内存缓存ImageLoader
			}
		}

		vh.batch_item_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Constants.UNITYPLAYER_TYPE = 0;
				Intent intent = new Intent(mActivity, PhotoInfoActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("photoinfo", worlddata);
				intent.putExtras(mBundle);
				intent.putExtra("isAmin", "1");
				intent.putExtra("nid", worlddata.nid);
				// The result comes back to mActivity under the DELETE_PHOTOINFO request code. The
				// record travels whole as the Serializable "photoinfo" extra, with its nid passed
				// separately.
				mActivity.startActivityForResult(intent, IntentCode.DELETE_PHOTOINFO);

				Untiy.Notify_Scene_FlyManyPhoto(mActivity, 1);
				Constants.UNITYPLAYER_TYPE = 0;
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public ImageView batch_item_img;
	}

}

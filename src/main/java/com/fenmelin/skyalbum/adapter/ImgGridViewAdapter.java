/*
 * Lays out local image paths as a grid of center-cropped square thumbnails and opens
 * BabyPicturesActivity on the tapped one. getView sizes each cell from the width given at
 * construction, decodes a thumbnail from the path, and builds a JSON array of every path. The
 * click listener turns that array back into a list of paths and passes the list on with the tapped
 * position.
 */
package com.fenmelin.skyalbum.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmelin.skyalbum.help.MResource;
import com.fenmelin.skyalbum.help.MyR;
import com.fenmelin.skyalbum.ui.BabyPicturesActivity;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.fenmelin.skyalbum.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImgGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private int width;

	public ImgGridViewAdapter(Context context, List<String> list, int width) {
		this.context = context;
		this.list = list;
		this.width = width;

	}

	@Override
	public int getCount() {
		return list.size();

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

		if (convertView == null || convertView.getTag() == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, MyR.Layout(context, "imgitem"),
					null);
			vh.imgsview = (ImageView) convertView.findViewById(MResource
					.getIdByName(context, "id", "imgsview"));

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The width is divided by three before 10dp is taken off; e.g. a width of 1080 with dip2px
		// giving 30 yields 360 - 30 = 330 pixels per side.
		int imgwidth = (width / 3 - DemiTools.dip2px(context, 10f));
		android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				imgwidth, imgwidth);
		layoutParams.gravity = Gravity.CENTER;
		// Only the bottom gets a 5dp margin, which spaces the rows.
		layoutParams.setMargins(0, 0, 0, DemiTools.dip2px(context, 5f));
		vh.imgsview.setLayoutParams(layoutParams);
		vh.imgsview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		vh.imgsview.setAdjustViewBounds(false);

		/**
		 * 读取本地照片
		 */
		vh.imgsview.setImageBitmap(ImageUtil.getImageThumbnail(list.get(
				position).toString(), 80, 80));

		// The array holds one {"imgs": path} object per list entry, in list order, and it is
		// rebuilt on every bind.
		JSONArray jsonArray = new JSONArray();
		for (int k = 0; k < list.size(); k++) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("imgs", list.get(k));
			} catch (JSONException e) {

				e.printStackTrace();
			}
			jsonArray.put(jsonObject);
		}

		vh.imgsview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 本地传过去
				 */
				Intent i = new Intent();
				i.setClass(context, BabyPicturesActivity.class);
				ArrayList<String> urls = new ArrayList<String>();
				JSONArray json_Array = null;
				try {
					// Parsing the array's text gives a fresh copy from which each "imgs" value is
					// read back in order, so urls matches the list position for position.
					json_Array = new JSONArray(jsonArray + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				for (int payindex = 0; payindex < json_Array.length(); payindex++) {
					urls.add(json_Array.optJSONObject(payindex).optString(
							"imgs"));
				}
				// The viewer starts at the image of the tile that was tapped.
				int index = position;
				i.putExtra("urls", urls);
				i.putExtra("index", index);
				i.putExtra("issd", "1");
				context.startActivity(i);

			}
		});

		return convertView;
	}

	/**
	 * Cached in the cell's tag; a cell without a tag is inflated anew.
	 */
	public class ViewHolder {
		public ImageView imgsview;
	}

}

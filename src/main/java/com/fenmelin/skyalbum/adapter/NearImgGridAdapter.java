/*
 * Shows a grid of World_PicIds pictures, one square-ish cell per entry. getView reuses a row's
 * cached holder when its tag is set, sizes the image from the width given to the constructor minus
 * a 3 dp gap, and loads the entry's uri with a fixed style suffix through GlideUtils.
 */
package com.fenmelin.skyalbum.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.world.World_PicIds;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.fenmelin.skyalbum.utils.GlideUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearImgGridAdapter extends KDBaseAdapter<World_PicIds>{

	private StepActivity mActivity;
	private int width;

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public NearImgGridAdapter(StepActivity mActivity, List<World_PicIds> list,int width)
	{
		super(mActivity);
		this.mActivity = mActivity;
		this.width = width;
		// The list is kept by the base class, and getCount and getView read it back through
		// getDaList.
		setDaList(list);
	}

	@Override
	public int getCount() {
		if (getDaList() != null && !getDaList().isEmpty()) {
			return getDaList().size();
		}else
		{
			return getDaList().size();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		World_PicIds picIds = getDaList().get(position);
		// A recycled view is reused only when it carries a holder in its tag; otherwise the item
		// layout is inflated and its holder stored.
		if(convertView != null && convertView.getTag() != null)
		{
			vh = (ViewHolder) convertView.getTag();
		}else
		{
			vh = new ViewHolder();
			convertView = View.inflate(getmActivity(), R.layout.timeax_imgitem, null);
			vh.imgsview = (ImageView)convertView.findViewById(R.id.imgsview);
			convertView.setTag(vh);
		}
		// With width 300 px and 3 dp equal to 6 px, the image is 294 px wide and 300 px high, and
		// its 6 px right margin brings the cell back to 300.
		LinearLayout.LayoutParams imageP = new LinearLayout.LayoutParams(width-DemiTools.dip2px(mActivity, 3.0f), width);
		imageP.setMargins(0, 0, DemiTools.dip2px(mActivity, 3.0f), DemiTools.dip2px(mActivity, 3.0f));
		vh.imgsview.setLayoutParams(imageP);
		if(vh.imgsview != null)
		{
			try {
				// An OutOfMemoryError while starting the load is caught, so the cell keeps
				// whatever image it had.
				GlideUtils.loadImage(mActivity,picIds.uri+"@!fenmelin-style-adaptiveh-360w-90q",vh.imgsview);
			}catch (OutOfMemoryError e)
			{
			}
		}
		JSONArray imgs = new JSONArray();
		for (int i = 0; i < getDaList().size(); i++) {
			JSONObject oj = new JSONObject();
			try {
				oj.put("imgs",getDaList().get(i).uri);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			imgs.put(oj);
		}

		return convertView;
	}

	public class ViewHolder
	{
		public ImageView imgsview;
	}

}

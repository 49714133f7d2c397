/*
 * Lists points of interest by name and address. Tapping a row sends the place name and row index
 * as a message to the owning StepActivity's default handler instead of using a callback.
 */
package com.fenmelin.skyalbum.adapter;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.HandlerCode;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.PoiListData;

import java.util.List;

public class PoiListAdapter extends KDBaseAdapter<PoiListData> {

	private StepActivity mActivity;

	public PoiListAdapter(StepActivity mActivity, List<PoiListData> list) {
		super(mActivity);
		this.mActivity = mActivity;
		setDaList(list);
	}

	@Override
	public int getCount() {
		// Returns 0 for both a null and an empty list, so an adapter built with no data shows no
		// rows.
		return (getDaList() != null && !getDaList().isEmpty()) ? getDaList().size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Items and ids are not exposed; the click message identifies the row by its position in
		// arg1.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PoiListData poiData = getDaList().get(position);
		final ViewHolder vh;
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = View.inflate(getmActivity(), R.layout.poilist_itemlayout, null);
			vh.poi_item = (LinearLayout) convertView.findViewById(R.id.poi_item);
			vh.poiname = (TextView) convertView.findViewById(R.id.poiname);
			vh.poiaddress = (TextView) convertView.findViewById(R.id.poiaddress);


			convertView.setTag(vh);
		}
		vh.poiname.setText(poiData.getName()+"");
		// A null address becomes an empty string, so a recycled row never keeps the previous
		// place's address.
		if(poiData.getAddress()!=null){
		
		vh.poiaddress.setText(poiData.getAddress()+"");
		}else{
		vh.poiaddress.setText("");
		}


		// The listener is set again on every bind, so a reused view reports the position and name
		// of the row it now shows, not the one it was inflated for.
		vh.poi_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name goes to the activity's default handler as message 1013, carried in obj;
				// arg1 is the row.
				Message message = new Message();
	 			message.what = HandlerCode.POI_ITEM_CLICK;
				message.obj = poiData.getName();
				message.arg1 = position;
				mActivity.getDefaultHandler().sendMessage(message);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		LinearLayout poi_item;
		TextView poiname;
		TextView poiaddress;
		
	}
}

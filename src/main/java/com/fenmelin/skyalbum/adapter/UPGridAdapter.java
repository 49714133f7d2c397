/*
 * Shows the picked upload images as square grid cells, each a third of the given width after
 * margins, where a "+" entry is an add-picture cell. Image entries take their bitmap from a
 * parallel list at the same position and show delete and edit buttons. Taps never change data
 * here. Each tap posts a Message to the activity's default handler, with the position in arg1 for
 * image cells, so the activity can act and then call notifyData with new lists.
 */
package com.fenmelin.skyalbum.adapter;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.HandlerCode;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.fenmelin.skyalbum.utils.LogUtils;

import java.util.List;

public class UPGridAdapter extends KDBaseAdapter<String> {
	private StepActivity mActivity;
	private int swidth;
	/**
	 * Indexed by the same position as the url list, so it needs an entry for every non-"+"
	 * position that is shown.
	 */
	List<Bitmap> listbitmap;

	public UPGridAdapter(StepActivity mActivity, List<String> imgUrl, int width, List<Bitmap> bitmapList) {
		super(mActivity);
		this.mActivity = mActivity;
		this.swidth=width;
		this.listbitmap=bitmapList;
		setDaList(imgUrl);
	}

	/**
	 * Replaces all three inputs together and redraws; the caller keeps the url list and the bitmap
	 * list aligned.
	 */
	public void notifyData(List<String> imgUrl, int width, List<Bitmap> bitmapList) {
		this.swidth=width;
		this.listbitmap=bitmapList;
		setDaList(imgUrl);
		notifyDataSetChanged();
	}
	public class ViewHolder {
		RelativeLayout relatView;
		ImageView imageView,meituBtn,delteBtn;
	}

	@Override
	public int getCount() {
		if (getDaList() == null || getDaList().isEmpty()) {
			return getDaList().size();
		} else {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final String fileurl = getDaList().get(position);
		ViewHolder vh = null;
		if (convertView != null && convertView.getTag() != null) {
			vh = (ViewHolder) convertView.getTag();
		} else {
			vh = new ViewHolder();
			convertView = View.inflate(getmActivity(), R.layout.upimage_itemview, null);
			vh.relatView=(RelativeLayout) convertView.findViewById(R.id.upimage_view);
			vh.meituBtn=(ImageView) convertView.findViewById(R.id.upimage_meituBtn);
			vh.imageView = (ImageView) convertView.findViewById(R.id.upimage_imageview);
			vh.delteBtn=(ImageView) convertView.findViewById(R.id.upimage_delete);
			convertView.setTag(vh);
		}
		// For example, with swidth 1080 px and 40 dip equal to 120 px, each cell is (1080 - 120) /
		// 3 = 320 px square.
		int width=(swidth-DemiTools.dip2px(mActivity,40))/3;
		LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(width,width);// 创建布局参数
		vh.relatView.setLayoutParams(linearParams);
		
		// The literal "+" marks the add slot, which hides both buttons and whose tap asks the
		// activity to add an image.
		if (fileurl!=null&&fileurl.equals("+")) {
			vh.delteBtn.setVisibility(View.GONE);
			vh.meituBtn.setVisibility(View.GONE);
			vh.imageView.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.add_picture));
			vh.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = HandlerCode.UPIMAGE_ADDIMG;
					mActivity.getDefaultHandler().sendMessage(msg);
				}
			});
		}else{
			vh.delteBtn.setVisibility(View.VISIBLE);
			vh.meituBtn.setVisibility(View.VISIBLE);
			if (listbitmap!=null) {
				vh.imageView.setImageBitmap(listbitmap.get(position));
			}
			
			// A final copy of the holder lets the listeners hide the edit button on the cell they
			// were bound with.
			final ViewHolder holder=vh;
			vh.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtils.e("=========",listbitmap.size()+"=="+position+"=="+listbitmap.get(position)+"");
					holder.meituBtn.setVisibility(View.GONE);
					Message msg = new Message();
					// The adapter position serves as the index into both the url list and the
					// bitmap list on the handler side.
					msg.arg1 = position;
					msg.what = HandlerCode.TUSDK_MEIHAU;
					mActivity.getDefaultHandler().sendMessage(msg);
				}
			});
			vh.delteBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.meituBtn.setVisibility(View.GONE);
					Message msg = new Message();
					msg.arg1 = position;
					msg.what = HandlerCode.UPIMAGE_DELETE_IMG;
					mActivity.getDefaultHandler().sendMessage(msg);
				}
			});
		}
		return convertView;
	}

}

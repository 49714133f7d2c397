/*
 * Builds the cards of a two-column waterfall feed from WorldData items. getView sizes each card's
 * picture from the column width and the first picture's shape, and clamps very wide or very tall
 * pictures. It then fills in the message title, comment and like counts, picture count, author,
 * time, avatar and place. Tapping the card or its picture opens PhotoInfoActivity for a
 * DELETE_PHOTOINFO result, passing the item and its position, and records an analytics event.
 * Holders are created once per inflated row and reused through the row's tag.
 */
package com.fenmelin.skyalbum.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.world.WorldData;
import com.fenmelin.skyalbum.help.ShowImage;
import com.fenmelin.skyalbum.ui.PhotoInfoActivity;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.fenmelin.skyalbum.utils.GlideUtils;
import com.fenmelin.skyalbum.utils.TimeUtils;
import com.fenmelin.skyalbum.view.CircleImageView;
import com.fenmelin.skyalbum.view.SelectableRoundedImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WaterfallAdapter extends KDBaseAdapter<WorldData> {

	private StepActivity mActivity;
	/**
	 * The full width given by the caller, from which getView derives each column's width.
	 */
	private int width;

	private LayoutInflater mInflater;

	public WaterfallAdapter(StepActivity mActivity, List<WorldData> list,int with,int hight) {
		super(mActivity);
		this.mActivity = mActivity;
		this.width = with;
		mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setDaList(list);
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

	/**
	 * Filled once when a row is inflated and reused afterwards through the row's tag.
	 */
	class Holder {
		/** 相片内容 */
		public SelectableRoundedImageView ivIcon;
		public LinearLayout WaterLinear;
		public RelativeLayout waterview;
		public CircleImageView world_item_head;
		public TextView usernameText, DateText, commentNumberText, likeNumberText, AddressText, DescribeText, PicNumberText;

	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup group) {
		final Holder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.waterlist_item, null);
			holder = new Holder();
			holder.waterview = (RelativeLayout) convertView.findViewById(R.id.waterview);

			holder.WaterLinear = (LinearLayout) convertView.findViewById(R.id.water_linear);
			holder.ivIcon = (SelectableRoundedImageView) convertView.findViewById(R.id.row_icon);
			holder.world_item_head = (CircleImageView) convertView.findViewById(R.id.world_item_head);

			holder.usernameText = (TextView) convertView.findViewById(R.id.wateritem_name);
			holder.AddressText = (TextView) convertView.findViewById(R.id.wateritem_address);
			holder.DateText = (TextView) convertView.findViewById(R.id.wateritem_date);
			holder.DescribeText = (TextView) convertView.findViewById(R.id.wateritem_describe);

			holder.commentNumberText = (TextView) convertView.findViewById(R.id.wateritem_commentnumber);
			holder.likeNumberText = (TextView) convertView.findViewById(R.id.wateritem_likenumber);
			holder.PicNumberText = (TextView) convertView.findViewById(R.id.wateritem_picnumber);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final WorldData worldData = getDaList().get(position);

		RelativeLayout.LayoutParams layoutParamsleft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Removes 29 dip of spacing and halves the rest, so a width of 1080 px with 29 dip equal
		// to 87 px gives a column of (1080 - 87) / 2 = 496 px.
		int wscale = (width - DemiTools.dip2px(mActivity, 29)) / 2;
		int hscale;

		// The default height follows the first picture's height-to-width ratio times the column
		// width; an item without pictures gets a height of 0.
		hscale = worldData.pic_ids.size() > 0 ? (int) (((worldData.pic_ids.get(0).height / worldData.pic_ids.get(0).width) * wscale)) : 0;

		// Landscape pictures wider than 5:3 are capped at 3/5 of the column width; with wscale 496
		// that is 297 px.
		if (worldData.pic_ids.size() > 0 && worldData.pic_ids.get(0).width > worldData.pic_ids.get(0).height) {// 横图
			if ((worldData.pic_ids.get(0).width / worldData.pic_ids.get(0).height) > 1.6666666F) {// 宽高比>5：3
				hscale = (wscale * 3) / 5;
			}
		} else if (worldData.pic_ids.size() > 0) {// 竖图
			if ((worldData.pic_ids.get(0).width / worldData.pic_ids.get(0).height) < 0.75F) {// 宽高比<3：4
				hscale = (wscale * 4) / 3;
			}
		}

		// The picture is 10 dip wider than the computed column width.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wscale + DemiTools.dip2px(mActivity, 10), hscale);

		if (holder.ivIcon != null) {
			holder.ivIcon.setLayoutParams(lp);
		}
		// Margins and params are set again on every bind, so a recycled row does not keep another
		// item's layout.
		layoutParamsleft.setMargins(DemiTools.dip2px(mActivity, 2), DemiTools.dip2px(mActivity, 0), DemiTools.dip2px(mActivity, 2), DemiTools.dip2px(mActivity, 4));
		if (holder.WaterLinear != null) {
			holder.WaterLinear.setLayoutParams(layoutParamsleft);
		}
		// A null or empty title hides the description line, so a recycled row does not show an
		// earlier item's text.
		if (worldData.title != null && worldData.title.length() > 0) {
			holder.DescribeText.setVisibility(View.VISIBLE);
			holder.DescribeText.setText(Html.fromHtml("<b>时空留言：</b>" + "<font>" + worldData.title + "</font>"));
		} else {
			holder.DescribeText.setVisibility(View.GONE);
		}
		holder.commentNumberText.setText(worldData.comments_count + "");
		holder.likeNumberText.setText(worldData.likes_count + "");
		String url = "";
		// url stays empty unless a first picture exists, and it feeds the picture load at the end.
		if (worldData.pic_ids != null && worldData.pic_ids.size() > 0) {
			holder.PicNumberText.setText(worldData.pic_ids.size() + "");
			url = worldData.pic_ids.get(0).uri;
		}

		// Without a user, the name and time are blanked, and the avatar is only set when a user
		// exists.
		if (worldData.getUser() != null) {
			if (holder.usernameText != null) {
				holder.usernameText.setText(worldData.getUser().nickname + "");
			}
			if (holder.DateText != null) {
				holder.DateText.setText(TimeUtils.getTimeDistance(TimeUtils.Convertedtime(worldData.created_at), mActivity) + "");
			}
			ShowImage.HeadView(mActivity, holder.world_item_head, worldData.getUser().icon_image_uri+"@!fenmelin-style-adaptiveh-100w-90q", worldData.getUser().gender);
		} else {
			if (holder.usernameText != null) {
				holder.usernameText.setText("");
			}
			if (holder.DateText != null) {
				holder.DateText.setText("");
			}
		}
		if (worldData.geo != null) {
			if (holder.AddressText != null) {
				// The address reads as the city name, a middle dot, then the address.
				holder.AddressText.setText(worldData.getGeo().city_name + " · " + worldData.geo.address);
			}
		} else if (holder.AddressText != null) {
			holder.AddressText.setText("");
		}

		if (holder.waterview != null) {
			// Listeners are set again on every bind so they capture this position's item,
			// replacing those of any item bound to the recycled row earlier.
			holder.waterview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mActivity, PhotoInfoActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("photoinfo", worldData);
					intent.putExtras(mBundle);
					intent.putExtra("isAmin", "1");
					intent.putExtra("phototype", 1);
					intent.putExtra("nid", worldData.nid);
					intent.putExtra("Photoinfopostion", position);
					intent.putExtra("photo_Intent_type", 1);
					// Both click targets send the same extras: the serialized item, its nid and
					// its position as Photoinfopostion.
					mActivity.startActivityForResult(intent, IntentCode.DELETE_PHOTOINFO);
					MobclickAgent.onEvent(mActivity, "World_Story_Click");
				}
			});
		}
		if (holder.ivIcon != null) {
			holder.ivIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mActivity, PhotoInfoActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("photoinfo", worldData);
					intent.putExtras(mBundle);
					intent.putExtra("isAmin", "1");
					intent.putExtra("nid", worldData.nid);
					intent.putExtra("Photoinfopostion", position);
					intent.putExtra("photo_Intent_type", 1);
					intent.putExtra("phototype", 1);
					mActivity.startActivityForResult(intent, IntentCode.DELETE_PHOTOINFO);
					MobclickAgent.onEvent(mActivity, "World_Story_Click");
				}
			});
			// Passes the first picture's uri, with a fixed style suffix appended, to
			// GlideUtils.loadImage for the icon.
			GlideUtils.loadImage(mActivity, url+"@!fenmelin-style-adaptiveh-480w-90q", holder.ivIcon);
		}

		return convertView;
	}
}

/*
 * List adapter for comment and like notices. Each row shows the sender's head image, nickname and
 * a picture thumbnail, plus either a like icon or the comment text, depending on the type passed
 * in. Rows are inflated from msg_item, and their views are cached in a ViewHolder tag. Tapping a
 * row opens PhotoInfoActivity for that row's nid and waits for a result under
 * IntentCode.DELETE_PHOTOINFO.
 */
package com.fenmelin.skyalbum.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.msg.Un_comment_likeData;
import com.fenmelin.skyalbum.help.ShowImage;
import com.fenmelin.skyalbum.ui.PhotoInfoActivity;
import com.fenmelin.skyalbum.utils.GlideUtils;
import com.fenmelin.skyalbum.view.CircleImageView;

import java.util.List;

public class MsgListAdapter extends KDBaseAdapter<Un_comment_likeData> {
	private StepActivity mActivity;
	/**
	 * 0 selects like rows; any other value selects comment rows.
	 */
	int type ;
	public MsgListAdapter(StepActivity activity ,  List<Un_comment_likeData> list, int type) {
		super(activity);
		this.mActivity = activity;
		this.type = type;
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

		final Un_comment_likeData userData = getDaList().get(position);
		ViewHolder vh;
		if (convertView == null || convertView.getTag() == null) {
			vh = new ViewHolder();
			convertView = View.inflate(getmActivity(), R.layout.msg_item, null);
			vh.intentBtn=(RelativeLayout)convertView.findViewById(R.id.intentBtn);
			vh.headImgView = (CircleImageView) convertView.findViewById(R.id.msg_item_headimg);
			vh.nameText=(TextView)convertView.findViewById(R.id.msg_item_name);
			vh.contentText=(TextView)convertView.findViewById(R.id.msg_item_commentcontent);
			vh.likeicon=(ImageView)convertView.findViewById(R.id.msg_item_likeicon);
			vh.imgView=(ImageView) convertView.findViewById(R.id.msg_item_img);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The sender's head loads through Glide with a boy head default; the node image below goes
		// through ShowImage with the same 100-wide style suffix.
		if (vh.headImgView != null) {
			GlideUtils.loadBoyHeadImage(mActivity,userData.getSourceIconImageUri() + "@!fenmelin-style-adaptiveh-100w-90q", vh.headImgView);
		}

		ShowImage.ImgDefaul(mActivity,vh.imgView,userData.getNodeImageUri()+"@!fenmelin-style-adaptiveh-100w-90q");
		// Concatenating with an empty string turns the nickname into text before setText.
		vh.nameText.setText(""+userData.getNickName());
		// Type 0 makes the like icon visible; any other type makes the comment text visible and
		// fills it with the row's content.
		if(type==0){
			vh.likeicon.setVisibility(View.VISIBLE);
		}else{
			vh.contentText.setVisibility(View.VISIBLE);
			vh.contentText.setText(userData.getContent());
		}


		// Set again on each bind so the captured userData matches the row on screen.
		vh.intentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent infsintent = new Intent(mActivity,PhotoInfoActivity.class);
				Bundle mBundle = new Bundle();
				infsintent.putExtras(mBundle);
				infsintent.putExtra("isAmin", "1");
				infsintent.putExtra("nid", userData.getNid());
				// The extras carry nid and an isAmin flag of "1"; the reply reaches mActivity's
				// onActivityResult with request code DELETE_PHOTOINFO.
				mActivity.startActivityForResult(infsintent,IntentCode.DELETE_PHOTOINFO);


			}
		});
		return convertView;

	}

	public class ViewHolder {
		public CircleImageView headImgView;
		public TextView nameText ;
		public TextView contentText;
		public ImageView likeicon ;
		public ImageView imgView;
		public LinearLayout FansBtn ;
		public RelativeLayout intentBtn ;
	}
}

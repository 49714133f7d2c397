/*
 * Lists the users the account follows, each row with an avatar, nickname, description and a mark
 * shown when the user's followers flag is true. Tapping a row opens that user's PhotoTimeAxis
 * through startActivityForResult with IntentCode.FOLLOW_TIMEAXIS, so the hosting activity gets the
 * result back. Rows reuse a tagged ViewHolder when the recycled view carries one.
 */
package com.fenmelin.skyalbum.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.UserData;
import com.fenmelin.skyalbum.help.ShowImage;
import com.fenmelin.skyalbum.ui.PhotoTimeAxis;
import com.fenmelin.skyalbum.view.CircleImageView;

import java.util.List;

public class FollowListAdapter extends KDBaseAdapter<UserData>{
	
	private StepActivity mActivity;
	
    public FollowListAdapter(StepActivity context, List<UserData> userData) {
        super(context);
        this.mActivity = context;
        setDaList(userData);
    }

    @Override
    public int getCount() {
        return (getDaList() != null && !getDaList().isEmpty()) ? (getDaList().size()) : getDaList().size();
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
        final UserData userData = getDaList().get(position);
        ViewHolder holder;
        
        // An untagged recycled view is inflated again so the holder cast below always holds.
        if (convertView == null || convertView.getTag() == null) {
        	holder = new ViewHolder();
        	convertView = View.inflate(getmActivity(), R.layout.follow_listitem_layout, null);
        	holder.itemBtn = (LinearLayout) convertView.findViewById(R.id.follow_item_btn);
        	holder.headImgView = (CircleImageView) convertView.findViewById(R.id.follow_headimg);
            holder.nameText = (TextView) convertView.findViewById(R.id.follow_user_name);
            holder.signText = (TextView) convertView.findViewById(R.id.follow_user_sign);
            holder.hufenImg = (ImageView) convertView.findViewById(R.id.follow_hufen);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility so a recycled row does not keep the mark of an earlier
        // user.
        if(userData.followers){
        	holder.hufenImg.setVisibility(View.VISIBLE);
        }else{
        	holder.hufenImg.setVisibility(View.GONE);
        }
        // A fixed style suffix is added to the icon URI, and gender is passed to HeadView with it.
        ShowImage.HeadView(mActivity, holder.headImgView, userData.icon_image_uri+"@!fenmelin-style-adaptiveh-100w-90q", userData.gender);
        holder.nameText.setText(""+userData.nickname);
        // String concatenation turns a null nickname or description into the text "null" instead
        // of failing.
        holder.signText.setText(""+userData.description);
    	
        holder.itemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	Intent intent = new Intent(mActivity,PhotoTimeAxis.class);
            	intent.putExtra("third_uid", ""+userData.uid);
        		intent.putExtra("third_name", userData.nickname);
        		intent.putExtra("ismine", "1");
            	// Started for a result so the hosting activity can react when the timeline closes.
            	mActivity.startActivityForResult(intent,IntentCode.FOLLOW_TIMEAXIS);
            }
        });

        return convertView;
    }
	
    
    
	public class ViewHolder {
    	/**
    	 * Private, yet still reachable from getView because the enclosing class can access a
    	 * nested class's private members.
    	 */
    	private LinearLayout itemBtn;
    	public CircleImageView headImgView;
    	public TextView nameText;
    	public TextView signText;
    	public ImageView hufenImg;
    }


}

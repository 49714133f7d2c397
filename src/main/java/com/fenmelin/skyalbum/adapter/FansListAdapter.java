/*
 * Lists a user's followers, each row with an avatar, nickname and a "new" badge. The first
 * fansNumber rows get the badge. Tapping a row opens PhotoTimeAxis for that user, with their uid
 * and nickname as extras.
 */
package com.fenmelin.skyalbum.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.UserData;
import com.fenmelin.skyalbum.help.ShowImage;
import com.fenmelin.skyalbum.ui.PhotoTimeAxis;
import com.fenmelin.skyalbum.view.CircleImageView;

import java.util.List;

public class FansListAdapter extends KDBaseAdapter<UserData>{
	
	private StepActivity mActivity;
	/**
	 * Count of leading rows marked as new.
	 */
	int fansNumber = 0;
	
    public FansListAdapter(StepActivity context, List<UserData> userData,int number) {
        super(context);
        this.mActivity = context;
        fansNumber = number;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UserData userData = getDaList().get(position);
        ViewHolder holder;
        
        if (convertView == null || convertView.getTag() == null) {
        	holder = new ViewHolder();
        	convertView = View.inflate(getmActivity(), R.layout.fans_listitem_layout, null);
        	holder.FansBtn = (LinearLayout) convertView.findViewById(R.id.fans_item_btn);
        	holder.headImgView = (CircleImageView) convertView.findViewById(R.id.fans_headimg);
            holder.nameText = (TextView) convertView.findViewById(R.id.fans_user_name);
            holder.fans_new = (TextView) convertView.findViewById(R.id.fans_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A fixed style suffix is added to the icon URI before loading, and gender is passed to
        // HeadView with it.
        ShowImage.HeadView(mActivity, holder.headImgView, userData.icon_image_uri+"@!fenmelin-style-adaptiveh-100w-90q", userData.gender);
        holder.nameText.setText(""+userData.nickname);
    	
        // Set again on each bind so a recycled row opens the user now shown in it.
        holder.FansBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	Intent intent = new Intent(mActivity,PhotoTimeAxis.class);
            	intent.putExtra("third_uid", ""+userData.uid);
        		intent.putExtra("third_name", userData.nickname);
        		intent.putExtra("ismine", "1");
            	mActivity.startActivity(intent);
            }
        });
        
        // With fansNumber 3, positions 0 to 2 show the badge and 3 onward hide it; zero or less
        // hides it on every row. Each branch sets visibility so recycled rows never keep a stale
        // badge.
        if(fansNumber>0){
        	if(position<fansNumber){
        		holder.fans_new.setVisibility(View.VISIBLE);
        	}else{
        		holder.fans_new.setVisibility(View.GONE);
        	}
        }else{
        	holder.fans_new.setVisibility(View.GONE);
        }

        return convertView;
    }

	public class ViewHolder {
    	public LinearLayout FansBtn;
    	public CircleImageView headImgView;
    	public TextView nameText;
    	public TextView fans_new;
    }

}

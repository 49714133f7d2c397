/*
 * Shows a direct-message thread as chat bubbles with two row types. getItemViewType compares each
 * message's sender with the stored uid: the current user's messages use the right-hand layout with
 * the user's own saved avatar and gender, and all others use the left-hand layout with the other
 * party's head and gender given to the constructor. getViewTypeCount returns 2 so the ListView
 * recycles views per type, and getView picks the matching holder by that type.
 */
package com.fenmelin.skyalbum.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.dm.DmResult;
import com.fenmelin.skyalbum.help.ShowImage;
import com.fenmelin.skyalbum.utils.TimeUtils;
import com.fenmelin.skyalbum.view.CircleImageView;

import java.util.List;

public class DmListAdapter extends KDBaseAdapter<DmResult>{
	
	/**
	 * Gender passed to ShowImage.HeadView for the other party's avatar.
	 */
	private int Three_Gener;
	private StepActivity mActivity;
	/**
	 * Other party's head image URI; a fixed style suffix is added before loading.
	 */
	private String three_head;
	private String ThreeId;
	
    public DmListAdapter(StepActivity context, List<DmResult> dmlist,String ThreeId,String three_head,int ThreeGener) {
        super(context);
        this.mActivity = context;
        this.ThreeId = ThreeId;
        this.three_head = three_head;
        this.Three_Gener = ThreeGener;
        setDaList(dmlist);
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
    public int getViewTypeCount() {
        // Must match the number of values getItemViewType can return, 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
    	// Example: from_uid 42 with stored uid "42" gives type 0 (own, right side); a non-numeric
    	// stored uid makes parseLong throw NumberFormatException.
    	return getDaList().get(position).getFrom_uid()== Long.parseLong(JPrefreUtil.getInstance(mActivity).getUid()) ? 0 : 1;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DmResult dmData = getDaList().get(position);
        ViewHolder0 holder0 = null;
        ViewHolder1 holder1 = null;
        int type = getItemViewType(position);
        // The ListView hands back a convertView of the same view type, so the tag's class matches
        // the holder chosen by type.
        if (convertView == null || convertView.getTag() == null) {
        	switch (type) {
        	case 0:
        		convertView = View.inflate(getmActivity(), R.layout.dmlist_right_text, null);
        		holder0 = new ViewHolder0();
        		holder0.headImgView = (CircleImageView) convertView.findViewById(R.id.dm_head);
        		holder0.timeText = (TextView) convertView.findViewById(R.id.dm_time);
        		holder0.contentText = (TextView) convertView.findViewById(R.id.dm_content);
        		convertView.setTag(holder0);
        		break;
        	case 1:
        		convertView = View.inflate(getmActivity(), R.layout.dmlist_left_text, null);
        		holder1 = new ViewHolder1();
        		holder1.headImgView = (CircleImageView) convertView.findViewById(R.id.dm_head);
        		holder1.timeText = (TextView) convertView.findViewById(R.id.dm_time);
        		holder1.contentText = (TextView) convertView.findViewById(R.id.dm_content);
        		convertView.setTag(holder1);
        		break;
        	}
        } else {
        	switch (type) {
        	case 0:
        		holder0 = (ViewHolder0) convertView.getTag();
        		break;
        	case 1:
        		holder1 = (ViewHolder1) convertView.getTag();
        		break;
        	}
        }
        
        switch (type) {
        case 0:
        	// created_at is converted by TimeUtils.Convertedtime and then formatted for the chat
        	// window by getDmwindowTime.
        	holder0.timeText.setText(""+TimeUtils.getDmwindowTime(TimeUtils.Convertedtime(dmData.getCreated_at()),mActivity));
        	holder0.contentText.setText(""+dmData.getMsg_content());
        	// Own messages take the avatar and gender saved in JPrefreUtil, not values from the
        	// message.
        	ShowImage.HeadView(mActivity, holder0.headImgView, JPrefreUtil.getInstance(mActivity).getUserhead(),JPrefreUtil.getInstance(mActivity).getGender());
        	break;
        case 1:
        	holder1.timeText.setText(""+TimeUtils.getDmwindowTime(TimeUtils.Convertedtime(dmData.getCreated_at()),mActivity));
        	holder1.contentText.setText(""+dmData.getMsg_content());
        	// Other party's messages load the constructor head with the style suffix added.
        	ShowImage.HeadView(mActivity, holder1.headImgView, three_head+"@!fenmelin-style-adaptiveh-100w-90q",Three_Gener);
        	break;
        }
        return convertView;
    }
	
	class ViewHolder0 {
    	public CircleImageView headImgView;
    	public TextView timeText;
    	public TextView contentText;
    }
	
	class ViewHolder1 {
    	public CircleImageView headImgView;
    	public TextView timeText;
    	public TextView contentText;
    }

}

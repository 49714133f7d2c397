/*
 * Lists private-message conversations, showing the other party's avatar and nickname, the latest
 * message and the last update time. allRelationMap, loaded from PrivateLetterDao, holds the
 * relation ids whose rows show the indicator icon. A click reports the position to the listener,
 * then drops that rid from both the map and the DAO. updataUnreadedMsg reloads the map, and
 * addReadedMsg adds one entry without refreshing the list.
 */
package com.fenmelin.skyalbum.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.dm.DMRelation;
import com.fenmelin.skyalbum.bean.dm.DmFrom_user;
import com.fenmelin.skyalbum.bean.dm.DmListResult;
import com.fenmelin.skyalbum.bean.dm.Dm_to_user;
import com.fenmelin.skyalbum.database.PrivateLetterDao;
import com.fenmelin.skyalbum.help.ShowImage;
import com.fenmelin.skyalbum.utils.TimeUtils;
import com.fenmelin.skyalbum.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivateLetterAdapter extends KDBaseAdapter<DmListResult> {

    private StepActivity mActivity;
    /**
     * One listener receives both plain clicks and long clicks, each with the row position.
     */
    public OnItemClickListener longClickListener;

    /**
     * 已读信息map，按rid保存私信关系记录。
     */
    private Map<String,DMRelation> allRelationMap = new HashMap<>();

    public PrivateLetterAdapter(StepActivity mActivity, List<DmListResult> list,OnItemClickListener longClickListener) {
        super(mActivity);
        this.mActivity = mActivity;
        this.longClickListener = longClickListener;
        updataUnreadedMsg();
        setDaList(list);
    }

    public void updataUnreadedMsg(){
        // Replaces the whole map with the DAO's current contents; the constructor calls this
        // before setting the list.
        allRelationMap = PrivateLetterDao.getInstanse(mActivity).getAllRelationMap();
    }

    /**
     * 从map中移除该rid并刷新列表，点击有小红点的条目时会消掉该小红点
     */
    public void removeReadedMsg(String rid){
        this.allRelationMap.remove(rid);
        this.notifyDataSetChanged();
    }

    /**
     * 新增已阅信息，在有新的已阅信息时
     */
    public void addReadedMsg(String rid,String from_Uid,String to_Uid) {
        String mUid = JPrefreUtil.getInstance(mActivity).getUid();
        // Also records the current user's uid from preferences. notifyDataSetChanged is not
        // called, so the icon appears only when the list next redraws.
        DMRelation relobj = new DMRelation(rid, from_Uid, to_Uid,mUid);
        this.allRelationMap.put(rid, relobj);
    }

    @Override
    public int getCount() {
        return (getDaList() != null && !getDaList().isEmpty()) ? getDaList().size() : 0;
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
        final DmListResult dmListResult = getDaList().get(position);


        String to_uid = "";
        String to_head_icon = "";
        String to_nickname = "";
        int to_gender = 0;
        // The other party is chosen by comparing from_uid with the logged-in uid: if the current
        // user did not send it, the sender is shown; otherwise the recipient.
        if(!(dmListResult.getFrom_uid()+"").equals(JPrefreUtil.getInstance(mActivity).getUid())){
            DmFrom_user from_u = dmListResult.getFrom_user();
            to_uid = from_u.getUid()+"";
            to_nickname = from_u.getNickname();
            to_head_icon = from_u.getIcon_image_uri();
            to_gender = from_u.getGender();
        }else {
            Dm_to_user to_u = dmListResult.getTo_user();
            to_uid = to_u.getUid()+"";
            to_nickname = to_u.getNickname();
            to_head_icon = to_u.getIcon_image_uri();
            to_gender = to_u.getGender();
        }


        String rid = dmListResult.getRid();//私信关系id

        final ViewHolder vh;
        // 若convertView有数据，就用convertView来填充，不用再次创建一个item了。
        if (convertView != null && convertView.getTag() != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            vh = new ViewHolder();
            convertView = View.inflate(getmActivity(), R.layout.item_private_letter, null);
            vh.iv_user_icon = (CircleImageView) convertView.findViewById(R.id.iv_user_icon);
            vh.iv_isread_icon = (ImageView) convertView.findViewById(R.id.iv_isread_icon);
            vh.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            vh.tv_new_msg = (TextView) convertView.findViewById(R.id.tv_new_msg);
            vh.tv_msg_create_time = (TextView) convertView.findViewById(R.id.tv_msg_create_time);


            convertView.setTag(vh);
        }
        if(!TextUtils.isEmpty(to_nickname)){
            //当昵称不为空的时候，就是说不是无效数据
            ShowImage.HeadView(mActivity, vh.iv_user_icon, to_head_icon + "@!fenmelin-style-adaptiveh-100w-90q", to_gender);
            vh.tv_user_name.setText(to_nickname);
        }else{
            // 用户不存在的时候，假如罗列出现问题，这里可以排查原因
            vh.iv_user_icon.setImageDrawable(null);
            vh.tv_user_name.setText("");
        }

        // 显示是否读了的icon
        if(!TextUtils.isEmpty(rid) && allRelationMap != null && allRelationMap.containsKey(rid)){
            // rid在已阅信息map中，说明已阅
            vh.iv_isread_icon.setVisibility(View.VISIBLE);
        }else{
            // 未阅
            vh.iv_isread_icon.setVisibility(View.GONE);
        }


        vh.tv_new_msg.setText(dmListResult.getNew_msg_content() + "");

        // A negative converted time leaves the time field blank instead of formatting it.
        long currTime = TimeUtils.Convertedtime(dmListResult.getLast_update());
        if(currTime>=0){
            vh.tv_msg_create_time.setText(TimeUtils.getDmwindowTime(currTime, mActivity));
        }else{
            vh.tv_msg_create_time.setText("");
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the map is updated. The rid is read again from the list
                // at click time rather than captured during binding.
                longClickListener.onItemClick(position);
                // 在列表中点了某条信息，若它在已阅信息map中，就把信息从map中移除
                String tempRid = getDaList().get(position).getRid();
                if(allRelationMap != null && !TextUtils.isEmpty(tempRid) && allRelationMap.containsKey(tempRid)){
                    removeReadedMsg(tempRid);
                    // The rid is removed from the DAO as well as the map, so a later
                    // updataUnreadedMsg does not restore the icon.
                    PrivateLetterDao.getInstanse(mActivity).delete(tempRid);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickListener.onItemLongClick(position);
                // Consumed, so lifting the finger does not also open the conversation.
                return true;
            }
        });
        return convertView;

    }

    public interface OnItemClickListener {

        void onItemClick(int position);

        void onItemLongClick(int position);

    }

    class ViewHolder {
        public CircleImageView iv_user_icon;
        public ImageView iv_isread_icon;
        public TextView tv_user_name;
        public TextView tv_new_msg;
        public TextView tv_msg_create_time;

    }
}

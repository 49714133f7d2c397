/*
 * Renders the short comment preview under a world post and lets the user reply to a comment from
 * it. getView picks one of three looks per row: a "see all N comments" entry when the item or its
 * cid is null, a reply layout when both the commenter and the replied-to comment exist, or a plain
 * comment layout otherwise. Tapping a comment row calls replyComment, which opens a CommentDialog,
 * and submitting it runs SendCommentAction, which posts through ServiceApi's comment_reply. On
 * success the returned comment is put at the front of the shared list, the post's comment count
 * goes up by one, and both this adapter and the owning DynamicAdapter are refreshed. The iscomment
 * flag blocks a new send while one is in flight, and commentDialog holds the last opened dialog so
 * the success callback can dismiss it.
 */
package com.fenmelin.skyalbum.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.comment.CommentData;
import com.fenmelin.skyalbum.bean.comment.SendCommentBean;
import com.fenmelin.skyalbum.bean.world.WorldData;
import com.fenmelin.skyalbum.dialog.CommentDialog;
import com.fenmelin.skyalbum.help.ClickTimer;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.ui.CommentActivity;
import com.fenmelin.skyalbum.ui.LoginActivity;
import com.fenmelin.skyalbum.ui.PhotoTimeAxis;
import com.fenmelin.skyalbum.utils.StringUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.fenmelin.skyalbum.utils.UIUtils;

import java.util.List;

public class  CommentTextAdapter extends KDBaseAdapter<CommentData>{
	
	/**
	 * Refreshed after a successful reply so the outer feed shows the new comment count.
	 */
	DynamicAdapter dynamicadapter;
	CommentDialog commentDialog;
	/**
	 * Post whose comment count goes up by one on each successful reply.
	 */
	WorldData worldData;
	private StepActivity mActivity;
	/**
	 * Post id sent with every reply and passed to CommentActivity as the "nid" extra.
	 */
	private String nid;
	/**
	 * Shown as given in the see-all row text.
	 */
	private String number;
	
    public CommentTextAdapter(StepActivity context, List<CommentData> commentdata,String nidDaily,String commentNumber,DynamicAdapter dynamic,WorldData worldData) {
        super(context);
        this.mActivity = context;
        this.nid = nidDaily;
        this.number = commentNumber;
        dynamicadapter = dynamic;
        this.worldData = worldData;
        // The list set here is the one success() reads back through getDaList() and prepends new
        // replies to.
        setDaList(commentdata);
    }

    
    @Override
    public int getCount() {
        // Both branches yield the list size, so the see-all row is counted only when the caller
        // puts a null or cid-less item into the list.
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
        final CommentData commentData = getDaList().get(position);
        ViewHolder holder;
        
        // A recycled view without a holder tag is inflated again, so the cast in the else branch
        // only ever sees a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
        	convertView = View.inflate(getmActivity(), R.layout.commenttextitem, null);
            holder = new ViewHolder();
            holder.commentView1 = (LinearLayout) convertView.findViewById(R.id.commentview1);
            holder.commentView2 = (LinearLayout) convertView.findViewById(R.id.commentview2);
            holder.nameT1 = (TextView)convertView.findViewById(R.id.comment_name1);
            holder.nameT2 = (TextView)convertView.findViewById(R.id.comment_name2);
            holder.nameT3 = (TextView)convertView.findViewById(R.id.comment_name3);
            holder.content1 = (TextView)convertView.findViewById(R.id.comment_content1);
            holder.content2 = (TextView)convertView.findViewById(R.id.comment_content2);
            holder.comment_more = (TextView)convertView.findViewById(R.id.comment_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // A null item or one without cid marks the see-all entry; with number "12" the text reads
        // 查看所有12条评论.
        if(commentData==null||commentData.cid==null){
	    	//查看所有评论入口
        	holder.comment_more.setVisibility(View.VISIBLE);
        	holder.commentView1.setVisibility(View.GONE);
        	holder.commentView2.setVisibility(View.GONE);
        	holder.comment_more.setText("查看所有"+number+"条评论");
        	holder.comment_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// When there is no token, isLog starts LoginActivity instead, so
					// CommentActivity (request 1051) opens only for a signed-in user.
					if(isLog()){
						Intent intent = new Intent();
						intent.setClass(mActivity, CommentActivity.class);
						intent.putExtra("nid", ""+nid);
						mActivity.startActivityForResult(intent,1051);
				}
				}
			});
        }else{
        	//有回复时显示回复样式，否则显示普通评论
        	holder.comment_more.setVisibility(View.GONE);
    		// nameT2 shows the replier and nameT3 shows the replied-to author with a trailing
    		// colon.
    		if(commentData.user!=null&&commentData.reply_comment!=null){
    			holder.commentView1.setVisibility(View.GONE);
        		holder.commentView2.setVisibility(View.VISIBLE);
        		holder.nameT2.setText(""+commentData.user.nickname);
        		holder.nameT3.setText(""+commentData.reply_comment.user.nickname+":");
        	}else{
        		holder.commentView1.setVisibility(View.VISIBLE);
        		holder.commentView2.setVisibility(View.GONE);
        		if(commentData.user!=null){
        			holder.nameT1.setText(""+commentData.user.nickname+":");
        		}
        	}
        	// Both content views get the same text because a row shows only one of the two
        	// layouts, and a recycled row may switch layouts.
        	holder.content1.setText(commentData.content);
        	holder.content2.setText(commentData.content);
        	// Listeners are set again on every bind, replacing those left on a recycled view from
        	// an earlier item; the name taps open the tapped user's PhotoTimeAxis after setting
        	// the shared Constants.UNITYPLAYER_TYPE to 0.
        	holder.nameT1.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				Constants.UNITYPLAYER_TYPE = 0;
                	Intent intent = new Intent(mActivity,PhotoTimeAxis.class);
                	intent.putExtra("third_uid", ""+commentData.user.uid);
            		intent.putExtra("third_name", ""+commentData.user.nickname);
            		intent.putExtra("ismine", "1");
                	mActivity.startActivity(intent);
    			}
    		});
        	holder.nameT2.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				Constants.UNITYPLAYER_TYPE = 0;
                	Intent intent = new Intent(mActivity,PhotoTimeAxis.class);
                	intent.putExtra("third_uid", ""+commentData.user.uid);
            		intent.putExtra("third_name", ""+commentData.user.nickname);
            		intent.putExtra("ismine", "1");
                	mActivity.startActivity(intent);
    			}
    		});
        	// Unlike the other two name views, this one opens the timeline of the replied-to
        	// comment's author.
        	holder.nameT3.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				Constants.UNITYPLAYER_TYPE = 0;
                	Intent intent = new Intent(mActivity,PhotoTimeAxis.class);
                	intent.putExtra("third_uid", ""+commentData.reply_comment.user.uid);
            		intent.putExtra("third_name", ""+commentData.reply_comment.user.nickname);
            		intent.putExtra("ismine", "1");
                	mActivity.startActivity(intent);
    			}
    		});
        	// Read once per bind and compared as a string with the target uid, so a tap on one's
        	// own comment opens no reply dialog.
        	final  String  myuid = JPrefreUtil.getInstance(mActivity).getUid();
        	holder.commentView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!myuid.equals(""+commentData.user.getUid())){
						replyComment(commentData.user.getNickname(), commentData.cid);
					}
				}
			});
        	holder.commentView2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!myuid.equals(""+commentData.reply_comment.user.getUid())){
						// In the reply layout the new reply targets the replied-to comment's cid
						// and author, not the outer comment.
						replyComment(commentData.reply_comment.user.getNickname(), commentData.reply_comment.cid);    //回复二级评论
					}
				}
			});
        }
        return convertView;
    }
    

	public class ViewHolder {
    	public LinearLayout commentView1;
    	public LinearLayout commentView2;
    	public TextView nameT1;
    	public TextView nameT2;
    	public TextView nameT3;
    	public TextView content1;
    	public TextView content2;
    	public TextView comment_more;
    }
	
    /**
     * Builds a new dialog on each call, replacing commentDialog. Submits within 3000 ms of the
     * last are dropped by ClickTimer, and empty text or a send still in flight shows toast
     * c_msg_41.
     */
    private void replyComment(final String nickName , final String comment_cid){
    	commentDialog = new CommentDialog(mActivity,nickName);
		commentDialog.showDialog();
		commentDialog.setonClick(new CommentDialog.Myclick() {
			
			@Override
			public void fristclick(String content) {
				if(ClickTimer.isFastDoubleClick(3000))
				{
					return;
				}
				if(!StringUtils.isEmpty(content) && iscomment){
					//二级评论  直接回复本条二级评论reply_comment的cid
					SendCommentAction(content,""+comment_cid);
				}else {
					ToastUtils.showShortToast(UIUtils.getResources().getString(R.string.c_msg_41));
				} 
			}
		});
    }
	
	/**
	 * Called from the network callback to redraw the list after a reply is added.
	 */
	public void notiyf(){
		this.notifyDataSetChanged();
	}
    
    /**
     * False from the start of a send until success or failure returns; fristclick refuses to send
     * while it is false.
     */
    private boolean iscomment = true;
    /**
     * Sends the trimmed text with the post nid and the target comment cid, plus the UInfo request
     * values.
     */
    private void SendCommentAction(final String editStr,final String cidStr){
        iscomment = false;
    	ServiceApi.getInstance()
                .getServiceContract()
                .comment_reply(UInfo.Uinfo1(),UInfo.Uinfo2(),UInfo.Uinfo3(),UInfo.Uinfo4(),nid,editStr.trim(),cidStr)
                .enqueue(new MyCallBack2<SendCommentBean>(mActivity) {

                    @Override
                    public void success(final SendCommentBean baseBean) {
                    	iscomment = true;
                    	commentDialog.dismissDia();
                        List<CommentData> commentdata = getDaList();
                        if(commentdata!=null){
                        	// Inserted at index 0 so the new reply shows first; if the list is
                        	// null only the count and refresh steps still run.
                        	commentdata.add(0, baseBean.getComment());
                		}
                		worldData.setComments_count(worldData.getComments_count()+1);
                		notiyf();
                		dynamicadapter.notifyDataSetChanged();
                		ToastUtils.showShortToast(R.string.photoinfo_comment);
                    }

                    @Override
                    public void failue(int code, String err) {
                    	iscomment = true;
                    }
					@Override
					public void ReRequest() {
						 // Resends the same text and cid; iscomment is still false from the first
						 // attempt.
						 SendCommentAction(editStr,cidStr);
					}
                });    
    }
    
    /**
     * Only a null token counts as signed out; in that case LoginActivity starts with request code
     * 1052 and false is returned.
     */
    private boolean isLog(){
		boolean islog;
		if(JPrefreUtil.getInstance(mActivity).getToken()!=null){
			islog = true;
		}else{
			islog = false;
			Intent intent = new Intent(mActivity, LoginActivity.class);
			mActivity.startActivityForResult(intent, 1052);
		}
		return islog;
	}

}

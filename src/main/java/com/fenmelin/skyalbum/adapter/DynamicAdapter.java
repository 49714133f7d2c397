/*
 * Adapter that turns a list of WorldData posts into list rows, in one of two modes fixed at
 * construction: full post rows or placeholder rows. For full rows, getView fills a ViewHolder,
 * starts an asynchronous comment fetch through getCommentList and wires the like, comment and
 * share buttons. A like tap runs LikesAction, which calls the like or unlike endpoint, updates the
 * model and row, then messages the host activity's handler. A comment tap opens a CommentDialog
 * whose text goes through SendComment to SendCommentAction. A share tap copies the row's values
 * into fields that the single ShareDialog built by shareDialogInit reads.
 */
package com.fenmelin.skyalbum.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.comment.CommentBean;
import com.fenmelin.skyalbum.bean.comment.CommentData;
import com.fenmelin.skyalbum.bean.comment.SendCommentBean;
import com.fenmelin.skyalbum.bean.world.WorldData;
import com.fenmelin.skyalbum.dialog.CommentDialog;
import com.fenmelin.skyalbum.help.ClickTimer;
import com.fenmelin.skyalbum.http.bean.OutLogin;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.share.ShareDialog;
import com.fenmelin.skyalbum.ui.LoginActivity;
import com.fenmelin.skyalbum.ui.PhotoInfoActivity;
import com.fenmelin.skyalbum.ui.PhotoTimeAxis;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.StringUtils;
import com.fenmelin.skyalbum.utils.TimeUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.fenmelin.skyalbum.view.CircleImageView;
import com.fenmelin.skyalbum.view.MyListView;
import com.fenmelin.skyalbum.view.PhotoInfoImgView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows are read by position straight from getDaList(); the layout mode comes from the
 * constructor's type argument and does not change afterwards.
 */
public class DynamicAdapter extends KDBaseAdapter<WorldData> {
	/**
	 * Host activity, used as the context for inflation, resources, intents, network callbacks,
	 * dialogs and the handler that receives like messages.
	 */
	private StepActivity mActivity;
	/**
	 * Screen width from the constructor: it sizes the image strip of full rows and is the height
	 * of the placeholder text.
	 */
	private int width;
	private int Imgwidth=0;
	/**
	 * Greater than 0 selects the full post layout; 0 or less selects the placeholder layout. The
	 * constructor overwrites the default of 1.
	 */
	int typeint=1;
	/**
	 * The one share dialog for the whole adapter, created in shareDialogInit from the constructor.
	 */
	private ShareDialog shareDialog;
	/**
	 * share_weibo_Content is read only by the Weibo handler, which sends text and image but no
	 * title or link field, so the link is put inside that text.
	 */
	private String share_weibo_Content,share_uri,shareTitle,shareImage,shareContent;
	/**
	 * Shown just before each platform share call; every platform callback dismisses it if it is
	 * non-null.
	 */
	TransProgressBar progressBar;
	/**
	 * Uids compared in getView against each row's author; a match sets that author's following
	 * flag to true, and nothing in this adapter sets it back to false.
	 */
	private List<String> uidlist=new ArrayList<>();
	/**
	 * Cleared when a comment request starts and set back when it succeeds or fails; while it is
	 * false, SendComment answers new text with a toast and sends nothing.
	 */
	private boolean iscomment=true;
	/**
	 * Several rows can load comments at once, so this holds the adapter of whichever row's
	 * response was applied last; the send path instead takes the adapter straight from the tapped
	 * row's list view.
	 */
	private CommentTextAdapter commadapter;
	/**
	 * Order matters: the list is set before shareDialogInit builds the dialog, and the dialog
	 * exists before any row can show a share button.
	 */
	public DynamicAdapter(StepActivity activity, List<WorldData> dataList,int widthScreen,int type,TransProgressBar progressBar) {
		super(activity);
		mActivity = activity;
		width=widthScreen;
		typeint=type;
		this.progressBar=progressBar;
		setDaList(dataList);
		shareDialogInit();
	}

	@Override
	public int getCount() {
		if (getDaList() == null || getDaList().isEmpty()) {
			return getDaList().size();
		} else {
			return getDaList().size();
		}
	}

	/**
	 * getView reads rows directly from getDaList(), so this returns null and getItemId returns 0
	 * for every position.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Public refresh; SendCommentAction calls it after a comment is posted so the bound rows
	 * redraw with the new comment count.
	 */
	public void notiyf(){
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the click listeners created below can capture the post for this position.
		final WorldData worldData=getDaList().get(position);
		ViewHolder holder=null;
		// A recycled view is reused only if it carries a holder tag. Both layouts set one, and
		// since typeint never changes, a recycled view always has the layout the current mode
		// expects.
		if (convertView == null || convertView.getTag() == null) {
			if(typeint>0){
			holder = new ViewHolder();
			convertView = View.inflate(getmActivity(), R.layout.followlist_item,null);
			holder.followlist_headView=(RelativeLayout) convertView.findViewById(R.id.followlist_headView);
			holder.Intent_Info_Btn=(LinearLayout) convertView.findViewById(R.id.followlist_itemBtn);
			holder.contentText=(TextView) convertView.findViewById(R.id.followlist_content);
			holder.follow_imgitem=(LinearLayout) convertView.findViewById(R.id.follow_imgitem);
			holder.headView=(CircleImageView) convertView.findViewById(R.id.followlist_head);
			holder.nameText=(TextView) convertView.findViewById(R.id.followlist_name);
			holder.hufenicon=(ImageView) convertView.findViewById(R.id.hufenicon);
			holder.timeText=(TextView) convertView.findViewById(R.id.followlist_time);
			holder.addressText=(TextView) convertView.findViewById(R.id.followlist_address);
			holder.commentlikeText=(TextView) convertView.findViewById(R.id.followlist_commentlike);
			holder.likeBtn=(ImageView) convertView.findViewById(R.id.followlist_like_btn);
			holder.commentBtn=(ImageView) convertView.findViewById(R.id.followlist_comment_btn);
			holder.shareBtn=(ImageView) convertView.findViewById(R.id.followlist_share_btn);
			holder.commentlistview=(MyListView)convertView.findViewById(R.id.commentlistview);
			convertView.setTag(holder);
			}else{
				holder = new ViewHolder();
				convertView = View.inflate(getmActivity(), R.layout.photo_nodata,null);
				holder.nodata=(TextView) convertView.findViewById(R.id.nodata);
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Comments are fetched on every bind, so a row scrolled back into view asks the server
		// again.
		if(typeint>0){
        getCommentList(worldData,holder.commentlistview);
		// A recycled row still holds the previous post's images, so the strip is emptied before
		// initImgView adds this post's pictures.
		holder.follow_imgitem.removeAllViews();
		PhotoInfoImgView.initImgView(mActivity,worldData.getPic_ids(),holder.follow_imgitem, width);
		}
		// holder is assigned more than once above, so the listeners below need this
		// single-assignment copy.
		ViewHolder finalHolder = holder;
		if(typeint>0){
			// An empty title hides the text view, so no blank line is left in the row.
			if(worldData.title.length()>0){
				holder.contentText.setVisibility(View.VISIBLE);
				holder.contentText.setText(""+worldData.title);
			}else{
				holder.contentText.setVisibility(View.GONE);
			}

		// The creation time is converted first and then turned into a relative time text for
		// display.
		holder.timeText.setText(""+TimeUtils.getTimeDistance(TimeUtils.Convertedtime(worldData.getCreated_at()),mActivity));
		holder.nameText.setText(""+worldData.getUser().getNickname());
		// The icon URI gets a fixed style suffix appended, the same suffix that is used for the
		// shared image.
		showImagehead(holder.headView,worldData.getUser().getIcon_image_uri()+"@!fenmelin-style-adaptiveh-180w-90q");
		// Counts line of browse, like and comment totals; LikesAction rebuilds it in the same
		// format after a like changes.
		holder.commentlikeText.setText("浏览 "+worldData.getBrowse_count()+" · 赞 "+worldData.likes_count+" · 评论 "+worldData.comments_count);
		holder.addressText.setText(""+worldData.geo.province_name+"   "+worldData.geo.address);

			// The badge is set both ways on each bind, so a recycled row does not keep the
			// previous author's badge.
			if(worldData.getUser().isFollowers()){
				holder.hufenicon.setVisibility(View.VISIBLE);
			}else{
				holder.hufenicon.setVisibility(View.GONE);
			}
			// Opens the post detail screen for a result with request code
			// IntentCode.DELETE_PHOTOINFO, passing the serialized post, its nid and this row's
			// position.
			holder.Intent_Info_Btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mActivity, PhotoInfoActivity.class);
					Bundle mBundle = new Bundle();//创建Bundle对象
					mBundle.putSerializable("photoinfo", worldData);
					intent.putExtras(mBundle);
					intent.putExtra("isAmin","1");
					intent.putExtra("phototype",1);
					intent.putExtra("nid", worldData.nid);
					intent.putExtra("list_postion",position);
					mActivity.startActivityForResult(intent,IntentCode.DELETE_PHOTOINFO);
				}
			});

			// Tapping the header opens the author's timeline, passing uid and nickname as strings.
			holder.followlist_headView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(mActivity,PhotoTimeAxis.class);
					intent.putExtra("third_uid",""+worldData.getUser().getUid());
					intent.putExtra("third_name",""+worldData.getUser().getNickname());
					mActivity.startActivity(intent);
				}
			});
		}else{
			// The placeholder is centered horizontally and made as tall as the screen is wide;
			// with a width of 1080 the text view is 1080 pixels tall and wraps its width.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, width);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			holder.nodata.setLayoutParams(layoutParams);
		}

		// Runs in both modes; each entry is compared by its string form with the author's uid, so
		// duplicate entries only set the same flag again.
		if(uidlist!=null&&uidlist.size()>0){
			for(int i=0;i<uidlist.size();i++){
				if(uidlist.get(i).toString().equals(worldData.getUser().getUid())){
					worldData.getUser().setFollowing(true);
				}
			}
		}
		// Placeholder rows stop here, because the like, comment and share views below are null in
		// their holder.
		if(typeint<=0){
			return convertView;
		}
		// The icon is chosen from isLikes on every bind, so a recycled row never keeps another
		// post's like state.
		if(worldData.isLikes()){
			holder.likeBtn.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.list_like_icon));
		}else{
			holder.likeBtn.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.selector_list_like));
		}
		// isLog opens the login screen when no token is stored; only with a token does the tap
		// reach LikesAction, which gets this row's icon and counts views to update.
		holder.likeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
						if(isLog()){
							LikesAction(worldData,position,finalHolder.likeBtn,finalHolder.commentlikeText);
						}

			}
		});
		// The tapped row's list adapter goes to SendComment so that a new comment can be inserted
		// into this row's visible list.
		holder.commentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(isLog()){
					// Passes the adapter currently set on this row's comment list.
					SendComment(worldData,(CommentTextAdapter) finalHolder.commentlistview.getAdapter());
				}
				
			}
		});
		// Fills the shared share fields from this post before showing the dialog. The title reads
		// as the nickname, then the address, then a fixed phrase; the Weibo text is that phrase
		// followed by the share link.
		holder.shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				share_uri=worldData.getShare_uri();
				shareTitle=worldData.getUser().nickname+"在"+worldData.geo.address+"的天空记录了一个故事";
				shareContent=""+worldData.getContent();
				share_weibo_Content=worldData.getUser().nickname+"在"+worldData.geo.address+"的天空记录了一个故事，"+share_uri;
				// Uses the first picture; a post without one shares no image.
				shareImage=worldData.getPic_ids().size()>0 ? ""+worldData.getPic_ids().get(0).uri+"@!fenmelin-style-adaptiveh-180w-90q" : "";
				shareDialog.showDialog();
				MobclickAgent.onEvent(mActivity, "Follow_Share_Click");
			}
		});
		return convertView;
	}
	/**
	 * Chooses like_cancel when the post is liked and like_create otherwise. On success the flag
	 * flips, the count moves by one, the icon and counts line are redrawn, and a Message with arg1
	 * of -1 or +1 goes to the activity's handler, with what set to 1014 in the cancel branch and
	 * 1009 in the create branch. On failure only the server message is shown as a toast and
	 * nothing changes.
	 */
	private void LikesAction(final WorldData worldData, final int position, final ImageView likeIcon, final TextView likecommentText){
		if (worldData.likes) {
			ServiceApi.getInstance().getServiceContract()
					.like_cancel(UInfo.Uinfo1(),UInfo.Uinfo2(),UInfo.Uinfo3(),UInfo.Uinfo4(), worldData.nid)
					.enqueue(new MyCallBack2<ResultResponse<OutLogin>>(mActivity) {
						@Override
						public void success(ResultResponse<OutLogin> outLoginResultResponse) {
							// The direction comes from the flag at response time, not from the
							// branch taken. For example, likes true with a count of 7 gives likes
							// false, a count of 6 and arg1 -1.
							Message msg = new Message();
							if (worldData.likes) {
								worldData.setLikes(false);
								worldData.setLikes_count(worldData.likes_count - 1);
								msg.arg1 = -1;
								likeIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.dynamic_list_like_normal));
							} else {
								worldData.setLikes(true);
								worldData.setLikes_count(worldData.likes_count + 1);
								msg.arg1 = 1;
								likeIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.dynamic_list_like_));
							}
							likecommentText.setText("浏览 "+worldData.getBrowse_count()+" · 赞 "+worldData.likes_count+" · 评论 "+worldData.comments_count);
							msg.what = 1014;
							mActivity.getDefaultHandler().sendMessage(msg);
						}

						@Override
						public void failue(int code,String msg) {
							ToastUtils.showShortToast(msg);
						}

						@Override
						public void ReRequest() {
							// A retry calls LikesAction again, which reads the likes flag anew to
							// pick the endpoint.
							LikesAction(worldData,position,likeIcon,likecommentText);
						}
					});
		} else {
			// Same as the cancel branch, with an analytics event for each direction.
			ServiceApi.getInstance().getServiceContract()
					.like_create(UInfo.Uinfo1(),UInfo.Uinfo2(),UInfo.Uinfo3(),UInfo.Uinfo4(), worldData.nid)
					.enqueue(new MyCallBack2<ResultResponse<OutLogin>>(mActivity) {
						@Override
						public void success(ResultResponse<OutLogin> outLoginResultResponse) {
							Message msg = new Message();
							if (worldData.likes) {
								worldData.setLikes(false);
								worldData.setLikes_count(worldData.likes_count - 1);
								msg.arg1 = -1;
								likeIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.dynamic_list_like_normal));
								MobclickAgent.onEvent(mActivity, "Follow_CanceLike_Submit");
							} else {
								worldData.setLikes(true);
								worldData.setLikes_count(worldData.likes_count + 1);
								msg.arg1 = 1;
								likeIcon.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.dynamic_list_like_));
								MobclickAgent.onEvent(mActivity, "Follow_Like_Submit");
							}
							likecommentText.setText("浏览 "+worldData.getBrowse_count()+" · 赞 "+worldData.likes_count+" · 评论 "+worldData.comments_count);
							msg.what = 1009;
							mActivity.getDefaultHandler().sendMessage(msg);
						}

						@Override
						public void failue(int code,String msg) {
							ToastUtils.showShortToast(msg);
						}

						@Override
						public void ReRequest() {
							LikesAction(worldData,position,likeIcon,likecommentText);
						}
					});
		}

	}

	/**
	 * Replaced by each SendComment call; SendCommentAction dismisses whichever dialog this field
	 * holds when its request succeeds.
	 */
	CommentDialog commentDialog;
	/**
	 * Fetches the first page of comments, with offset "0" and at most 5 rows. If the server
	 * reports more than 5, one empty CommentData is appended. For example, 12 total comments give
	 * 6 rows in the list: 5 comments and the extra entry. Each applied response replaces the
	 * commadapter field; a response for a list view since rebound to another row is dropped.
	 * Failures leave the list as it was.
	 */
	private void getCommentList(WorldData worldData, final MyListView commentlistview){
		// The tag records the post this list view now belongs to, compared by identity. When the
		// view is rebound to another post, its old comments are cleared at once instead of staying
		// visible until the response arrives.
		if(commentlistview.getTag()!=worldData){
			commentlistview.setAdapter(null);
			commentlistview.setTag(worldData);
		}
		// Arguments are offset, page size and post nid, all passed as strings.
		ServiceApi.getInstance().getServiceContract()
				.comment_list("0", "5", ""+worldData.getNid())
				.enqueue(new MyCallBack2<CommentBean>(mActivity) {
					@Override
					public void success(CommentBean commentbean) {
						if(commentlistview.getTag()!=worldData){
							return;
						}
						// When data is missing or empty, the else branch still builds an adapter,
						// replacing the list's contents with the empty data.
						if(commentbean!=null&&commentbean.getData()!=null&&commentbean.getData().size()>0){
							if(commentbean.getTotal_rows()>5){
								commentbean.getData().add(new CommentData());
							}
							commadapter=new CommentTextAdapter(mActivity,commentbean.getData(), ""+worldData.getNid(), ""+commentbean.getTotal_rows(),DynamicAdapter.this,worldData);
							commentlistview.setFocusable(false);
							commentlistview.setAdapter(commadapter);
							
							}else{
								commadapter=new CommentTextAdapter(mActivity,commentbean.getData(), ""+worldData.getNid(), ""+commentbean.getTotal_rows(),DynamicAdapter.this,worldData);
								commentlistview.setAdapter(commadapter);
								commentlistview.setFocusable(false);
							}
					}

					// Failures are ignored and ReRequest does nothing, so a failed fetch is not
					// retried until the row is bound again.
					@Override
					public void failue(int code,String msg) {

					}

					@Override
					public void ReRequest() {

					}
				});
	}

	/**
	 * A new dialog is created on each call. A submit is ignored while
	 * ClickTimer.isFastDoubleClick(5000) reports true; with no token, or an empty token, it opens
	 * the login screen in a new task; otherwise non-empty text is sent as a top-level comment with
	 * an empty cid, unless a send is in flight.
	 */
	private void  SendComment(final WorldData worldData, final CommentTextAdapter commadapter){
		commentDialog=new CommentDialog(mActivity,"");
		commentDialog.showDialog();
		commentDialog.setonClick(new CommentDialog.Myclick() {
			@Override
			public void fristclick(String s) {
				if (!ClickTimer.isFastDoubleClick(5000)) {
					if (JPrefreUtil.getInstance(mActivity).getToken() == null || JPrefreUtil.getInstance(mActivity).getToken().equals("")) {
						Intent intentlog = new Intent(mActivity, LoginActivity.class);
						intentlog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mActivity.startActivity(intentlog);
					} else {
						if (s != null && s.length() > 0) {
							// Text that passes the length check can still be refused here, either
							// when StringUtils.isEmpty reports it empty or while iscomment is
							// false.
							if (StringUtils.isEmpty(s) || !iscomment) {
								ToastUtils.showShortToast(mActivity.getResources().getString(R.string.c_msg_41));
							} else {
								SendCommentAction(s,"",worldData,commadapter);
							}
						} else {
							ToastUtils.showShortToast("请输入评论内容");
						}

					}
				}
			}
		});
	}

	/**
	 * An empty or null cidStr posts a new comment through comment_create; any other value posts a
	 * reply to that cid through comment_reply. The text is trimmed before sending. SendComment
	 * always passes an empty cid, so from this adapter only the create branch runs.
	 */
	private void SendCommentAction(final String editStr, final String cidStr, final WorldData worldData, final CommentTextAdapter commadapter){
		// Cleared before the request goes out, so further submits are refused until a callback
		// sets it back.
		iscomment = false;
		if(cidStr==null||cidStr.equals("")){
			ServiceApi.getInstance().getServiceContract()
					.comment_create(UInfo.Uinfo1(),UInfo.Uinfo2(),UInfo.Uinfo3(),UInfo.Uinfo4(), worldData.getNid(),editStr.trim())
					.enqueue(new MyCallBack2<SendCommentBean>(mActivity) {
						@Override
						public void success(SendCommentBean sendcommentBean) {
							iscomment = true;
							commentDialog.dismissDia();
							// The row's list view may have no adapter yet, because getCommentList
							// clears it when the row is rebound; the new comment then goes only
							// into the count.
							if (commadapter != null &&commadapter.getDaList()!=null){
								commadapter.getDaList().add(0, sendcommentBean.getComment());
							}
							// The count is raised locally, for example from 4 to 5, and notiyf
							// below redraws the counts line from it.
							worldData.setComments_count(worldData.getComments_count() + 1);
							if (commadapter != null) {
								commadapter.notifyDataSetChanged();
							}
									// Rebinding also calls getCommentList again; the tag still
									// matches this post, so the list keeps the inserted comment
									// until the server's page replaces it.
									notiyf();
							ToastUtils.showShortToast(R.string.photoinfo_comment);

						}

						@Override
						public void failue(int code,String msg) {
							// The flag is reset so the user can submit again; the dialog is not
							// dismissed.
							iscomment = true;}

						@Override
						public void ReRequest() {
							// Retries with the same arguments; iscomment stays false until the
							// retry's own callback runs.
							SendCommentAction(editStr,cidStr,worldData,commadapter);
						}
					});
		}else{
			// Same handling as the create branch; the only difference is that cidStr is sent to
			// comment_reply.
			ServiceApi.getInstance().getServiceContract()
					.comment_reply(UInfo.Uinfo1(),UInfo.Uinfo2(),UInfo.Uinfo3(),UInfo.Uinfo4(), worldData.getNid(),editStr.trim(),cidStr)
					.enqueue(new MyCallBack2<SendCommentBean>(mActivity) {
						@Override
						public void success(SendCommentBean sendcommentBean) {
							iscomment = true;
							commentDialog.dismissDia();
							if (commadapter != null&&commadapter.getDaList()!=null) {
								commadapter.getDaList().add(0, sendcommentBean.getComment());
							}
							worldData.setComments_count(worldData.getComments_count() + 1);
							if (commadapter != null) {
								commadapter.notifyDataSetChanged();
							}
							notiyf();
							ToastUtils.showShortToast(R.string.photoinfo_comment);
						}

						@Override
						public void failue(int code,String msg) {
							iscomment = true;
						}

						@Override
						public void ReRequest() {
							SendCommentAction(editStr,cidStr,worldData,commadapter);
						}
					});
		}

	}

	/**
	 * Builds one share dialog that is reused for every row. Each platform handler reads the share
	 * fields at tap time, so they hold the values of the row whose share button was pressed last.
	 * The action listener is attached before share() is called, and every outcome dismisses the
	 * progress bar.
	 */
	private void shareDialogInit(){
		// Delete and back actions are empty here, so only the platform handlers do work.
		shareDialog=new ShareDialog(mActivity, false, new ShareDialog.ShareMyclick() {
			@Override
			public void DeletePhotoListener(int type) {
			}
			@Override
			public void WechatListener() {
				// Sent as a webpage card: title, text, the post's link as the target URL, and the
				// first picture, or an empty image URL when the post has none.
				Wechat.ShareParams Wechat_Sp=new Wechat.ShareParams();
				Wechat_Sp.setTitle(shareTitle);
				Wechat_Sp.setText(shareContent);
				Wechat_Sp.setUrl(share_uri);
				Wechat_Sp.setImageUrl(shareImage);
				Wechat_Sp.setShareType(Platform.SHARE_WEBPAGE);
			    Platform wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
				progressBar.show();
				wechatPlatform.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						LogUtils.e("微信好友分享失败回调",arg1+"   "+arg2.getMessage()+arg2.getLocalizedMessage()+"   ");
						ToastUtils.showShortToast("微信分享失败");
						if(progressBar!=null){
							progressBar.dismiss();
						}
					}
					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						ToastUtils.showShortToast("微信分享成功");
						MobclickAgent.onEvent(mActivity, "Share_Follow_Wechat");
						if(progressBar!=null){
							progressBar.dismiss();
						}
					}
					@Override
					public void onCancel(Platform arg0, int arg1) {
						if(progressBar!=null){
							progressBar.dismiss();
						}
					}
				});
				wechatPlatform.share(Wechat_Sp);
			}

			@Override
			public void WechatmomentsListener(){
				// Same fields and webpage type as the Wechat friends share, sent to the Moments
				// platform.
				WechatMoments.ShareParams WechatMoments_Sp=new WechatMoments.ShareParams();
				WechatMoments_Sp.setTitle(shareTitle);
				WechatMoments_Sp.setText(shareContent);
				WechatMoments_Sp.setUrl(share_uri);
				WechatMoments_Sp.setImageUrl(shareImage);
				WechatMoments_Sp.setShareType(Platform.SHARE_WEBPAGE);
			    Platform momentsPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
				progressBar.show();
				momentsPlatform.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						LogUtils.e("微信朋友圈分享失败回调",arg2.getMessage());
						ToastUtils.showShortToast("微信朋友圈分享失败");
						if(progressBar!=null){
							progressBar.dismiss();
						}
					}
					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						ToastUtils.showShortToast("微信朋友圈分享成功");
						MobclickAgent.onEvent(mActivity, "Share_Follow_WechatMoments");
						if(progressBar!=null){
							progressBar.dismiss();
						}
					}
					@Override
					public void onCancel(Platform arg0, int arg1) {
						if(progressBar!=null){
							progressBar.dismiss();
						}
					}
				});
				momentsPlatform.share(WechatMoments_Sp);
			}

			@Override
			public void QQListener() {
				// The link goes through setTitleUrl here, with no share type set.
				QQ.ShareParams QQ_Sp=new QQ.ShareParams();
				QQ_Sp.setTitle(shareTitle);
				QQ_Sp.setText(shareContent);
				QQ_Sp.setTitleUrl(share_uri);
				QQ_Sp.setImageUrl(shareImage);
			    Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
				progressBar.show();
				qqPlatform.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						LogUtils.e("QQ分享失败回调",arg2.getMessage());
						ToastUtils.showShortToast("QQ分享失败");
						if(progressBar!=null){
							progressBar.dismiss();
						}
					}
					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						ToastUtils.showShortToast("QQ分享成功");
						MobclickAgent.onEvent(mActivity, "Share_Follow_QQ");
						if(progressBar!=null){
							progressBar.dismiss();
						}
					}
					@Override
					public void onCancel(Platform arg0, int arg1) {
						if(progressBar!=null){
							progressBar.dismiss();
						}
					}
				});
				qqPlatform.share(QQ_Sp);
			}

			@Override
			public void QzoneListener() {
				// Like QQ, plus a site name and a site URL, which reuse the post link.
				QZone.ShareParams QZone_Sp=new QZone.ShareParams();
				QZone_Sp.setTitle(shareTitle);
				QZone_Sp.setText(shareContent);
				QZone_Sp.setTitleUrl(share_uri);
				QZone_Sp.setImageUrl(shareImage);
				QZone_Sp.setSite("AR浏览器");
				QZone_Sp.setSiteUrl(share_uri);
			    Platform qzonePlatform = ShareSDK.getPlatform(QZone.NAME);
				progressBar.show();
				qzonePlatform.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						LogUtils.e("QQ空间分享失败回调",arg2.getMessage());
						ToastUtils.showShortToast("QQ空间分享失败");
						if(progressBar!=null){
							progressBar.dismiss();
						}
					}
					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						ToastUtils.showShortToast("QQ空间分享成功");
						MobclickAgent.onEvent(mActivity, "Share_Follow_QZone");
						if(progressBar!=null){
							progressBar.dismiss();
						}
					}
					@Override
					public void onCancel(Platform arg0, int arg1) {
						if(progressBar!=null){
							progressBar.dismiss();
						}
					}
				});
				qzonePlatform.share(QZone_Sp);
			}

			@Override
			public void SinaweiboListener() {
				// Only text and image are set; the link reaches Weibo inside share_weibo_Content.
				SinaWeibo.ShareParams Sinawei_Sp=new SinaWeibo.ShareParams();
				Sinawei_Sp.setText(share_weibo_Content);
				Sinawei_Sp.setImageUrl(shareImage);
			    Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			    weibo.SSOSetting(true);
				progressBar.show();
				weibo.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
						LogUtils.e("新浪微博分享失败回调",arg2.getMessage());
						ToastUtils.showShortToast("微博分享失败");
						if(progressBar!=null){
							progressBar.dismiss();
						}
					}
					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						// On success the user name stored for the platform is logged before the
						// toast.
						LogUtils.e("新浪微博分享成功",arg0.getDb().getUserName()+"e");
						ToastUtils.showShortToast("微博分享成功");
						MobclickAgent.onEvent(mActivity, "Share_Follow_Sinal");
						if(progressBar!=null){
							progressBar.dismiss();
						}
					}
					@Override
					public void onCancel(Platform arg0, int arg1) {
						if(progressBar!=null){
							progressBar.dismiss();
						}
					}
				});
				weibo.share(Sinawei_Sp);
			}

			@Override
			public void BackListener() {

			}
		});
	}

	/**
	 * A null token counts as logged out: the login screen opens for result code 1052 and false is
	 * returned, so the tapped action is skipped and must be tapped again after login. An empty
	 * token counts as logged in here, unlike the check in SendComment.
	 */
	private boolean isLog() {
		boolean islog;
		if (JPrefreUtil.getInstance(mActivity).getToken() == null) {
			islog = false;
			Intent intentlog = new Intent(mActivity, LoginActivity.class);
			mActivity.startActivityForResult(intentlog, 1052);
		} else {
			islog = true;
		}
		return islog;
	}
	/**
	 * One per inflated row, stored as the view's tag. Placeholder rows fill only nodata; full rows
	 * fill every other field.
	 */
	public class ViewHolder {
		private RelativeLayout followlist_headView;
		private LinearLayout Intent_Info_Btn;
		private TextView contentText,nodata;
		private LinearLayout follow_imgitem;
		private CircleImageView headView;
		private TextView nameText, timeText,addressText,commentlikeText;
		private ImageView likeBtn,commentBtn,shareBtn,hufenicon;
		private MyListView commentlistview;
	}
}

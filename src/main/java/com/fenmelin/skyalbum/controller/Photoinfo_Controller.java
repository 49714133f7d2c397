/*
 * Runs the delete and like actions of a story detail screen and redraws its row of liker avatars,
 * with all shared state kept in static fields. The constructor must run before any static method,
 * because each of them reads the activity, progress bar and screen width it stores. DeleteInfo
 * asks for confirmation, posts the story's nid and, on success, returns a result to the caller and
 * closes the screen. likeAction posts a like or an unlike depending on the story's current flag.
 * On success it flips that flag, adjusts the count and the liker list, and calls setlikeImg to
 * rebuild the avatar row from scratch.
 */
package com.fenmelin.skyalbum.controller;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.HttpOnFailureCode;
import com.fenmelin.skyalbum.base.HttpReturnCode;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.UserBean;
import com.fenmelin.skyalbum.bean.UserData;
import com.fenmelin.skyalbum.bean.world.WorldData;
import com.fenmelin.skyalbum.dialog.HintDialog;
import com.fenmelin.skyalbum.help.MResource;
import com.fenmelin.skyalbum.help.MyR;
import com.fenmelin.skyalbum.http.HttpNet;
import com.fenmelin.skyalbum.http.NetworkParameters;
import com.fenmelin.skyalbum.http.Urls;
import com.fenmelin.skyalbum.ui.PhotoTimeAxis;
import com.fenmelin.skyalbum.ui.like_GridView_Activity;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看单条故事详情
 *
 */
public  class Photoinfo_Controller extends Object{
    
 
    /** 当前页面 */
    static StepActivity mActivity;
    
    /** 进度条 */
    static TransProgressBar progressBar;
    
    /**  屏幕宽度 */
    static int width;
    
    /** 点赞用户数据 */
    static UserBean userlist;
    
    /** 点赞头像容器 */
    static LinearLayout likeimg; 
    
    /** 点赞 请求参数 */
    static RequestParams likeparams;
    
    /** 点赞动画 */
   static Animation animation;

   
   /**
    * Dialog handed in by DeleteInfo's caller; it is dismissed once the delete request has been
    * sent.
    */
   static HintDialog Hdialog;
    
    
    /**
     * Writes static fields, so the most recently constructed instance sets the activity, progress
     * bar and width used by every static method.
     */
    public Photoinfo_Controller(StepActivity mActivity, TransProgressBar progressBar,int width) {
        Photoinfo_Controller.mActivity = mActivity;
        Photoinfo_Controller.progressBar = progressBar;
        Photoinfo_Controller.width = width;
    }



	/** 
	 * 删除故事.
	 * 
	 * @param nid 要删除故事的nid.
	 */
	public static void DeleteInfo(HintDialog hintDialog,final String nid, final String ISDELETEINFO, final String isAmin) {
		Hdialog=hintDialog;
		// Builds a separate confirmation dialog with a message, a remove label and a cancel label;
		// only its confirm callback sends the delete request.
		new HintDialog(mActivity, width,
				mActivity.getResources().getString(
						MyR.String(mActivity, "c_msg_26")), mActivity
						.getResources().getString(
								MyR.String(mActivity, "lsq_nav_remove")),
				mActivity.getResources()
						.getString(
								MyR.String(mActivity, "alter_pic_cacel")),
	
				 new HintDialog.HintMyclick() {
					@Override
					public void ConfirmListener() {

						// 参数
						RequestParams params = NetworkParameters.getInstance(mActivity).getRequestParameters(0);
						// The story's nid is the only parameter added on top of the common ones
						// from getRequestParameters(0).
						params.addBodyParameter("nid",nid);
						
						// 请求服务器
		                HttpUtils http = HttpNet.getInstance(mActivity).getHttp();
		                // NetworkParameters.UserInfo() is appended to the endpoint URL, so user
		                // identification travels in the URL while nid goes in the POST body.
		                http.send(HttpRequest.HttpMethod.POST,Urls.NODE_DESTROY+NetworkParameters.UserInfo(), params, new RequestCallBack<String>() {

		                    @Override
		                    public void onFailure(HttpException exception, String msg) {
		                    	  if (progressBar != null
		                                  && progressBar.isShowing()) {
		                              progressBar.dismiss();
		                          
		                          }	
		                    	  
		                    	  // The library's exception code is passed to HttpOnFailureCode,
		                    	  // which handles the failure report.
		                    	  new HttpOnFailureCode(mActivity, exception.getExceptionCode());

		                    }

		                    @Override
		                    public void onSuccess(ResponseInfo<String> responseInfo) {
		                    	  if (progressBar != null
		                                  && progressBar.isShowing()) {
		                              progressBar.dismiss();
		                          
		                          }
		                    	  
		                    			Log.e("删除故事onSuccess==============", responseInfo.result);

		                    			try {
		                    				// A response without ret_code gives 0 from optInt, and
		                    				// 0 passes the success test below.
		                    				JSONObject json = new JSONObject(new StringBuilder()
		                    						.append(responseInfo.result).toString());
		                    				int result = json.optInt("ret_code");

		                    				if (result >= 0) {

		                    					// The caller receives result code DELETE_PHOTOINFO
		                    					// and finds the value "1" under whatever extra key
		                    					// was passed in as ISDELETEINFO.
		                    					Intent returnintent = new Intent();
		                    					returnintent.putExtra(ISDELETEINFO, "1");
		                    					mActivity.setResult(IntentCode.DELETE_PHOTOINFO, returnintent);

		                    					// A non-null isAmin selects the slide-right exit;
		                    					// null selects the alpha and scale exit pair.
		                    					if (isAmin != null) {
		                    						mActivity.overridePendingTransition(0,
		                    								R.anim.base_slide_right_out);
		                    					} else {
		                    						mActivity
		                    								.overridePendingTransition(
		                    								R.anim.my_alpha_action_out,
		                    								R.anim.my_scale_action_out);
		                    					}
		                    					mActivity.closeOpration();

		                    				} else {
		                    					// A negative ret_code goes to HttpReturnCode; its
		                    					// Rentok callback reruns ConfirmListener, which
		                    					// builds fresh parameters and sends the delete
		                    					// again.
		                    					new HttpReturnCode(mActivity, json,
		                                                  new HttpReturnCode.ReturnToken() {
		  

															@Override
															public void Rentok() {
																// 重新发起删除请求
																 ConfirmListener();
															}

		                                         
		                                      });
		                    				}

		                    			} catch (JSONException e) {
		                    				e.printStackTrace();
		                    			}
		                    		

		                    }

		                    @Override
		                    public void onStart() {
		                        super.onStart();
		                            // Unlike the dismiss paths, this call does not check
		                            // progressBar for null, so the constructor must have received
		                            // a non-null bar.
		                            progressBar.show();
		                    }

		                });
						// Runs as soon as send returns, so the dialog closes before any server
						// response arrives.
						Hdialog.dismissDia();


					
					
					}
   				
				});
		
	}
	/** 
	 * 故事点赞或取消点赞.
	 * 
	 * @param photoinfo 要点赞的故事.
	 */
public static void likeAction(final WorldData photoinfo,final ImageView likeicon,final ImageView likeanim, final UserBean Ulist,final LinearLayout photoinfo_likeimg) {
		// Stored statically so the success callback and setlikeImg work on the same list and
		// container.
		userlist = Ulist;
		likeimg = photoinfo_likeimg;
		// 参数
		likeparams = NetworkParameters.getInstance(mActivity)
				.getRequestParameters(0);
		likeparams.addBodyParameter("nid", photoinfo.nid);
		// Loaded once and reused by every later like.
		if (animation == null) {
			animation = AnimationUtils.loadAnimation(mActivity,
					R.anim.likeanim);
		}
		
		// 请求服务器
		HttpUtils http = HttpNet.getInstance(mActivity).getHttp();
		String url;
		// The current flag picks the endpoint: true sends a cancel, false sends a create. Local
		// state only changes after the server answers successfully.
		if (photoinfo.likes) {
			url = Urls.LIKE_CANCEL
					+ NetworkParameters.UserInfo();
		} else {
			url = Urls.LIKE_CREATE
					+ NetworkParameters.UserInfo();
		}
		http.send(HttpRequest.HttpMethod.POST, url, likeparams,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
							String msg) {

						new HttpOnFailureCode(mActivity,
								exception.getExceptionCode());
						
						if (progressBar != null
								&& progressBar.isShowing()) {
							progressBar.dismiss();
						
						}

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (progressBar != null
								&& progressBar.isShowing()) {
							progressBar.dismiss();
						
						}
						Log.e("点赞onSuccess==============", responseInfo.result);
						try {
							JSONObject json = new JSONObject(new StringBuilder()
									.append(responseInfo.result).toString());
							int result = json.optInt("ret_code");

							if (result >= 0) {
								// likes still holds its value from before the request, so true
								// here means the unlike just succeeded.
								if (photoinfo.likes) {
									
					            
									likeicon.setImageDrawable(mActivity.getResources().getDrawable(MResource.getIdByName(
											mActivity, "drawable",
											"dynamic_list_like_normal")));
									// Undoing a like removes the entry whose uid matches the
									// current user.
									photoinfo.likes_count = photoinfo.likes_count - 1;
									photoinfo.likes = false;
									// Uids are compared as strings, and only the first matching
									// entry is removed because of the break.
									String myUid = String.valueOf(JPrefreUtil.getInstance(mActivity).getUid());
									for (int i = 0; i < userlist.users.size(); i++) {
										if (myUid.equals(String.valueOf(userlist.users.get(i).uid))) {
											userlist.users.remove(i);
											break;
										}
									}
									// With no likers left the avatar container is hidden.
									if(userlist.users.size()==0){
										likeimg.setVisibility(View.GONE);
									}
									MobclickAgent.onEvent(mActivity, "Story_CancelLike_Submit");
								} else {
									// The heart animation view is shown and then hidden again 1000
									// ms later by a Handler created on the current thread.
									likeanim.setVisibility(View.VISIBLE);
									likeanim
											.startAnimation(animation);
				                    
									new Handler().postDelayed(new Runnable(){
					                     
					                   @Override
					            public void run() {
					              likeanim.setVisibility(View.GONE);
					            }
					                  }, 1000);
				                    
									
									likeicon.setImageDrawable(mActivity.getResources().getDrawable(MResource.getIdByName(
											mActivity, "drawable",
											"dynamic_list_like_")));
									photoinfo.likes_count = photoinfo.likes_count + 1;
									photoinfo.likes = true;
									// The current user's entry is built from the stored uid and
									// avatar and inserted at index 0, so it appears first; a null
									// list is replaced by a new one holding just this entry.
									UserData data = new UserData();
									data.icon_image_uri = JPrefreUtil
											.getInstance(mActivity)
											.getUserhead();
									data.uid = JPrefreUtil
											.getInstance(mActivity)
											.getUid();
									if (userlist.users != null) {
										userlist.users.add(0, data);
									} else {
										List<UserData> listuser = new ArrayList<UserData>();
										listuser.add(data);
										userlist.users = listuser;
									}
									MobclickAgent.onEvent(mActivity, "Story_Like_Submit");
								}
								// All children are cleared first because setlikeImg only adds
								// views; without this the row would be duplicated.
								likeimg.removeAllViews();
								
								setlikeImg(userlist,likeimg);
								
							} else {

								// On a token error, Rentok calls likeAction again with the same
								// arguments; likes was not changed, so the same endpoint is hit.
								new HttpReturnCode(mActivity, json,
					                      new HttpReturnCode.ReturnToken() {
					                	  
									          @Override
									          public void Rentok() {
										        // 重新发起点赞请求
										        likeAction(photoinfo,likeicon, likeanim,Ulist,photoinfo_likeimg);
									          }
					                              });
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
						

					}

					@Override
					public void onStart() {
						super.onStart();
						progressBar.show();
					}

				});
		
	}

    
    
	
    /**
     * Number of slots that fit in the avatar row; it is recomputed on every setlikeImg call.
     */
    static int k=0;
	/**
	 * 点赞图标.
	 */
	public static void setlikeImg(UserBean Ulist,LinearLayout photoinfo_likeimg) {
		userlist = Ulist;
		likeimg =photoinfo_likeimg;
		 // Example: width 1080, with dip2px returning 150 for 50 and 138 for 46, gives viewwidth
		 // 930 and k = 930 / 138 = 6 after integer division.
		 int  viewwidth=width-DemiTools.dip2px(mActivity, 50);
		 k =viewwidth/DemiTools.dip2px(mActivity, 46);
		 // When there are likers, a like_list_icon header view is added first and the container
		 // gets a 50dp height with a 20dp top margin.
		 if(userlist.users.size()>0){
			 View viewicon = LayoutInflater.from(mActivity)
						.inflate(MyR.Layout(mActivity, "like_list_icon"), null);
			   likeimg.addView(viewicon);
			   LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width,DemiTools.dip2px(mActivity, 50));
			   linearParams.setMargins(0, DemiTools.dip2px(mActivity, 20), 0, 0);
			   likeimg.setLayoutParams(linearParams);
		 }else{
			   // With an empty list the container is made visible at a 20dp height and receives no
			   // children, since neither branch below matches a size of 0.
			   likeimg.setVisibility(View.VISIBLE);
			   LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width,DemiTools.dip2px(mActivity, 20));
			   likeimg.setLayoutParams(linearParams);
				  
				   
			
		 }
		// When there are at least k likers, exactly k slots are filled: k-1 avatars followed by a
		// count label. If k is 1, only the label is shown; if k is 0, nothing is added.
		if(userlist.users.size()>=k){
			
			for (int i = 0; i < k; i++) {
				final int gg=i;
				likeimg.setVisibility(View.VISIBLE);
				// The last slot shows the total instead of an avatar. For example, 9 likers with k
				// = 6 gives 5 avatars and "9赞".
				if(i==k-1){
					View view2 = LayoutInflater.from(mActivity).inflate(MyR.Layout(mActivity, "like_number"),
							null);
					final TextView liketextView =(TextView)view2.findViewById(R.id.like_number);
					liketextView.setText(userlist.users.size()+"赞");
					likeimg.addView(view2);
					liketextView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
								Constants.UNITYPLAYER_TYPE=0;
								Intent intent = new Intent(mActivity,like_GridView_Activity.class);
								// Opens the liker grid with the whole list, cast to Serializable
								// so it can travel as an intent extra.
								intent.putExtra("users", (Serializable) userlist.users);
								mActivity.startActivity(intent);
							}
						
					});
					
				}else{
				View view2 = LayoutInflater.from(mActivity).inflate(MyR.Layout(mActivity, "img"),
						null);
				view2.setPadding(0, 0, DemiTools.dip2px(mActivity, 3), 0);
				final ImageView imageView =(ImageView)view2.findViewById(R.id.tab_mine_headview);
				// The tag includes the slot index; the click handler compares it with the same
				// string before opening that user's timeline.
				imageView.setTag("img1"+gg);
				Picasso.with(mActivity).load(userlist.users.get(i).icon_image_uri+"@!fenmelin-style-adaptiveh-100w-90q")
				.placeholder(
				MResource.getIdByName(mActivity, "drawable",
				"boy_normal")).error(MResource.getIdByName(mActivity, "drawable", "boy_normal")).into(imageView);
				likeimg.addView(view2);
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(imageView.getTag().equals("img1"+gg)){
							Constants.UNITYPLAYER_TYPE=0;
							Intent intent = new Intent(mActivity,PhotoTimeAxis.class);
							// gg is a final copy of the loop index, so each listener opens the
							// user in its own slot, passing uid, nickname and ismine "1".
							intent.putExtra("third_uid",userlist.users.get(gg).uid+"");
							intent.putExtra("third_name",userlist.users.get(gg).nickname);
							intent.putExtra("ismine","1");
							mActivity.startActivity(intent);
						}
						
					}
				});
				
			}
			}
		}else if(userlist.users.size()>0&&userlist.users.size()<k){
			// With fewer than k likers, every liker gets an avatar and no count label is added.
			likeimg.setVisibility(View.VISIBLE);
			for (int i = 0; i < userlist.users.size(); i++) {
				final int gg=i;
				
				View view2 = LayoutInflater.from(mActivity).inflate(MyR.Layout(mActivity, "img"),
						null);
				view2.setPadding(0, 0, DemiTools.dip2px(mActivity, 3), 0);
				final ImageView imageView =(ImageView)view2.findViewById(R.id.tab_mine_headview);
				imageView.setTag("img2"+gg);
				Picasso.with(mActivity).load(userlist.users.get(i).icon_image_uri+"@!fenmelin-style-adaptiveh-100w-90q")
				.placeholder(
				MResource.getIdByName(mActivity, "drawable",
				"boy_normal")).error(MResource.getIdByName(mActivity, "drawable", "boy_normal")).into(imageView);
				likeimg.addView(view2);
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(imageView.getTag().equals("img2"+gg)){
							Constants.UNITYPLAYER_TYPE=0;
							Intent intent = new Intent(mActivity,PhotoTimeAxis.class);
							intent.putExtra("third_uid",userlist.users.get(gg).uid+"");
							intent.putExtra("third_name",userlist.users.get(gg).nickname);
							intent.putExtra("ismine","1");
							mActivity.startActivity(intent);
						}
						
					}
				});
				
			}
		}
		
	}
}

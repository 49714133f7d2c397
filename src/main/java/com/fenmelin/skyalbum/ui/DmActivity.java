/*
 * Shows a private-message conversation between the logged-in user and one other user, whose uid
 * comes in the launching intent. initData reads the intent extras, loads the newest page through
 * getDMList and builds the compose dialog, whose callback posts text through SendDmMsg. Pulling
 * down fetches older pages with AppendDMList, and UpDmdata appends pushed messages while the
 * screen is open. listDm backs the adapter and is shared by all these paths; it is kept
 * oldest-first, so the newest message is at the bottom. On leaving, CloseActivity returns the
 * bottom message to the caller as a result.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.DmListAdapter;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.dm.DmBean;
import com.fenmelin.skyalbum.bean.dm.DmResult;
import com.fenmelin.skyalbum.dialog.DmEditDialog;
import com.fenmelin.skyalbum.http.bean.MsgBean;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.pullrefresh.PullToRefreshBase;
import com.fenmelin.skyalbum.pullrefresh.PullToRefreshListView;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.StringUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

public class DmActivity extends StepActivity implements View.OnClickListener {

	/**
	 * Set in createContent and cleared in onDestroy only while it still points at this activity,
	 * so other code can reach the open conversation, for example to call UpDmdata.
	 */
	public static DmActivity instance;

	private TextView back, title, Sendmsg ,dmedittext;
	
	private TextView action;

	private PullToRefreshListView PullListView;

	private DmListAdapter dmListAdapter;
	
	DmEditDialog DmDialog;

	/**
	 * Zero-based page index sent to getRecords_list with a page size of 20; pull-down increments
	 * it before AppendDMList, and the append callbacks step it back when a page comes back empty
	 * or fails.
	 */
	int pager = 0;
	
	private TransProgressBar progressBar;
	
	/**
	 * listDm backs the adapter; listDmappend holds only the most recent page fetched by
	 * AppendDMList.
	 */
	private List<DmResult> listDm,listDmappend;
	
	private DmResult resultData;
	
	public static final String THREEID = "ThreeId";
	private String ThreeId;
	
	public static final String THREE_HEAD = "Three_head";
	private String Three_head;
	
	public static final String THREE_GENER = "Three_Gener";
	private int Three_Gener;
	
	public static final String DM_ACROSS_NAME = "Dm_Across_Name";	
	private String Dm_Across_Name;
	
	public static final String DM_INTENT_RID = "dm_intent_rid";
	
	public static final String DM_INTENT_CONTENT = "dm_intent_content";
	
	public static final String DM_INTENT_TIME = "dm_intent_time";

	private DmBean dmbean ;

	/**
	 * created_at of the bottom message as loaded by getDMList; CloseActivity compares it with the
	 * current bottom message to decide whether to return a result.
	 */
	private String lastitemTime ="";
	
    private Timer timer;
	@Override
	protected void createContent() {
		setContentView(R.layout.dmlayout);
        instance=this;
	}

	@Override
	protected void findViews() {
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);

		PullListView = (PullToRefreshListView) findViewById(R.id.puTo_dm_listview);

		dmedittext = (TextView) findViewById(R.id.dmedittext);
		
		Sendmsg = (TextView) findViewById(R.id.dm_sendmsg);

		initPuToListView();
	}

	@Override
	protected void initData() {

		Dm_Across_Name = getIntent().getStringExtra(DM_ACROSS_NAME);
		ThreeId = getIntent().getStringExtra(THREEID);
		Three_head = getIntent().getStringExtra(THREE_HEAD);
		Three_Gener = getIntent().getIntExtra(THREE_GENER,0);

		title.setText("与" + Dm_Across_Name + "的私信");
		
		progressBar = new TransProgressBar(this);
		
		listDm = new ArrayList<DmResult>();
		
		listDmappend = new ArrayList<DmResult>();
		
		setScrollViewPullUpRefresh();
		
		getDMList();
		
		// Built after getDMList is started; the dialog hands the entered text to fristclick.
		DmDialog = new DmEditDialog(this, ""+dmedittext.getText().toString(), new DmEditDialog.Myclick() {
			
			@Override
			public void fristclick(String s) {

				String str = s;

				// Whichever branch runs, SendDmMsg receives the original text s, not the stripped
				// copy.
				if (StringUtils.isEmpty(str)) {

					// 去掉空白字符后再判断是否还有内容
					str = str.replaceAll(" ", "").replaceAll("\t", "").replaceAll("\r", "").replaceAll("\n", "");

					if (str != null && str.length() > 0) {
						SendDmMsg(s);
					} else {
						ToastUtils.showShortToast("不能发送空白内容");
					}
				}				
				else {
					SendDmMsg(s);
				}
			}

			
		});
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		dmedittext.setOnClickListener(this);
		Sendmsg.setOnClickListener(this);
	}
	
	
	
    //发送私信
	protected void SendDmMsg(final String s) {
		
		// Checking isShowing first matters because ReRequest re-enters this method while the bar
		// may still be up.
		if(progressBar!=null&&!progressBar.isShowing()){
			progressBar.show();
		}

		String uid = JPrefreUtil.getInstance(DmActivity.this).getUid();

		ServiceApi.getInstance()
				.getServiceContract()
				.SendDmMsg(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(),UInfo.Uinfo4(),uid,ThreeId,s)
				.enqueue(new MyCallBack2<ResultResponse<MsgBean>>(DmActivity.this) {
							@Override
							public void success(
									ResultResponse<MsgBean> commonResultStatusResultResponse) {

								if(progressBar!=null&&progressBar.isShowing()){
									progressBar.dismiss();
								}

								MsgBean result = commonResultStatusResultResponse.result;

								// Instead of reloading the conversation, a local DmResult is built
								// from the sent text: the current uid as sender, ThreeId as
								// receiver, the rid from UInfo.getRid and the device clock
								// formatted as yyyy-MM-dd HH:mm:ss.
								if (result != null) {
									
									DmDialog.dismissDia();

								    resultData=new DmResult();
									
									// Long.parseLong throws NumberFormatException if the stored
									// uid or ThreeId is not numeric.
									resultData.setFrom_uid(Long.parseLong(JPrefreUtil.getInstance(DmActivity.this).getUid()));
									
									resultData.setTo_uid(Long.parseLong(ThreeId));
									
									resultData.setRid(""+UInfo.getRid(JPrefreUtil.getInstance(DmActivity.this).getUid(),ThreeId));
									
									resultData.setMsg_content(s);
									
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
									
									String time = sdf.format(System.currentTimeMillis());
									
									resultData.setCreated_at(time);
									
									// With messages present, the new one goes at the end and the
									// list scrolls to it: with 5 messages it lands at index 5 and
									// selection moves to 5. With an empty list a fresh adapter is
									// built, because none exists if the first load failed.
									if (listDm!=null && listDm.size()>0) {
										
										listDm.add(listDm.size(),resultData);
										
									    if (dmListAdapter!=null) {
									    	
									    	dmListAdapter.notifyDataSetChanged();
									    	
									    	PullListView.getRefreshableView().setSelection(listDm.size()-1);
										}				
									    
									}else {
										
										listDm.add(0,resultData);
										
										dmListAdapter = new DmListAdapter(DmActivity.this, listDm,ThreeId,Three_head,Three_Gener);

										PullListView.getRefreshableView().setAdapter(dmListAdapter);			
									}
								}
							}

							@Override
							public void failue(int code, String msg) {
								if(progressBar!=null&&progressBar.isShowing()){
									progressBar.dismiss();
								}
							}

							@Override
							public void ReRequest() {

								// Retries resend the same text s.
								SendDmMsg(s);
							}
						});

	}
	
	
	//更新私信列表    最新布的私信会放在底部，       （当前登陆者的Uid  与 其他人）的RID  ；
	protected void getDMList() {
		
		progressBar.show();
		
		String uid = JPrefreUtil.getInstance(DmActivity.this).getUid();
		
		String systemtime = (System.currentTimeMillis() / 1000) + JPrefreUtil.getInstance(this).getSystemtime() + "";
		
		String token = JPrefreUtil.getInstance(this).getToken();

		// Requests page pager, 20 per page, of the conversation whose rid is derived from the pair
		// (uid, ThreeId).
		ServiceHttpsApi.getInstance(DmActivity.this).getServiceContract()
				.getRecords_list(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(),UInfo.Uinfo4(),UInfo.getRid(uid,ThreeId),pager,20)
				.enqueue(new MyCallBack2<ResultResponse<List<DmResult>>>(DmActivity.this) {

							@Override
							public void success(
									ResultResponse<List<DmResult>> userResultResponse) {

								PullListView.onPullDownRefreshComplete();

								if(progressBar!=null&&progressBar.isShowing()){
									progressBar.dismiss();
								}
								LogUtils.e("=success==", userResultResponse.toString());
								
								// Replaces the listDm reference with the server's list, so the old
								// list object is dropped and setlistView must build a new adapter
								// around the new one.
								listDm = userResultResponse.result;
								if (listDm == null) {
									listDm = new ArrayList<DmResult>();
								}
								
	                            // After reversing, index size-1 is the newest message: a page
	                            // returned as [c, b, a] becomes [a, b, c], and c's created_at
	                            // becomes lastitemTime.
	                            Collections.reverse(listDm);  //集合逆序得到最新的私信
								
								if (listDm!=null&&listDm.size()>0) {
									lastitemTime=listDm.get(listDm.size()-1).getCreated_at();
								}

								setlistView(listDm);
							}

							@Override
							public void failue(int code, String msg) {
								LogUtils.e("=success==", msg);
								PullListView.onPullDownRefreshComplete();
								if(progressBar!=null&&progressBar.isShowing()){
									progressBar.dismiss();
								}
							}

							@Override
							public void ReRequest() {
								LogUtils.e("==ReRequest==", "ReRequest");
								getDMList();
							}
						});

	}
	
	
	//分页加载更早的私信，追加到列表顶部
		protected void AppendDMList() {
			
			progressBar.show();
			
			String uid = JPrefreUtil.getInstance(DmActivity.this).getUid();
			
			String systemtime = (System.currentTimeMillis() / 1000) + JPrefreUtil.getInstance(this).getSystemtime() + "";
			
			String token = JPrefreUtil.getInstance(this).getToken();

			ServiceHttpsApi.getInstance(DmActivity.this).getServiceContract()
			.getRecords_list(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(),UInfo.Uinfo4(),UInfo.getRid(uid,ThreeId),pager,20)
			.enqueue(new MyCallBack2<ResultResponse<List<DmResult>>>(DmActivity.this) {

							@Override
							public void success(
									ResultResponse<List<DmResult>> userResultResponse) {

								PullListView.onPullDownRefreshComplete();

								if(progressBar!=null&&progressBar.isShowing()){
									progressBar.dismiss();
								}
								LogUtils.e("=success==", userResultResponse.toString());
								
								List<DmResult> result = userResultResponse.result;
								// A null or empty page means there is nothing older, so pager is
								// stepped back and the next pull asks for the same page again.
								if (result == null || result.size() == 0) {
									pager--;
								}
								
								if (result!=null&&result.size()>0) {
									
									if (listDmappend!=null) {
										listDmappend.clear();
									}

									listDmappend=result;
																		
									// Inserting each item at index 0 in turn reverses the page
									// onto the top: a page [x, y, z] gives [z, y, x, ...existing],
									// which keeps the list oldest-first.
									for (int i = 0; i < listDmappend.size(); i++) {
										
										listDm.add(0,listDmappend.get(i));
									}
									
									dmListAdapter.notifyDataSetChanged();
									
								     // With 20 items fetched, selection goes to index 19, the last
								     // inserted item, directly above the message that was
								     // previously at the top.
								     PullListView.getRefreshableView().setSelection(listDmappend.size()-1);//刷新后的list  滚动到最顶部刷新的位置

								}
							}

							@Override
							public void failue(int code, String msg) {
								LogUtils.e("=msg==", msg);
								pager--;
								PullListView.onPullDownRefreshComplete();
								if(progressBar!=null&&progressBar.isShowing()){
									progressBar.dismiss();
								}
							}

							@Override
							public void ReRequest() {
								LogUtils.e("==ReRequest==", "ReRequest");
								AppendDMList();
							}
						});
		}
	

	//填充列表
	protected void setlistView(List<DmResult> listDm) {

		// The adapter gets ThreeId, Three_head and Three_Gener to render the other party's side.
		dmListAdapter = new DmListAdapter(this, listDm,ThreeId,Three_head,Three_Gener);

		PullListView.getRefreshableView().setAdapter(dmListAdapter);
		
        PullListView.getRefreshableView().setSelection(130);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			CloseActivity();
			break;
		case R.id.dmedittext://唤起输入框
		case R.id.dm_sendmsg:
			DmDialog.showDialog();
			break;
		default:

			break;
		}

	}
	
	
	private void CloseActivity(){
		
		// A result is set only when there are messages and either a pushed message arrived
		// (touchuan > 0) or the bottom message's created_at no longer matches lastitemTime. The
		// bottom message's rid, content and time are returned under PRIVATE_DEACTIVITY.
		if (listDm!=null&&listDm.size()>0&&(touchuan>0||lastitemTime!=listDm.get(listDm.size()-1).getCreated_at())) {			
			
			Intent intent = new Intent();
			intent.putExtra(DM_INTENT_RID, listDm.get(listDm.size()-1).getRid());
			intent.putExtra(DM_INTENT_CONTENT, listDm.get(listDm.size()-1).getMsg_content());
			intent.putExtra(DM_INTENT_TIME, listDm.get(listDm.size()-1).getCreated_at());
			setResult(IntentCode.PRIVATE_DEACTIVITY, intent);	
		}
		
		closeOpration();
		
		touchuan=0;
		
	}

	
	private void setScrollViewPullUpRefresh() {
		
		// Pull-down with messages present advances the page and prepends older messages; with an
		// empty list it resets to page 0 and reloads from scratch.
		PullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				
				if(listDm!=null&&listDm.size()>0){
					
					pager++;
					AppendDMList();//分页加载更早的私信
					
				}else {
					
					pager = 0;
					getDMList();
					
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉刷新
				
				
			}
		});
	}
	
	private void initPuToListView() {

		PullListView.getRefreshableView().setOverScrollMode(ListView.OVER_SCROLL_NEVER);               // 去拉到底的阴影
		PullListView.setPullLoadEnabled(false);                 // 关闭上拉加载
		PullListView.setScrollLoadEnabled(false);               // 滑动到底部不加载更多
		PullListView.setPullRefreshEnabled(true);
		PullListView.getRefreshableView().setSelector(android.R.color.transparent);
		PullListView.getRefreshableView().setDividerHeight(0);
		PullListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {
			}
		});
	}

	
	
  /**
   * Called for pushed messages. touchuan is incremented on every call, even for messages from
   * other users, but the message is appended only when from_uid, compared as a string, equals
   * ThreeId. Nothing checks for duplicates.
   */
  public void UpDmdata( String rid, long to_uid, long from_uid, String msg_content,String created_at, String last_update){
	  touchuan++;
	  if (listDmappend!=null) {
		listDmappend.clear();
	}
		
	    boolean thisDm=((from_uid+"").equals(ThreeId));
		
		if (thisDm) {
			
			resultData = new DmResult();
			
			resultData.setRid(rid);
			
			resultData.setTo_uid(to_uid);
			
			resultData.setFrom_uid(from_uid);
			
			resultData.setMsg_content(msg_content);
			
			resultData.setCreated_at(created_at);
			
			resultData.setLast_update(last_update);
			
			listDm.add(resultData);
			
			if (dmListAdapter!=null) {
			
			dmListAdapter.notifyDataSetChanged();
			
			PullListView.getRefreshableView().setSelection(listDm.size()-1);
			}
			
			
		}	
	}

	   /**
	    * Counts pushed messages since the last close; CloseActivity resets it to 0 after deciding
	    * on the result.
	    */
	   private int  touchuan=0;

 	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				
				    // Back goes through CloseActivity so that the result intent is set before
				    // closing, the same as the on-screen back button.
				    CloseActivity();
                    break;
			}

			}
	 
	 	   
        // Returns false for every key, including back.
        return false;
	 
 	}  
 	
 	@Override
 	protected void onDestroy() {
 		
 		super.onDestroy();
 		if (instance == this) {
 			instance = null;
 		}
 	
 							
 		if(timer!=null){
 			timer.cancel();
 			timer = null;
 		}	
 		
 		
 	}

 	@Override
 	protected void onResume() {
 		super.onResume();
 		
 		
 	}
 	
 	@Override
 	protected void onStop() {
 		super.onStop();
 		
 		LogUtils.e("==========onStop===========", "onStop");
 		
 	}
}

/*
 * Shows one of two paged user lists, fetched from friendships_friends when hufentype is 0 or
 * friendships_bilateral when it is 1, with pull-to-refresh and load-more. getFollowList fetches
 * page pager and rebuilds the adapter through setlistView, while AppendFollowList fetches a
 * further page and appends it to the existing adapter. Both keep only the latest response in
 * userlist, which loadMore reads to decide whether another page exists and setVisAction reads to
 * set the empty view, the toggle action and the stored following count. The refresh listener, the
 * toggle button and a return from the FOLLOW_TIMEAXIS request all reset pager to 0 and reload.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.refresh.loadmore.OnLoadMoreListener;
import com.common.refresh.loadmore.SwipeRefreshHelper;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.FollowListAdapter;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.UserBean;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class FollowListActivity extends StepActivity implements View.OnClickListener {
	private TextView back;
	private TextView title;
	private TextView action;
	private RelativeLayout noView;
	private ImageView noImg;
	private TextView noText;
	private FollowListAdapter followadapter;
    private SwipeRefreshLayout follow_swilayout;
    private SwipeRefreshHelper mSwipeRefreshHelper;
   	private ListView PuToListView;
   	/**
   	 * Starts at -1 and is incremented once the end-of-list toast is shown; it is never reset, so
   	 * that toast appears at most once per activity instance.
   	 */
   	private int listlastToast = -1;
	private TransProgressBar progressBar;
	/**
	 * Zero-based page index sent as a string with a page size of 20; loadMore increments it and a
	 * failed append decrements it back.
	 */
	int pager = 0;
	/**
	 * Holds only the most recent page response, not the accumulated list.
	 */
	private UserBean userlist;
	//0 关注列表  1 互粉列表
	private int hufentype = 0;
	@Override
	protected void createContent() {
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.follow_list_layout);
	}

	@Override
	protected void findViews() {
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		noView = (RelativeLayout) findViewById(R.id.nodata_view);
		noImg = (ImageView) findViewById(R.id.nodata_img);
		noText = (TextView) findViewById(R.id.nodata_text);
		follow_swilayout = (SwipeRefreshLayout) findViewById(R.id.follow_swilayout);
		PuToListView = (ListView) findViewById(R.id.puTo_follow_listview);
	}

	@Override
	protected void initData() {
		title.setText(R.string.follow_title);
		back.setVisibility(View.VISIBLE);
		action.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.hufen_action));
		noImg.setImageDrawable(getResources().getDrawable(R.drawable.no_follow));
		noText.setText(R.string.c_msg_22);
		progressBar = new TransProgressBar(FollowListActivity.this);
		// initSwLayout creates mSwipeRefreshHelper, which the request callbacks use, so it has to
		// run before getFollowList.
		initSwLayout();
		getFollowList();
	}
	/**
	 * Loads page pager and replaces the list. On the first page, load-more is turned on only when
	 * at least 10 users come back, so 10 users enable it and 9 disable it; on later pages the
	 * setting is left unchanged.
	 */
	private void getFollowList(){
		if(hufentype==0){
			ServiceApi.getInstance().getServiceContract().friendships_friends(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(),UInfo.Uinfo4(),""+pager,"20")
			.enqueue(new MyCallBack2<UserBean>(this) {
				@Override
				public void ReRequest() {
					getFollowList();
				}
				@Override
				public void failue(int code, String msg) {
					mSwipeRefreshHelper.refreshComplete();
				}
				@Override
				public void success(UserBean userBean) {
					userlist = userBean;
					mSwipeRefreshHelper.refreshComplete();
					if (pager == 0 && userlist != null&&userlist.getUsers() != null&&userlist.getUsers().size()>= 10) {
						mSwipeRefreshHelper.setLoadMoreEnable(true);
						mSwipeRefreshHelper.setAutoLoadMoreEnable(true);
					} else if (pager == 0) {
						mSwipeRefreshHelper.setLoadMoreEnable(false);
					}
					setlistView();
					if(userlist!=null&&userlist.getUsers()!=null){
						setVisAction(userlist,1);
					}
		
				}
			});
		}else{
			// Same flow for list 1, but load-more needs more than 10 users on the first page:
			// exactly 10 leaves it off.
			ServiceApi.getInstance().getServiceContract().friendships_bilateral(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(),UInfo.Uinfo4(),""+pager,"20")
			.enqueue(new MyCallBack2<UserBean>(this) {
				@Override
				public void ReRequest() {
					getFollowList();
				}
				@Override
				public void failue(int code, String msg) {
					mSwipeRefreshHelper.refreshComplete();
				}
				@Override
				public void success(UserBean userBean) {
					userlist = userBean;
					mSwipeRefreshHelper.refreshComplete();
					if (pager == 0 && userlist != null&&userlist.getUsers() != null&&userlist.getUsers().size()> 10) {
						mSwipeRefreshHelper.setLoadMoreEnable(true);
						mSwipeRefreshHelper.setAutoLoadMoreEnable(true);
					} else if (pager == 0) {
						mSwipeRefreshHelper.setLoadMoreEnable(false);
					}
					setlistView();
					if(userlist!=null&&userlist.getUsers()!=null){
						setVisAction(userlist,1);
					}
				}
			});
		}
		
	}
	/**
	 * Fetches the page already advanced by loadMore and appends it; it relies on followadapter
	 * having been created by an earlier setlistView.
	 */
	private void AppendFollowList(){
		
		if(hufentype==0){
			ServiceApi.getInstance().getServiceContract().friendships_friends(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(),UInfo.Uinfo4(),""+pager,"20")
			.enqueue(new MyCallBack2<UserBean>(this) {
				@Override
				public void ReRequest() {
					AppendFollowList();
				}
				
				@Override
				public void failue(int code, String msg) {
					// Undoes the increment from loadMore so the next load-more asks for the same
					// page again; the ReRequest path keeps the advanced index.
					pager--;
					mSwipeRefreshHelper.loadMoreComplete(true);
				}
				@Override
				public void success(UserBean userBean) {
					userlist = userBean;
					followadapter.append(userlist.getUsers());
					followadapter.notifyDataSetChanged();
					mSwipeRefreshHelper.loadMoreComplete(true);
					if(userlist!=null&&userlist.getUsers()!=null){
						// Type 2 lets setVisAction hide the toggle when this page has no user with
						// followers set.
						setVisAction(userlist,2);
					}
				}


			});
		
		}else{
			ServiceApi.getInstance().getServiceContract().friendships_bilateral(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(),UInfo.Uinfo4(),""+pager,"20")
			.enqueue(new MyCallBack2<UserBean>(this) {
				@Override
				public void ReRequest() {
					AppendFollowList();
				}
				
				@Override
				public void failue(int code, String msg) {
					pager--;
					mSwipeRefreshHelper.loadMoreComplete(true);
				}
				@Override
				public void success(UserBean userBean) {
					userlist = userBean;
					followadapter.append(userlist.users);
					followadapter.notifyDataSetChanged();
					mSwipeRefreshHelper.loadMoreComplete(true);
					if(userlist!=null&&userlist.getUsers()!=null){
						setVisAction(userlist,2);
					}
				}

			});
		}

		
		
	}

	/**
	 * A non-empty page gets a fresh adapter, dropping rows appended earlier; an empty page clears
	 * the current adapter's list instead, so old rows do not remain behind the empty view.
	 */
	private void setlistView() {
		if (userlist.users != null && userlist.users.size() > 0) {
			noView.setVisibility(View.GONE);
			followadapter = new FollowListAdapter(FollowListActivity.this,
				userlist.users);
			PuToListView.setAdapter(followadapter);
		} else {
			if (followadapter != null) {
				followadapter.getDaList().clear();
				followadapter.notifyDataSetChanged();
			}
			noView.setVisibility(View.VISIBLE);
		}
		mSwipeRefreshHelper.refreshComplete();
	}


	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		action.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		// Toggles between the two lists, swaps the button image, then reloads from the first page
		// through getFollowList.
		case R.id.action:// 换粉
			if(hufentype==0){
				hufentype = 1;
				action.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.hufen_action_store));
			}else{
				hufentype = 0;
				action.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.hufen_action));
			}
			// Resetting to 0 lets the success callback recheck the load-more threshold, which it
			// only does on the first page.
			pager = 0;
			getFollowList();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Life_UM007");
		MobclickAgent.onResume(FollowListActivity.this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Life_UM007");
		MobclickAgent.onPause(FollowListActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Reloads from the first page for this request code whatever the resultCode is.
		case IntentCode.FOLLOW_TIMEAXIS:
			pager = 0;
			getFollowList();
			break;
		default:
			break;
		}
	}
	
	private void initSwLayout(){
		follow_swilayout.setOverScrollMode(SwipeRefreshLayout.OVER_SCROLL_NEVER);
		follow_swilayout.setColorSchemeColors(android.graphics.Color.BLUE,
				android.graphics.Color.GREEN);
		mSwipeRefreshHelper = new SwipeRefreshHelper(follow_swilayout);
		// Posting defers autoRefresh to the view's message queue instead of running it during
		// initData.
		follow_swilayout.post(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshHelper.autoRefresh();
			}
		});

		mSwipeRefreshHelper
				.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
					@Override
					public void onfresh() {
						pager = 0;
						getFollowList();
					}
				});
		mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// Acts only when the last response had users; an empty or missing page leaves
				// nothing to do.
				if (userlist != null&&userlist.users != null&&userlist.users
						.size() > 0) {
					// pager is zero-based, so with total_pages 3 and pager 2 the check 3 <= 3 ends
					// paging, while pager 1 gives 3 <= 2, which is false, and page 2 is requested.
					if (userlist.total_pages <= pager + 1) {
						if (listlastToast < 0) {
							ToastUtils.showShortToast("没有更多关注的人了，赶快去关注别人吧~");
							listlastToast++;
						}
						mSwipeRefreshHelper.loadMoreComplete(false);
					} else {
						pager++;
						AppendFollowList();
					}
				}

			}
		});
	}
	
	/**
	 * An empty page shows the no-data view and hides the toggle. Otherwise, in list 0 only,
	 * total_rows is saved as the following count in JPrefreUtil, and the toggle is shown if any
	 * user has followers set; when none has it, an appended page (type 2) hides the toggle and a
	 * first page (type 1) leaves it as it is.
	 */
	private void setVisAction(UserBean userlist,int type){
		boolean ishufen = false;
		if(userlist.users.size()==0){
			noView.setVisibility(View.VISIBLE);
			action.setVisibility(View.INVISIBLE);
		}else{
			noView.setVisibility(View.GONE);
			if(hufentype==0){
				JPrefreUtil.getInstance(FollowListActivity.this).setFollowing_count(userlist.total_rows);
			}
			for(int i=0;i<userlist.users.size();i++){
				if(userlist.users.get(i).followers){
					ishufen = true;
				}
			}
			if(!ishufen){
				if(type !=1){
					action.setVisibility(View.INVISIBLE);
				}
				
			}else{
				action.setVisibility(View.VISIBLE);
			}
			
		}
	}

}

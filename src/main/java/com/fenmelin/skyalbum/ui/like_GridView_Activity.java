/*
 * Shows, in a grid, the users who liked the item whose id arrives in the like_nid extra, fetched
 * 40 at a time. A refresh resets page to 0 and getLikeList builds a new adapter from the reply.
 * Load-more raises page and AppendLikeList appends the next page to the existing adapter, stopping
 * once total_pages is reached. The page counter and the last reply in userBean2 are shared between
 * the listeners and both request callbacks.
 */
package com.fenmelin.skyalbum.ui;

import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.common.refresh.loadmore.GridViewWithHeaderAndFooter;
import com.common.refresh.loadmore.OnLoadMoreListener;
import com.common.refresh.loadmore.SwipeRefreshHelper;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.LikeGridAdapter;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.UserBean;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.utils.AppManager;
import com.umeng.analytics.MobclickAgent;

public class like_GridView_Activity extends StepActivity implements View.OnClickListener{
	
	private SwipeRefreshLayout like_swilayout;
	public static final String LIKE_NID="like_nid";
	private GridViewWithHeaderAndFooter gridView;
	private TextView back;
	private TextView title;
	private LikeGridAdapter likeadapter;
	private SwipeRefreshHelper mSwipeRefreshHelper;
	private String like_nid;
	private UserBean userBean2;
	/**
	 * Zero-based page index, sent to the server as a string.
	 */
	int page=0;
	@Override
	protected void createContent() {
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.like_gridview_layout);
	}

	@Override
	protected void findViews() {
		back=(TextView) findViewById(R.id.back);
		title=(TextView)findViewById(R.id.title);
		like_swilayout=(SwipeRefreshLayout) findViewById(R.id.like_swilayout);
		gridView=(GridViewWithHeaderAndFooter) findViewById(R.id.like_gird);
	}

	@Override
	protected void initData() {
		like_nid=getIntent().getStringExtra(LIKE_NID);
		initSwLayout();
		getLikeList();
		
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;

		default:
			break;
		}
	}
	private void getLikeList(){

		// The page size "40" must match the 40 in the load-more check below.
		ServiceApi.getInstance().getServiceContract().like_list(page+"", "40", like_nid).enqueue(new MyCallBack2<UserBean>(this){
			@Override
			public void success(UserBean userBean) {
				like_GridView_Activity.this.userBean2=userBean;
				// The title shows total_rows, the full like count, not just the number of users
				// loaded so far.
				title.setText("已有"+userBean.getTotal_rows()+"人点赞");
				likeadapter=new LikeGridAdapter(like_GridView_Activity.this,userBean.getUsers());
				gridView.setAdapter(likeadapter);
				mSwipeRefreshHelper.refreshComplete();
				// Load-more is enabled only when the first page comes back full. For example, 40
				// users enables it and 25 disables it. Replies for later pages leave the setting
				// unchanged.
				if(page==0&&userBean.getUsers().size()>=40){
					mSwipeRefreshHelper.setLoadMoreEnable(true);
					mSwipeRefreshHelper.setAutoLoadMoreEnable(true);
				}else if(page==0){
					mSwipeRefreshHelper.setLoadMoreEnable(false);
				}
			}
			@Override
			public void failue(int code, String msg) {
				mSwipeRefreshHelper.refreshComplete();
			}

			@Override
			public void ReRequest() {
				getLikeList();
			}

			
		});
	}
	private void AppendLikeList() {
		ServiceApi.getInstance().getServiceContract().like_list(page+"", "40", like_nid).enqueue(new MyCallBack2<UserBean>(this){
			@Override
			public void success(UserBean userBean) {
				like_GridView_Activity.this.userBean2=userBean;
				likeadapter.append(userBean.users);
				likeadapter.notifyDataSetChanged();
				mSwipeRefreshHelper.loadMoreComplete(true);
			}
			@Override
			public void failue(int code, String msg) {
				// A failed append rolls page back, so the next load-more requests the same page
				// again.
				if (page > 0) {
					page--;
				}
				mSwipeRefreshHelper.loadMoreComplete(true);
			}

			@Override
			public void ReRequest() {
			}

			
		});
		
	}
	private void initSwLayout(){
		like_swilayout.setOverScrollMode(SwipeRefreshLayout.OVER_SCROLL_NEVER);
		like_swilayout.setColorSchemeColors(Color.BLUE,Color.GREEN);
		mSwipeRefreshHelper=new SwipeRefreshHelper(like_swilayout);
		// post defers autoRefresh until the layout has been attached and laid out.
		like_swilayout.post(new Runnable() {
			
			@Override
			public void run() {
				mSwipeRefreshHelper.autoRefresh();
			}
		});
		mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
			
			@Override
			public void onfresh() {
				page=0;
				getLikeList();
			}
		});
		
		mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
			
			@Override
			public void loadMore() {
				// Stops when the next index would pass the last page. For example, with
				// total_pages 3: page 2 gives 3<=3, so loading ends; page 1 moves on to fetch page
				// 2.
				if(userBean2.getTotal_pages()<=page+1){
					mSwipeRefreshHelper.loadMoreComplete(false);
				}else{
					page++;
					AppendLikeList();
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Life_UM009");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Life_UM009");
		MobclickAgent.onPause(this);
	}

}

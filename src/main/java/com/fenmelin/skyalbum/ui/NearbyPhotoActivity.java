/*
 * Shows a paged list of photos near a given location and lets the user refresh it by pulling down
 * or load more by scrolling. initData reads the display mode and coordinates from the intent and
 * builds the refresh helper, which starts a refresh once the layout is posted. A refresh resets
 * page to 0 and calls getJons, which replaces the list. Load-more raises page and calls
 * AppendJons, which appends to the list. Both requests share page, worldbean and nearbyAdapter,
 * and the static instance lets BatchFinish close the screen from static code.
 */
package com.fenmelin.skyalbum.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.refresh.loadmore.OnLoadMoreListener;
import com.common.refresh.loadmore.SwipeRefreshHelper;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.NearByPhotoAdapter;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.world.WorldBean;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Class: 附近批量热点--下面列表
 * 
 */
public class NearbyPhotoActivity extends StepActivity implements View.OnClickListener{

	private TextView back,title;

	private SwipeRefreshLayout nearby_swilayout; // 下拉刷新
	private ListView PullListview; // 内嵌listview
	private NearByPhotoAdapter nearbyAdapter;
	private SwipeRefreshHelper mSwipeRefreshHelper;
	/**
	 * "box" selects the surrounding-area mode; any other value, including null, is the plain
	 * nearby mode. It is sent unchanged with every request.
	 */
	private String near_shape; // 展示方式
	private String near_coordinates; // 经纬度

	/**
	 * Holds the last successful response from either request. loadMore reads its total_pages, and
	 * the refresh failure path checks it before showing the error view.
	 */
	private WorldBean worldbean;

	TransProgressBar progressBar;

	/**
	 * Zero-based page index sent as a string. Refresh, retry and reloads set it to 0, and
	 * load-more raises it before requesting.
	 */
	public int page = 0;
	private long timemill = 0;

	/**
	 * Set in createContent and again in onResume, so it points at the screen most recently shown.
	 * It is cleared in onDestroy.
	 */
	public static NearbyPhotoActivity instance = null;
	public static NearbyPhotoActivity getInstance() {
		return instance;
	}

	public final static String NEAR_SHAPE = "near_shape"; // 展示方式
	public final static String NEAR_COORDINATES = "near_coordinates"; // 经纬度
	public final static String BATCHPHOTO_TITLE = "batchphoto_title"; // 标题

	private TextView neterror_updata;
	private RelativeLayout neterror_view;
	private RelativeLayout nodata_view;
	private ImageView nodata_img;
	private TextView nodata_text;

	int width;

	@Override
	protected void createContent() {
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.nearby_layout);
		instance = this;
		progressBar = new TransProgressBar(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		timemill = System.currentTimeMillis();
	}

	@Override
	protected void findViews() {
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title); // 标题
		nearby_swilayout = (SwipeRefreshLayout) findViewById(R.id.nearby_swilayout);
		PullListview = (ListView) findViewById(R.id.nearby_listview); // 图片内容
		
		nodata_view = (RelativeLayout) findViewById(R.id.nodata_view); // 无内容
		nodata_img = (ImageView) findViewById(R.id.nodata_img);
		nodata_text = (TextView) findViewById(R.id.nodata_text);
		neterror_view = (RelativeLayout) findViewById(R.id.neterror_view); // 网络错误
		neterror_updata = (TextView) findViewById(R.id.neterror_updata);
	}

	@Override
	@SuppressLint("NewApi")
	protected void initData() {
		near_shape = getIntent().getStringExtra(NEAR_SHAPE);
		// equalsIgnoreCase on the literal also handles a missing extra, which falls into the
		// nearby title.
		if (!("box".equalsIgnoreCase(near_shape))) { // 附近热点
			title.setText("附近");
		}else {
			title.setText("周围的照片");
		}
		near_coordinates = getIntent().getStringExtra(NEAR_COORDINATES);

		WindowManager wm = this.getWindowManager();
		// The screen width in pixels is handed to the adapter when it is created.
		width = wm.getDefaultDisplay().getWidth();
		
		initSwLayout();
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	
		neterror_updata.setOnClickListener(this);
	}

	/**
	 * 附近热点列表数据
	 */
	public void getJons(){
		// Each request asks for 10 items of the current page, so a full page has exactly 10 rows.
		ServiceApi.getInstance().getServiceContract().public_near_list(UInfo.Uinfo1(),UInfo.Uinfo2(),UInfo.Uinfo3(),UInfo.Uinfo4(),""+page,"10",near_shape,near_coordinates)
		.enqueue(new MyCallBack2<WorldBean>(this) {

			@Override
			public void success(WorldBean t) {

				worldbean = t;
				// 继续加载图片
				Glide.with(NearbyPhotoActivity.this).resumeRequests();
				
				mSwipeRefreshHelper.refreshComplete();
				neterror_view.setVisibility(View.GONE);
				// Only the first page decides whether load-more is on. With 10 items it is
				// enabled; with fewer items the list has no further page and load-more is switched
				// off.
				if (page == 0 && worldbean.getData().size() >= 10) {
					mSwipeRefreshHelper.setLoadMoreEnable(true);	 // 开启加载更多
					mSwipeRefreshHelper.setAutoLoadMoreEnable(true); // 自动 加载更多
				}else if(page == 0){
					mSwipeRefreshHelper.setLoadMoreEnable(false);
				}
				if( worldbean!=null && worldbean.getData().size()>0) {

					/** 区域热点,标题处理 */
					if(worldbean.getData().get(0).getGeo()!=null 
							&& worldbean.getData().get(0).getGeo().address!=null){
						String str = worldbean.getData().get(0).getGeo().address;
						// Box mode retitles the screen from the first item's address. For example,
						// a 10-character address becomes its first 7 characters plus "...周边",
						// while an address of up to 8 characters is kept whole.
						if(("box".equalsIgnoreCase(near_shape))){
							if (str.length()>8) {
								title.setText(str.substring(0, 7) + "...周边");
							}else {
								title.setText(str + "周边");
							}
						}
					}
					
					// 显示数据
					setWorldView(worldbean);
					/** 无图片 */
					nodata_view.setVisibility(View.GONE);
				} else {

					// 显示无数据布局
					nodata_view.setVisibility(View.VISIBLE);
					nodata_img.setImageDrawable(getResources().getDrawable(R.drawable.nearby_nodata));
					nodata_text.setText(getResources().getString(R.string.c_msg_58));
				}
			}

			@Override
			public void failue(int errorno, String msg) {
				// 结束刷新
				mSwipeRefreshHelper.refreshComplete();
				// The error layout appears only when nothing is on screen: no earlier response
				// data and an empty or missing adapter list. A failed refresh over existing rows
				// keeps those rows.
				if((worldbean==null || worldbean.getData().size()<=0) 
						&& (nearbyAdapter==null || nearbyAdapter.getDaList()==null || nearbyAdapter.getDaList().size()<1)){
					// 显示错误布局
					neterror_view.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void ReRequest() {
				// Retries with the current page value, which refresh and retry have already reset
				// to 0.
				getJons(); // 重新加载
			}
		});
		
	}
	
	/**
	 * 加载更多数据
	 */
	public void AppendJons(){
		ServiceApi.getInstance().getServiceContract().public_near_list(UInfo.Uinfo1(),UInfo.Uinfo2(),UInfo.Uinfo3(),UInfo.Uinfo4(),""+page,"10",near_shape,near_coordinates)
		.enqueue(new MyCallBack2<WorldBean>(this) {
			@Override
			public void success(WorldBean t) {
				worldbean = t;
				// 继续加载图片
				Glide.with(NearbyPhotoActivity.this).resumeRequests();
				LogUtils.e("成功============", ""+t.toString());
				
				mSwipeRefreshHelper.loadMoreComplete(true);
				// Adds the new page to the adapter's current list rather than replacing it.
				nearbyAdapter.append(worldbean.getData());
				nearbyAdapter.notifyDataSetChanged();
			}

			@Override
			public void failue(int errorno, String msg) {
				// Undoes the increment made in loadMore, so the next load-more asks for the same
				// page again.
				page--;
				mSwipeRefreshHelper.loadMoreComplete(true);
				Glide.with(NearbyPhotoActivity.this).resumeRequests();
			}

			@Override
			public void ReRequest() {
				
			}
		});
	}
	/**
	 * 设置附近热点列表--数据
	 */
	private void setWorldView(WorldBean worldbean){
		// The first response creates the adapter and attaches it to the list. Later refreshes swap
		// in the new first page and keep the same adapter.
		if (nearbyAdapter==null) {
			nearbyAdapter = new NearByPhotoAdapter(this,worldbean.getData(),width,1,progressBar,near_shape);
			PullListview.setAdapter(nearbyAdapter);
			
		}else {
			nearbyAdapter.setDaList(worldbean.getData());
			nearbyAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:// 返回
			BatchFinish();
			break;
		case R.id.neterror_updata:// 网络错误重试
			page = 0;
			nearby_swilayout.setRefreshing(true);
			getJons();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key goes through the same close path as the back button and returns false.
			BatchFinish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	public static void BatchFinish() {
		// Untiy is always notified, even when no instance exists to close.
		Untiy.U2N_N_CloseNearby();
		if (instance != null) {
			instance.closeOpration();
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 1014:
			// Message 1014 only redraws the list rows from the adapter's current data.
			nearbyAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
		super.onHandleMessage(msg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case IntentCode.DELETE_PHOTOINFO:
			if(data!=null && data.getStringExtra("isdeleteinfo")!=null 
					&& data.getStringExtra("isdeleteinfo").equals("1")){ // 删除
				int list_postion = data.getIntExtra("list_postion", -1);
				// A positive position removes that row in place and scrolls to the row above it. A
				// position of 0, or the -1 default when the extra is missing, reloads page 0
				// instead.
				if(list_postion>0){
					nearbyAdapter.getDaList().remove(list_postion);
					PullListview.setSelection(list_postion-1);
					nearbyAdapter.notifyDataSetChanged();
				}else {
					page=0;
					getJons();
				}
			}
			break;
		case IntentCode.NEARBY_LOGIN: // 直接请求执行
			// The list reloads only when a token is stored after returning from login.
			if(JPrefreUtil.getInstance(this).getToken()!=null){ // 登录
				page=0;
				Glide.with(this).pauseRequests();
				getJons();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// 退出页面后，停止请求资源
		Glide.with(this).pauseRequests();
	}
	
	// 下拉刷新，进入页面，上拉加载更多
	private void initSwLayout(){
		nearby_swilayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
		PullListview.setSelector(android.R.color.transparent);
		// listview中的每个item之间的间断距离
		PullListview.setDividerHeight(0);
		nearby_swilayout.setColorSchemeColors(Color.BLUE,Color.GREEN);
		
		mSwipeRefreshHelper = new SwipeRefreshHelper(nearby_swilayout);
		// Posting defers the auto refresh until the layout is attached, so the refresh indicator
		// can show.
		nearby_swilayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshHelper.autoRefresh();// 进入页面自动加载
            }
        });
		mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
			@Override
			public void onfresh() {
				page = 0; // 默认重新加载第1页
				// Image loading is paused while list data is fetched, and the success callbacks
				// resume it.
				Glide.with(NearbyPhotoActivity.this).pauseRequests();
				getJons();
			}
		});
		mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
			
			@Override
			public void loadMore() {
				// With total_pages 3, page 1 passes, so page becomes 2 and that page is loaded. At
				// page 2 the check is 3 <= 3, so the user sees a toast and load-more ends without
				// a request.
				if (worldbean.total_pages <= page + 1) {
					ToastUtils.showShortToast("沒有更多故事了");
					mSwipeRefreshHelper.loadMoreComplete(false);
				} else {
					page++;
					Glide.with(NearbyPhotoActivity.this).pauseRequests();
					AppendJons();
				}
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Life_UM003");
		MobclickAgent.onResume(this);
		instance = this;
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Life_UM003");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points here, so a newer screen that has
		// already replaced it keeps its reference.
		if (instance == this) {
			instance = null;
		}
		if(nearbyAdapter!=null) {
			if(nearbyAdapter.getDaList()!=null){
				// Empties the adapter's list before the reference is dropped.
				nearbyAdapter.getDaList().clear();
			}
			nearbyAdapter = null;
		}
	}
}

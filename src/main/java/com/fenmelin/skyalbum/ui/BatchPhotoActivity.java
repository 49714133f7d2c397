/*
 * Shows a paged grid of nearby photos from the circle geo list request, with pull-down to reload
 * from page 0 and pull-up to append the next page. getJons fetches the current page and rebuilds
 * the adapter from the response. AppendJons fetches the page already advanced by the pull-up
 * listener and appends it to the existing adapter. Both share the page counter and the worldbean
 * field, whose total_pages decides whether another page may load. Pull-down, a tap on the network
 * error view and a delete result from a child screen all reset page to 0 before calling getJons.
 */
package com.fenmelin.skyalbum.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.BatchImgAdapter;
import com.fenmelin.skyalbum.base.HttpOnFailureCode;
import com.fenmelin.skyalbum.base.HttpReturnCode;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.world.WorldBean;
import com.fenmelin.skyalbum.help.MyR;
import com.fenmelin.skyalbum.http.HttpNet;
import com.fenmelin.skyalbum.http.NetworkParameters;
import com.fenmelin.skyalbum.http.Urls;
import com.fenmelin.skyalbum.pullrefresh.PullToRefreshBase;
import com.fenmelin.skyalbum.pullrefresh.PullToRefreshScrollView;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.view.MyGridView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class BatchPhotoActivity extends StepActivity implements View.OnClickListener {
	/**
	 * Intent extra key whose value initData reads into batchphoto_title.
	 */
	public static final String BATCHPHOTO_TITLE = "batchphoto_title";
	private TransProgressBar progressBar;
	private TextView back, title, nodata;
	private MyGridView batchphoto_gird;

	private LinearLayout neterror;

	/**
	 * Last parsed response; after an append it holds only the newest page, and its data size and
	 * total_pages drive the error-view and pull-up checks.
	 */
	private WorldBean worldbean;
     private String batchphoto_title;
	private BatchImgAdapter adapter;
	/**
	 * Zero-based page index sent with each list request; pull-up increments it before AppendJons,
	 * and a failed append decrements it again.
	 */
	public int page = 0;
	/**
	 * Screen width in pixels, read in initData and passed to every new BatchImgAdapter.
	 */
	int width;
	private PullToRefreshScrollView batch_linear;

	@Override
	protected void createContent() {
		// Window features must be requested before setContentView adds content, so these calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AppManager.getAppManager().addActivity(this);
		setContentView(MyR.Layout(this, "batchphoto_gridlistview"));

	}

	@Override
	protected void findViews() {
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		this.batch_linear = (PullToRefreshScrollView) findViewById(R.id.batch_linear);
		neterror = (LinearLayout) findViewById(R.id.neterror);
		// The grid sits in a separately inflated layout added as the scroll view's child, so the
		// pull-to-refresh container scrolls it.
		View inflate = LayoutInflater.from(this).inflate(MyR.Layout(this, "batch_linear_item"), null);
		batchphoto_gird = (MyGridView) inflate.findViewById(R.id.batchphoto_gird);
		batch_linear.getRefreshableView().addView(inflate);
		nodata = (TextView) findViewById(R.id.nodata);
		initPuToScrollView();
	}

	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		back.setBackground(null);
		back.setText("释放");
		batchphoto_title=this.getIntent().getStringExtra(BATCHPHOTO_TITLE);
		title.setText("周围的照片");
		progressBar = new TransProgressBar(this);
		WindowManager wm = getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		// The first page starts loading here, and the refresh listener is attached only
		// afterwards.
		getJons();
		setScrollViewPullUpRefresh();
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		neterror.setOnClickListener(this);

	}

	/** 加载数据 */
	public void getJons() {

		RequestParams params = NetworkParameters.getInstance(this)
				.getRequestParameters(0);
		String url = Urls.getCircle_geo_list(page + "");
		HttpNet httpNet = HttpNet.getInstance(this);
		HttpUtils http = httpNet.getHttp();
		// A cache expiry of 0 keeps an earlier cached response from being reused for this request.
		http.configCurrentHttpCacheExpiry(0L);
		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				progressBar.show();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (progressBar != null) {
					if (progressBar.isShowing()) {
						progressBar.dismiss();
					}
				}
				// Completing the pull-down resets the refresh header even when the load was not
				// started by a pull.
				batch_linear.onPullDownRefreshComplete();
					new HttpOnFailureCode(BatchPhotoActivity.this, error.getExceptionCode());
					nodata.setVisibility(View.VISIBLE);
					nodata.setText(getResources().getString(MyR.String(BatchPhotoActivity.this,"c_msg_45")));
					// The error view appears only when no photos are loaded yet; with earlier data
					// the grid stays and only the nodata text shows.
					if((worldbean!=null) &&(worldbean.getData().size()>0)){
					
					}else{
						neterror.setVisibility(View.VISIBLE);
					}
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("成功============", new StringBuilder(String.valueOf(arg0.result)).toString());
				if (progressBar != null) {
					if (progressBar.isShowing()) {
						progressBar.dismiss();
					}
				}
				neterror.setVisibility(View.GONE);
				batch_linear.onPullDownRefreshComplete();
				try {
					JSONObject object = new JSONObject(arg0.result);
					// Any non-negative ret_code counts as success; a negative one shows the
					// c_msg_43 text and keeps the current grid.
					if (object.optInt("ret_code")>=0) {
						Gson g = new Gson();
						// 通过TypeToken指定解析类型
						Type listType = new TypeToken<WorldBean>() {
						}.getType();
						// The parsed object is turned back into a string so that Gson can map it
						// onto WorldBean.
						worldbean = g.fromJson("" + object, listType);
						// An empty first page shows the c_msg_43 text over an emptied grid.
						if (worldbean.getData().size()>0) {
							setWorldView(worldbean);
							nodata.setVisibility(View.GONE);
						} else {
							setWorldView(worldbean);
							nodata.setVisibility(View.VISIBLE);
							nodata.setText(getResources().getString(MyR.String(BatchPhotoActivity.this,"c_msg_43")));

						}
					} else {
						nodata.setVisibility(View.VISIBLE);
						nodata.setText(getResources().getString(MyR.String(BatchPhotoActivity.this,"c_msg_43")));

					}
					// Receives the response for both non-negative and negative codes, after the
					// views are updated.
					new HttpReturnCode(BatchPhotoActivity.this, object);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Same request as getJons but for the already incremented page, and the rows are added to the
	 * current adapter. For example, with page 0 shown and total_pages 3, a pull-up sets page to 1
	 * and loads it; if that fails, page goes back to 0 and the next pull-up asks for page 1 again.
	 */
	public void AppendJons() {
		RequestParams params = NetworkParameters.getInstance(this)
				.getRequestParameters(0);
		String url = Urls.getCircle_geo_list(page + "");
		HttpNet httpNet = HttpNet.getInstance(this);
		HttpUtils http = httpNet.getHttp();
		http.configCurrentHttpCacheExpiry(0L);
		http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				progressBar.show();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (progressBar != null) {
					if (progressBar.isShowing()) {
						progressBar.dismiss();
					}
				}
				batch_linear.onPullUpRefreshComplete();
				// Undoes the increment made in onPullUpToRefresh.
				page = page - 1;
				new HttpOnFailureCode(BatchPhotoActivity.this, error.getExceptionCode());
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("成功============", new StringBuilder(String.valueOf(arg0.result)).toString());
				if (progressBar != null) {
					if (progressBar.isShowing()) {
						progressBar.dismiss();
					}
				}
				batch_linear.onPullUpRefreshComplete();
				try {
					JSONObject object = new JSONObject(arg0.result);
					// A negative ret_code appends nothing and leaves page advanced.
					if (object.optInt("ret_code")>=0) {
						Gson g = new Gson();
						// 通过TypeToken指定解析类型
						Type listType = new TypeToken<WorldBean>() {
						}.getType();
						worldbean = g.fromJson("" + object, listType);
							
						// The pull-up listener calls AppendJons only once worldbean is set, and
						// getJons creates the adapter whenever it sets worldbean.
						adapter.append(worldbean.getData());
						adapter.notifyDataSetChanged();

					}
					new HttpReturnCode(BatchPhotoActivity.this, object);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}


	private void setWorldView(WorldBean worldbean) {
		// A new adapter replaces the old one, so a reload drops all appended pages.
		adapter=new BatchImgAdapter(this, worldbean.getData(),width);
		batchphoto_gird.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Both back paths return result 1023 with an empty intent.
			setResult(1023, new Intent());
			finish();
			overridePendingTransition(R.anim.my_alpha_action_out, R.anim.my_alpha_action_out_2);
			break;
		case R.id.neterror:
			// A retry from the error view starts again at the first page.
			page = 0;
			getJons();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1023, new Intent());
			finish();
			overridePendingTransition(R.anim.my_alpha_action_out, R.anim.my_alpha_action_out_2);
			// The back key is handled here without calling super.
			return false;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/** 设置下拉刷新和上拉加载的监听 */
	private void setScrollViewPullUpRefresh() {
		batch_linear.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			
					page = 0;
					getJons();
			
			
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// total_pages is compared with page + 1. With total_pages 3, pages 0, 1 and 2 can
				// load; at page 2 the check 3 <= 3 stops loading. Loading also stops when nothing
				// has loaded yet.
				if (worldbean == null || (worldbean.total_pages <= page + 1)) {
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(BatchPhotoActivity.this, "没有更多故事了", 0).show();
					batch_linear.onPullUpRefreshComplete();
				} else {
						page = page + 1;
						AppendJons();
					
				}				
			}
			
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case IntentCode.DELETE_PHOTOINFO:
			if (data!=null) {
				// Only an "isdeleteinfo" extra equal to "1" reloads the list from page 0.
				if (data.getStringExtra("isdeleteinfo")!=null  && data.getStringExtra("isdeleteinfo").equals("1"))
				{
						page=0;
						getJons();
		
				}
			}
			break;
		}
	}
	/** 设置 PullList和Scroll View 上拉下拉的加载和显示模式 方法 */
	private void initPuToScrollView() {
		// Turns off the overscroll effect, enables loading on a pull-up gesture and disables
		// automatic loading at the end of the scroll.
		batch_linear.getRefreshableView().setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		batch_linear.setPullLoadEnabled(true);
		batch_linear.setScrollLoadEnabled(false);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// The page name "Life_UM003" is started here and ended in onPause, so the two calls stay
		// paired.
		MobclickAgent.onPageStart("Life_UM003");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Life_UM003");
		MobclickAgent.onPause(this);
	}

  
}

/*
 * Shows a paged, multi-column waterfall of items from public_geo_list, twenty per page, starting
 * from page 0. getJons loads the first page, and setWorldView builds the adapter and installs a
 * scroll listener that asks for the next page when scrolling stops on the last item. AppenData
 * adds each later page to the same adapter. The shared page counter is raised before each request
 * and lowered again on failure. The back button and the back key both finish with result code 1023
 * and the same fade animation.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.WaterfallAdapter;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.world.WorldBean;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.view.waterlistview.MultiColumnPullToRefreshListView;
import com.fenmelin.skyalbum.view.waterlistview.internal.PLA_AbsListView;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 我参与的作品列表
 * 
 */
public class MyPhotoListActivity extends StepActivity implements View.OnClickListener {

	private TextView title, back;

	private MultiColumnPullToRefreshListView waterfallView;

	private WorldBean worldbean;

	WaterfallAdapter adapter;

	/**
	 * Zero-based page index sent as text; raised before each next-page request and rolled back on
	 * failure.
	 */
	int page = 0;

	int lastItem;

	private TransProgressBar progressBar;

	// 显示屏幕的宽高
	int width, height;

	@Override
	protected void createContent() {
		// 添加到Activity控制器
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.tab_world_layout);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);

		waterfallView = (MultiColumnPullToRefreshListView) findViewById(R.id.world_waterlistview);
	}

	@Override
	protected void initData() {
		title.setText(getResources().getString(R.string.tab_world));
		back.setVisibility(View.VISIBLE);

		progressBar = new TransProgressBar(this);

		getJons();

		// 获取手机屏幕的宽高
		WindowManager wm = this.getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();

	}

	private void getJons() {

		// Page is sent as a string ("0" for the first load) with a page size of "20" and null as
		// the third argument.
		ServiceApi.getInstance().getServiceContract().public_geo_list("" + page, "20", null)
				.enqueue(new MyCallBack2<WorldBean>(MyPhotoListActivity.this) {

					@Override
					public void success(WorldBean worldBean) {
						worldbean = worldBean;
						setWorldView(worldbean);
					}

					@Override
					public void failue(int code, String msg) {
					}

					@Override
					public void ReRequest() {
					}
				});

		waterfallView.setOnRefreshListener(new MultiColumnPullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh is completed at once, so pulling down stops the indicator without
				// reloading.
				waterfallView.onRefreshComplete();
			}

		});
	}

	private void setWorldView(WorldBean worldbean) {
		// Screen width and height come from initData and are passed to the adapter for sizing.
		adapter = new WaterfallAdapter(this, worldbean.getData(), width, height);
		waterfallView.setAdapter(adapter);

		waterfallView.setOnScrollListener(new PLA_AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(PLA_AbsListView paramAbsListView,
					int state) {
				// 停止滚动且已滚动到底部时加载下一页
				if (state == 0
						&& paramAbsListView.getLastVisiblePosition() == paramAbsListView
								.getCount() - 1) {
					// With 20 loaded items, the last visible position 19 equals count minus 1, so
					// page goes from 0 to 1 and page 1 is requested.
					page++;
					AppenData();
				}
			}

			@Override
			public void onScroll(PLA_AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	private void AppenData() {

		ServiceApi.getInstance().getServiceContract().public_geo_list("" + page, "20", null)
				.enqueue(new MyCallBack2<WorldBean>(MyPhotoListActivity.this) {

					@Override
					public void success(WorldBean worldBean) {
						worldbean = worldBean;
						// Appending keeps earlier pages in the adapter, while worldbean holds only
						// the latest page.
						adapter.append(worldbean.getData());
						adapter.notifyDataSetChanged();
					}

					@Override
					public void failue(int code, String msg) {
						// Rolling back means the next stop at the bottom requests the same page
						// again instead of skipping it.
						page--;
					}

					@Override
					public void ReRequest() {
					}
				});
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Both exit paths return result code 1023 with an empty Intent, so the caller gets the
			// same result either way.
			setResult(1023, new Intent());
			this.finish();
			overridePendingTransition(R.anim.my_alpha_action_out, R.anim.my_alpha_action_out_2);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(1023, new Intent());
			this.finish();
			overridePendingTransition(R.anim.my_alpha_action_out, R.anim.my_alpha_action_out_2);
			// Returning false after finishing means super.onKeyDown is not called for the back
			// key.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	// 友盟统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}

/*
 * Searches users by a typed query and lists the results with paging. Enter on key-down and
 * swipe-to-refresh both reset pager to 0 and call getUser_2. getUser_2 clears the list and the uid
 * set, then asks for page 0 with 20 results per page. Load-more raises pager and calls AppendUser
 * while the server's total_pages allows it. Both callbacks add only results whose uid is not yet
 * in setnewDatas, so listResult holds each user once. setlistView shows either a no-results
 * message built from the typed text or a fresh SearchUserAdapter over listResult, and AppendUser
 * later refreshes that adapter in place.
 */
package com.fenmelin.skyalbum.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.refresh.loadmore.OnLoadMoreListener;
import com.common.refresh.loadmore.SwipeRefreshHelper;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.SearchUserAdapter;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.bean.search.SearchBean;
import com.fenmelin.skyalbum.bean.search.SearchResult;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class SearchUserActivity extends StepActivity implements View.OnClickListener{

	/**
	 * Zero-based page index for the next request. Load-more raises it before AppendUser, and
	 * AppendUser's failure path lowers it again.
	 */
	int pager=0;
	/**
	 * Starting at 1 blocks load-more until a response arrives, because the check in loadMore (1 <=
	 * 0+1) is true at pager 0.
	 */
	public int totalPage = 1;
	private ListView pullTolistview;
	private RelativeLayout noView;
	private TextView back;
	private TextView nosearch_text;
	private EditText title_search;
	private ImageView title_clear;
	private SwipeRefreshLayout search_swilayout;
	private SearchUserAdapter Searchdapter;
	private SwipeRefreshHelper mSwipeRefreshHelper;
	private List<SearchResult> listResult;
	private SearchBean userlist;
	/**
	 * Uids, as strings, of the users already in listResult for the current search; getUser_2
	 * clears it.
	 */
	private Set<String> setnewDatas;
	@Override
	protected void createContent() {
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.searchuser_layout);
	}

	@Override
	protected void findViews() {
		back=(TextView)findViewById(R.id.back);
		title_search=(EditText)findViewById(R.id.title_search);
		title_clear=(ImageView)findViewById(R.id.title_clear);
		noView=(RelativeLayout)findViewById(R.id.nosearch_view);
		nosearch_text=(TextView)findViewById(R.id.nosearch_text);
		search_swilayout=(SwipeRefreshLayout)findViewById(R.id.search_swilayout);
		pullTolistview=(ListView)findViewById(R.id.search_listview);
		initSwLayout();
	}

	@Override
	protected void initData() {
		setnewDatas=new HashSet<String >();
		listResult=new ArrayList<SearchResult>();
		title_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
					// Only the key-down searches, so one press sends one request, not a second on the key-up.
					if(keyCode==KeyEvent.KEYCODE_ENTER&&event.getAction()==KeyEvent.ACTION_DOWN){
						// Example: " a b\n" becomes "ab". Raw text with only whitespace gets one
						// toast, and a truly empty field gets the other.
						String titleStr = title_search.getText().toString().replaceAll(" ","").replaceAll("\t", "").replaceAll("\r", "").replaceAll("\n", "");
						if(title_search.getText().toString().length()>0){
							if(!(titleStr.length()>0)){
								ToastUtils.showShortToast("请输入搜索内容");
							}else{
								InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							pager=0;
							getUser_2();
							}
						} else{
							ToastUtils.showShortToast("不能输入空白内容");
						}
						}
					
				// Returns false, so the EditText still handles every key itself, Enter included.
				return false;
			}
		});
		title_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon stays INVISIBLE rather than GONE, so it keeps its space in the
				// layout.
				if (s.length() > 0) {
					title_clear.setVisibility(View.VISIBLE);
				} else {
					title_clear.setVisibility(View.INVISIBLE);
				}
			}
		});
		// 弹出键盘
		final Timer timer = new Timer();
		// Opens the keyboard after 500 ms on the timer's thread, and cancels the timer after that
		// single run.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = 
						(InputMethodManager) title_search.getContext().getSystemService(INPUT_METHOD_SERVICE);  
						inputManager.showSoftInput(title_search, 0);  
				timer.cancel();
			}
		},500);
	}
	private void getUser_2() {
		// Clearing and notifying before the request removes the old rows at once, and keeps the
		// adapter from holding a stale count while the call is in flight.
		listResult.clear();
		setnewDatas.clear();
		if(Searchdapter!=null){
			Searchdapter.notifyDataSetChanged();
		}
		String titleStr = title_search.getText().toString().replaceAll(" ","").replaceAll("\t", "").replaceAll("\r", "").replaceAll("\n", "");
		// The page size is 20, and AppendUser uses the same size for later pages.
		ServiceApi.getInstance().getServiceContract().getUSER_FIND_USERS(titleStr, pager, 20).enqueue(
				new MyCallBack2<ResultResponse<List<SearchResult>>>(SearchUserActivity.this) {
			
			@Override
			public void success(final ResultResponse<List<SearchResult>> listResultResponse) {
				mSwipeRefreshHelper.refreshComplete();
				totalPage=listResultResponse.getTotal_pages();
				// Load-more stays on whenever the server reports at least one page; loadMore
				// itself decides whether another page exists.
				if (totalPage >= 1) {
					mSwipeRefreshHelper.setLoadMoreEnable(true);
					mSwipeRefreshHelper.setAutoLoadMoreEnable(true);
				} else {
					mSwipeRefreshHelper.setLoadMoreEnable(false);
				}
			 List<SearchResult> result = listResultResponse.result;
				if( result!=null&& result.size()>0){
					for (int i = 0; i < result .size(); i++) {
						// add returns false for a uid already seen, so a duplicate across or
						// within pages is dropped.
						if(setnewDatas.add(""+result .get(i).getUid()))
						{
							listResult .add(result .get(i));
						}
					}
				}
				// Runs even when nothing came back, so an empty result shows the no-results view.
				setlistView();
			}

			@Override
			public void failue(int code,final String msg) {
				mSwipeRefreshHelper.refreshComplete();
			}

			@Override
			public void ReRequest() {
				getUser_2();
			}
		});
	}
	protected void setlistView() {
		// listResult is created in initData, so after that only the size test decides this branch.
		if(listResult==null||listResult.size()<=0){
			if(Searchdapter!=null){
				listResult.clear();
				Searchdapter.notifyDataSetChanged();
			}
			String name=title_search.getText().toString();
			// Example: a 10-character query shows its first 7 characters plus "..."; a query of 8
			// characters is cut the same way.
			if (name.length() >= 8){
				name=name.substring(0, 7)+"...";
			}
			noView.setVisibility(View.VISIBLE);
			nosearch_text.setText(String.format(getResources().getString(R.string.c_msg_54),name));
		}else{
			noView.setVisibility(View.GONE);
			// A new adapter is bound on every first-page load, which also resets the list's scroll
			// position.
			Searchdapter=new SearchUserAdapter(SearchUserActivity.this, listResult);
			pullTolistview.setAdapter(Searchdapter);
		}
		mSwipeRefreshHelper.refreshComplete();
	}
	protected void AppendUser() {
		// same whitespace-stripped query as the first page
		String titleStr = title_search.getText().toString().replaceAll(" ","").replaceAll("\t", "").replaceAll("\r", "").replaceAll("\n", "");
		// Reads the field again, so text edited after the last Enter changes the query used for
		// later pages.
		ServiceApi.getInstance().getServiceContract().getUSER_FIND_USERS(titleStr, pager, 20).enqueue(
				new MyCallBack2<ResultResponse<List<SearchResult>>>(SearchUserActivity.this) {
			
			@Override
			public void success(final ResultResponse<List<SearchResult>> listResultResponse) {
				mSwipeRefreshHelper .loadMoreComplete(true);
				totalPage=listResultResponse.getTotal_pages();
				List<SearchResult> result = listResultResponse.result;
		
				if( result!=null&& result.size()>0){
					for (int i = 0; i < result .size(); i++) {
						if(setnewDatas.add(""+result .get(i).getUid()))
						{
							listResult .add(result .get(i));
						}
					}
				 // Notifies only when the page brought at least one row.
				 Searchdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void failue(int code,final String msg) {
				// Undoes the increment made in loadMore, so the next load-more asks for the same
				// page again.
				pager-=1;
				mSwipeRefreshHelper .loadMoreComplete(true);
			}

			@Override
			public void ReRequest() {
				AppendUser();
			}
		});
	}
	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		title_clear.setOnClickListener(this);
	}

	private void initSwLayout() {
		pullTolistview.setSelector(android.R.color.transparent);  //取消点击列表选中效果
		pullTolistview.setDividerHeight(0);  //取消列表项间的线
		search_swilayout.setOverScrollMode(0x2);  //取消拉到阴影
		search_swilayout.setColorSchemeColors(0xff0000ff,0xff00ff00);//设置刷新进度条颜色
		mSwipeRefreshHelper = new SwipeRefreshHelper(search_swilayout);
		search_swilayout.post(new Runnable() {
			@Override
			public void run() {
			}
		});
		mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
			@Override
			public void onfresh() {
				pager=0;
				getUser_2();
			}
		});
		mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// Example: with totalPage 3, pager 1 moves on to fetch page 2 (the third page); at
				// pager 2 the check 3 <= 3 stops with a toast.
				if (totalPage <= pager+1) {
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(SearchUserActivity.this, "没有更多用户了", 0).show();
					mSwipeRefreshHelper.loadMoreComplete(false);
				} else {
					pager+=1;
					LogUtils.e("=AppendUser==", pager+"");
					AppendUser();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			View view = SearchUserActivity.this.getWindow().peekDecorView();
			if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager)SearchUserActivity.this.getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			finish();
			overridePendingTransition(R.anim.my_alpha_action_out,R.anim.my_alpha_action_out_2);
			break;
		case R.id.title_clear:
			// Clearing the text triggers afterTextChanged, which hides the clear icon again.
			title_search.setText("");
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		  // Hides the keyboard in case it is still up when the activity goes away.
		  View view = SearchUserActivity.this.getWindow().peekDecorView();
          if (view != null) {
                  InputMethodManager inputmanger = (InputMethodManager)SearchUserActivity.this
                          .getSystemService(INPUT_METHOD_SERVICE);
                  inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
          }
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a touch-down counts, and a touch with no focused view or no window token is passed
		// straight to super.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() == null
					|| getCurrentFocus().getWindowToken() == null) {
				return super.onTouchEvent(event);
			}
			InputMethodManager manager = ((InputMethodManager) this
					.getSystemService(INPUT_METHOD_SERVICE));
			// Touches that reach the activity itself close the keyboard.
			manager.hideSoftInputFromWindow(getCurrentFocus() .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the same fade animations as the back button; every other key
		// goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.my_alpha_action_out,R.anim.my_alpha_action_out_2);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}

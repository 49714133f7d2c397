/*
 * Shows the user's message page, with counts of new likes and comments fetched from the server and
 * a list of system messages read from JSON cached in preferences. findViews inflates a separate
 * content layout into the ScrollView, so the buttons, badges and list exist only in that inflated
 * view, and initData and setListener rely on findViews having run first. initData requests the
 * counts over the network, storing them back into preferences and showing badges, then parses the
 * cached system messages. Tapping likes or comments opens CommentLikeActivity, and the badge for
 * that list is cleared when it returns.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.refresh.loadmore.SwipeRefreshHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.SysMessageAdapter;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.notifica.SysBean;
import com.fenmelin.skyalbum.http.bean.MsgListBean;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MsgResponse;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.server.PushDemoReceiver;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 消息主页设计界面
 * 
 */
public class MessageActivity extends StepActivity implements View.OnClickListener {

	private TextView back, title;

	private RelativeLayout likeBtn, commentBtn;

	private TextView NewLikeNumber, NewCommentNumber;

	private TransProgressBar progressBar;

	/**
	 * Parsed system messages; set only by getMsgList and read by setlistview.
	 */
	private SysBean sysbean;
	private LinearLayout msgView;
	private MyListView myListView;
	private SysMessageAdapter messageAdapter;
	private TextView msg_clear;

	// 下拉刷新辅助类
	private SwipeRefreshHelper mSwipeRefreshHelper;
	private SwipeRefreshLayout message_swilayout;
	private ScrollView scrollview;

	@Override
	protected void createContent() {
		// 添加到Activity控制器
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.messagelayout);
		// The static manager is null-checked before use; cancelling id 1000 removes the
		// notification posted under that id.
		if (PushDemoReceiver.manager != null) {
			// 消除推送显示在通知拦上 的消息
			PushDemoReceiver.manager.cancel(1000);
		}
	}

	@Override
	protected void findViews() {
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);

		message_swilayout = (SwipeRefreshLayout) findViewById(R.id.message_swilayout);

		scrollview = (ScrollView) findViewById(R.id.message_scrollview);
		scrollview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Inflated with no parent and attached to the ScrollView below, so its children must be
		// looked up through view rather than the activity.
		View view = LayoutInflater.from(this).inflate(R.layout.message_scrolllayout, null);

		likeBtn = (RelativeLayout) view.findViewById(R.id.msg_like_btn);
		NewLikeNumber = (TextView) view.findViewById(R.id.message_newlike_number);
		commentBtn = (RelativeLayout) view.findViewById(R.id.msg_comment_btn);
		NewCommentNumber = (TextView) view.findViewById(R.id.message_newcomment_number);

		msgView = (LinearLayout) view.findViewById(R.id.msg_linlayout);
		msg_clear = (TextView) view.findViewById(R.id.msg_clear);
		myListView = (MyListView) view.findViewById(R.id.messagelistview);

		scrollview.addView(view);
	}

	@Override
	protected void initData() {
		back.setVisibility(View.VISIBLE);
		title.setText(R.string.mine_message);

		// This dialog is only dismissed here, in the success and failure callbacks of the count
		// request.
		progressBar = new TransProgressBar(this);

		// Sets up the swipe layout and posts an automatic refresh animation before any data loads.
		setScrollViewPullUpRefresh();

		// 获取未读消息
		getMsgNumber();

		// 获取系统消息列表
		getMsgList();
	}

	/**
	 * 获取系统消息列表;
	 */
	private void getMsgList() {
		String jsondata = JPrefreUtil.getInstance(this).getSysytem_message();
		// A null or empty string, which msg_clear stores, skips parsing and leaves the panel and
		// list untouched.
		if (jsondata != null && jsondata.length() > 0) {
			try {
				// A string that is not a JSON object throws JSONException, which is printed and
				// leaves the panel hidden or unchanged.
				JSONObject jsonsys = new JSONObject(jsondata);
				Gson g = new Gson();
				Type listType = new TypeToken<SysBean>() {
				}.getType();
				// The JSONObject is turned back into text for Gson, so the JSON parse above only
				// acts as a format check.
				sysbean = (SysBean) g.fromJson("" + jsonsys, listType);
				msgView.setVisibility(View.VISIBLE);
				setlistview();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void setlistview() {
		// Requires sysbean to be non-null, which holds only after a successful parse in
		// getMsgList.
		messageAdapter = new SysMessageAdapter(this, sysbean.getPass());
		myListView.setAdapter(messageAdapter);
	}

	/**
	 * 获取未读消息数(点赞数 评论数 系统消息总数 )
	 */
	private void getMsgNumber() {

		ServiceApi
				.getInstance().getServiceContract().getMsgDescription(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4())
				.enqueue(new MyCallBack2<MsgResponse<MsgListBean>>(MessageActivity.this) {

					@Override
					public void success(MsgResponse<MsgListBean> response) {
						// The dialog is dismissed only if it exists and is showing, so a response
						// arriving at any time does not fail here.
						if (progressBar != null && progressBar.isShowing()) {
							progressBar.dismiss();
						}

						MsgListBean msg = response.msg;
						if (msg != null) {
							int comments_count = msg.getComments_count();
							int likes_count = msg.getLikes_count();
							int sys_count = msg.getSys_count();

							// The like and comment counts are stored as received, so other screens
							// reading these preferences see the server values.
							JPrefreUtil.getInstance(MessageActivity.this).setNew_comment_number(comments_count);
							JPrefreUtil.getInstance(MessageActivity.this).setNew_like_number(likes_count);
							JPrefreUtil.getInstance(MessageActivity.this).setNew_unread_msg(
									JPrefreUtil.getInstance(MessageActivity.this).getNew_unread_msg() - sys_count);

							// Badges are only turned on here, never hidden; with 3 new comments
							// the badge reads "+3".
							if (comments_count > 0) {
								NewCommentNumber.setVisibility(View.VISIBLE);
								NewCommentNumber.setText("+" + comments_count);
							}
							if (likes_count > 0) {
								NewLikeNumber.setVisibility(View.VISIBLE);
								NewLikeNumber.setText("+" + likes_count);
							}

							// The unread total written last is likes plus comments, so 3 comments
							// and 2 likes store 5, and 0 and 0 store 0.
							if (comments_count <= 0 && likes_count <= 0) {
								JPrefreUtil.getInstance(MessageActivity.this).setNew_unread_msg(0);
							} else {
								JPrefreUtil.getInstance(MessageActivity.this).setNew_unread_msg(comments_count + likes_count);
							}
						}
					}

					@Override
					public void ReRequest() {
						// Re-issues the same count request by calling this method again.
						getMsgNumber();
					}

					@Override
					public void failue(int code, String msg) {
						if (progressBar != null && progressBar.isShowing()) {
							progressBar.dismiss();
						}
					}
				});

	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		likeBtn.setOnClickListener(this);
		commentBtn.setOnClickListener(this);
		msg_clear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		case R.id.msg_like_btn:
			// 用Intent传递数值到CommentLikeActivity
			Intent intent_like = new Intent(MessageActivity.this, CommentLikeActivity.class);
			// listtype "0" asks CommentLikeActivity for likes and "1" for comments, and the
			// distinct request codes tell onActivityResult which badge to clear.
			intent_like.putExtra("listtype", "0");

			startActivityForResult(intent_like, IntentCode.MESSAGE_NEWLIKE);
			break;
		case R.id.msg_comment_btn: // 点击事件传递给CommentLikeActivity
			Intent intent_comment = new Intent(MessageActivity.this, CommentLikeActivity.class);
			intent_comment.putExtra("listtype", "1");

			startActivityForResult(intent_comment, IntentCode.MESSAGE_NEWCOMMENT);
			break;
		case R.id.msg_clear:
			msgView.setVisibility(View.GONE);
			// Emptying the cached string makes getMsgList skip parsing on the next load.
			JPrefreUtil.getInstance(this).setSysytem_message("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Badges are cleared whatever resultCode is, and data is not read, so returning by any
		// path counts as viewed.
		switch (requestCode) {
		case IntentCode.MESSAGE_NEWLIKE:
			NewLikeNumber.setVisibility(View.GONE);
			NewLikeNumber.setText("");
			break;
		case IntentCode.MESSAGE_NEWCOMMENT:
			NewCommentNumber.setVisibility(View.GONE);
			NewCommentNumber.setText("");
			break;
		}

	}

	/**
	 * scrollview 下拉刷新辅助类
	 */
	private void setScrollViewPullUpRefresh() {
		message_swilayout.setColorSchemeColors(Color.BLUE, Color.GREEN);
		mSwipeRefreshHelper = new SwipeRefreshHelper(message_swilayout);
		// Posting defers autoRefresh until the layout has been attached and measured, so the
		// spinner can be shown.
		message_swilayout.post(new Runnable() {
			@Override
			public void run() {
				mSwipeRefreshHelper.autoRefresh();
			}
		});
		mSwipeRefreshHelper.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
			@Override
			public void onfresh() {
				// Completing at once stops the spinner without reloading, so a pull gesture
				// fetches nothing.
				mSwipeRefreshHelper.refreshComplete();
			}
		});
	}

	// 使用友盟统计, 需要在每个页面的onResume()函数调用此方法, 参数是这个页面的名称,方便统计分析
	// onPageStart的调用必须保证在Activity的onResum()函数中, 且在onPause()中调用onPageEnd
	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so each visit is paired.
		MobclickAgent.onPageStart("Life_UM011");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Life_UM011");
		MobclickAgent.onPause(this);
	}

}

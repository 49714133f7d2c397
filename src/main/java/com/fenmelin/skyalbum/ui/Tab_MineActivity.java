/*
 * Shows the user's own profile tab: nickname, avatar, follower and following counts, and badges
 * for new fans, unread messages and private letters, all read from the JPrefreUtil preference
 * store. initData fills the views from stored values and, when a token exists, fetches the profile
 * from the server and writes it back into the store. onResume re-reads the store each time the
 * page comes back and sets Constants.Tabhost_Mine when any badge is showing. The static view
 * fields and the static instance let setMsgNumber refresh badges from outside the page, and
 * onDestroy clears them. Clicks open other pages, sending users without a token to login, while a
 * stretchable scroll view fades a backdrop by its scroll offset and animates it back to opaque on
 * a turn.
 */
package com.fenmelin.skyalbum.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.database.PrivateLetterDao;
import com.fenmelin.skyalbum.help.ShowImage;
import com.fenmelin.skyalbum.http.bean.User;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.server.PushDemoReceiver;
import com.fenmelin.skyalbum.view.CircleImageView;
import com.fenmelin.skyalbum.view.PullScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的界面
 */
public class Tab_MineActivity extends StepActivity implements View.OnClickListener, PullScrollView.OnTurnListener {
	/**
	 * Static so setMsgNumber can reach them. They point at the views of the most recently
	 * created page until that page is destroyed.
	 */
	private static TextView fansNewNumber;
	/**
	 * Static like fansNewNumber; setMsgNumber only touches it while it is non-null.
	 */
	private static TextView MsgNewText;
	private static ImageView dm_point;
	private CircleImageView HeadView;
	private ImageView HeadBtn;// 头像
	private RelativeLayout PhotoBtn;
	private RelativeLayout SetBtn;// 设置
	private RelativeLayout msgBtn;// 消息
	private TextView UserText;
	private TextView UserNBtn;// 用户登录
	private RelativeLayout mine_shopweb;
	private RelativeLayout feedBtn;// 反馈
	/**
	 * Static because setMsgNumber rewrites the total together with the new-fans badge; it is
	 * cleared in onDestroy together with the others.
	 */
	private static TextView fansNumber;// 粉丝数
	private TextView followNumber;// 关注数
	private View followBtn;// 关注
	private View fansBtn;// 粉丝
	private LinearLayout Visfans;// 判断是否显示粉丝关注
	private RelativeLayout mine_dmBtn;// 私信

	private View tab_mine_alph;// 渐变背景
	private PullScrollView pullScrollview;// 弹性view
	private RelativeLayout mine_pullbackview;// 下拉布局
	private ImageView mine_backimg;// 下拉布局背景
	/**
	 * Any value above zero makes the next onResume reload the avatar and reset this to -1; it is
	 * public static, so code outside this page can request that reload.
	 */
	public static int isupdatahead = -1;
	/**
	 * Last value computed by the scroll listener as 100 minus the scroll offset; onTurn starts its
	 * fade from it.
	 */
	int scrollY_;
	/**
	 * Counts profile requests, including each retry made through ReRequest.
	 */
	int tishi = 0;
	/**
	 * The three flags below record which badges onResume showed; together they decide
	 * Constants.Tabhost_Mine.
	 */
	boolean isfans = false;// 判断新粉丝是否显示
	boolean ismsg = false;// 判断新消息是否显示
	boolean isdm = false;// 判断新私信是否显示
	private TextView server_url;
	/**
	 * Static, so the double-back exit state is shared by every instance; the timer in exitBy2Click
	 * resets it after 2 seconds.
	 */
	private static Boolean isExit = false;
	/**
	 * Set in initData and used as the Context for preference and DAO lookups, including from the
	 * static setMsgNumber.
	 */
	public static Tab_MineActivity instance = null;

	@SuppressLint("InlinedApi")
	@Override
	protected void createContent() {
		setContentView(R.layout.tab_mine_layout);
	}

	@Override
	protected void findViews() {
		// Every field looked up here is dereferenced in initData, setListener and onResume, so
		// this method has to fill them before those run.
		pullScrollview = (PullScrollView) findViewById(R.id.scroll_view);
		mine_pullbackview = (RelativeLayout) findViewById(R.id.mine_pullbackview);
		mine_backimg = (ImageView) findViewById(R.id.mine_backimg);
		HeadView = (CircleImageView) findViewById(R.id.tab_mine_headview);
		HeadBtn = (ImageView) findViewById(R.id.mine_heanview_btn);
		PhotoBtn = (RelativeLayout) findViewById(R.id.mine_photoBtn);
		SetBtn = (RelativeLayout) findViewById(R.id.mine_set);
		UserText = (TextView) findViewById(R.id.mine_username);
		UserNBtn = (TextView) findViewById(R.id.mine_nameview_btn);
		msgBtn = (RelativeLayout) findViewById(R.id.mine_messageBtn);
		MsgNewText = (TextView) findViewById(R.id.tab_mine_newmsg);
		mine_dmBtn = (RelativeLayout) findViewById(R.id.mine_dmBtn);
		mine_shopweb = (RelativeLayout) findViewById(R.id.mine_shopweb);
		dm_point = (ImageView) findViewById(R.id.dm_point);
		Visfans = (LinearLayout) findViewById(R.id.mine_visfans);
		fansBtn = findViewById(R.id.fansBtn);
		fansNumber = (TextView) findViewById(R.id.fansNumber);
		fansNewNumber = (TextView) findViewById(R.id.fansNewNumber);
		followBtn = findViewById(R.id.followBtn);
		followNumber = (TextView) findViewById(R.id.followNumber);
		feedBtn = (RelativeLayout) findViewById(R.id.mine_feedBtn);
		tab_mine_alph = findViewById(R.id.tab_mine_alph);
		server_url = (TextView) findViewById(R.id.server_url);
	}

	@Override
	protected void initData() {
		// 下拉获取view
		pullScrollview.setHeader(mine_pullbackview);
		pullScrollview.setOnTurnListener(this);
		// The "" + prefix turns a stored null nickname into the text "null" instead of throwing.
		UserText.setText("" + JPrefreUtil.getInstance(this).getNickname());
		fansNumber.setText("" + JPrefreUtil.getInstance(this).getFollowers_count());
		// Only a logged-in user sees the "+n" new-fans badge here; with no token it stays
		// invisible whatever count is stored.
		if (!JPrefreUtil.getInstance(this).getToken().equals("") && JPrefreUtil.getInstance(this).getToken() != null) {
			// 当登陆状态下 判断是否有新粉丝
			if (JPrefreUtil.getInstance(this).getNew_fans_number() > 0) {
				fansNewNumber.setVisibility(View.VISIBLE);
				fansNewNumber.setText("+" + JPrefreUtil.getInstance(this).getNew_fans_number());
			} else {
				fansNewNumber.setVisibility(View.INVISIBLE);
			}
		} else {
			fansNewNumber.setVisibility(View.INVISIBLE);
		}
		followNumber.setText("" + JPrefreUtil.getInstance(this).getFollowing_count());
		// Must be assigned before the token check below, which passes instance as the Context.
		instance = this;
		ShowImage.HeadView(this, HeadView, JPrefreUtil.getInstance(this).getUserhead(), JPrefreUtil.getInstance(this).getGender());
		// 判断背景颜色透明度
		pullScrollview.setOnScrollListener_(new PullScrollView.OnScrollListener_() {
			@Override
			public void onScroll_(int scrollY) {
				// Maps the offset to an opacity out of 100: an offset of 30 gives 70 and alpha
				// 0.7, and 0 gives full opacity. An offset above 100 makes scrollY_ negative,
				// which sends onTurn to its start-at-zero branch.
				scrollY_ = 100 - scrollY;
				tab_mine_alph.setAlpha(scrollY_ / (float) 100);
				tab_mine_alph.invalidate();
			}
		});
		if (JPrefreUtil.getInstance(instance).getToken() != null && JPrefreUtil.getInstance(instance).getToken().length() > 0) {
			getUserInfo();
		}

	}

	/**
	 * Fetches the profile with the four UInfo values and copies the returned fields into the
	 * preference store. Only the following count is pushed to a view here; the nickname and
	 * follower count reach the screen on the next onResume.
	 */
	private void getUserInfo() {
		tishi++;
		ServiceHttpsApi.getInstance(this).getServiceContract().profile_get(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4()).enqueue(new MyCallBack2<User>(this) {
			@Override
			public void success(User user) {
				if (user != null && user.getUser() != null) {
					User.UserBean users = user.getUser();
					JPrefreUtil instance = JPrefreUtil.getInstance(Tab_MineActivity.this);
					instance.setNickname(users.getNickname());
					instance.setUid(users.getUid());
					instance.setSkyid(users.getName());
					instance.setGender(users.getGender());
					instance.setUserbirthday(users.getBirthday());
					instance.setDescription(users.getDescription());
					instance.setFollowers_count(users.getFollowers_count());
					instance.setFollowing_count(users.getFollowing_count());
					// The stored avatar URI is overwritten only when the server returns a
					// different one.
					if (!instance.getUserhead().equals(users.getIcon_image_uri())) {
						instance.setUserhead(users.getIcon_image_uri());
					}
					followNumber.setText("" + instance.getFollowing_count());
				}
			}
			@Override
			public void failue(int code, String msg) {

			}

			// A retry calls this method again, so each retry sends a new request and increments
			// tishi.
			@Override
			public void ReRequest() {
				getUserInfo();
			}
		});
	}

	@Override
	protected void setListener() {
		// HeadView, mine_pullbackview and UserText have no case in onClick, so their clicks fall
		// through to default and do nothing.
		HeadView.setOnClickListener(this);
		HeadBtn.setOnClickListener(this);
		PhotoBtn.setOnClickListener(this);
		SetBtn.setOnClickListener(this);
		mine_pullbackview.setOnClickListener(this);
		UserText.setOnClickListener(this);
		fansBtn.setOnClickListener(this);
		followBtn.setOnClickListener(this);
		msgBtn.setOnClickListener(this);
		mine_dmBtn.setOnClickListener(this);
		feedBtn.setOnClickListener(this);
		UserNBtn.setOnClickListener(this);
		mine_shopweb.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Most cases repeat the same token check. Fans and follow lists do nothing when there is
		// no token, feedback and settings need no token, and the other cases open LoginActivity
		// for result MINE_LOGIN when no token is stored.
		switch (v.getId()) {
		case R.id.fansBtn:// 粉丝列表
			if (!JPrefreUtil.getInstance(this).getToken().equals("") && JPrefreUtil.getInstance(this).getToken() != null) {
				Intent intentfans = new Intent(this, FansListActivity.class);
				startActivity(intentfans);
			}
			break;
		case R.id.followBtn:// 关注列表
			if (!JPrefreUtil.getInstance(this).getToken().equals("") && JPrefreUtil.getInstance(this).getToken() != null) {
				Intent intentfollow = new Intent(this, FollowListActivity.class);
				startActivity(intentfollow);
			}
			break;
		case R.id.mine_photoBtn:// 相册
			if (!JPrefreUtil.getInstance(this).getToken().equals("") && JPrefreUtil.getInstance(this).getToken() != null) {
				// "ismine" is "0", and the uid and nickname are the user's own, so the timeline
				// opens on the current user's photos.
				Intent intent2 = new Intent(this, PhotoTimeAxis.class);
				intent2.putExtra("ismine", "0");
				intent2.putExtra("third_uid", JPrefreUtil.getInstance(instance).getUid());
				intent2.putExtra("third_name", JPrefreUtil.getInstance(instance).getNickname());
				startActivity(intent2);
			} else {
				Intent intentlog = new Intent(instance, LoginActivity.class);
				startActivityForResult(intentlog, IntentCode.MINE_LOGIN);
			}
			break;
		case R.id.mine_dmBtn: // 私信
			MobclickAgent.onEvent(instance, "DM_Chick");
			if (!JPrefreUtil.getInstance(this).getToken().equals("") && JPrefreUtil.getInstance(this).getToken() != null) {
				Intent intentPrivateLetter = new Intent(this,
						PrivateLetterActivity.class);
				startActivity(intentPrivateLetter);
			} else {
				Intent intentlog = new Intent(instance, LoginActivity.class);
				startActivityForResult(intentlog, IntentCode.MINE_LOGIN);
			}
			break;
		case R.id.mine_messageBtn:// 消息
			if (!JPrefreUtil.getInstance(this).getToken().equals("") && JPrefreUtil.getInstance(this).getToken() != null) {
				Intent intentmsg = new Intent(this, MessageActivity.class);
				startActivity(intentmsg);
			} else {
				Intent intentlog = new Intent(instance, LoginActivity.class);
				startActivityForResult(intentlog, IntentCode.MINE_LOGIN);
			}
			break;
		case R.id.mine_shopweb:// 我的代金券
			MobclickAgent.onEvent(instance, "Voucher_Chilck");
			if (!JPrefreUtil.getInstance(this).getToken().equals("") && JPrefreUtil.getInstance(this).getToken() != null) {
				Intent intent = new Intent(this, WebShopActivity.class);
				intent.putExtra("weburl", "http://www.baidu.com");
				intent.putExtra("titleStr", "我的代金券");
				startActivity(intent);
			} else {
				Intent intentlog = new Intent(instance, LoginActivity.class);
				startActivityForResult(intentlog, IntentCode.MINE_LOGIN);
			}
			break;
		case R.id.mine_feedBtn:// 反馈
			Intent intentfeed = new Intent(this, FeedActivity.class);
			startActivity(intentfeed);
			break;
		case R.id.mine_set:// 设置
			Intent intentset = new Intent(this, SetActivity.class);
			startActivityForResult(intentset, IntentCode.MINE_SET);
			break;
		case R.id.mine_heanview_btn:
			if (!JPrefreUtil.getInstance(this).getToken().equals("") && JPrefreUtil.getInstance(this).getToken() != null) {
				Intent intent = new Intent(this, PersonalActivity.class);
				startActivityForResult(intent, IntentCode.MINE_PERSONAL);
			} else {
				Intent intentlog = new Intent(instance, LoginActivity.class);
				startActivityForResult(intentlog, IntentCode.MINE_LOGIN);
			}
			break;
		// A logged-in user clicking the name button gets no action; only the logged-out path does
		// anything.
		case R.id.mine_nameview_btn:
			if (!JPrefreUtil.getInstance(this).getToken().equals("") && JPrefreUtil.getInstance(this).getToken() != null) {

			} else {
				Intent intentlog = new Intent(instance, LoginActivity.class);
				startActivityForResult(intentlog, IntentCode.MINE_LOGIN);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns early on a null Intent, so a page that finishes without result data never
		// triggers the avatar reload below.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		// Only MINE_PERSONAL is handled: it reloads the avatar from the store, which
		// PersonalActivity may have changed. MINE_LOGIN and MINE_SET results are ignored here, and
		// onResume refreshes the rest.
		case IntentCode.MINE_PERSONAL:
			ShowImage.HeadView(this, HeadView, JPrefreUtil.getInstance(this).getUserhead(), JPrefreUtil.getInstance(this).getGender());
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press goes through exitBy2Click. The method returns false for every key
		// without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}

	/**
	 * 在tab状态下，只能双击退出
	 */
	private void exitBy2Click() {
		// The first press arms isExit and starts a timer that disarms it after 2000 ms. A second
		// press inside that window finishes the page and ends the process with System.exit(0).
		final Timer tExit;
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					// Cancelling inside the task ends the timer's thread once the one-shot reset
					// has run.
					tExit.cancel();
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		} else {
			this.finish();
			System.exit(0);
		}
	}

	@Override
	public void onTurn() {
		// The view is made fully opaque first, and the animation then fades from the last scroll
		// opacity to 1 over 200 ms. For example, scrollY_ 40 animates from 0.4, while 0 or a
		// negative value animates from 0. setFillAfter keeps the final frame.
		tab_mine_alph.setAlpha((float) 1);
		AlphaAnimation animation;
		if (scrollY_ > 0) {
			animation = new AlphaAnimation((float) scrollY_ / 100, (float) 1);
		} else {
			animation = new AlphaAnimation((float) 0, (float) 1);
		}
		animation.setDuration(200);
		animation.setFillAfter(true);
		tab_mine_alph.setAnimation(animation);
		animation.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Life_UM024");// 统计页面
		MobclickAgent.onResume(this); // 友盟统计时长
		// Unlike initData, this fans badge is not gated on the token, so a stored count above zero
		// shows even when logged out.
		if (JPrefreUtil.getInstance(this).getNew_fans_number() > 0) {
			fansNewNumber.setVisibility(View.VISIBLE);
			fansNewNumber.setText("+" + JPrefreUtil.getInstance(this).getNew_fans_number());
			isfans = true;
		} else {
			isfans = false;
			fansNewNumber.setVisibility(View.INVISIBLE);
		}
		fansNumber.setText("" + JPrefreUtil.getInstance(this).getFollowers_count());
		// Logged out, the fans and follow row is hidden, the avatar background is set to the
		// default drawable and the name label shows the login text.
		if (!JPrefreUtil.getInstance(this).getToken().equals("") && JPrefreUtil.getInstance(this).getToken() != null) {
			Visfans.setVisibility(View.VISIBLE);
			mine_backimg.setImageDrawable(getResources().getDrawable(R.drawable.test004));
			UserText.setText("" + JPrefreUtil.getInstance(this).getNickname());
		} else {
			Visfans.setVisibility(View.INVISIBLE);
			HeadView.setBackgroundDrawable(getResources().getDrawable(R.drawable.boy_normal));
			UserText.setText("登录");
		}
		followNumber.setText("" + JPrefreUtil.getInstance(this).getFollowing_count());
		if (!JPrefreUtil.getInstance(this).getToken().equals("") && JPrefreUtil.getInstance(this).getToken() != null) {
			if (JPrefreUtil.getInstance(this).getNew_unread_msg() > 0) {
				MsgNewText.setVisibility(View.VISIBLE);
				MsgNewText.setText("+" + JPrefreUtil.getInstance(this).getNew_unread_msg());
				ismsg = true;
			} else {
				ismsg = false;
				MsgNewText.setVisibility(View.GONE);
			}
		} else {
			ismsg = false;
			MsgNewText.setVisibility(View.GONE);
		}
		if (!JPrefreUtil.getInstance(this).getToken().equals("") && JPrefreUtil.getInstance(this).getToken() != null) {
			// 判断新私信提醒气泡是否显示
			if (PrivateLetterDao.getInstanse(instance).getAllRelation().size() > 0) {
				dm_point.setVisibility(View.VISIBLE);
				isdm = true;
			} else {
				isdm = false;
				dm_point.setVisibility(View.INVISIBLE);
			}
		} else {
			isdm = false;
			dm_point.setVisibility(View.INVISIBLE);
		}
		if (JPrefreUtil.getInstance(this).getIs_mine_msg()) {
			JPrefreUtil.getInstance(this).setIs_mine_msg(false);

		}

		// Clears the push notification with id 1000 if the receiver has created its notification
		// manager.
		if (PushDemoReceiver.manager != null) {// 取消通知
			PushDemoReceiver.manager.cancel(1000);
		}

		if (isupdatahead > 0) {
			isupdatahead = -1;
			ShowImage.HeadView(this, HeadView, JPrefreUtil.getInstance(this).getUserhead(), JPrefreUtil.getInstance(this).getGender());

		}

		// Tabhost_Mine is true when at least one of the three badges is visible and false when
		// none is.
		if (!(isdm == true || isfans == true || ismsg == true)) {
			Constants.Tabhost_Mine = false;
		} else {
			Constants.Tabhost_Mine = true;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Life_UM024"); // 统计页面
		MobclickAgent.onPause(this);
		Log.e("Tab_mineActivity", "onPause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the close flag in the preference store each time this page is destroyed.
		JPrefreUtil.getInstance(this).setIsclose(false);
		Log.e("Tab_MineActivity====", "onDestroy" + JPrefreUtil.getInstance(this).getIsclose());
		// The static views are cleared only if this page is still the current instance, so
		// destroying an older page leaves a newer page's references intact.
		if (instance == this) {
			fansNewNumber = null;
			MsgNewText = null;
			dm_point = null;
			fansNumber = null;
			instance = null;
		}
	}

	/**
	 * Refreshes the message, fans and private-letter badges from the store. It can run while no
	 * page exists: each block checks its view for null, and those views are nulled together with
	 * instance in onDestroy.
	 */
	public static void setMsgNumber() {
		if (MsgNewText != null) {
			if (JPrefreUtil.getInstance(instance).getNew_unread_msg() > 0) {
				MsgNewText.setVisibility(View.VISIBLE);
				MsgNewText.setText("+" + JPrefreUtil.getInstance(instance).getNew_unread_msg());
			} else {
				MsgNewText.setVisibility(View.GONE);
			}
		}

		if (fansNewNumber != null) {
			if (JPrefreUtil.getInstance(instance).getNew_fans_number() > 0) {
				// The follower total is rewritten only when there are new fans; with none, only
				// the badge is hidden.
				fansNumber.setText("" + JPrefreUtil.getInstance(instance).getFollowers_count());
				fansNewNumber.setVisibility(View.VISIBLE);
				fansNewNumber.setText("+" + JPrefreUtil.getInstance(instance).getNew_fans_number());
			} else {
				fansNewNumber.setVisibility(View.INVISIBLE);
			}
		}

		if (dm_point != null) {
			if (PrivateLetterDao.getInstanse(instance).getAllRelation().size() > 0) {
				dm_point.setVisibility(View.VISIBLE);
			} else {
				dm_point.setVisibility(View.INVISIBLE);
			}
		}

	}

}

/*
 * Hosts five tab screens in a TabHost and drives a custom bottom bar of text buttons, icons and
 * radio buttons in place of the built-in tab strip. The bar's views and the activity itself are
 * kept in static fields so other classes can switch tabs through static methods. onCreate and
 * onNewIntent copy intent extras into fields and call initView, which builds the tabs, binds the
 * views and picks the starting tab. Each tab-switch method sets the current tab and then repaints
 * all five icons, using the Constants.Tabhost_tabdynamic and Constants.Tabhost_Mine flags to
 * choose badged or plain icons. Every static method dereferences instance and the view fields, so
 * it needs initView to have run first. Lifecycle hooks report to MobclickAgent, store an
 * open/closed flag through JPrefreUtil and pause the Unity player on stop.
 */
package com.fenmelin.skyalbum.ui;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenmelin.skyalbum.unity.U3DController;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.help.MResource;
import com.fenmelin.skyalbum.http.HttpNet;
import com.fenmelin.skyalbum.http.Urls;
import com.fenmelin.skyalbum.unity.UnityControlUI;
import com.fenmelin.skyalbum.unity.Unity_Receive;
import com.fenmelin.skyalbum.unity.Untiy;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IndexTabHostActivity extends TabActivity implements
		View.OnClickListener {

	/**
	 * Radio buttons whose text colour marks the selected tab; white is selected and gray_7d is
	 * unselected. They are null until initView assigns them.
	 */
	public static RadioButton Tbtn_Find;
	public static RadioButton Tbtn_World;
	public static RadioButton Tbtn_Upload;
	public static RadioButton Tbtn_Follow;
	public static RadioButton Tbtn_Mine;

	/**
	 * Clickable labels of the bottom bar; onClick dispatches on their ids.
	 */
	public static TextView FindBtn;
	public static TextView WorldBtn;
	public static TextView UploadBtn;
	public static TextView FollowBtn;
	public static TextView MineBtn;

	/**
	 * Tab icons. Each switching method rewrites all five, so a badge survives a tab change only
	 * through the Constants flags it reads.
	 */
	public static ImageView Findimg;
	public static ImageView Worldimg;
	public static ImageView Uploadimg;
	public static ImageView Followimg;
	public static ImageView Mineimg;

	/**
	 * Copied from the TYPE extra; 1 means a launch that routes by notification extras. It is
	 * static and is read later by CheckTab_4_Mine, so it keeps its last value until the next
	 * intent.
	 */
	private static int type = 0;

	/**
	 * Chooses the screen that CheckTab_4_Mine opens after a notification launch (1, 2 or 5). It is
	 * reset to 0 once used, so later selections of the mine tab don't open that screen again.
	 */
	private static int notific_intenttype = 0;
	// View底部的布局容器
	public static RadioGroup	main_radio = null;
	/**
	 * Set in initView before any view lookup; all static methods rely on it for resources,
	 * analytics and startActivity.
	 */
	public static IndexTabHostActivity instance = null;
	public static TabHost mTabHost = null;
	/**
	 * Intent extra keys read in onCreate and onNewIntent; an absent extra reads as 0.
	 */
	public final static String TYPE = "type";
	public final static String NOTIFICAT_POSITION = "notificat_position";
	/**
	 * Tab index 0 to 4 used only when type is 1.
	 */
	private int notificat_position = 0;
	public final static String NOTIFIC_INTENTTYPE = "notific_intenttype";
	static Animation animationScale, animationTran;
	static AnimationSet set;
	View main;
	/**
	 * Screen size in pixels from the default display, refreshed on every initView call.
	 */
	public static int width, height;

	/**
	 * Receives messages posted from other classes: what 1024 opens the Unity view and sends system
	 * parameters, and what 1033 moves to the photo tab with a list of images.
	 */
	public static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1024:// 开始社交界面
				UnityControlUI.UnityViewOneOpen();
				// Sends either the cached timing value or a freshly fetched one; see
				// get_sys_parameter.
				get_sys_parameter();
				break;
			case 1033:// 跳转相机
				Map<String, Object> params7 = new ArrayMap<String, Object>();
				// msg.obj must be a Map whose "ImgLists" entry is a List<String>; the new ArrayMap
				// is replaced by the cast. Any other object type throws ClassCastException here.
				params7 = (Map<String, Object>) msg.obj;
				// A missing "ImgLists" key gives null, which CheckTab02 treats the same as an
				// empty list.
				List<String> mDatas = (List<String>) params7.get("ImgLists");
				CheckTab02(mDatas, 0);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // 取消标题
		// The window feature must be requested before setContentView; Android rejects
		// requestFeature once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消状态栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getLayoutInflater();
		// The layout id is resolved by name through MResource. The parent is null, so the root's
		// layout params are dropped, which is what the InflateParams suppression covers.
		main = LayoutInflater.from(this).inflate(
				MResource.getIdByName(this, "layout", "indextabhost_layout"),
				null);
		// 隐藏虚拟按键
		main.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		setContentView(main);		
		// Missing extras read as 0, so a plain launch takes the non-notification branch in
		// initView with tab 0.
		type = getIntent().getIntExtra(TYPE, 0);
		notificat_position = getIntent().getIntExtra(NOTIFICAT_POSITION, 0);
		notific_intenttype = getIntent().getIntExtra(NOTIFIC_INTENTTYPE, 0);
		initView(type);
	}

	/**
	 * Runs from both onCreate and onNewIntent and rebuilds the tabs, view bindings and selected
	 * tab from the current intent. The type parameter selects the notification branch.
	 */
	private void initView(int type) {
		// Must be assigned before the switching methods below run, since they read the static
		// instance.
		instance = this;
		WindowManager wm = (WindowManager) instance
				.getSystemService(instance.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		mTabHost = getTabHost();

		TabWidget tabWidget = mTabHost.getTabWidget();
		tabWidget.setStripEnabled(false);// 取消tab间的分割线
		// Insertion order fixes the indices used by every setCurrentTab call: 0 find, 1 world, 2
		// PickPhotoActivity, 3 dynamic/follow, 4 mine.
		mTabHost.addTab(mTabHost.newTabSpec("TAG1").setIndicator("0")
				.setContent(new Intent(this, Tab_FindActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("TAG2").setIndicator("1")
				.setContent(new Intent(this, Tab_WorldActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("TAG3").setIndicator("2")
				.setContent(new Intent(this, PickPhotoActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("TAG4").setIndicator("3")
				.setContent(new Intent(this, Tab_DynamicActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("TAG5").setIndicator("4")
				.setContent(new Intent(this, Tab_MineActivity.class)));

		// Views are looked up after setContentView, so they resolve against the inflated layout;
		// until this point the static view fields stay null.
		main_radio = (RadioGroup) findViewById(R.id.main_radio);

		Tbtn_Find = (RadioButton) findViewById(R.id.tab_icon_find);
		Tbtn_World = (RadioButton) findViewById(R.id.tab_icon_world);
		Tbtn_Upload = (RadioButton) findViewById(R.id.tab_icon_upload);
		Tbtn_Follow = (RadioButton) findViewById(R.id.tab_icon_follow);
		Tbtn_Mine = (RadioButton) findViewById(R.id.tab_icon_mine);

		FindBtn = (TextView) findViewById(R.id.tab_icon_find_textbtn);
		FindBtn.setOnClickListener(this);
		WorldBtn = (TextView) findViewById(R.id.tab_icon_world_textbtn);
		WorldBtn.setOnClickListener(this);
		UploadBtn = (TextView) findViewById(R.id.tab_icon_upload_textbtn);
		UploadBtn.setOnClickListener(this);
		FollowBtn = (TextView) findViewById(R.id.tab_icon_follow_textbtn);
		FollowBtn.setOnClickListener(this);
		MineBtn = (TextView) findViewById(R.id.tab_icon_mine_textbtn);
		MineBtn.setOnClickListener(this);

		Findimg = (ImageView) findViewById(R.id.tabimg_find);
		Worldimg = (ImageView) findViewById(R.id.tabimg_world);
		Uploadimg = (ImageView) findViewById(R.id.tabimg_upload);
		Followimg = (ImageView) findViewById(R.id.tabimg_follow);
		Mineimg = (ImageView) findViewById(R.id.tabimg_mine);

		// Notification launch: notificat_position picks the tab. A value outside 0 to 4 changes
		// neither tab nor icons, and this branch never calls UnityViewHideAll.
		if (type == 1) {
			if (notificat_position == 0) {
				// Position 0 only asks Unity to focus the find view; mTabHost and the icons are
				// left unchanged.
				UnityControlUI.UnityViewTabFindFocus();
			} else if (notificat_position == 1) {
				CheckTab_1_World();
			} else if (notificat_position == 2) {
				CheckTab02(null, 2);
				// Setting UNITYPLAYER_TYPE to 1 after opening the photo tab stops onStop from
				// pausing the Unity player.
				Constants.UNITYPLAYER_TYPE = 1;
			} else if (notificat_position == 3) {
				CheckTab_3_Follow();
			} else if (notificat_position == 4) {
				CheckTab_4_Mine();
			}
		} else {
			// Tab 0 is selected first, so a CurrentTab value outside 0 to 4 still leaves the find
			// tab showing. For example, CurrentTab 3 moves on to CheckTab_3_Follow, which shows
			// tab 3 and clears the follow badge flag.
			mTabHost.setCurrentTab(0);
			switch (getIntent().getIntExtra("CurrentTab", 0)) {
			case 0:
				// 发现
				Constants.INDEXTABPOSTION = 0;
				Findimg.setImageDrawable(instance
						.getResources()
						.getDrawable(
								MResource.getIdByName(instance, "drawable",
										"find_pic_icon")));
				Worldimg.setImageDrawable(instance
						.getResources()
						.getDrawable(
								MResource.getIdByName(instance, "drawable",
										"world_icon")));
				Uploadimg.setImageDrawable(instance
						.getResources()
						.getDrawable(
								MResource.getIdByName(instance, "drawable",
										"upload_pic_icon")));
				if (Constants.Tabhost_tabdynamic) {
					Followimg.setImageDrawable(instance
							.getResources()
							.getDrawable(
									MResource.getIdByName(instance, "drawable",
											"follow_icon_msg")));
				} else {
					Followimg.setImageDrawable(instance
							.getResources()
							.getDrawable(
									MResource.getIdByName(instance, "drawable",
											"follow_icon")));
				}
				if (Constants.Tabhost_Mine) {
					Mineimg.setImageDrawable(instance
							.getResources()
							.getDrawable(
									MResource.getIdByName(instance, "drawable",
											"mine_icon_msg")));
				} else {
					Mineimg.setImageDrawable(instance
							.getResources()
							.getDrawable(
									MResource.getIdByName(instance, "drawable",
											"mine_icon")));
				}

				break;
			case 1:
				// 世界
				CheckTab_1_World();

				break;
			case 2:
				//相册
				mTabHost.setCurrentTab(2);
				Uploadimg.setImageDrawable(getResources()
						.getDrawable(
								MResource.getIdByName(this, "drawable",
										"upload_pic_icon")));
				Findimg.setImageDrawable(getResources().getDrawable(
						MResource.getIdByName(this, "drawable", "find_icon")));
				Worldimg.setImageDrawable(getResources()
						.getDrawable(
								MResource.getIdByName(this, "drawable",
										"world_icon")));
				if (Constants.Tabhost_tabdynamic) {
					Followimg.setImageDrawable(instance
							.getResources()
							.getDrawable(
									MResource.getIdByName(instance, "drawable",
											"follow_icon_msg")));
				} else {
					Followimg.setImageDrawable(instance
							.getResources()
							.getDrawable(
									MResource.getIdByName(instance, "drawable",
											"follow_icon")));
				}
				if (Constants.Tabhost_Mine) {
					Mineimg.setImageDrawable(instance
							.getResources()
							.getDrawable(
									MResource.getIdByName(instance, "drawable",
											"mine_icon_msg")));
				} else {
					Mineimg.setImageDrawable(instance
							.getResources()
							.getDrawable(
									MResource.getIdByName(instance, "drawable",
											"mine_icon")));
				}
				break;
			case 3:
				//关注
				CheckTab_3_Follow();
				break;
			case 4:
				//我的
				CheckTab_4_Mine();
				break;
			}
			// Every non-notification launch ends by hiding all Unity views, whatever the
			// CurrentTab value.
			UnityControlUI.UnityViewHideAll();
		}

	}
	
	/**
	 * Called when an intent is delivered to the running instance. setIntent is required so that
	 * getIntent below returns the new extras and not the ones from the first launch.
	 */
	@Override
	public void onNewIntent(Intent intent) {  
        setIntent(intent);
        Log.e("onNewIntent", "onNewIntent=====");
        type = getIntent().getIntExtra(TYPE, 0);
        notificat_position = getIntent().getIntExtra(NOTIFICAT_POSITION, 0);
        notific_intenttype = getIntent().getIntExtra(NOTIFIC_INTENTTYPE, 0);
        initView(type);
    }

	/**
	 * Returns false for every key without calling super, so Activity's default key handling is
	 * skipped for keys that reach this activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Each button acts only when UnityControlUI.UnityView_FocusType(instance) returns true;
	 * otherwise the click is ignored.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_icon_find_textbtn:
			if (UnityControlUI.UnityView_FocusType(instance)) {
				MobclickAgent.onEvent(instance, "Tab_Find_Click");
				// 发现
				setPosition();
				UnityControlUI.UnityViewTabFindFocus();
				// The second argument numbers the buttons 1 to 5 in bar order: find, world,
				// upload, follow, mine.
				Untiy.Scene_NativeButtonID(instance, 1);
			}
			break;
		case R.id.tab_icon_world_textbtn:
			if (UnityControlUI.UnityView_FocusType(instance)) {
				// 世界
				CheckTab_1_World();
				Untiy.Scene_NativeButtonID(instance, 2);
			}
			break;
		case R.id.tab_icon_upload_textbtn:
			if (UnityControlUI.UnityView_FocusType(instance)) {
				// 上传
				Untiy.Scene_NativeButtonID(instance, 3);
				// Without a stored token the login screen opens and the tab stays unchanged. The
				// Tab_Photo_Click event is logged in both cases.
				if (JPrefreUtil.getInstance(instance).getToken().equals("")
						|| JPrefreUtil.getInstance(instance).getToken() == null) {
					Intent intentlog = new Intent(instance, LoginActivity.class);
					startActivity(intentlog);
				} else {
					CheckTab02(null,2);
					Constants.UNITYPLAYER_TYPE = 1;
				}
				MobclickAgent.onEvent(instance, "Tab_Photo_Click");
			}
			break;
		case R.id.tab_icon_follow_textbtn:
			if (UnityControlUI.UnityView_FocusType(instance)) {
				// 关注
				Untiy.Scene_NativeButtonID(instance, 4);
				CheckTab_3_Follow();
			}
			break;
		case R.id.tab_icon_mine_textbtn:
			if (UnityControlUI.UnityView_FocusType(instance)) {
				Untiy.Scene_NativeButtonID(instance, 5);
				CheckTab_4_Mine();
			}
			break;
		}
	}

	/**
	 * Shows the photo tab with the bottom bar hidden and loads images into PickPhotoActivity when
	 * it exists. A non-empty list is passed as a new ArrayList, so later changes to the caller's
	 * list don't reach the screen; null or empty calls the no-argument setImgData. LISTTYPE is set
	 * to 1 before the data is loaded.
	 */
	public static void CheckTab02(List<String> mDatas, int type) {
		Unity_Receive.LISTTYPE = 1;
		if (mDatas != null && mDatas.size() > 0) {
			if (PickPhotoActivity.getInstance() != null) {
				PickPhotoActivity.getInstance().setImgData(new ArrayList<String>(mDatas));
			}
		} else {
			if (PickPhotoActivity.getInstance() != null) {
				PickPhotoActivity.getInstance().setImgData();
			}
		}
		main_radio.setVisibility(View.GONE);
		Uploadimg.setImageDrawable(instance
				.getResources()
				.getDrawable(
						MResource.getIdByName(instance, "drawable",
								"upload_pic_icon")));
		Findimg.setImageDrawable(instance.getResources().getDrawable(
				MResource.getIdByName(instance, "drawable", "find_icon")));
		Worldimg.setImageDrawable(instance.getResources().getDrawable(
				MResource.getIdByName(instance, "drawable", "world_icon")));
		if (Constants.Tabhost_tabdynamic) {
			Followimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"follow_icon_msg")));
		} else {
			Followimg.setImageDrawable(instance.getResources().getDrawable(
					MResource.getIdByName(instance, "drawable", "follow_icon")));
		}
		if (Constants.Tabhost_Mine) {
			Mineimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"mine_icon_msg")));
		} else {
			Mineimg.setImageDrawable(instance.getResources().getDrawable(
					MResource.getIdByName(instance, "drawable", "mine_icon")));
		}
		// The tab switch comes last, after the data and icons are in place.
		mTabHost.setCurrentTab(2);
	}

	/**
	 * Repeats CheckTab02's view changes without loading image data or touching
	 * Unity_Receive.LISTTYPE. It is usable when returning to the photo tab with its current
	 * contents.
	 */
	public static void CheckTab02_upback() {
		 main_radio.setVisibility(View.GONE);
		Uploadimg.setImageDrawable(instance
				.getResources()
				.getDrawable(
						MResource.getIdByName(instance, "drawable",
								"upload_pic_icon")));
		Findimg.setImageDrawable(instance.getResources().getDrawable(
				MResource.getIdByName(instance, "drawable", "find_icon")));
		Worldimg.setImageDrawable(instance.getResources().getDrawable(
				MResource.getIdByName(instance, "drawable", "world_icon")));
		if (Constants.Tabhost_tabdynamic) {
			Followimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"follow_icon_msg")));
		} else {
			Followimg.setImageDrawable(instance.getResources().getDrawable(
					MResource.getIdByName(instance, "drawable", "follow_icon")));
		}
		if (Constants.Tabhost_Mine) {
			Mineimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"mine_icon_msg")));
		} else {
			Mineimg.setImageDrawable(instance.getResources().getDrawable(
					MResource.getIdByName(instance, "drawable", "mine_icon")));
		}
		mTabHost.setCurrentTab(2);
	}

	/**
	 * Selects the find tab and highlights its icon and text. It leaves main_radio visibility,
	 * Constants.INDEXTABPOSTION and Tbtn_Upload's colour unchanged.
	 */
	public static void setPosition() {// 发现页面
		mTabHost.setCurrentTab(0);
		Findimg.setImageDrawable(instance.getResources()
				.getDrawable(
						MResource.getIdByName(instance, "drawable",
								"find_pic_icon")));
		Tbtn_Find.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "white")));
		Worldimg.setImageDrawable(instance
				.getResources()
				.getDrawable(
						MResource.getIdByName(instance, "drawable",
								"world_icon")));
		Tbtn_World.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "gray_7d")));
		Uploadimg.setImageDrawable(instance
				.getResources()
				.getDrawable(
						MResource.getIdByName(instance, "drawable",
								"upload_pic_icon")));
		if (Constants.Tabhost_tabdynamic) {
			Followimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"follow_icon_msg")));
		} else {
			Followimg.setImageDrawable(instance.getResources().getDrawable(
					MResource.getIdByName(instance, "drawable", "follow_icon")));
		}
		Tbtn_Follow.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "gray_7d")));
		if (Constants.Tabhost_Mine) {
			Mineimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"mine_icon_msg")));
		} else {
			Mineimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"mine_icon")));
		}
		Tbtn_Mine.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "gray_7d")));
	}
	
	/**
	 * Same repaint as setPosition(). When type is 1 the URLs are then passed to
	 * Tab_FindActivity.StartPhotograph, including a null list. Other type values only log.
	 */
	public static void setPosition(List<String> image_Urls,int type) {// 发现页面
		if(image_Urls!=null)
		{
			Log.e("跳回发现页面", "type="+type+"   "+image_Urls.toString());
		}
		mTabHost.setCurrentTab(0);
		Findimg.setImageDrawable(instance.getResources()
				.getDrawable(
						MResource.getIdByName(instance, "drawable",
								"find_pic_icon")));
		Tbtn_Find.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "white")));
		Worldimg.setImageDrawable(instance
				.getResources()
				.getDrawable(
						MResource.getIdByName(instance, "drawable",
								"world_icon")));
		Tbtn_World.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "gray_7d")));
		Uploadimg.setImageDrawable(instance
				.getResources()
				.getDrawable(
						MResource.getIdByName(instance, "drawable",
								"upload_pic_icon")));
		if (Constants.Tabhost_tabdynamic) {
			Followimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"follow_icon_msg")));
		} else {
			Followimg.setImageDrawable(instance.getResources().getDrawable(
					MResource.getIdByName(instance, "drawable", "follow_icon")));
		}
		Tbtn_Follow.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "gray_7d")));
		if (Constants.Tabhost_Mine) {
			Mineimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"mine_icon_msg")));
		} else {
			Mineimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"mine_icon")));
		}
		Tbtn_Mine.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "gray_7d")));
		if (type==1) {
			Tab_FindActivity.StartPhotograph(image_Urls);
		}
	}

	/**
	 * Shows the world tab with the bottom bar visible and records index 1 in
	 * Constants.INDEXTABPOSTION. The badge flags are read but not changed, and the Tab_World_Click
	 * event is logged on every call, including calls from initView.
	 */
	public static void CheckTab_1_World() {
		// 世界
		mTabHost.setCurrentTab(1);
		Log.e("TabHost切换", "切换到世界页面");
		Constants.INDEXTABPOSTION = 1;
		 main_radio.setVisibility(View.VISIBLE);
		Worldimg.setImageDrawable(instance
				.getResources()
				.getDrawable(
						MResource.getIdByName(instance, "drawable",
								"world_pic_icon")));
		Tbtn_World.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "white")));
		Findimg.setImageDrawable(instance.getResources().getDrawable(
				MResource.getIdByName(instance, "drawable", "find_icon")));
		Tbtn_Find.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "gray_7d")));
		Uploadimg.setImageDrawable(instance
				.getResources()
				.getDrawable(
						MResource.getIdByName(instance, "drawable",
								"upload_pic_icon")));

		if (Constants.Tabhost_tabdynamic) {
			Followimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"follow_icon_msg")));
		} else {
			Followimg.setImageDrawable(instance.getResources().getDrawable(
					MResource.getIdByName(instance, "drawable", "follow_icon")));
		}
		Tbtn_Follow.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "gray_7d")));

		if (Constants.Tabhost_Mine) {
			Mineimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"mine_icon_msg")));
		} else {
			Mineimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"mine_icon")));
		}
		Tbtn_Mine.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "gray_7d")));
		MobclickAgent.onEvent(instance, "Tab_World_Click");
	}

	/**
	 * Shows the follow tab and records index 3. Selecting it clears Constants.Tabhost_tabdynamic,
	 * so later repaints by other methods show follow_icon without the badge until setDynamic_point
	 * runs.
	 */
	public static void CheckTab_3_Follow() {
		mTabHost.setCurrentTab(3);
		Constants.INDEXTABPOSTION = 3;
		 main_radio.setVisibility(View.VISIBLE);
		Followimg.setImageDrawable(instance
				.getResources()
				.getDrawable(
						MResource.getIdByName(instance, "drawable",
								"follow_pic_icon")));
		Constants.Tabhost_tabdynamic = false;
		Tbtn_Follow.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "white")));
		Findimg.setImageDrawable(instance.getResources().getDrawable(
				MResource.getIdByName(instance, "drawable", "find_icon")));
		Tbtn_Find.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "gray_7d")));
		Worldimg.setImageDrawable(instance
				.getResources()
				.getDrawable(
						MResource.getIdByName(instance, "drawable",
								"world_icon")));
		Tbtn_World.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "gray_7d")));
		Uploadimg.setImageDrawable(instance
				.getResources()
				.getDrawable(
						MResource.getIdByName(instance, "drawable",
								"upload_pic_icon")));

		// 判断是不是有消息展示小红点
		if (Constants.Tabhost_Mine) {
			Mineimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"mine_icon_msg")));
		} else {
			Mineimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"mine_icon")));
		}
		Tbtn_Mine.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "gray_7d")));
		MobclickAgent.onEvent(instance, "Tab_Follow_Click");
	}

	/**
	 * Shows the mine tab and records index 4, then, after a notification launch, opens the screen
	 * chosen by notific_intenttype. Unlike the follow tab, selecting it leaves
	 * Constants.Tabhost_Mine set.
	 */
	public static void CheckTab_4_Mine() {
		Log.e("我的mTabHost===============", "===============");
		mTabHost.setCurrentTab(4);
		Constants.INDEXTABPOSTION = 4;
		 main_radio.setVisibility(View.VISIBLE);
		Mineimg.setImageDrawable(instance
				.getResources()
				.getDrawable(
						MResource.getIdByName(instance, "drawable",
								"mine_pic_icon")));
		Tbtn_Mine.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "white")));
		Findimg.setImageDrawable(instance.getResources()
				.getDrawable(MResource.getIdByName(instance, "drawable",
						"find_icon")));
		Tbtn_Find.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "gray_7d")));
		Worldimg.setImageDrawable(instance.getResources().getDrawable(
				MResource.getIdByName(instance, "drawable", "world_icon")));
		Tbtn_World.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "gray_7d")));
		Uploadimg.setImageDrawable(instance
				.getResources()
				.getDrawable(
						MResource.getIdByName(instance, "drawable",
								"upload_pic_icon")));

		if (Constants.Tabhost_tabdynamic) {
			Followimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"follow_icon_msg")));
		} else {
			Followimg.setImageDrawable(instance.getResources().getDrawable(
					MResource.getIdByName(instance, "drawable", "follow_icon")));
		}
		Tbtn_Follow.setTextColor(instance.getResources().getColor(
				MResource.getIdByName(instance, "color", "gray_7d")));
		Log.e("我的Mineimg===============", "===============");
		// 我的
		MobclickAgent.onEvent(instance, "Tab_Mine_Click");
		// Example: TYPE 1, NOTIFICAT_POSITION 4 and NOTIFIC_INTENTTYPE 2 select tab 4, open
		// FansListActivity and reset the value to 0. With no token the login screen opens and the
		// value is kept, so the next mine-tab selection tries again. A value such as 3 opens
		// nothing and is reset.
		if (type == 1 && notific_intenttype > 0) {
			if (JPrefreUtil.getInstance(instance).getToken().equals("")
					|| JPrefreUtil.getInstance(instance).getToken() == null) {
				Intent intentlog = new Intent(instance, LoginActivity.class);
				instance.startActivity(intentlog);
			} else {
				if (notific_intenttype == 1) {
					// 跳转消息详情
					Intent intentmsg = new Intent(instance,
							MessageActivity.class);
					instance.startActivity(intentmsg);
					// Opening the message screen also clears the mine badge and switches the icon
					// to mine_pic_icon.
					IndexTabHostActivity.getInstance().setMine_unpoint();
				} else if (notific_intenttype == 2) {
					// 跳转关注粉丝列表
					Intent intentfans = new Intent(instance,
							FansListActivity.class);
					instance.startActivity(intentfans);
				} else if (notific_intenttype == 5) {
					Intent intentfans = new Intent(instance, SetActivity.class);
					instance.startActivity(intentfans);
				}
				notific_intenttype = 0;
			}
		}
	}

	/**
	 * The null check makes calls before initView do nothing, including leaving the flag unset.
	 * Once set, the flag keeps the follow badge through later repaints.
	 */
	public static void setDynamic_point() {
		if (Followimg != null) {
			Constants.Tabhost_tabdynamic = true;
			Followimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"follow_icon_msg")));
		}
	}

	/**
	 * Replaces the icon with follow_pic_icon, the selected-state image, and clears the flag.
	 */
	public static void setDynamic_unpoint() {
		if (Followimg != null) {
			Followimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"follow_pic_icon")));
			Constants.Tabhost_tabdynamic = false;
		}
	}

	/**
	 * Sets the mine badge flag and icon, guarded the same way as setDynamic_point.
	 */
	public static void setMine_point() {
		if (Mineimg != null) {
			Constants.Tabhost_Mine = true;
			Mineimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"mine_icon_msg")));
		}
	}

	/**
	 * Clears the mine badge flag and shows mine_pic_icon, the selected-state image.
	 */
	public static void setMine_unpoint() {
		if (Mineimg != null) {
			Constants.Tabhost_Mine = false;
			Mineimg.setImageDrawable(instance
					.getResources()
					.getDrawable(
							MResource.getIdByName(instance, "drawable",
									"mine_pic_icon")));
		}
	}

	public static IndexTabHostActivity getInstance() {
		return instance;
	}

	/**
	 * Sends Unity the timing interval and the device model. A cached interval above 0 is sent
	 * directly. Otherwise the server's parameter.timing values are fetched and stored before
	 * sending. For example, with nothing cached and a response default_interval of 30, all three
	 * values are saved and Unity receives 30. If the server returns 0, 0 is stored and the next
	 * call fetches again.
	 */
	private static void get_sys_parameter() {
		Log.e("初始化参数发送给Unity", "===========");
		if (JPrefreUtil.getInstance(instance).getDefault_interval() > 0) {
			Log.e("初始化参数发送给Unity", "本地缓存取值===========");
			String mode = android.os.Build.MODEL;
			Log.e("手机机型===========", mode + "");
			Untiy.Scene_GetSetingData(instance,
					JPrefreUtil.getInstance(instance).getDefault_interval(),
					mode);
			Log.e("初始化参数发送给Unity",
					"本地缓存取值===========" + JPrefreUtil.getInstance(instance).getDefault_interval()
							+ "    "
							+ JPrefreUtil.getInstance(instance)
									.getDefault_retry()
							+ "    "
							+ JPrefreUtil.getInstance(instance)
									.getDefault_stop_interval());
		} else {
			// 获取系统参数
			String url = Urls.GET_SYS_PARAMETER;
			HttpUtils httpUtils = HttpNet.getInstance(instance).getHttp();
			// The GET is asynchronous, so this method returns before anything reaches Unity on the
			// uncached path.
			httpUtils.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException exception,
								String message) {
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.e("初始化参数发送给Unity", "===========" + responseInfo.result);
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(responseInfo.result);
								// optJSONObject returns null when "parameter" or "timing" is
								// missing, and the NullPointerException is caught below, so
								// nothing is saved or sent.
								int default_interval = jsonObject
										.optJSONObject("parameter")
										.optJSONObject("timing")
										.optInt("default_interval");
								int default_retry = jsonObject
										.optJSONObject("parameter")
										.optJSONObject("timing")
										.optInt("default_retry");
								int default_stop_interval = jsonObject
										.optJSONObject("parameter")
										.optJSONObject("timing")
										.optInt("default_stop_interval");
								JPrefreUtil
										.getInstance(instance)
										.setDefault_interval(default_interval);
								JPrefreUtil.getInstance(instance)
										.setDefault_retry(default_retry);
								JPrefreUtil
										.getInstance(instance)
										.setDefault_stop_interval(
												default_stop_interval);
								String mode = android.os.Build.MODEL;
								Log.e("手机机型===========", mode + "");
								Untiy.Scene_GetSetingData(
										instance,
										JPrefreUtil.getInstance(instance)
												.getDefault_interval(), mode);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		Log.e("IndexTabHostActivity========================", "onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the page timer that onPause ends; both calls use the same page name.
		MobclickAgent.onPageStart("Life_UM008"); // 统计页面
		MobclickAgent.onResume(this);
		// Marks the host as open; onDestroy sets the flag back to false.
		JPrefreUtil.getInstance(instance).setIsclose(true);
		Log.e("IndexTabHostActivity========================", "onResume"+JPrefreUtil.getInstance(instance).getIsclose());
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("Life_UM008");
		MobclickAgent.onPause(this);
		Log.e("IndexTabHostActivity========================", "onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("IndexTabHostActivity========================", "onRestart");
	}

	/**
	 * The Unity player is paused only when Constants.UNITYPLAYER_TYPE is 0. Opening the photo tab
	 * sets it to 1, so the player isn't paused here after that.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		Log.e("IndexTabHostActivity========================", "onStop");
		if(U3DController.mUnityPlayer!=null)
		{
			Log.e("Unity===========", "关闭Unity");
			if(Constants.UNITYPLAYER_TYPE==0)
			{
				U3DController.mUnityPlayer.pause();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.e("IndexTabHostActivity========================", "onSaveInstanceState");
	}

	/**
	 * After the activity is recreated with saved state, the Unity view is opened again.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.e("IndexTabHostActivity========================", "onRestoreInstanceState");
		UnityControlUI.UnityViewOneOpen();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy and uses the static instance to record that the host is
		// closed.
		JPrefreUtil.getInstance(instance).setIsclose(false);
		Log.e("IndexTabHostActivity============================", "onDestroy"+JPrefreUtil.getInstance(instance).getIsclose());
	}
	
}

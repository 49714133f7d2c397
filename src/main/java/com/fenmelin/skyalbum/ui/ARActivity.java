/*
 * Hosts a Unity player inside a full-screen fragment activity and serves as the native end of a
 * message bridge: the public mHandler switches on message codes, most of them constants of
 * Unity_Receive, to open native screens, drive login, share, GPS and log calls, and animate a
 * recording progress ring. When Constants.UnityController is set, onCreate builds the static
 * U3DController.mUnityPlayer before the layout. It then fills static fields (instance, width,
 * height, progressBar, myindxlayout, mindexV) that the handler and static helpers read afterward.
 * Lifecycle callbacks resume Unity through a handler message, toggle isSendUnityGPS and restore
 * Unity UI from a stored scene value, and onActivityResult tells Unity when photo screens return.
 * Notification extras are handled by tuisong, which runs from onNewIntent and five seconds after
 * creation.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.forlong401.log.transaction.log.manager.LogManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.baidu.gps.GPS_Constants;
import com.fenmelin.skyalbum.baidu.gps.GPS_Location;
import com.fenmelin.skyalbum.baidu.gps.LocationService;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.world.WorldData;
import com.fenmelin.skyalbum.dialog.HelpDialog;
import com.fenmelin.skyalbum.dialog.ISLoactionHintDialog;
import com.fenmelin.skyalbum.dialog.LoactionHintDialog;
import com.fenmelin.skyalbum.help.LoactionUtils;
import com.fenmelin.skyalbum.http.utils.NetworkType;
import com.fenmelin.skyalbum.lifecontrol.VersionControl;
import com.fenmelin.skyalbum.unity.MyIndexView;
import com.fenmelin.skyalbum.unity.U3DController;
import com.fenmelin.skyalbum.unity.UnityControlUI;
import com.fenmelin.skyalbum.unity.UnityShare;
import com.fenmelin.skyalbum.unity.UnityVar;
import com.fenmelin.skyalbum.unity.Unity_Controller;
import com.fenmelin.skyalbum.unity.Unity_Receive;
import com.fenmelin.skyalbum.unity.Unity_Service;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.ImageUtil;
import com.fenmelin.skyalbum.utils.Jroutils;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.PictureUtil;
import com.fenmelin.skyalbum.utils.SystemUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.fenmelin.skyalbum.view.RoundProgressBar;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;

public class ARActivity extends FragmentActivity implements View.OnClickListener {

	/** 打印Log 的标签 */
	public static final String TAG = "ARActivity-------";

	/** UnityLog */
	public static final String UTAG = "Unity_LogCat-------";

	/**
	 * Screen size shared with dialogs and MyIndexView; width is the default display width, while
	 * height is the real screen height from getAccurateScreenDpi and stays 0 if that lookup fails.
	 */
	static int width;
	static int height;
	/**
	 * Holds the NOTIFICATIONTYPE extra last read by tuisong; only the value 2 triggers any action.
	 */
	private static int type = 0;
	public static final String TYPE = "type";
	/** 通知类型 */
	public static final String NOTIFICATIONTYPE = "Notificationtype";
	private static int Notificationtype = 0;

	public static final String NOTIFIC_INTENTTYPE = "notific_intenttype";
	/**
	 * Chooses the screen tuisong opens for a logged-in user: 1 messages, 2 fans, 3 dynamics, 5
	 * settings, 6 private letters; it is reset to 0 after dispatch.
	 */
	private static int notific_intenttype = 0;

	public static final String NOTIFICAT_POSITION = "notificat_position";
	private int notificat_position = 0;

	/**
	 * Assigned in initFindview and sized to width by height; initView and setonmyclick depend on
	 * it being set first.
	 */
	public static RelativeLayout myindxlayout;
	public static MyIndexView mindexV;
	private static HelpDialog helpDialog;

	private Fragment currentFragment;
	private FragmentManager mFragMgr;

	/**
	 * Set in onCreate and used as the Context by the handler and by static helpers such as ISLOG
	 * and shareDialogInit; it is null until the first onCreate.
	 */
	public static ARActivity instance = null;

	/**
	 * Image paths collected for UpImageActivity; the 1006 and CAMERA_RETURN cases append to it and
	 * send the whole list, and a BEAUTIFY result replaces it with the returned list.
	 */
	public static List<String> mDatas_ = new ArrayList<String>();

	/**
	 * -1 before creation, 0 after onCreate, 1 after the first onResume; onResume restores the
	 * Unity UI only once the value is already 1.
	 */
	public static int isOpenOne = -1;
	/**
	 * True between onResume and onStop.
	 */
	public static boolean isSendUnityGPS = false;

	/**
	 * Request code for UpImageActivity; its result carries the new image list.
	 */
	public static final int BEAUTIFY = 1030;

	/**
	 * Message code posted five seconds after onCreate so that tuisong(1) runs on the main thread.
	 */
	public static final int TUISONG = 1099;

	/** 录制计时消息 */
	public static final int TIMERCODE = 2300;

	private View mView;
	private static TransProgressBar progressBar;

	/** 当前UI显示状态 */
	public static int UI_INVIS = 1;
	LoactionHintDialog location;

	ISLoactionHintDialog hintDialog;

	Dialog mydialog;

	static BitmapFactory.Options options_img;
	static Map<String, byte[]> map = new ArrayMap<String, byte[]>();

	private RelativeLayout retest;
	private U3dFragment u3dFragment = new U3dFragment();
	/**
	 * Recording length in seconds; the ring ticks every 100 ms, so its maximum is seconds times
	 * 10, e.g. 15 s gives 150 ticks.
	 */
	public float luzhitime = 15;

	SoundPool sp;
	int music;
	RoundProgressBar roundProgressBar;

	/**
	 * Recording tick counter; 0 means no recording, and setting it to 0 ends the TIMERCODE chain
	 * on its next tick.
	 */
	int recLen = 0;

	/**
	 * True for two seconds after the first back press; a Timer thread clears it.
	 */
	private static Boolean isExit = false;

	/**
	 * Passed to TuSdk.checkFilterManager; its callback does nothing.
	 */
	private FilterManager.FilterManagerDelegate mFilterManagerDelegate = new FilterManager.FilterManagerDelegate() {

		@Override
		public void onFilterManagerInited(FilterManager manager) {
		}
	};

	public static ARActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, so the window flags are set
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏

		// The Unity player is created and initialised before the layout is set;
		// onConfigurationChanged, onWindowFocusChanged and dispatchKeyEvent use it whenever
		// Constants.UnityController is true.
		if (Constants.UnityController) {

			U3DController.mUnityPlayer = new UnityPlayer(this);
			// Reads gles_mode from the player's settings, defaulting to 1.
			int glesMode = U3DController.mUnityPlayer.getSettings().getInt("gles_mode", 1);
			boolean trueColor8888 = false;
			U3DController.mUnityPlayer.init(glesMode, trueColor8888);
			// mFragMgr is assigned only here, and changeFragment is called only under the same
			// flag.
			mFragMgr = getSupportFragmentManager();
		}

		setContentView(R.layout.tab_find_layout);

		if (Constants.UnityController) {

			currentFragment = u3dFragment;
			changeFragment(currentFragment);

		}

		TuSdk.messageHub();
		TuSdk.checkFilterManager(mFilterManagerDelegate);
		// instance is set after the layout and before the progress bar, dialogs and Unity helpers
		// that take it as context.
		instance = this;
		progressBar = new TransProgressBar(this);
		WindowManager wm = this.getWindowManager();
		// The two sizes come from different sources: width excludes system decorations the way
		// getDefaultDisplay().getWidth() reports it, and height is the full physical height.
		width = wm.getDefaultDisplay().getWidth();
		height = getAccurateScreenDpi()[1];

		// Starts location updates with the screen width and resumes them right away.
		GPS_Location.StartLocationService(instance, locationService, width); // 初始化定位
		GPS_Location.LocationResume();

		Unity_Receive.getInstance().setContext(this);
		Unity_Service.getInstance().setContext(this);

		LogUtils.e("onCreate===========", "type=====" + type);

		// Waits five seconds off the main thread, then posts TUISONG so that the launching
		// intent's notification extras are handled on the main thread with froom 1, which skips
		// closing Unity panels.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(5000);
					Message msg = new Message();
					msg.what = TUISONG;
					mHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		}).start();
		// The order matters: initFindview sets myindxlayout, which setonmyclick and initView then
		// use.
		initFindview();
		setonmyclick();
		initView();

		ShareSDK.initSDK(this);

		Unity_Controller.get_sys_parameter(instance);
		new VersionControl(instance, width);
		Untiy.Scene_SendURL(instance);
		// Set to 0 so that the first onResume after creation skips restoring the Unity UI.
		isOpenOne = 0;

		LogManager.getManager(getApplicationContext()).registerActivity(this);

		LogUtils.e("=============url", "url=" + JPrefreUtil.getInstance(instance).getHttp_url());

		Jroutils.sendGet(instance);
		// Shown by the FLYMANY case when no GPS fix exists; confirm closes the Unity nearby view
		// and opens system settings, and cancel only closes the nearby view.
		hintDialog = new ISLoactionHintDialog(instance, width, new ISLoactionHintDialog.LoactionISclick() {

			@Override
			public void ConfirmListener() {
				Untiy.U2N_N_CloseNearby();
				Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				instance.startActivity(intent);
				if (hintDialog != null && hintDialog.isShowingDialog()) {
					hintDialog.dismissDia();
				}

			}

			@Override
			public void CancelListener() {
				Untiy.U2N_N_CloseNearby();
			}
		});

	}

	private void setonmyclick() {

		myindxlayout.setOnClickListener(this);

	}

	private void changeFragment(Fragment fragment) {
		// Replaces the fl_main container's content; commit queues the transaction rather than
		// running it immediately.
		FragmentTransaction ft = mFragMgr.beginTransaction();
		ft.replace(R.id.fl_main, fragment);
		ft.commit();

	}

	private void initFindview() {

		retest = (RelativeLayout) findViewById(R.id.retest);
		myindxlayout = (RelativeLayout) findViewById(R.id.myindxlayout);
		roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);

		setOnClik();

		RelativeLayout.LayoutParams layp = new RelativeLayout.LayoutParams(width, height);

		myindxlayout.setLayoutParams(layp);

		// The cast applies before the multiplication, so 15 s gives a maximum of 150; the
		// recording-start case recomputes the maximum from the duration Unity sends.
		roundProgressBar.setMax((int) luzhitime * 10);
		roundProgressBar.setProgress(0);
		roundProgressBar.setAlpha((float) 0.6);
		// A tap while recording (recLen > 0) resets the ring and tells Unity to stop; with recLen
		// at 0 the pending TIMERCODE tick then hides the ring, and a tap when not recording does
		// nothing.
		roundProgressBar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.e("点击暂停", "=============" + recLen);
				if (recLen > 0) {
					Log.e("点击暂停", "+++++++++++++++" + recLen);
					recLen = 0;
					roundProgressBar.setProgress(0);
					Untiy.U2N_N_StopRecordingButton();
				}

			}
		});

	}

	@Override
	public void onNewIntent(Intent intent) {
		// The new intent has to be stored because tuisong reads its extras through getIntent().
		setIntent(intent);// 把新的Intent设进去
		LogUtils.e("onNewIntent", "onNewIntent=====");
		tuisong(0);
	}

	/**
	 * Acts only when NOTIFICATIONTYPE is 2. froom 0, meaning a new intent, first closes the story,
	 * upload and nearby Unity panels whose Unity_Receive flags equal 1. With a stored token it
	 * opens the screen chosen by notific_intenttype; otherwise it opens LoginActivity.
	 */
	private void tuisong(int froom) {

		type = this.getIntent().getIntExtra(NOTIFICATIONTYPE, 0);
		notific_intenttype = this.getIntent().getIntExtra(NOTIFIC_INTENTTYPE, 0);
		if (type == 2) {

			if (froom == 0) {
				if (Unity_Receive.ISPHOTO == 1) {
					Untiy.U2N_N_CloseStory();
				}
				if (Unity_Receive.ISUPDATA == 1) {
					Untiy.Scene_Photograph_up("", "1");
				}

				if (Unity_Receive.ISNEARBY == 1) {
					Untiy.U2N_N_CloseNearby();
				}
			}

			if (!JPrefreUtil.getInstance(instance).getToken().equals("")
					&& JPrefreUtil.getInstance(instance).getToken() != null) {

				if (notific_intenttype == 1) {
					Intent intentmsg = new Intent(instance, MessageActivity.class);
					instance.startActivity(intentmsg);
				} else if (notific_intenttype == 2) {
					Intent intentfans = new Intent(instance, FansListActivity.class);
					instance.startActivity(intentfans);

				} else if (notific_intenttype == 3) {
					Intent intentfans = new Intent(instance, Tab_DynamicActivity.class);
					instance.startActivity(intentfans);
				} else if (notific_intenttype == 5) {
					Intent intentfans = new Intent(instance, SetActivity.class);
					instance.startActivity(intentfans);
				} else if (notific_intenttype == 6) {
					if (!JPrefreUtil.getInstance(instance).getToken().equals("")
							&& JPrefreUtil.getInstance(instance).getToken() != null) {
						Intent intentPrivateLetter = new Intent(instance, PrivateLetterActivity.class);
						instance.startActivity(intentPrivateLetter);
					} else {

						Intent intentlog = new Intent(instance, LoginActivity.class);
						instance.startActivityForResult(intentlog, 1047);
					}
				}
				// Only notific_intenttype is reset; type keeps its value until the next tuisong
				// call rereads it.
				notific_intenttype = 0;

			} else {
				Intent intentlog = new Intent(instance, LoginActivity.class);
				instance.startActivity(intentlog);
			}

		}

	}

	private void setOnClik() {
	}

	private void initView() {

		// The SoundPool plays up to 10 streams on the system stream; music keeps the loaded sample
		// id, and onDestroy releases the pool.
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music = sp.load(instance, R.raw.paizhao, 1);

		HelpDialogInit();

		// MyIndexView takes the already sized myindxlayout, so initFindview must have run.
		mindexV = new MyIndexView(this, myindxlayout, width, height);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BackType 0 goes through the double-press exit, and BackType 4 reports scene state 6 to
		// Unity and closes the scan view; any other value is ignored, and the method always
		// returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (UnityVar.BackType == 0) {
				LogUtils.e("BackType0==============", "======" + UnityVar.BackType);
				exitBy2Click();
			} else if (UnityVar.BackType == 4) {
				Untiy.Scene_getState(instance, 6);
				UnityControlUI.UnityViewCloseScan();
			}

		}
		return false;

	}

	/**
	 * Reads the whole custom_config asset into a String in the default charset, sizing the buffer
	 * from available(); it returns null on an IOException.
	 */
	private String readAssetsFileString() {
		String content = null;
		InputStream is = null;
		try {
			is = getAssets().open("custom_config");
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			content = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return content;
	}

	/**
	 * Writes str to a fixed path on external storage, creating parent directories when the file is
	 * missing and overwriting it otherwise; every exception, including a null str, is caught and
	 * printed.
	 */
	public static void saveFile(String str) {
		String filePath = "/sdcard/fenmelin/custom_config";
		try {
			File file = new File(filePath);

			if (!file.exists()) {
				File dir = new File(file.getParent());
				dir.mkdirs();
				file.createNewFile();
			}
			FileOutputStream outStream = new FileOutputStream(file);
			outStream.write(str.getBytes());
			outStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first back press sets isExit, shows a toast and schedules a reset after 2000 ms; a
	 * second press inside that window finishes the activity and ends the process with
	 * System.exit(0).
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		if (isExit == false) {
			isExit = true;
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		LogUtils.e("ARActivity======", "onResume");
		super.onResume();
		MobclickAgent.onResume(this);
		isSendUnityGPS = true;

		// Unity is resumed through a handler message, so U3DController.resume runs on a later loop
		// pass, after the rest of onResume.
		Message msg = new Message();
		msg.what = UnityVar.ONRESUMECODE;
		mHandler.sendMessage(msg);

		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}

		if (Unity_Receive.UNITYISGETGPS) {
			GPS_Location.ishint = true;
		}

		// Later resumes restore the Unity UI from the stored scene: 0 reopens the main view, 2
		// shows the scan view, and other values change nothing.
		if (isOpenOne == 0) {
			isOpenOne = 1;

		} else {
			// 恢复打开前台UI
			if (JPrefreUtil.getInstance(this).getUnity_scene() == 0) {
				UnityControlUI.UnityViewOneOpen();
			} else if (JPrefreUtil.getInstance(this).getUnity_scene() == 2) {
				UnityControlUI.UnityViewShowScan();
			}

		}

		// The location check runs on every resume, so coming back from settings with location on
		// dismisses the hint dialog.
		LocationSwitch();
		mindexV.updataHead();
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.e("ARActivity=====", "onPause");
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.e("ARActivity=======", "onStop");
		// Cleared here and set again in onResume.
		isSendUnityGPS = false;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.e("ARActivity=====", "onDestroy==========");
		JPrefreUtil.getInstance(instance).setIsclose(false);
		ShareSDK.stopSDK(this);

		LogManager.getManager(getApplicationContext()).unregisterActivity(this);
		// Resets the stored scene so later code reads scene 0 after this activity is gone.
		JPrefreUtil.getInstance(this).setUnity_scene(0);
		GPS_Location.LocationStop();
		sp.release();
	}

	/**
	 * Sets UNITYPLAYER_TYPE to 0 and opens ScreenshotActivity with the image path under "pathimg".
	 */
	private static void shareDialogInit(String path) {
		Constants.UNITYPLAYER_TYPE = 0;
		Intent intent = new Intent(instance, ScreenshotActivity.class);
		intent.putExtra("pathimg", path);
		instance.startActivity(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Real height minus usable height gives the height taken by bottom system keys, e.g. 1920 −
	 * 1794 = 126 px.
	 */
	public int getBottomKeyboardHeight() {
		int heights = getAccurateScreenDpi()[1];
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int h = heights - dm.heightPixels;// 真实高度与可显示区域高度之差
		return h;
	}

	// 获取屏幕真实宽高
	public int[] getAccurateScreenDpi() {
		int[] screenWH = new int[2];
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		// getRealMetrics is invoked by reflection; on any failure both entries stay 0.
		try {
			@SuppressWarnings("rawtypes")
			Class c = Class.forName("android.view.Display");
			@SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			screenWH[0] = dm.widthPixels;
			screenWH[1] = dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return screenWH;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (Constants.UnityController) {
			U3DController.mUnityPlayer.configurationChanged(newConfig);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (Constants.UnityController) {
			U3DController.mUnityPlayer.windowFocusChanged(hasFocus);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_MULTIPLE events go to the Unity player's onKeyMultiple; all other events
		// take the default path.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
			if (Constants.UnityController) {
				return U3DController.mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
			} else {
				return super.dispatchKeyEvent(event);
			}
		}

		return super.dispatchKeyEvent(event);

	}

	private void HelpDialogInit() {

		// The dialog is sized to the screen and its close callback is empty; the UNITY_SCAN case
		// shows it.
		helpDialog = new HelpDialog(instance, width, height, new HelpDialog.HelpMyclick() {

			@Override
			public void closDialog() {
			}
		});

	}

	// 检查定位开关，未开启时提示去设置页开启
	private void LocationSwitch() {
		// The hint dialog is created once and reused; it is shown when location is off and not
		// already showing, and dismissed when location is on.
		if (!LoactionUtils.isOPen(instance)) {
			LogUtils.e("是否有定位权限", "============没有");
			if (location == null) {
				LogUtils.e("是否有定位权限", "location == null 没有");
				location = new LoactionHintDialog(instance, width, new LoactionHintDialog.Loactionclick() {

					@Override
					public void ConfirmListener() {
						try {
							Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							ToastUtils.showShortToast("您的手机不支持，请手动到设置页开启定位权限");
						}
					}
				});
				location.showDialog();
			} else if (!location.isShowingDialog()) {
				location.showDialog();
			}
		} else {
			LogUtils.e("是否有定位权限", "============有");
			if (location != null && location.isShowingDialog()) {
				location.dismissDia();
			}
		}
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	/** GPS定位服务 */
	private LocationService locationService;

	/**
	 * 处理U3D发来的消息
	 */
	public Handler mHandler = new Handler() {

		// Runs on the thread that built the activity. Cases that read msg.obj cast it to String,
		// and super.handleMessage runs after the switch.
		@SuppressWarnings("null")
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Passes the JSON with flag "0"; tuisong uses the same call with an empty string and
			// flag "1".
			case 1005:
				String jsonimgback = (String) msg.obj;
				Untiy.Scene_Photograph_up(jsonimgback, "0");
				break;

			case Unity_Receive.UPDATA_AMIN:
				UnityControlUI.UnityViewDisplayAll();
				break;

			case 1006:
				String pathtu = (String) msg.obj;
				// The path is appended, so the list sent to UpImageActivity includes earlier paths
				// until a BEAUTIFY result replaces it.
				mDatas_.add(pathtu);
				Intent intent_camera = new Intent(instance, UpImageActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable(IntentCode.IMGLIST, (Serializable) mDatas_);
				intent_camera.putExtras(mBundle);
				instance.startActivityForResult(intent_camera, BEAUTIFY);
				break;

			// UNITYPLAYER_TYPE stays 1 while the native detail screen is open; the 1022 result
			// resets it and notifies Unity. The JSONObject is turned back into a string for Gson.
			case Unity_Receive.FLYONE: // 点击图片查看详情
				Constants.UNITYPLAYER_TYPE = 1;
				String jsonstr = (String) msg.obj;
				JSONObject jsondata;
				try {
					jsondata = new JSONObject(jsonstr);
					Gson gson = new Gson();
					Type listType = new TypeToken<WorldData>() {
					}.getType();

					WorldData worldData = (WorldData) gson.fromJson(jsondata + "", listType);

					Intent intentONE = new Intent(instance, PhotoInfoActivity.class);
					intentONE.putExtra("nid", worldData.nid);
					intentONE.putExtra("ISUnity", true);

					Bundle mBundleS = new Bundle();
					mBundleS.putSerializable("photoinfo", worldData);
					intentONE.putExtras(mBundleS);

					instance.startActivityForResult(intentONE, 1022);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case Unity_Receive.FLYMANY: // 查看附近的照片
				// A nonzero latitude counts as a fix, and the nearby search gets "lat,lon,1000".
				// Without a fix, having neither a network nor airplane mode closes the nearby view
				// with a toast; otherwise the settings hint dialog is shown.
				if (GPS_Constants.Latitude != 0) {
					Constants.UNITYPLAYER_TYPE = 1;
					Intent intent = new Intent(instance, NearbyPhotoActivity.class);
					intent.putExtra("near_shape", "center");
					intent.putExtra("near_coordinates", GPS_Constants.Latitude + "," + GPS_Constants.Longitude + ",1000");
					instance.startActivityForResult(intent, 1023);
				} else {
					// 判断网络情况
					NetworkType nt = new NetworkType(instance);
					if (!(nt.isNetworkConnected() || SystemUtils.getAirplaneMode(instance))) {
						Untiy.U2N_N_CloseNearby();
						ToastUtils.showShortToast("无法获取位置，请检查网络后重试");
						break;
					}

					instance.hintDialog.showDialog(0);

				}
				break;

			case Unity_Receive.CAMERA_RETURN:

				String path = (String) msg.obj;
				// Every orientation except Home_down rotates the saved photo in place before it is
				// queued: Home_right 270°, Home_up 180°, and Home_left or any other value 90°.
				if (!Constants.CAMERA_UPDOWN.equals("Home_down")) {
					File file = new File(path);
					int ro = 90;

					if (Constants.CAMERA_UPDOWN.equals("Home_right")) {
						ro = 270;
					} else if (Constants.CAMERA_UPDOWN.equals("Home_up")) {
						ro = 180;
					} else if (Constants.CAMERA_UPDOWN.equals("Home_left")) {
						ro = 90;
					}
					ImageUtil.rotationImage(ImageUtil.convertToBitmap(path), ro, file);
					mDatas_.add(path);
					Intent intent_camera1 = new Intent(instance, UpImageActivity.class);
					Bundle mBundle1 = new Bundle();
					mBundle1.putSerializable(IntentCode.IMGLIST, (Serializable) mDatas_);
					intent_camera1.putExtras(mBundle1);
					instance.startActivityForResult(intent_camera1, BEAUTIFY);
				} else {
					mDatas_.add(path);
					Intent intent_camera1 = new Intent(instance, UpImageActivity.class);
					Bundle mBundle_Main = new Bundle();
					mBundle_Main.putSerializable(IntentCode.IMGLIST, (Serializable) mDatas_);
					intent_camera1.putExtras(mBundle_Main);
					instance.startActivityForResult(intent_camera1, BEAUTIFY);
				}

				break;

			case Unity_Receive.UMENG_STATISTICS: // 友盟统计事件
				String value = (String) msg.obj;
				// msg.obj is used as the analytics event id.
				MobclickAgent.onEvent(instance, "" + value);
				break;

			case Unity_Receive.UNITY_SERVICE:
				String jsonStr = (String) msg.obj;
				try {
					JSONObject jsonObject1 = new JSONObject(jsonStr);
					// A positive userinfo needs a login: without a token, LoginActivity receives
					// the JSON, fun and fun_id under UNITY_LOGIN; otherwise, or when userinfo is 0
					// or absent, the service request runs at once.
					if (jsonObject1.optInt("userinfo") > 0) {
						if (JPrefreUtil.getInstance(instance).getToken().equals("") || JPrefreUtil.getInstance(instance).getToken() == null) {

							Intent intentlog = new Intent(instance, LoginActivity.class);
							intentlog.putExtra("Unity_login_json", jsonStr);
							intentlog.putExtra("Unity_fun", jsonObject1.optString("fun"));
							intentlog.putExtra("Unity_funid", jsonObject1.optString("fun_id"));
							instance.startActivityForResult(intentlog, IntentCode.UNITY_LOGIN);
						} else {
							Unity_Service.getInstance().RunService(jsonStr);
						}

					} else {
						Unity_Service.getInstance().RunService(jsonStr);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case Unity_Receive.UNITY_SHARE: // 显示分享菜单
				String json1 = (String) msg.obj;
				try {
					JSONObject unityjsondata = new JSONObject(json1);
					String viewtitle = unityjsondata.optString("view_title");
					String url = unityjsondata.optString("url");
					String title = unityjsondata.optString("title");
					String content = unityjsondata.optString("content");
					String weibo_content = unityjsondata.optString("weibo_content");
					String imagepath = unityjsondata.optString("imagepath");

					// The share helper gets this activity as context and the shared progress bar
					// before the menu is shown.
					UnityShare.getInstance().setContext(instance);
					UnityShare.getInstance().ShowShare(progressBar, viewtitle, title, content, url, imagepath, weibo_content);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case Unity_Receive.UNITY_OUT_LOG: // Unity日志
				String jsonlog = (String) msg.obj;
				try {

					JSONObject unityjsondata = new JSONObject(jsonlog);
					String type = unityjsondata.optString("type");
					String logvalue = unityjsondata.optString("value");

					// Type 1 logs info, 2 logs a warning and 3 an error, and types 2 and 3 also go
					// to LogManager; a non-numeric type throws a NumberFormatException, which the
					// JSONException catch does not handle.
					switch (Integer.parseInt(type)) {
					case 1:
						LogUtils.i(UTAG, logvalue);
						break;
					case 2:
						LogUtils.w(UTAG, logvalue);
						LogManager.getManager(instance).log(UTAG, "->" + logvalue, 3);
						break;
					case 3:
						LogUtils.e(UTAG, logvalue);
						LogManager.getManager(instance).log(UTAG, "->" + logvalue, 3);
						break;
					default:
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			case Unity_Receive.UNITY_SCAN: // 显示帮助
				// Shown only if it is not already showing.
				if (helpDialog != null && !helpDialog.isShowing()) {
					helpDialog.showDialog();
				}

				break;

			case Unity_Receive.UNITY_OPEN_INDEXVIEW:
				mindexV.openViewAnim();
				break;

			case Unity_Receive.UNITY_OPENMAP: // 进入mark标注

				// The bundled config asset is copied to external storage before the map screen
				// opens.
				saveFile(readAssetsFileString());
				Intent intent = new Intent(ARActivity.getInstance(), MarkerCluster_OperateActivity.class);
				ARActivity.getInstance().startActivity(intent);
				break;
			case Unity_Receive.U2N_U_OPENSENDSTORY:
				// ISLOG opens LoginActivity and returns false when no token is stored.
				if (ISLOG(0)) {
					Intent intent1 = new Intent(instance, PickPhotoActivity.class);
					instance.startActivity(intent1);
				}
				break;

			case Unity_Receive.U2N_U_OPENWORLD:

				Intent ints = new Intent(instance, Tab_WorldActivity3.class);
				ints.putExtra("opentype", 1);
				instance.startActivity(ints);

				break;

			case Unity_Receive.U2N_U_GPS:
				// 已经定位则直接把GPS发给Unity
				if (GPS_Constants.Radius >= 0 && GPS_Constants.Radius < 100
						&& (GPS_Constants.Latitude != 0 || GPS_Constants.Longitude != 0)) {
					Untiy.U2N_N_GPS();
				} else {
					GPS_Location.issendUnity = true;
				}

				break;
			case UnityVar.ONRESUMECODE:
				U3DController.resume();
				break;

			case Unity_Receive.U2N_U_OPENLOGIN: // 跳登陆
				Intent intent_unitylog = new Intent(instance, LoginActivity.class);
				intent_unitylog.putExtra("close_type", 1);
				// These launches add FLAG_ACTIVITY_NEW_TASK, while most other cases start
				// activities plainly.
				intent_unitylog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.startActivity(intent_unitylog);
				break;

			case Unity_Receive.U2N_U_OPENBAG:
				Intent intent_bag = new Intent(instance, BackPackListActivity.class);
				intent_bag.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.startActivity(intent_bag);
				break;
			case Unity_Receive.U2N_U_OPENINTRODUCTION:
				String operid = (String) msg.obj;
				Intent intent_oper = new Intent(instance, OperateActivity.class);
				intent_oper.putExtra("operateid", operid);
				intent_oper.putExtra("isu3dopen", true);
				intent_oper.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.startActivity(intent_oper);
				break;
			case Unity_Receive.U2N_U_OPENINFORLIST:
				String listjson = (String) msg.obj;
				Intent intent_operlist = new Intent(instance, OperateListActivity.class);

				intent_operlist.putExtra("operate_listjson", listjson);
				intent_operlist.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.startActivity(intent_operlist);
				break;

			case Unity_Receive.U2N_U_OPENVIDEOSHARING:
				String fileurl = (String) msg.obj;
				Intent intent_share = new Intent(instance, ShareVideoActivity.class);
				intent_share.putExtra("videopath", fileurl);
				intent_share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				instance.startActivity(intent_share);
				break;
			case Unity_Receive.U2N_U_OPENWEB:
				String jsons = (String) msg.obj;
				try {
					JSONObject jsonObjectOne = new JSONObject(jsons);
					Intent intent_web = new Intent(instance, WebActivity.class);
					// The url and title come from the nested "data" object; if that object is
					// missing, optJSONObject returns null and the call throws a
					// NullPointerException.
					intent_web.putExtra("weburl", jsonObjectOne.optJSONObject("data").optString("url"));
					intent_web.putExtra("isshare", false);
					intent_web.putExtra("titleStr", jsonObjectOne.optJSONObject("data").optString("title"));
					intent_web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					instance.startActivity(intent_web);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			case Unity_Receive.JIETU_RETURN: // 分享截图

				String pathShare = (String) msg.obj;
				LogUtils.e("pathShare", " pathShare=" + pathShare);
				// The screenshot path passes through PictureUtil.OPTimgOne, and the result gets
				// the same orientation rotation as camera photos before ScreenshotActivity opens.
				String imgpath = PictureUtil.OPTimgOne(pathShare);
				if (!Constants.CAMERA_UPDOWN.equals("Home_down")) {

					File file = new File(imgpath);
					int ro = 90;
					if (Constants.CAMERA_UPDOWN.equals("Home_right")) {
						ro = 270;
					} else if (Constants.CAMERA_UPDOWN.equals("Home_up")) {
						ro = 180;
					} else if (Constants.CAMERA_UPDOWN.equals("Home_left")) {
						ro = 90;
					}
					ImageUtil.rotationImage(ImageUtil.convertToBitmap(imgpath), ro, file);

					shareDialogInit(imgpath);
				} else {

					shareDialogInit(imgpath);
				}

				break;

			case TUISONG: // 推送
				instance.tuisong(1);
				break;

			case Unity_Receive.CONTROLUI: // u3d设置UI的可见性
				String uicontrol = (String) msg.obj;
				// "0" to "5" set UI_INVIS and the matching UnityControlUI call; any other string
				// leaves both unchanged.
				if (uicontrol.equals("0")) {
					UI_INVIS = 0;
					UnityControlUI.UnityViewHideIndex();
				} else if (uicontrol.equals("1")) {
					UI_INVIS = 1;
					UnityControlUI.UnityViewDisplayAll();
				} else if (uicontrol.equals("2")) {
					UI_INVIS = 2;
					UnityControlUI.UnityViewHideBtn();
				} else if (uicontrol.equals("3")) {
					UI_INVIS = 3;
					UnityControlUI.UnityViewHideCallBtn();
				} else if (uicontrol.equals("4")) {
					UI_INVIS = 4;
					UnityControlUI.UnityView_UnFocus();
				} else if (uicontrol.equals("5")) {
					UI_INVIS = 5;
					UnityControlUI.UnityView_Focus();
				}
				break;

			case Unity_Receive.UNITY_WEB_ERROR:
				ToastUtils.showShortToast("时空网络出现异常");
				break;

			/**
			 * 以下是录制UI
			 */
			case Unity_Receive.U2N_U_STARTRECORDINGBUTTON:
				Log.e("显示录制按钮", "=============" + recLen);
				roundProgressBar.setProgress(0);
				recLen = 0;
				// msg.obj carries the duration in seconds; the maximum is ceil(seconds × 10), e.g.
				// 7.25 s gives 73. recLen becomes 1 so the first TIMERCODE tick passes its recLen
				// > 0 check.
				float timef = Float.parseFloat((String) msg.obj);
				luzhitime = timef;
				roundProgressBar.setMax((int) Math.ceil(luzhitime * 10));
				roundProgressBar.setVisibility(View.VISIBLE);
				recLen++;
				Message msgs = new Message();
				msgs.what = TIMERCODE;
				mHandler.sendMessageDelayed(msgs, 100);
				break;
			case Unity_Receive.U2N_U_TIMEOVERRECORDING:
				recLen = 0;
				// Setting recLen to 0 also makes any pending TIMERCODE tick stop the chain.
				roundProgressBar.setVisibility(View.GONE);

				break;

			case TIMERCODE:
				// Each tick advances the ring and reschedules itself 100 ms later; for 15 s,
				// recLen reaches 150, and the next tick fails the < 150 test, resets the ring and
				// hides it.
				if (recLen > 0 && recLen < luzhitime * 10) {
					Log.e("录制计时", "=============" + recLen);
					recLen++;
					roundProgressBar.setProgress(recLen);
					Message msgNext = new Message();
					msgNext.what = TIMERCODE;
					mHandler.sendMessageDelayed(msgNext, 100);
				} else {
					Log.e("录制计时", "+++++++++++++++" + recLen);

					recLen = 0;
					roundProgressBar.setProgress(0);
					roundProgressBar.setVisibility(View.GONE);

				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without a data Intent are ignored, and super is not called.
		if (data != null) {
			switch (requestCode) {
			case 1022:
				Untiy.Notify_Scene_FlyOnePhoto(instance, 1);
				Constants.UNITYPLAYER_TYPE = 0;
				break;

			case 1023:
				Untiy.Notify_Scene_FlyManyPhoto(instance, 1);
				Constants.UNITYPLAYER_TYPE = 0;
				break;

			case BEAUTIFY:

				// Replaces the shared list with the one UpImageActivity returns, which is null if
				// the extra is missing.
				mDatas_ = (List<String>) data.getSerializableExtra(IntentCode.BEAUTIFY_SETRESULT);

				break;

			case IntentCode.DELETE_PHOTOINFO:

				// Unity is refreshed only when the result marks the photo as deleted with "1".
				if (data != null && data.getStringExtra("isdeleteinfo") != null && data.getStringExtra("isdeleteinfo").equals("1")) {
					Untiy.Notify_Scene_FlyOnePhoto(instance, 1);
				}
				break;

			default:
				break;
			}
		}
	}

	private static boolean ISLOG(int infotype) {
		// A non-null, non-empty token counts as logged in.
		if (JPrefreUtil.getInstance(instance).getToken() != null && JPrefreUtil.getInstance(instance).getToken().length() > 0) {
			return true;

		} else {
			Intent intent = new Intent(instance, LoginActivity.class);
			intent.putExtra("close_type", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			instance.startActivity(intent);
			return false;
		}
	}

}

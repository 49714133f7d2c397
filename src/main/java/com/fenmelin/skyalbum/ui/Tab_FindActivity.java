/*
 * Hosts a Unity player inside a fragment and acts as the Android side of the camera tab. Code
 * outside this activity posts numbered messages to the static mHandler, which turns them into
 * analytics events, toasts, Unity UI changes, launches of the upload, photo-info and batch pages,
 * share dialogs, and image downloads whose bytes are cached in map before Unity is told the key.
 * The static fields (instance, the views, mDatas_, map) are the state those messages share, so
 * onCreate must have run before any message that touches them arrives. Lifecycle callbacks forward
 * to the Unity player and to Unity_Location, and onResume posts ONRESUMECODE so the handler
 * resumes Unity and asks the scene for its state.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.media.AudioManager;
import android.media.SoundPool;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharerec.recorder.impl.ViewRecorder;
import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenmelin.skyalbum.unity.U3DController;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.baidu.gps.LocationService;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.world.WorldData;
import com.fenmelin.skyalbum.dialog.LoactionHintDialog;
import com.fenmelin.skyalbum.help.InitImageLoader;
import com.fenmelin.skyalbum.help.LoactionUtils;
import com.fenmelin.skyalbum.help.MResource;
import com.fenmelin.skyalbum.help.MyR;
import com.fenmelin.skyalbum.lifecontrol.VersionControl;
import com.fenmelin.skyalbum.share.ShareDialgo_Recorder;
import com.fenmelin.skyalbum.share.ShareDialog_IMG;
import com.fenmelin.skyalbum.unity.UnityControlUI;
import com.fenmelin.skyalbum.unity.UnityVar;
import com.fenmelin.skyalbum.unity.Unity_Controller;
import com.fenmelin.skyalbum.unity.Unity_Listening;
import com.fenmelin.skyalbum.unity.Unity_Location;
import com.fenmelin.skyalbum.unity.Unity_Receive;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.ImageUtil;
import com.fenmelin.skyalbum.utils.PictureUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.Serializable;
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

/**
 * 首页底部Tab 相机
 */
public class Tab_FindActivity extends FragmentActivity {
	/**
	 * Set in onCreate; the static handler and the static dialog helpers use it as their Context
	 * and to start activities for results.
	 */
	public static Tab_FindActivity instance = null;
	/**
	 * dialog判断状态
	 */
	LoactionHintDialog location;
	ViewRecorder recorder;
	private Fragment currentFragment;
	public static final String FRAG_TEXT = "text_frag";
	public static final String FRAG_SMS = "sms_list_frag";
	/**
	 * Fragment管理类
	 */
	private FragmentManager mFragMgr;
	/**
	 * Built with the activity; onCreate installs it into fl_main through changeFragment.
	 */
	private U3dFragment u3dFragment = new U3dFragment();
	/**
	 * Screen size in pixels, read in onCreate and passed on to VersionControl, the location hint
	 * dialog and the location service.
	 */
	static int width;
	static int height;
	private LocationService locationService;
	public static ImageView callBtn;
	public static ImageView close_unity;
	public static ImageView shareBtn;
	private static TransProgressBar progressBar;
	public static LinearLayout tab_find_graph;
	public static RelativeLayout share_camera;
	public static ImageView share_camera_start;
	private TextView share_camera_close;

	private static ShareDialog_IMG shareDialogImg;
	private static ShareDialgo_Recorder shareDialogRecorder;

	public int shareCameraType = 0;
	public int shareRecorderType = 0;

	Dialog mydialog;
	private SoundPool soundPool;
	private UnityPlayer ownUnityPlayer;

	public static ImageLoader imageLoader;
	public DisplayImageOptions options;
	static BitmapFactory.Options options_img;
	RotateAnimation animation;
	static int type = 0;
	// 美颜
	public final static int BEAUTIFY = 1030;
	private static TextView heyingBtn;
	static int heyingtype = 0;
	// graph
	private static ImageView GraphBtn;
	private static TextView Graphfanhui;
	private static ImageView Graphback;
	private static ImageView shanguangBtn;
	private static ImageView shexiangBtn;
	static BitmapFactory.Options Bitmapoptions;
	/**
	 * Photo paths collected for the upload page: handler cases 1006 and 1027 append to it and send
	 * the whole list, while StartPhotograph and the BEAUTIFY result replace it.
	 */
	public static List<String> mDatas_ = new ArrayList<>();
	/**
	 * Image bytes keyed by the "key" of message 1, filled when a download completes so Unity can
	 * later fetch them by that key.
	 */
	static Map<String, byte[]> map = new ArrayMap<>();

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that first initializes
	 * this class.
	 */
	public static Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// msg.obj is the event id string reported to analytics.
			case 1032:
				String value = (String) msg.obj;
				MobclickAgent.onEvent(instance, value + "");
				break;
			case 1030:// 网络异常提示
				Toast.makeText(instance, "时空网络出现异常", Toast.LENGTH_SHORT).show();
				break;
			case 1005:
				String jsonimgback = (String) msg.obj;
				Untiy.Scene_Photograph_up(jsonimgback, "0");
				break;
			// Appends the shot path and opens the upload page with the full list; the list object
			// itself is serialized into the bundle.
			case 1006:	//拍摄
				String pathtu = (String) msg.obj;
				mDatas_.add(pathtu);
				Intent intent_camera = new Intent(instance, UpImageActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable(IntentCode.IMGLIST, (Serializable) mDatas_);
				intent_camera.putExtras(mBundle);
				instance.startActivityForResult(intent_camera, BEAUTIFY);
				break;
			// msg.obj must be a non-null String; "0" to "5" pick a Unity UI state and any other
			// value does nothing.
			case 1031:
				String uicontrol = (String) msg.obj;
			
				if (uicontrol.equals("0")) {
					UnityControlUI.UnityViewHideAll();
				} else if (uicontrol.equals("1")) {
					UnityControlUI.UnityViewDisplayAll();
				} else if (uicontrol.equals("2")) {
					UnityControlUI.UnityViewHideBtn();
				} else if (uicontrol.equals("3")) {
					UnityControlUI.UnityViewHideCallBtn();
				} else if (uicontrol.equals("4")) {
					UnityControlUI.UnityView_UnFocus();
				} else if (uicontrol.equals("5")) {
					UnityControlUI.UnityView_Focus();
				}
				break;
			// UNITYPLAYER_TYPE stays 1 until onActivityResult gets data back for request 1022. The
			// JSON is parsed first as a JSONObject, so malformed input ends in the catch and no
			// page opens; its string form is then mapped to WorldData by Gson.
			case 1022:// 照片飞入
				Constants.UNITYPLAYER_TYPE = 1;
				String jsonstr_fly = (String) msg.obj;
				try {
					JSONObject jsondata = new JSONObject(jsonstr_fly);
					Gson g = new Gson();
					Type listType = new TypeToken<WorldData>() {
					}.getType();
					WorldData worldData = (WorldData) g.fromJson(
							jsondata + "", listType);
					Intent intentONE = new Intent(instance,
							PhotoInfoActivity.class);
					intentONE.putExtra("nid", worldData.nid);
					intentONE.putExtra("ISUnity", true);
					Bundle mBundle_fly = new Bundle();
					mBundle_fly.putSerializable("photoinfo", worldData);
					intentONE.putExtras(mBundle_fly);
					instance.startActivityForResult(
							intentONE,
							1022);
					// The transition is set on the parent activity, so this activity must be
					// embedded in a host; getParent() returns null otherwise.
					instance.getParent().overridePendingTransition(
							android.R.anim.fade_in, android.R.anim.fade_out);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Opens the batch page; UNITYPLAYER_TYPE is reset to 0 when result 1023 comes back
			// with data.
			case 1023:// 批量飞入
				Constants.UNITYPLAYER_TYPE = 1;
				Intent intent_two = new Intent(instance, BatchPhotoActivity.class);
				instance.startActivityForResult(intent_two,
						1023);
				instance.getParent().overridePendingTransition(R.anim.fade, R.anim.hold);

				break;
			// The angle follows CAMERA_UPDOWN: Home_right gives 270, Home_up 180, Home_left or any
			// other non-Home_down value 90, and Home_down skips rotation. The rotated image is
			// written back over the same file before the path joins mDatas_.
			case 1027:// 拍照后按方向旋转，进入上传页
				String path_new = (String) msg.obj;
				if (!Constants.CAMERA_UPDOWN.equals("Home_down")) {
					File file = new File(path_new);
					int ro = 90;
					if (Constants.CAMERA_UPDOWN.equals("Home_right")) {
						ro = 270;
					} else if (Constants.CAMERA_UPDOWN.equals("Home_up")) {
						ro = 180;
					} else if (Constants.CAMERA_UPDOWN.equals("Home_left")) {
						ro = 90;
					}
					Bitmap bmp = ImageUtil.convertToBitmap(path_new);
					ImageUtil.rotationImage(bmp, ro, file);

					mDatas_.add(path_new);
					Intent intent_camera_jm = new Intent(instance,
							UpImageActivity.class);
					Bundle mBundle_jm = new Bundle();
					mBundle_jm.putSerializable(IntentCode.IMGLIST,
							(Serializable) mDatas_);
					intent_camera_jm.putExtras(mBundle_jm);
					instance.startActivityForResult(intent_camera_jm, BEAUTIFY);
				} else {
					mDatas_.add(path_new);
					Intent intent_camera_jm = new Intent(instance,
							UpImageActivity.class);
					Bundle mBundle_jm = new Bundle();
					mBundle_jm.putSerializable(IntentCode.IMGLIST,
							(Serializable) mDatas_);
					intent_camera_jm.putExtras(mBundle_jm);
					instance.startActivityForResult(intent_camera_jm, BEAUTIFY);
				}

				// Unity is paused on both branches; the ONRESUMECODE message posted from onResume
				// resumes it when this activity returns to the foreground.
				U3DController.mUnityPlayer.pause();
				break;
			case 1026:// 关闭 相机摄像拍摄页
			    
				// Resetting the tab type to 0 makes the next resume ask Unity for state 1 rather
				// than 4.
				UnityVar.TAB_FIND_TYPE = 0;
				UnityControlUI.UnityViewDisplayAll();
				break;
			// PictureUtil.OPTimgOne yields the path that is rotated (same angle table as 1027) and
			// then shown in the shared image dialog.
			case 1029:// 拍照后按方向旋转，弹出分享
				String pathShare_Unity = (String) msg.obj;
				Log.e("pathShare", " pathShare=" + pathShare_Unity);
				String imgpath_Unity = PictureUtil.OPTimgOne(pathShare_Unity);
				if (!Constants.CAMERA_UPDOWN.equals("Home_down")) {
					File file = new File(imgpath_Unity);
					int ro = 90;
					if (Constants.CAMERA_UPDOWN.equals("Home_right")) {
						ro = 270;
					} else if (Constants.CAMERA_UPDOWN.equals("Home_up")) {
						ro = 180;
					} else if (Constants.CAMERA_UPDOWN.equals("Home_left")) {
						ro = 90;
					}
					Bitmap bmp = ImageUtil.convertToBitmap(imgpath_Unity);
					ImageUtil.rotationImage(bmp, ro, file);
					shareDialogInit(imgpath_Unity);
				} else {
					shareDialogInit(imgpath_Unity);
				}
				U3DController.mUnityPlayer.pause();
				break;

			// Scene state 4 is requested when the tab type is 1, state 1 otherwise; nothing
			// happens before onCreate has created the player.
			case UnityVar.ONRESUMECODE:
				if (U3DController.mUnityPlayer != null) {
					Log.e("Unity======", "重新唤起");
					U3DController.mUnityPlayer.resume();
					if (UnityVar.TAB_FIND_TYPE == 1) {
						Untiy.Scene_getState(instance,
								4);
					} else {
						Untiy.Scene_getState(instance,
								1);
					}
				}
				break;

			// msg.obj must be a Map holding "imgUrl" and "key"; the download runs through the
			// static imageLoader.
			case 1:// 加载图片，缓存字节并通知 Unity
				Map<String, String> maps = (Map<String, String>) msg.obj;
				final String imgUrls = maps.get("imgUrl");
				final String keys = maps.get("key");
				imageLoader.loadImage(imgUrls, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					// A failed or cancelled load stores nothing and sends nothing, so Unity gets
					// no callback for that key.
					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						// The bytes are stored under the key in map before Unity is told the key.
						map.put(keys, ImageUtil.Bitmap2Bytes(arg2));
						UnityPlayer.UnitySendMessage("Manager",
								"Native_GetImageCallBack", keys);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});

				break;
			default:
				break;
			}

			super.handleMessage(msg);
		};
	};
	/**
	 * Passed to TuSdk.checkFilterManager in onCreate; its callback does nothing.
	 */
	private FilterManager.FilterManagerDelegate mFilterManagerDelegate = new FilterManager.FilterManagerDelegate() {

		@Override
		public void onFilterManagerInited(FilterManager arg0) {
		}
	};
    /**
     * Double-back-to-exit flag, set by the first back press and cleared by a timer 2000 ms later.
     */
    private static Boolean isExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The player is created first and published through U3DController.mUnityPlayer, which the
		// handler and the forwarding callbacks below read.
		U3DController.mUnityPlayer = ownUnityPlayer = new UnityPlayer(this);
		// Reads gles_mode from the player settings with 1 as the default and initializes without
		// 32-bit colour.
		int glesMode = U3DController.mUnityPlayer.getSettings().getInt("gles_mode",
				1);
		boolean trueColor8888 = false;
		U3DController.mUnityPlayer.init(glesMode, trueColor8888);
		mFragMgr = getSupportFragmentManager();
		setContentView(MyR.Layout(Tab_FindActivity.this, "tab_find_layout"));
		// The fragment can be placed only after setContentView, because its container fl_main
		// comes from that layout.
		currentFragment = u3dFragment;
		changeFragment(currentFragment);
		TuSdk.messageHub();
		TuSdk.checkFilterManager(mFilterManagerDelegate);
		Log.e("Tab_FindActivity========================", "onCreate");
		// Must precede initFindview, which passes instance to MResource lookups, and initView.
		instance = this;
		progressBar = new TransProgressBar(this);
		WindowManager wm = getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();

		new InitImageLoader(instance, options, imageLoader,
				0);
		// Hands this activity to the Unity receiver singleton as its context.
		Unity_Receive.getInstance().setContext(this);
		// View lookup must come before initView, which wires listeners onto the static buttons.
		initFindview();
		initView();

		ShareSDK.initSDK(this);
		new VersionControl(instance, width);
		Untiy.Scene_SendURL(instance);
	}

	/**
	 * When location is off, shows the hint dialog, creating it once and re-showing it only if
	 * hidden; when on, dismisses it. Running from onResume updates it after the user returns from
	 * system settings.
	 */
	private void LocationSwitch() {
		if (!LoactionUtils.isOPen(instance)) {
			Log.e("是否有定位权限", "============没有");
			if (location == null) {
				Log.e("是否有定位权限", "location == null 没有");
				location = new LoactionHintDialog(instance, width,
						new LoactionHintDialog.Loactionclick() {
                            /**
                             * 跳转手机定位系统
                             */
							@Override
							public void ConfirmListener() {
								// Confirming the dialog opens the system location settings screen.
								Intent intent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(intent);
							}
						});
				location.showDialog();
			} else {
				if (!location.isShowingDialog()) {
					location.showDialog();
				}
			}

		} else {
			Log.e("是否有定位权限", "============有");
			if (location != null) {
				if (location.isShowingDialog()) {
					location.dismissDia();
				}
			}
		}

	}

	/**
	 * Replaces whatever occupies fl_main with the given fragment; commit() schedules the change
	 * rather than applying it at once.
	 */
	private void changeFragment(Fragment fragment) {
		FragmentTransaction ft = mFragMgr.beginTransaction();
		ft.replace(R.id.fl_main, fragment);
		ft.commit();
	}

	/**
	 * Some ids come from R.id and the rest are looked up by name through MResource, which needs
	 * instance to be set.
	 */
	private void initFindview() {
		callBtn = (ImageView) findViewById(R.id.callBtn);
		shareBtn = (ImageView) findViewById(R.id.shareBtn);
		close_unity = (ImageView) findViewById(R.id.close_unity);
		tab_find_graph = (LinearLayout) findViewById(R.id.tab_find_graph);

		share_camera = (RelativeLayout) findViewById(R.id.share_camera);
		share_camera_start = (ImageView) findViewById(R.id.share_camera_start);
		share_camera_close = (TextView) findViewById(R.id.share_camera_close);
		Graphback = (ImageView) findViewById(MResource.getIdByName(instance,
				"id", "graphback"));
		Graphfanhui = (TextView) findViewById(MResource.getIdByName(instance,
				"id", "fanhui"));
		shanguangBtn = (ImageView) findViewById(MResource.getIdByName(instance,
				"id", "shanguangBtn"));
		shexiangBtn = (ImageView) findViewById(MResource.getIdByName(instance,
				"id", "fanzhuanBtn"));
		heyingBtn = (TextView) findViewById(MResource.getIdByName(instance,
				"id", "heyingBtn"));
		GraphBtn = (ImageView) findViewById(MResource.getIdByName(instance,
				"id", "GraphBtn"));
	}

	/**
	 * The SoundPool plays at most 10 streams on the system stream; the shutter sound id and the
	 * pool go to the share button listener, and the pool is released in onDestroy.
	 */
	private void initView() {
		Unity_Listening.callBtn(instance, callBtn);
		SoundPool sp = soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		Unity_Listening.shareBtn(instance, shareBtn, sp.load(instance, R.raw.paizhao, 1), sp);
		Unity_Listening.close_unity(close_unity);
	}

	/**
	 * Shows the share-camera overlay and attaches the start and close controls through
	 * Unity_Listening.
	 */
	public void StartShareCameraView() {
		UnityControlUI.UnityViewDisplay_ShareCameraView();
		Unity_Listening.ShareShareCamera(instance, recorder,
				share_camera_start, share_camera, share_camera_close);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data are ignored entirely, so returning from 1022 or 1023 with null data
		// leaves UNITYPLAYER_TYPE at 1.
		if (data != null) {
			switch (requestCode) {
			case BEAUTIFY:
				heyingBtn.setText("美拍");
				mDatas_ = (List<String>) data.getSerializableExtra(IntentCode.BEAUTIFY_SETRESULT);
				break;

			case 1023:// 批量页
				Untiy.Notify_Scene_FlyManyPhoto(instance, 1);
				Constants.UNITYPLAYER_TYPE = 0;

				break;
			case 1022:// 照片信息页返回
				Untiy.Notify_Scene_FlyOnePhoto(instance, 1);
				Constants.UNITYPLAYER_TYPE = 0;

				break;

			// Unity is told to refresh the single-photo fly only when the page reports
			// isdeleteinfo as "1".
			case IntentCode.DELETE_PHOTOINFO:
				if (data != null) {
					if (data.getStringExtra("isdeleteinfo") != null
							&& data.getStringExtra("isdeleteinfo").equals("1")) {
						Untiy.Notify_Scene_FlyOnePhoto(instance, 1);
					}
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Replaces mDatas_ with the caller's own list object and hands the graph views, found in
	 * initFindview, to Unity_Controller.
	 */
	public static void StartPhotograph(List<String> mDatas) {

		mDatas_ = mDatas;
		Unity_Controller.StartPhotograph(mDatas, tab_find_graph, heyingBtn,
				shanguangBtn, shexiangBtn, Graphback, Graphfanhui, GraphBtn);

	}

	/**
	 * BackType 0 starts the double-press exit, 1 or 2 switches to the second tab with mDatas_, 3
	 * restores focus, and other values do nothing. It always returns false, so back is reported as
	 * unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (UnityVar.BackType == 0) {
			    Log.e("BackType0==============", "======" + UnityVar.BackType);
			    exitBy2Click();		
			} else if (UnityVar.BackType == 1||UnityVar.BackType == 2) {
				IndexTabHostActivity.getInstance();
				IndexTabHostActivity.CheckTab02(mDatas_,
						0);

			} else if (UnityVar.BackType == 3) {
			    UnityControlUI.UnityViewTabFindFocus();
			}
		}

		return false;
	}

	 /**
	  * A second press within 2000 ms of the first finishes the activity and ends the process; the
	  * timer thread clears isExit while the UI thread reads it.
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

		// Starts location through Unity_Location, paired with LocationResume, LocationPause and
		// LocationStop in the later callbacks.
		Unity_Location.StartLocationService(instance, locationService, width);
	}

	@Override
	protected void onResume() {

		Log.e("Tab_FindActivity========================", "onResume");
		super.onResume();
		MobclickAgent.onResume(this);
		Unity_Location.LocationResume();
		Message msg = new Message();
		msg.what = UnityVar.ONRESUMECODE;
		// Posting the message instead of calling directly runs the Unity resume on a later looper
		// pass, after onResume has returned.
		mHandler.sendMessage(msg);
		LocationSwitch();
		// Dismisses a progress bar left showing, for example by a share dialog, while the activity
		// was away.
		if (progressBar != null) {
			if (progressBar.isShowing())
				progressBar.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("Tab_FindActivity========================", "onPause");
		MobclickAgent.onPause(this);
		Unity_Location.LocationPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("Tab_FindActivity========================", "onStop");
		Unity_Location.LocationStop();
	}

	@Override
	protected void onDestroy() {
		// The player is quit before super.onDestroy.
		ownUnityPlayer.quit();
		super.onDestroy();
		Log.e("Tab_FindActivity=====", "onDestroy==========");
		JPrefreUtil.getInstance(instance).setIsclose(false);
		ShareSDK.stopSDK(this);
		soundPool.release();
		// Cleared so the next shareDialogInit builds a new dialog instead of reusing the one
		// created before.
		shareDialogImg = null;

		
	}

	/**
	 * Creates the image share dialog once and reuses it for later paths; it uses instance and
	 * progressBar, so onCreate must have run.
	 */
	static void shareDialogInit(String pathimg) {
		if (shareDialogImg != null) {
			shareDialogImg.showDialog(pathimg);

		} else {
			shareDialogImg = new ShareDialog_IMG(instance, true, progressBar, 1);
			shareDialogImg.showDialog(pathimg);
		}

	}

	private static void shareDialogRecordedInit(String recorderpath) {
		if (shareDialogRecorder != null) {
			shareDialogRecorder.showDialog(recorderpath);

		} else {
			shareDialogRecorder = new ShareDialgo_Recorder(instance, true,
					progressBar);
			shareDialogRecorder.showDialog(recorderpath);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwards configuration and focus changes so the Unity player can track the window state.
		U3DController.mUnityPlayer.configurationChanged(newConfig);
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		U3DController.mUnityPlayer.windowFocusChanged(hasFocus);
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE events go straight to the Unity player; all others follow normal
		// dispatch and so reach onKeyDown.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return U3DController.mUnityPlayer.onKeyMultiple(event.getKeyCode(),
					event.getRepeatCount(), event);
		return super.dispatchKeyEvent(event);
	}
}

/*
 * Lets the user review up to nine chosen photos, add a caption and a place name, and upload them
 * as multipart posts. initData reads the path list from the intent, appends a "+" add slot and
 * decodes thumbnails in a background task, while edit, delete and return requests arrive as
 * handler messages in onHandleMessage. The address line is built by SetAddressText from the shared
 * GPS_Constants fields, and the static GPS_* methods let location code elsewhere refresh it
 * through the static instance and view fields. An upload runs WSAsyncTask, then managePic, then
 * SendPic; on success the remaining paths go to AppUpImageHelper and the screen closes. The static
 * isuppicter flag blocks a second upload until a send ends.
 */
package com.fenmelin.skyalbum.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.UPGridAdapter;
import com.fenmelin.skyalbum.baidu.gps.GPS_Constants;
import com.fenmelin.skyalbum.baidu.gps.SendGpsLog;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.HandlerCode;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.LineProgressBar;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.dialog.HintDialog;
import com.fenmelin.skyalbum.help.ClickTimer;
import com.fenmelin.skyalbum.http.bean.node.UpNode;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.progress.DefaultProgressListener;
import com.fenmelin.skyalbum.http.progress.UploadFileRequestBody;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.NetworkType;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.unity.UnityControlUI;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.AppUpImageHelper;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.fenmelin.skyalbum.utils.FileSizeUtil;
import com.fenmelin.skyalbum.utils.FileUtils;
import com.fenmelin.skyalbum.utils.ImageUtil;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.PictureUtil;
import com.fenmelin.skyalbum.utils.StringUtils;
import com.fenmelin.skyalbum.utils.SystemUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.fenmelin.skyalbum.view.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/**
 *
 * 上传照片界面
 *
 */
public class UpImageActivity extends StepActivity implements View.OnClickListener {
	private LinearLayout viewbtn;
	private TextView back;
	private TextView title;
	private TextView action;
	private FrameLayout common_title;

	public final String TAG = "UpImageActivity===";
	public static final int UPIMAGEINTENT = 2013;
	public static final String BEAUTIFY_POSTION = "beautify_postion";

	public static final int IMGHAN = 1078;

	/**
	 * Set in createContent; the static methods below reach resources, services and the dialog
	 * through it, so they work only after this activity has been created.
	 */
	public static UpImageActivity instance;
	private UPGridAdapter adapter;
	private MyGridView gridview;
	/**
	 * Full-screen spinner shown while the thumbnails decode and dismissed in the thumbnail task's
	 * onPostExecute.
	 */
	private static TransProgressBar progressBar;
	private int Swidth = 0;

	private static EditText Edittext;

	private static TextView AddressText;

	private static TextView AddressErrorText;// 获取地址失败显示
	private HintDialog hintDialog;

	/**
	 * Reused by SendPic to read the upload file's width and height without decoding its pixels.
	 */
	static BitmapFactory.Options options_img;

	private LocationManager locationManager;
	private String locationProvider;
	/**
	 * Set to false by SetAddressText only when no place name could be found at all; while false,
	 * the address button does not open the POI picker.
	 */
	private static boolean CouldPoiActiv = true;// 当定位失败，不让弹出二次浏览

	TuSdkHelperComponent componentHelper;

	private boolean POI_SELETOR = false;

	private static LineProgressBar lineProgressBar;
	// 图片缩略图
	List<Bitmap> listbitmap;
	static BitmapFactory.Options Bitmapoptions;
	private Bitmap bitmap;

	private static ImageView gps_updata_anim;
	private static Animation animation;
	private LinearLayout addressBtn;


	private TextView texthttptest;

	/**
	 * Paths of the chosen photos, plus a trailing "+" entry that stands for the add slot while
	 * fewer than nine photos are present; shared with the upload code and the handler cases.
	 */
	static ArrayList<String> imgUrl;// 图片集合

	// 上传进度，arg1 为 1 时 what 为进度百分比
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// DefaultProgressListener is built with this handler and 1 in SendPic, so arg1 of 1
			// marks an upload-progress message. Only values from 1 to 99 move the bar, so the bar
			// never shows 0 or 100.
			switch (msg.arg1) {
			case 1:
				if (msg.what > 0 && msg.what < 100) {
					lineProgressBar.Longtotal(msg.what, 100L);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void createContent() {
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.upimglayout);
		instance = this;
	}

	@Override
	protected void findViews() {
		common_title = (FrameLayout) findViewById(R.id.common_title);
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		viewbtn = (LinearLayout) findViewById(R.id.viewbtn);
		gridview = (MyGridView) findViewById(R.id.upimg_gridview);
		Edittext = (EditText) findViewById(R.id.upimg_edittext);
		addressBtn = (LinearLayout) findViewById(R.id.select_addressBtn);

		AddressText = (TextView) findViewById(R.id.upimg_address);
		// 获取地址失败
		AddressErrorText = (TextView) findViewById(R.id.upimg_address_error);

		texthttptest = (TextView) findViewById(R.id.texthttptest);


		gps_updata_anim = (ImageView) findViewById(R.id.gps_updata_anim);
		// ---设置默认定位提示信息---
		AddressText.setText(R.string.c_msg_39);
	}

	@Override
	protected void initData() {
		// The spinner stays up until the thumbnail task ends; the back dialog is also built at
		// that point, in isOut.
		progressBar = new TransProgressBar(instance);
		progressBar.show();

		back.setVisibility(View.VISIBLE);
		action.setVisibility(View.VISIBLE);
		action.setText(R.string.c_msg_44);

		// 旋转动画
		animation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
		// 添加匀速效果
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);

		// 若用户没成功上传图片，则保存用户输入的文字
		if (Constants.UPIMG_EDITSTRING != null
				&& Constants.UPIMG_EDITSTRING.length() > 0) {
			Edittext.setText(Constants.UPIMG_EDITSTRING);
		}

		SetAddressText();

		imgUrl = (ArrayList<String>) getIntent().getSerializableExtra(
				IntentCode.IMGLIST);

		WindowManager wm = this.getWindowManager();
		Swidth = wm.getDefaultDisplay().getWidth();

		// The grid holds at most nine cells. One to eight photos get a trailing "+" add cell; for
		// example, 3 paths become 4 entries. Nine photos get none, and an empty list gets none
		// either.
		if (imgUrl.size() > 0 && imgUrl.size() < 9) {
			imgUrl.add("+");
		}

		adapter = new UPGridAdapter(this, imgUrl, Swidth, listbitmap);
		listbitmap = new ArrayList<Bitmap>();
		gridview.setSelector(new ColorDrawable(0)); // 设置左右两边滑动的时候不是黄色的，而是灰色的，也去除了点击效果
		gridview.setAdapter(adapter);

		// Decodes one thumbnail per entry off the main thread, then refreshes the adapter and
		// builds the back dialog.
		new initAsyncTask().execute();
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		action.setOnClickListener(this);
		addressBtn.setOnClickListener(this);
		common_title.setOnClickListener(this);
		viewbtn.setOnClickListener(this);

		gridview.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				/*
				 * return false 正常情况下处理:ACTION_DOWN -> ACTION_UP..等 return true
				 * 不处理 ACTION_DOWN 以及后续事件 事件列,只有 ACTION_DOWN 被处理后 才能接收
				 * ACTION_UP，所以如果ACTION_DOWN 不处理时，整个事件列将不会被获取
				 */
				if (MotionEvent.ACTION_MOVE == event.getAction()) {
					// Consuming every move event stops the grid from scrolling or dragging, while
					// down and up still pass through, so cell taps keep working.
					return true;
				}
				return false;
			}
		});

		// Tapping the failure text puts back the locating prompt and runs a 5 s refresh, after
		// which SetAddressText tries again.
		AddressErrorText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AddressText != null) {
					AddressText.setText(instance.getResources().getString(
							R.string.c_msg_39));
				}
				AddressErrorText.setVisibility(View.GONE);
				GPS_Updata_Anim(5000);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回
			hideSoft();
			hintDialog.showDialog();
			break;

		case R.id.action:// 上传图片
			// The button is disabled only while isuppicter is false. A click inside ClickTimer's
			// 5000 ms window, or one made while a send is running, does not upload and sets the
			// flag back to true.
			if (new NetworkType(instance).isNetworkConnected()) {
				//确保防止二次点击
				if (!ClickTimer.isFastDoubleClick(5000) && isuppicter) {
					isuppicter = false;
					sendJudgeGPS();
				} else {
					isuppicter = true;
				}

			} else {
				ToastUtils.showShortToast("网络异常，请检查网络");
			}
			break;

		case R.id.common_title:
		case R.id.viewbtn:// 点击屏幕任意处,弱软键盘
			hideSoft();
			break;
		case R.id.select_addressBtn:// 重新定位
			// The picker gets the current address and the raw coordinates; its choice comes back
			// through onActivityResult under UPIMAGE_POILIST.
			if (CouldPoiActiv) {
				Intent intent = new Intent(this, PoiListActivity.class);
				intent.putExtra("DefaultPoiName", AddressText.getText()
						.toString());
				intent.putExtra("gps_latitude", GPS_Constants.Latitude);
				intent.putExtra("gps_longitude", GPS_Constants.Longitude);
				startActivityForResult(intent, IntentCode.UPIMAGE_POILIST);
			}
			break;
		default:
			break;
		}
	}

	// 隐藏软键盘
	private void hideSoft() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(Edittext.getWindowToken(), 0);
	}

	private static boolean isuppicter = true;// 防止二次点击

	/**
	 * Checks that photos and a usable place exist before starting the upload; every branch that
	 * does not upload sets isuppicter back to true so the button works again.
	 */
	private void sendJudgeGPS() {
		// Whenever an entry equals "+", the last entry is removed, since the add slot is always
		// kept at the end.
		for (int i = 0; i < imgUrl.size(); i++) {
			if (imgUrl.get(i).equals("+")) {
				imgUrl.remove(imgUrl.size() - 1);
			}
		}

		if (imgUrl.size() > 0) {
			// The address counts as usable only when it is neither the locating prompt nor the
			// location-failure text; otherwise the upload waits for a real place name.
			if (!AddressText.getText().toString().equals(instance.getResources().getString(R.string.c_msg_39))
					&& !AddressText.getText().toString().contains(instance.getResources().getString(R.string.c_msg_57))) {
				new WSAsyncTask().execute();//图片上传
			} else {
				isuppicter = true;// 未上传，按钮点击可用
				ToastUtils.showShortToast("获得具体位置中，请稍后...");
			}
		} else {
			// With no photos the add slot is restored so the grid still offers the "+" cell.
			imgUrl.add("+");
			isuppicter = true;// 未上传，按钮点击可用
			ToastUtils.showShortToast("请选择照片");
		}

	}

	/**
	 * Only the first path is prepared and sent; the others are passed on through SendPic's success
	 * path. An empty or null prepared path sends what 0 to the default handler, which drops that
	 * photo and shows an error toast.
	 */
	private void managePic(List<String> urls) {
		String imgpath = PictureUtil.OPTimgOne(urls.get(0).toString());

		if (imgpath != null && imgpath.length() > 0) {
			SendPic(urls, imgpath);
		} else {

			Message msg = new Message();
			msg.what = 0;
			getDefaultHandler().sendMessage(msg);
		}
	}

	/**
	 * Builds one multipart form for a single prepared image and posts it. The other entries in
	 * mDatas are uploaded only after this one succeeds, and ReRequest sends the same arguments
	 * again.
	 */
	private void SendPic(final List<String> mDatas, final String imgpath) {
		LogUtils.e(TAG, "开始上传照片=====");

		options_img = new BitmapFactory.Options();
		options_img.inJustDecodeBounds = true;// 只加载图片尺寸大小，不加载内容，节约内存资源,所以bitmap为null

		MultipartBody.Builder form = new MultipartBody.Builder();
		form.setType(MultipartBody.FORM);

		String contentstr = Edittext.getText().toString();
		// An empty caption is normalized to "" before it fills both the title and content fields.
		if (contentstr != null && StringUtils.isEmpty(contentstr)) {
			contentstr = "";
		}

		String transfer_3d = "2";

		form.addFormDataPart("title", contentstr);
		form.addFormDataPart("content", contentstr);
		form.addFormDataPart("keys", "");
		form.addFormDataPart("visible", "0");
		form.addFormDataPart("geo_provider", "1");

		// With inJustDecodeBounds set, this call only fills outWidth and outHeight for
		// pic_attribute and returns no bitmap.
		BitmapFactory.decodeFile(imgpath, options_img);
		int imgdaxiao = (int) FileSizeUtil.getFileOrFilesSize(imgpath, 1);

		File file = new File(imgpath);

		// Progress from writing the file body is reported to mHandler with arg1 set to 1, which
		// drives lineProgressBar.
		UploadFileRequestBody fileRequestBody = new UploadFileRequestBody(file, new DefaultProgressListener(mHandler, 1));
		form.addFormDataPart("pic", file.getName(), fileRequestBody);

		// Size, width and height are joined with "|"; for example a size value of 850 on a
		// 4000x3000 image gives "850|4000|3000".
		form.addFormDataPart("pic_attribute", imgdaxiao + "|" + options_img.outWidth + "|" + options_img.outHeight);
		form.addFormDataPart("geo_lat", "" + GPS_Constants.Latitude);
		form.addFormDataPart("geo_lng", "" + GPS_Constants.Longitude);
		form.addFormDataPart("geo_alt", "" + GPS_Constants.Altitude);

		// 特指经纬度转换算法类型
		form.addFormDataPart("3d_transfer", transfer_3d);
		// 地址名
		form.addFormDataPart("geo_poi", AddressText.getText().toString());
		// 地址Code
		form.addFormDataPart("geo_code", GPS_Constants.CountryCode + "||"
				+ GPS_Constants.CityCode + "|");
		// 国家名，省份名，城市名，区域名
		form.addFormDataPart("geo_name", GPS_Constants.Countryname + "|"
				+ GPS_Constants.Provincename + "|" + GPS_Constants.Cityname
				+ "|" + GPS_Constants.Districtname);

		ServiceHttpsApi
				.getInstance(instance)
				.getServiceContract()
				.node_upload(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(),
						UInfo.Uinfo4(), form.build())
				.enqueue(new MyCallBack2<UpNode>(this) {
					@Override
					public void success(final UpNode upnode) {
						// 上传图片信息成功，返回json串,拿到nid
						String jsonupNode = new Gson().toJson(upnode);
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(jsonupNode);
						} catch (JSONException e) {
						}

						isuppicter = true;// 上传成功，按钮点击可用

						LogUtils.e("上传成功==========", "===============");

						// 上传图片成功，清空上传图片备份文件的信息
						Constants.UPIMG_EDITSTRING = "";

						// 上传时执行缓存
						String imgurl = upnode.getNode().getPic_ids()
								.get(0).getUri();

						if (imgpath != null && imgurl != null) {
							// 缓存到本地文件夹用于与相册打通显示上传的照片
							PictureUtil.copyUnitImg(imgpath.toString(), imgurl);
						}

						// 上传成功关闭相册
						if (PickPhotoActivity.getInstance() != null) {
							PickPhotoActivity.getInstance().closeOpration();
						}
						instance.closeOpration();

						UnityControlUI.UnityViewUpPhotoSuccess(jsonupNode);

						// With two or more paths, the one just sent is removed and the rest go to
						// AppUpImageHelper together with this node's nid. For example, 3 paths
						// leave 2 for the helper, while a single path stops here.
						if (mDatas != null && mDatas.size() >= 2) {
							mDatas.remove(0);// 删除了一份图片，剩余的就要上传
							new AppUpImageHelper().goUpdate(instance, mDatas,
									jsonObject.optJSONObject("node").optString(
											"nid"));
						}

						GPS_Constants.ClearSavePOI();// 清空保存的poi

						SendGpsLog.getInstance(instance).SendNet(2, 1,jsonObject.optJSONObject("node").optString("nid"));
						// The prepared copy is deleted only after it has been cached under the
						// returned URI.
						FileUtils.deleteFile(imgpath);// 删除该张图片
					}

					@Override
					public void failue(int code, String msg) {
						isuppicter = true;// 上传失败，按钮点击可用
						// sendJudgeGPS removed the "+" slot before sending, so it is put back here
						// when there is room.
						if (imgUrl.size() < 9) {
							imgUrl.add("+");
						}
						if (lineProgressBar != null
								&& lineProgressBar.isShowing()) {
							lineProgressBar.dismissDia();
						}
						SendGpsLog.getInstance(instance).SendNet(2, 0, null);
					}

					@Override
					public void ReRequest() {
						SendPic(mDatas, imgpath);
					}
				});
	}

	/**
	 * Fills listbitmap in the same order as imgUrl: a 100 dp thumbnail for each real path and null
	 * for the "+" slot.
	 */
	class initAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			for (int i = 0; i < imgUrl.size(); i++) {
				String s = imgUrl.get(i);
				if (s != null && !s.equals("+")) {
					LogUtils.e("====getDeviceName====", SystemUtils
							.getDeviceName() + "====" + new File(s).getName());
					listbitmap.add(ImageUtil.getImageThumbnail(s,
							DemiTools.dip2px(UpImageActivity.this, 100),
							DemiTools.dip2px(UpImageActivity.this, 100)));
				} else {
					listbitmap.add(null);
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (adapter == null) {
				adapter = new UPGridAdapter(UpImageActivity.this, imgUrl,
						Swidth, listbitmap);
				gridview.setSelector(new ColorDrawable(0)); // 设置左右两边滑动的时候不是黄色的，而是灰色的，也去除了点击效果
				gridview.setAdapter(adapter);
			} else {
				// Hands the filled thumbnail list to the adapter that initData already created;
				// the new-adapter branch runs only if no adapter exists.
				adapter.notifyData(imgUrl, Swidth, listbitmap);
			}
			isOut(); // 初始对话框事件
			progressBar.dismiss();
		}
	}
	
	 /**
	  * Shows the line progress dialog on the main thread, then calls managePic from the background
	  * thread with the shared imgUrl list itself, not a copy.
	  */
	 class WSAsyncTask extends AsyncTask<String, Integer, String> {

		 @Override
		 protected void onPreExecute() {
		 	lineProgressBar = new LineProgressBar(instance);
			lineProgressBar.show();
		
		 }

		 @Override
		 protected String doInBackground(String... params) {
			 //获取相册传过来的选中的图片集合
			 ArrayList<String> mDatas = new ArrayList<>();
			 mDatas = imgUrl;
			 managePic(mDatas);
			 return null;
		 }
		
	 	@Override
		 protected void onPostExecute(String result) {
		 }
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
		case IMGHAN:// 上传图片
			List<String> mDatas = (List<String>) msg.obj;// 传递图片集合
			managePic(mDatas);
			break;
		case 0:
			// Reached when managePic could not prepare the first photo: that photo and its
			// thumbnail are dropped and a "+" slot is appended, so the two lists stay aligned.
			lineProgressBar.dismissDia();
			isuppicter = true;// 未上传，按钮点击可用
			ToastUtils.showShortToast("图片错误");
			imgUrl.remove(0);
			imgUrl.add("+");
			listbitmap.remove(0);
			adapter.notifyDataSetChanged();
			break;
		case HandlerCode.TUSDK_MEIHAU:// 编辑选中的图片
			// The position is kept in a field because the editor's delegate reads it later to know
			// which entry to replace.
			imagePosition = msg.arg1;
			File file = new File(imgUrl.get(msg.arg1));
			// The bitmap from a previous edit is recycled before a new one is loaded, so at most
			// one full-size bitmap is held at a time.
			if (bitmap != null) {
				bitmap.recycle();
			}
			bitmap = BitmapHelper.getBitmap(file, true);
			TuSdkResult result = new TuSdkResult();
			result.image = bitmap;
			openEditMultiple(result, null, null);
			break;

		case HandlerCode.UPIMAGE_ADDIMG:// 返回按钮

			hideSoft();
			// When the last entry is the "+" placeholder, it is dropped before the list is returned
			// with result code 1035.
			if (imgUrl != null && imgUrl.size() > 0
					&& imgUrl.get(imgUrl.size() - 1).equals("+")) {
				imgUrl.remove(imgUrl.size() - 1);
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra(IntentCode.BEAUTIFY_SETRESULT,
					imgUrl);
			setResult(IntentCode.PHOTOBEAUTIFY_INTENTCODE, intent);

			finish();
			// 缓存命名与编辑框内容
			Constants.UPIMG_EDITSTRING = Edittext.getText().toString();
			break;

		case HandlerCode.UPIMAGE_DELETE_IMG:// 删除照片的按钮
			hideSoft();
			// With nine real photos (no "+"), deleting one frees a slot, so a "+" and a null
			// thumbnail are appended. For example, deleting index 3 of nine leaves eight photos
			// plus "+", still nine entries.
			if (imgUrl.size() == 9 && !imgUrl.get(imgUrl.size() - 1).equals("+")) {
				imgUrl.remove(msg.arg1);
				imgUrl.add("+");
				listbitmap.remove(msg.arg1);
				listbitmap.add(null);
				adapter.notifyDataSetChanged();
			} else if (!(imgUrl != null && imgUrl.size() > 0
					&& imgUrl.get(0).equals("+"))) {
				imgUrl.remove(msg.arg1);
				listbitmap.remove(msg.arg1);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Life_UM026"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
			case IntentCode.UPIMAGE_POILIST:// poi选择
				String pname = data.getStringExtra("poiname");
				// A coordinate of 0 is treated as not supplied, so the previously selected
				// latitude or longitude is kept.
				if (data.getDoubleExtra("gps_latitude", 0) != 0) {
					GPS_Constants.Selected_latitude = data.getDoubleExtra(
							"gps_latitude", 0);
				}
				if (data.getDoubleExtra("gps_longitude", 0) != 0) {
					GPS_Constants.Selected_longitude = data.getDoubleExtra(
							"gps_longitude", 0);
				}

				AddressText.setText(pname);

				// Storing the chosen name lets GPS_Constants.PoiJudge report it as a user choice,
				// so SetAddressText shows it first on the next refresh.
				GPS_Constants.Selected_PoiName = pname;

				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Life_UM026"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// 启动美图二次编辑组件
	private void openEditMultiple(final TuSdkResult result,
			Error error,
			final TuFragment lastFragment) {
		// The component is opened only for a non-null result without an error; otherwise nothing
		// happens.
		if (result == null || error != null)
			return;
		// 组件委托
		TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
			// After editing, the entry at imagePosition gets the edited file's path and a fresh
			// 100 dp thumbnail, and the grid is redrawn.
			@Override
			public void onComponentFinished(TuSdkResult result,
					Error error,
					TuFragment lastFragment) {
				TLog.e("onEditMultipleComponentReaded: %s | %s", result, error);
				imgUrl.set(imagePosition, result.imageSqlInfo.path);
				listbitmap.set(imagePosition, ImageUtil.getImageThumbnail(imgUrl
						.get(imagePosition).toString(), DemiTools.dip2px(
						UpImageActivity.this, 100),
						DemiTools.dip2px(UpImageActivity.this, 100)));
				adapter.notifyDataSetChanged();
			}
		};
		// 创建组件
		TuEditMultipleComponent component = (lastFragment == null) ? TuSdkGeeV1
				.editMultipleCommponent(this, delegate)
				: TuSdkGeeV1.editMultipleCommponent(
				lastFragment, delegate);
		// 传入图片文件或者二进制数据
		component.setImage(result.image)
				// 传入图片缓存Key
				.setImageSqlInfo(result.imageSqlInfo)
				// 传入临时文件
				.setTempFilePath(result.imageFile)
				// 开启编辑完成后自动关闭页面
				.setAutoDismissWhenCompleted(true)
				// 显示组件
				.showComponent();
	}

	/**
	 * Builds the leave-confirmation dialog used by the back button and the back key. Confirming
	 * closes this screen, tells PickPhotoActivity to close with 0 and clears the saved POI.
	 */
	private void isOut() {
		hintDialog = new HintDialog(this, Swidth,
				getResources().getString(R.string.c_msg_37),
				getResources().getString(R.string.c_msg_27),
				getResources().getString(R.string.alter_pic_cacel),
				new HintDialog.HintMyclick() {
					@Override
					public void ConfirmListener() {
						hintDialog.dismissDia();
						finish();

						if (PickPhotoActivity.instance != null) {
							PickPhotoActivity.instance.outPickPhoto(0);
						}

						GPS_Constants.ClearSavePOI();// 清空保存的poi
					}
				});
	}

	/**
	 * Chooses the address text in priority order: a POI the user picked, then the first entry of
	 * the POI list, then a name joined from the reverse-geocoded parts, then the fixed placeholder
	 * name when only coordinates exist, then the first scanned Wi-Fi name, and finally the failure
	 * text. The current coordinates always become the selected ones at the end.
	 */
	public static void SetAddressText() {
		CouldPoiActiv = true;
		String poiname = "";
		// 判断是否用户选择的Poi
		if (GPS_Constants.PoiJudge()) {
			AddressText.setText(GPS_Constants.Selected_PoiName);
		} else if (GPS_Constants.PoiListJudge()) {
			poiname += GPS_Constants.poiList.get(0).getName();
			AddressText.setText(poiname);
			GPS_Constants.Selected_PoiName = poiname;
		} else {
			// Each pair is joined larger area first with no separator. For example, an empty
			// Addrname with Districtname "D" and Streetname "S" gives "DS"; pairs with a street
			// come before pairs without one.
			if (GPS_Constants.Addrname != null
					&& GPS_Constants.Addrname.length() > 0) {
				poiname = GPS_Constants.Addrname;
			} else if (GPS_Constants.Streetname != null
					&& GPS_Constants.Streetname.length() > 0
					&& GPS_Constants.Districtname != null
					&& GPS_Constants.Districtname.length() > 0) {
				poiname = GPS_Constants.Districtname + GPS_Constants.Streetname;
			} else if (GPS_Constants.Streetname != null
					&& GPS_Constants.Streetname.length() > 0
					&& GPS_Constants.Cityname != null
					&& GPS_Constants.Cityname.length() > 0) {
				poiname = GPS_Constants.Cityname + GPS_Constants.Streetname;
			} else if (GPS_Constants.Streetname != null
					&& GPS_Constants.Streetname.length() > 0
					&& GPS_Constants.Provincename != null
					&& GPS_Constants.Provincename.length() > 0) {
				poiname = GPS_Constants.Provincename + GPS_Constants.Streetname;
			} else if (GPS_Constants.Streetname != null
					&& GPS_Constants.Streetname.length() > 0
					&& GPS_Constants.Countryname != null
					&& GPS_Constants.Countryname.length() > 0) {
				poiname = GPS_Constants.Countryname + GPS_Constants.Streetname;
			} else if (GPS_Constants.Districtname != null
					&& GPS_Constants.Districtname.length() > 0
					&& GPS_Constants.Cityname != null
					&& GPS_Constants.Cityname.length() > 0) {
				poiname = GPS_Constants.Cityname + GPS_Constants.Districtname;
			} else if (GPS_Constants.Districtname != null
					&& GPS_Constants.Districtname.length() > 0
					&& GPS_Constants.Provincename != null
					&& GPS_Constants.Provincename.length() > 0) {
				poiname = GPS_Constants.Provincename
						+ GPS_Constants.Districtname;
			} else if (GPS_Constants.Districtname != null
					&& GPS_Constants.Districtname.length() > 0
					&& GPS_Constants.Countryname != null
					&& GPS_Constants.Countryname.length() > 0) {
				poiname = GPS_Constants.Countryname
						+ GPS_Constants.Districtname;
			} else if (GPS_Constants.Cityname != null
					&& GPS_Constants.Cityname.length() > 0
					&& GPS_Constants.Provincename != null
					&& GPS_Constants.Provincename.length() > 0) {
				poiname = GPS_Constants.Provincename + GPS_Constants.Cityname;
			} else if (GPS_Constants.Cityname != null
					&& GPS_Constants.Cityname.length() > 0
					&& GPS_Constants.Countryname != null
					&& GPS_Constants.Countryname.length() > 0) {
				poiname = GPS_Constants.Countryname + GPS_Constants.Cityname;
			} else if (GPS_Constants.Provincename != null
					&& GPS_Constants.Provincename.length() > 0
					&& GPS_Constants.Countryname != null
					&& GPS_Constants.Countryname.length() > 0) {
				poiname = GPS_Constants.Countryname
						+ GPS_Constants.Provincename;
			} else if (GPS_Constants.Countryname != null
					&& GPS_Constants.Countryname.length() > 0) {
				poiname = GPS_Constants.Countryname;
			} else if (GPS_Constants.Latitude != 0
					&& GPS_Constants.Longitude != 0) {
				poiname = "神秘的地点";
			} else {
				// Only runs when the shared GPS fields are empty. A non-empty result from the
				// platform's last known location also counts as located; a null or empty result
				// falls through to the Wi-Fi names.
				List<Double> listgps = instance.getAndroidGPS();
				if (listgps != null && listgps.size() > 0) {
					poiname = "神秘的地点";
				} else {
					// 无定位信息时，用附近的WiFi名称作为地点
					ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
					manager.getNetworkInfo(
							ConnectivityManager.TYPE_WIFI).getState();
					WifiManager wifiManager = (WifiManager) instance.getSystemService(Context.WIFI_SERVICE);
					List<ScanResult> listb = wifiManager.getScanResults();
					String[] listk = new String[listb.size()];
					if (listb != null) {
						for (int i = 0; i < listb.size(); i++) {
							ScanResult scanResult = listb.get(i);
							listk[i] = scanResult.SSID;
						}
					}
					// The SSID of the first scan result becomes the place name. Without one, the
					// picker is disabled, the error view is shown and the failure text is used,
					// which keeps the upload blocked.
					if (listb != null && listk != null && listk.length > 0) {
						poiname += listk[0].toString();
					} else {
						CouldPoiActiv = false;
						AddressErrorText.setVisibility(View.VISIBLE);
						poiname = instance.getResources().getString(R.string.c_msg_57);
					}
					

				}

			}
			// Only the generated-name branch writes through here; the two POI branches above set
			// the text directly.
			setTextView(poiname);
		}
		GPS_Constants.Selected_latitude = GPS_Constants.Latitude;
		GPS_Constants.Selected_longitude = GPS_Constants.Longitude;
	}

	/**
	 * Wraps each string in its own map under the key "title", keeping the input order.
	 */
	private List<? extends Map<String, ?>> getData(String[] strs) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < strs.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", strs[i]);
			list.add(map);
		}
		return list;
	}

	/**
	 * Prefers the GPS provider over the network provider and returns null if neither is enabled.
	 * Otherwise it returns latitude then longitude from the last known fix, or an empty list when
	 * there is no fix yet.
	 */
	private List<Double> getAndroidGPS() {
		// 获取地理位置管理器
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 获取所有可用的位置提供器
		List<String> providers = locationManager.getProviders(true);
		if (providers.contains(LocationManager.GPS_PROVIDER)) {
			locationProvider = LocationManager.GPS_PROVIDER;
		} else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			locationProvider = LocationManager.NETWORK_PROVIDER;
		} else {
			return null;
		}
		Location location = locationManager
				.getLastKnownLocation(locationProvider);
		List<Double> list = new ArrayList<Double>();
		if (location != null) {
			// 第一个为纬度，第二个为经度
			list.add(location.getLatitude());
			list.add(location.getLongitude());
			return list;
		}
		return list;
	}

	private static void setTextView(String poiname) {
		AddressText.setText(poiname);
	}

	/**
	 * Shows the spinning GPS icon for timer milliseconds. It then clears the selected POI name, so
	 * SetAddressText rebuilds the address from current location data instead of the old choice.
	 */
	public static void GPS_Updata_Anim(int timer) {
		if (animation != null && gps_updata_anim != null) {
			gps_updata_anim.setVisibility(View.VISIBLE);
			gps_updata_anim.startAnimation(animation);

			new Handler().postDelayed(new Runnable() {
				public void run() {
					gps_updata_anim.setVisibility(View.INVISIBLE);
					gps_updata_anim.clearAnimation();
					// 地理位置获取成功,设置poi信息
					if (AddressText != null) {
						GPS_Constants.Selected_PoiName = "";
						SetAddressText();
					}
				}
			}, timer);
		}
	}

	/**
	 * Shows the failure state only when no refresh animation is running, so an error reported
	 * during a refresh does not override it.
	 */
	public static void GPS_Updata_Error() {
		if (AddressErrorText != null
				&& AddressText != null
				&& gps_updata_anim != null
				&& gps_updata_anim.getVisibility() != View.VISIBLE) {
			AddressErrorText.setVisibility(View.VISIBLE);
			AddressText.setText(instance.getResources().getString(
					R.string.c_msg_57));
		}
	}

	// 网络定位之前的提示
	public static void GPS_Notice() {
		// Runs a 1 s refresh only while the locating prompt is still shown, so an address already
		// on screen is left alone.
		if (AddressText != null
				&& AddressText.getText().toString()
						.equals(instance.getResources().getString(R.string.c_msg_39))) {
			GPS_Updata_Anim(1000);
		}
	}

	public static void GPS_Error_Refresh() {
		if (AddressErrorText != null && AddressText != null
				&& gps_updata_anim != null) {
			// A refresh restarts only when no animation is running and the screen shows either the
			// error view or the placeholder name; both cases reset to the locating prompt and wait
			// 5 s.
			if (AddressErrorText.getVisibility() == View.VISIBLE
					&& gps_updata_anim.getVisibility() != View.VISIBLE) {
				if (AddressText != null) {
					AddressText.setText(instance.getResources().getString(
							R.string.c_msg_39));
				}
				AddressErrorText.setVisibility(View.GONE);
				GPS_Updata_Anim(5000);
			} else if (AddressText.getText().toString().contains("神秘的地点")
					&& gps_updata_anim.getVisibility() != View.VISIBLE) {
				if (AddressText != null) {
					AddressText.setText(instance.getResources().getString(
							R.string.c_msg_39));
				}
				AddressErrorText.setVisibility(View.GONE);
				GPS_Updata_Anim(5000);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;

		// The back key opens the leave dialog and is consumed; every other key returns false
		// without passing through the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hintDialog.showDialog();
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Grid position of the photo opened in the editor, set in the TUSDK_MEIHAU case and read by
	 * the editor's delegate.
	 */
	private int imagePosition;

}

/*
 * Lets the user pick photos from the device's image folders, shows them in a grid that starts with
 * a "camera" entry, and hands the selection to UpImageActivity. onCreate runs initView (which
 * recreates the static folder set and selection lists) and then getImages. getImages queries
 * MediaStore on a worker thread, groups JPEG and PNG files by folder and picks one to show; when
 * it finishes, mHandler builds the grid through data2View and builds the folder popup. Choosing a
 * folder, taking a photo or returning from the editor rebuilds the grid, and PICKLIST messages
 * keep the "next" button in step with the selection. Much of the state is static and reached
 * through instance, so onCreate must have run before the other entry points are used.
 */
package com.fenmelin.skyalbum.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.MyAdapter;
import com.fenmelin.skyalbum.baidu.gps.GPS_Constants;
import com.fenmelin.skyalbum.baidu.gps.SendGpsLog;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.HandlerCode;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.FileInfo;
import com.fenmelin.skyalbum.bean.ImageFloder;
import com.fenmelin.skyalbum.dialog.HintDialog;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.fenmelin.skyalbum.utils.FileUtils;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.view.ListImageDirPopupWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

/**
 * Implements three callbacks: a folder chosen in the popup, clicks on its views, and MyAdapter's
 * callback, which is photograph().
 */
public class PickPhotoActivity extends StepActivity implements ListImageDirPopupWindow.OnImageDirSelected,
		View.OnClickListener, MyAdapter.CallBack {

	/**
	 * 扫描到的文件夹中最多的图片数量
	 */
	private static int mPicsSize;
	/**
	 * 当前展示的图片目录
	 */
	public static File mImgDir;
	/**
	 * Set only when the scan meets a DCIM/Camera folder or when a folder is chosen in the popup.
	 * onActivityResult uses null versus non-null to decide whether an edited list becomes
	 * mSelectedImage or mSelectedImage2.
	 */
	public static File mImgDir_;
	/**
	 * 当前目录下的图片
	 */
	private ArrayList<String> mImgs = new ArrayList<String>();

	private GridView mGirdView;
	private MyAdapter mAdapter;
	/**
	 * 临时的辅助类，用于防止同一个文件夹的多次扫描
	 */
	public static HashSet<String> mDirPaths;
	/**
	 * 扫描拿到所有的图片文件夹
	 */
	static List<ImageFloder> mImageFloders;

	private static TextView mChooseDir;
	static int totalCount = 0;

	private static int mScreenHeight;

	public static ListImageDirPopupWindow mListImageDirPopupWindow;

	/**
	 * Grid entries: "camera" at index 0, then image paths. Each rebuild assigns a new list instead
	 * of reusing this one.
	 */
	static ArrayList arrayList = new ArrayList();

	private TextView yixuanze;
	/**
	 * Selected paths. PICKLIST messages and UpImageActivity results replace the whole list, and
	 * the list is passed to each new MyAdapter.
	 */
	public static ArrayList<String> mSelectedImage;
	static ArrayList<String> mSelectedImage2;
	static ArrayList<String> imgUrl;
	/**
	 * Assigned in onCreate and setImgData(); the static handlers and callbacks reach views and
	 * messages through it.
	 */
	public static PickPhotoActivity instance = null;
	private View buttomview;
	private LinearLayout mBottomLy;
	private FrameLayout comment_title;
	private TextView back;

	private int Swidth = 0;

	private HintDialog hintDialog;
	private View pick_grid_line;
	/**
	 * Message codes handled by onHandleMessage. With PICKLIST, arg1 == -1 means the adapter's
	 * selection list is replaced as well.
	 */
	public static final int PICKLIST = 2100;

	public static final int PICKLIST_NULL = 2101;

	public class FileComparator implements Comparator<FileInfo> {
		@Override
		public int compare(FileInfo file1, FileInfo file2) {
			// Orders by last-modified time, oldest first; equal times give 0.
			return (file1.getLastModified() < file2.getLastModified() ? -1
					: (file1.getLastModified() > file2.getLastModified() ? 1 : 0));
		}
	}

	public FileComparator FileComparator = new FileComparator();

	/**
	 * Empties both image lists. A non-empty list is posted with arg1 -1 so the handler also gives
	 * it to the adapter; a null or empty list posts nothing, so the button keeps its state.
	 * mImgDir must already be set, because selected() lists that folder.
	 */
	public void setImgData(ArrayList<String> imgurl) {
		arrayList.clear();
		mImgs.clear();

		if (imgurl != null && imgurl.size() > 0) {
			sendMessage(PICKLIST, -1, -1, imgurl);
		}
		mSelectedImage2 = imgurl;

		selected();

	}

	/**
	 * Repeats onCreate's setup steps without the screen metrics, progress bar or hint dialog.
	 * Because initView recreates the lists, any earlier selection is dropped and the folders are
	 * scanned again.
	 */
	public void setImgData() {
		yixuanze.setText("下一步");
		yixuanze.setEnabled(false);
		FileUtils.isFolderExists("/sdcard/fenmelin/pics/");
		instance = this;
		initView();
		getImages();
		initEvent();

	}

	/**
	 * A non-empty "imglist" extra is posted with arg1 set to its size rather than -1, so the
	 * handler updates only the button. A missing or empty extra posts PICKLIST_NULL, which clears
	 * the selection.
	 */
	private void data2View() {
		imgUrl = (ArrayList<String>) instance.getIntent()
				.getSerializableExtra("imglist");
		if (imgUrl != null && imgUrl.size() > 0) {
			instance.sendMessage(PICKLIST, imgUrl.size(), 1, imgUrl);
		} else {
			instance.sendMessage(PICKLIST_NULL, 0, 0, "");
		}

		// When no folder has been chosen, the grid holds only the camera entry.
		if (mImgDir == null) {
			arrayList = new ArrayList();
			arrayList.add(0, "camera");
			mAdapter = new MyAdapter(instance, arrayList, R.layout.grid_item,
					null, instance, mSelectedImage);
			mGirdView.setAdapter(mAdapter);

		} else {
			// listFiles returns null when the folder can't be read; the empty array then leaves
			// only the camera entry.
			File[] files = mImgDir.listFiles(fileFilter);
			if (files == null)
				files = new File[0];
			ArrayList<FileInfo> fileList = new ArrayList<FileInfo>();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				FileInfo info = new FileInfo();
				info.setName(file.getName());
				info.setPath(file.getPath());
				info.setLastModified(file.lastModified());
				fileList.add(info);
			}
			// Unlike selected(), this list is not sorted by date. Listing order [a, b, c] becomes
			// ["camera", c, b, a].
			mImgs.clear();
			for (int i = 0; i < fileList.size(); i++) {
				mImgs.add(fileList.get(i).getPath());
			}
			LogUtils.e("=====mImgs======", mImgs.toString() + "");
			arrayList.clear();
			arrayList = new ArrayList<>(mImgs);
			Collections.reverse(arrayList);
			arrayList.add(0, "camera");
			LogUtils.e("=====arrayList======", arrayList.toString() + "");
			mAdapter = new MyAdapter(instance, arrayList, R.layout.grid_item,
					mImgDir.getAbsolutePath(), instance, mSelectedImage);
			mGirdView.setAdapter(mAdapter);
		}
	}

	/**
	 * The popup fills the width and 70% of the height cached in onCreate; on a 1920 px screen that
	 * is 1344 px. Its dismiss listener sets the window alpha back to 1.0 after onClick has dimmed
	 * it to 0.3.
	 */
	@SuppressLint("InflateParams")
	private void initListDirPopupWindw() {
		mListImageDirPopupWindow = new ListImageDirPopupWindow(
				WindowManager.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7),
				mImageFloders, LayoutInflater.from(instance).inflate(
						R.layout.list_dir, null));

		mListImageDirPopupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						WindowManager.LayoutParams lp = instance.getWindow()
								.getAttributes();
						lp.alpha = 1.0f;
						instance.getWindow().setAttributes(lp);
					}
				});
		// 设置选择文件夹的回调
		mListImageDirPopupWindow.setOnImageDirSelected(instance);
	}

	/**
	 * initView must run before getImages because the scan thread writes into mDirPaths and
	 * mImageFloders, which initView creates. isOut must come after Swidth is read, since the
	 * dialog is sized with it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_photo_layout);

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		mScreenHeight = outMetrics.heightPixels;

		FileUtils.isFolderExists("/sdcard/fenmelin/pics/");
		instance = this;
		initView();
		getImages();
		initEvent();
		progressBar = new TransProgressBar(PickPhotoActivity.this);
		WindowManager wm = getWindowManager();
		Swidth = wm.getDefaultDisplay().getWidth();
		isOut();
		SendGpsLog.getInstance(PickPhotoActivity.this).SendNet(
				1, 0, null);
		MyAdapter.setCallBackLister(this);
	}

	/**
	 * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描，最终优先选中相机目录，否则选图片最多的那个文件夹
	 */
	private void getImages() {
		// Without mounted storage the method returns before the thread starts. mHandler then never
		// runs, so neither the grid nor the popup is built.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		// mHandler dismisses this dialog, and the dialog being non-null also selects mHandler's
		// normal branch.
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
		// Reset so this scan's largest folder is compared against 0 rather than an earlier total.
		mPicsSize = 0;

		new Thread(new Runnable() {
			@Override
			public void run() {
				String firstImage = null;

				// Rows come newest first, so each folder is met first at its newest qualifying
				// image, and that path becomes its first image.
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = PickPhotoActivity.this
						.getContentResolver();

				// 只查询jpeg和png的图片
				Cursor mCursor = mContentResolver.query(
						mImageUri,
						null,
						MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED + " DESC");

				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					
					// MediaStore's SIZE column is the file size in bytes. Rows at or below
					// Constants.minPhotoSize are skipped entirely, so a folder holding only such
					// files never appears.
					long imagePixelSize = mCursor.getLong(mCursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
					
					// 保存第一张图片地址
					if(imagePixelSize > Constants.minPhotoSize){
					if (firstImage == null)
						firstImage = path;

					File parentFile = new File(path).getParentFile();
					if (parentFile == null)
						continue;
					String dirPath = parentFile.getAbsolutePath();
					ImageFloder imageFloder = null;
					// 利用一个HashSet防止多次扫描同一个文件夹
					if (mDirPaths.contains(dirPath)) {
						continue;
					} else {
						mDirPaths.add(dirPath);
						// 初始化imageFloder
						imageFloder = new ImageFloder();
						imageFloder.setDir(dirPath);
						imageFloder.setFirstImagePath(path);
						LogUtils.e("GGGGGGGGGGGGGGG", path);
					}

					int picSize = 0;
					
					// An unreadable folder counts 0. It stays out of the popup, but it can still
					// become mImgDir if its path contains DCIM/Camera.
					if (parentFile == null || parentFile.list() == null)
						picSize = 0;
					else{
						// The size test looks at each file, so small images in the folder are not
						// counted.
						picSize = parentFile.listFiles(new FilenameFilter() {
							@Override
							public boolean accept(File dir, String filename) {
								// The suffix test is case sensitive, so "a.JPG" is not counted.
								if (new File(dir, filename).length() > Constants.minPhotoSize) {
									if (filename.endsWith(".jpg")
											|| filename.endsWith(".png")
											|| filename.endsWith(".jpeg"))
										return true;
								}else
									return false;
								
								return false;
								
							}
						}).length;
					}
					
					// totalCount is static and never reset here, so its value carries over from
					// earlier scans.
					totalCount += picSize;

					// Folders that count zero images are kept out of the popup list.
					imageFloder.setCount(picSize);
					if (imageFloder.getCount() > 0)
						mImageFloders.add(imageFloder);

					// A DCIM/Camera folder always becomes mImgDir, but a later folder that beats
					// mPicsSize replaces it. For example, folders met in the order A(5),
					// Camera(3), B(8) give mImgDir = A, then Camera (mPicsSize stays 5), then B,
					// because 8 > 5.
					if (parentFile.getAbsolutePath().contains("DCIM/Camera")) {
						mImgDir = parentFile;
						mImgDir_ = parentFile;
					} else if (picSize > mPicsSize) {
						mImgDir = parentFile;
					}
					if (picSize > mPicsSize) {
						mPicsSize = picSize;
					}
					}
				}
				// mDirPaths is nulled below, so a new scan must come after initView, which
				// recreates it.
				mCursor.close();

				// 扫描完成，辅助的HashSet也就可以释放内存了
				mDirPaths = null;

				// 通知Handler扫描图片完成
				mHandler.sendEmptyMessage(0x110);

			}
		}).start();

	}

	/**
	 * Created while the activity is constructed, so it handles messages on the main thread. If the
	 * progress dialog is null, it starts ARActivity in a new task instead of building the views.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				// 为View绑定数据
				data2View();
				// 初始化展示文件夹的popupWindw
				initListDirPopupWindw();
			} else {
				Intent mainIntent = new Intent(instance, ARActivity.class);
				mainIntent
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mainIntent.putExtra("Notificationtype", "0");
				instance.startActivity(mainIntent);
			}
		}
	};

	/**
	 * Same work as mHandler's first branch, but without checking that the dialog exists.
	 */
	private Handler mHandler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {

			mProgressDialog.dismiss();
			// 为View绑定数据
			data2View();
			// 初始化展示文件夹的popupWindw
			initListDirPopupWindw();
		}
	};

	/**
	 * 初始化View
	 */
	private void initView() {
		// Views are looked up before setTitle, which resizes pick_grid_line and pads
		// comment_title. The static collections are then recreated, which drops the earlier folder
		// list and selection.
		buttomview = findViewById(R.id.buttomview);
		comment_title = (FrameLayout) findViewById(R.id.comment_title);
		pick_grid_line = findViewById(R.id.pick_grid_line);
		mGirdView = (GridView) findViewById(R.id.id_gridView);
		mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		mBottomLy = (LinearLayout) findViewById(R.id.id_bottom_ly);
		yixuanze = (TextView) findViewById(R.id.yixuanze);
		back = (TextView) findViewById(R.id.back);

		setTitle();

		mDirPaths = new HashSet<String>();
		mImageFloders = new ArrayList<ImageFloder>();
		mSelectedImage = new ArrayList<String>();
		mSelectedImage2 = new ArrayList<String>();

	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {

		/**
		 * 为底部的布局设置点击事件，弹出popupWindow
		 */
		mBottomLy.setOnClickListener(this);

		yixuanze.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	/**
	 * Popup callback. It sets both mImgDir and mImgDir_, so later editor results go into
	 * mSelectedImage. Files pass by suffix only, with no size check, and are sorted oldest first
	 * and then reversed. Modified times 10, 30, 20 give ["camera", p30, p20, p10]. The folder must
	 * still be readable, because files is used without a null check.
	 */
	@Override
	public void selected(ImageFloder floder) {
		if (mImgs.size() > 1) {

		}

		mImgDir = new File(floder.getDir());
		mImgDir_ = new File(floder.getDir());
		File[] files = mImgDir.listFiles(fileFilter);
		ArrayList<FileInfo> fileList = new ArrayList<FileInfo>();
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			FileInfo info = new FileInfo();
			info.setName(file.getName());
			info.setPath(file.getPath());
			info.setLastModified(file.lastModified());
			long len = file.length();
			LogUtils.e("=====len=======", len + "" + "+++" + file.getName());
			fileList.add(info);
		}
		try {
			// An IllegalArgumentException from the sort is swallowed, and the list keeps whatever
			// order it has at that point.
			Collections.sort(fileList, FileComparator);
		} catch (IllegalArgumentException e) {
		}
		mImgs.clear();
		for (int i = 0; i < fileList.size(); i++) {

			mImgs.add(fileList.get(i).getPath());
		}
		 LogUtils.e("=====mImgs======", mImgs.toString() + "");
		arrayList.clear();
		 arrayList = new ArrayList<>(mImgs);
		LogUtils.e("=====arrayList======", arrayList.toString() + "");
		Collections.reverse(arrayList);
		 arrayList.add(0,"camera");
		mAdapter = new MyAdapter(getApplicationContext(), arrayList,
				R.layout.grid_item, mImgDir.getAbsolutePath(),
				this,
				mSelectedImage);
		mGirdView.setAdapter(mAdapter);

		if (mListImageDirPopupWindow != null) {
			mListImageDirPopupWindow.dismiss();
		}
	}

	/**
	 * Lists the files of mImgDir and hands that folder to the adapter as its directory.
	 */
	public void selected() {
		if (mImgs != null) {
			File[] files = mImgDir.listFiles(fileFilter);
			ArrayList<FileInfo> fileList = new ArrayList<FileInfo>();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				FileInfo info = new FileInfo();
				info.setName(file.getName());
				info.setPath(file.getPath());
				info.setLastModified(file.lastModified());
				fileList.add(info);
			}
			try {
				Collections.sort(fileList, FileComparator);
			} catch (IllegalArgumentException e) {
			}
			mImgs.clear();
			for (int i = 0; i < fileList.size(); i++) {

				mImgs.add(fileList.get(i).getPath());
			}
			LogUtils.e("=====mImgs======", mImgs.toString() + "");
			arrayList.clear();
			arrayList = new ArrayList<>(mImgs);
			Collections.reverse(arrayList);

			arrayList.add(0, "camera");

			mAdapter = new MyAdapter(instance.getApplicationContext(),
					arrayList, R.layout.grid_item, mImgDir.getAbsolutePath(),
					instance, mSelectedImage);
			mGirdView.setAdapter(mAdapter);

			if (mListImageDirPopupWindow != null) {
				mListImageDirPopupWindow.dismiss();
			}
		}

	}

	/**
	 * Collections.copy needs arrayList to be at least as long as mSelectedImage2, or it throws
	 * IndexOutOfBoundsException. It overwrites the leading entries, "camera" included. Each entry
	 * is then cut to the text after its last '/': "/a/b/c.jpg" becomes "c.jpg", and "camera" stays
	 * as it is because lastIndexOf gives -1. The path passed to the adapter is "/a/b", which
	 * requires a non-empty selection.
	 */
	private void setImages2() {
		mSelectedImage = mSelectedImage2;
		LogUtils.e("------------", mSelectedImage + "");
		String path = mSelectedImage.get(0).toString()
				.substring(0, mSelectedImage.get(0).toString().lastIndexOf("/"));
		Collections.copy(arrayList, mSelectedImage2);
		for (int i = 0; i < arrayList.size(); i++) {
			arrayList.set(
					i,
					arrayList
							.get(i)
							.toString()
							.substring(
									arrayList.get(i).toString()
											.lastIndexOf("/") + 1,
									arrayList.get(i).toString().length()));
		}
		mAdapter = new MyAdapter(instance, arrayList, R.layout.grid_item, path,instance,
				mSelectedImage);
		mGirdView.setAdapter(mAdapter);
	}

	@Override
	protected void createContent() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JPrefreUtil.getInstance(this).setIsclose(false);
		LogUtils.e("相册浏览页面销毁===", "onDestroy"+JPrefreUtil.getInstance(this).getIsclose());
	}
	

	@Override
	protected void findViews() {

	}

	/**
	 * Paired with outPickPhoto, which sets this back to 0.
	 */
	@Override
	protected void initData() {
		Constants.UNITYPLAYER_TYPE = 1;
	}

	/**
	 * Handles the editor's result path and the two selection messages that drive the "next"
	 * button.
	 */
	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {

		// Appends the edited image's path, relists mImgDir so the new file shows, and opens
		// UpImageActivity with the whole selection right away. mImgDir must be non-null here.
		case HandlerCode.TuSDKCAMERA_RETURN:
			String pathu = (String) msg.obj;
			mSelectedImage.add(pathu);
			mAdapter.mSelectedImage = mSelectedImage;
			sendMessage(PICKLIST, mSelectedImage.size(), 1,
					mSelectedImage);
			selected();
			mAdapter.notifyDataSetChanged();

			Intent intent = new Intent(PickPhotoActivity.this,
					UpImageActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(IntentCode.IMGLIST, mSelectedImage);
			intent.putExtras(mBundle);
			startActivityForResult(intent, IntentCode.PHOTOBEAUTIFY_INTENTCODE);
			break;
		// An empty list disables the button. Otherwise the label starts with the count: 3 paths
		// give "3", two spaces, then the label.
		case PICKLIST:
			mSelectedImage = (ArrayList<String>) msg.obj;
			if (msg.arg1 == -1) {
				mAdapter.mSelectedImage = mSelectedImage;
				mAdapter.notifyDataSetChanged();
			}
			if (mSelectedImage.size() == 0) {
				yixuanze.setTextColor(getResources()
						.getColor(R.color.no_focus));
				yixuanze.setText("下一步");
				yixuanze.setEnabled(false);
			} else {
				yixuanze.setText(mSelectedImage.size() + "  " + "下一步");
				yixuanze.setTextColor(getResources().getColor(R.color.black));
				yixuanze.setEnabled(true);
			}
			break;
		// Clears the list in place, so an adapter holding the same list also sees it empty.
		case PICKLIST_NULL:
			mSelectedImage.clear();
			yixuanze.setEnabled(false);
			yixuanze.setTextColor(getResources().getColor(R.color.no_focus));
			yixuanze.setText("下一步");
			break;
		default:
			break;
		}
	}

	@Override
	protected void setListener() {

	}

	public static PickPhotoActivity getInstance() {
		return instance;
	}

	/**
	 * Suffix test only, case sensitive and with no size threshold, so the grid can list small
	 * images that the scan did not count.
	 */
	public static FilenameFilter fileFilter = new FilenameFilter() {
		@Override
		public boolean accept(File dir, String filename) {
			if (filename.endsWith(".jpg") || filename.endsWith(".png")
					|| filename.endsWith(".jpeg"))
				return true;
			return false;
		}
	};

	/**
	 * Back asks for confirmation only while the button is enabled, which means something is
	 * selected. It always returns true, so leaving the screen goes through outPickPhoto.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (yixuanze.isEnabled()) {
				hintDialog.showDialog();
			} else {
				outPickPhoto(0);
			}
			res = true;
			break;
		default:
			res = super.onKeyDown(keyCode, event);
			break;
		}
		return res;
	}

	/**
	 * Set by getPhotopath just before the camera starts, and read in onActivityResult to find the
	 * captured file.
	 */
	private String fileName = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A camera given EXTRA_OUTPUT can return a null intent, so TAKE_PHOTO_WITH_DATA is let
		// through without data; the photo is found through fileName instead.
		if (data != null || requestCode == IntentCode.TAKE_PHOTO_WITH_DATA) {
			switch (requestCode) {
			case IntentCode.PHOTOBEAUTIFY_INTENTCODE:
				// With a chosen folder, the result becomes the selection and updates the adapter
				// and the button. Otherwise it goes into mSelectedImage2, and only the grid is
				// relisted.
				if (mImgDir_ != null) {
					mSelectedImage = (ArrayList) data
							.getSerializableExtra(IntentCode.BEAUTIFY_SETRESULT);
					mAdapter.mSelectedImage = mSelectedImage;
					sendMessage(PICKLIST, mSelectedImage.size(), 1,
							mSelectedImage);
					selected();
					mAdapter.notifyDataSetChanged();
				} else {
					mSelectedImage2 = (ArrayList) data
							.getSerializableExtra(IntentCode.BEAUTIFY_SETRESULT);

					selected();
				}

				break;
			case IntentCode.TAKE_PHOTO_WITH_DATA:
				// A cancelled capture does nothing.
				if (resultCode != RESULT_OK)
					break;
				File file = new File(fileName);
				Bitmap bitmap = BitmapHelper.getBitmap(file, true);
				TuSdkResult result = new TuSdkResult();
				result.image = bitmap;
				openEditMultiple(result, null, null);

			}

		}
	}

	/**
	 * 多功能编辑
	 * 
	 */
	private void openEditMultiple(TuSdkResult result, Error error,
			TuFragment lastFragment) {
		if (result != null && error == null) {
			// 创建多功能编辑SDK组件
			TuSdkComponent.TuSdkComponentDelegate delegate = new TuSdkComponent.TuSdkComponentDelegate() {
				@Override
				public void onComponentFinished(TuSdkResult result,
						Error error, TuFragment lastFragment) {
					// 回调主线程中
					Message message = new Message();
					message.what = HandlerCode.TuSDKCAMERA_RETURN;
					message.obj = result.imageSqlInfo.path;
					getDefaultHandler().sendMessage(message);
				}
			};

			// 多功能编辑SDK组件
			TuEditMultipleComponent component = null;
			// onActivityResult always passes null, so the component is opened from this activity.
			if (lastFragment == null) {
				component = TuSdkGeeV1.editMultipleCommponent(this, delegate);
			} else {
				component = TuSdkGeeV1.editMultipleCommponent(lastFragment,
						delegate);
			}

			component.setImage(result.image)
					.setImageSqlInfo(result.imageSqlInfo)
					.setTempFilePath(result.imageFile)
					.setAutoDismissWhenCompleted(true).showComponent();
		}
	}

	/**
	 * Builds the back-confirmation dialog, sized with Swidth. Its confirm button closes the dialog
	 * and leaves through outPickPhoto(0). onKeyDown and the back view both depend on this having
	 * run in onCreate.
	 */
	private void isOut() {
		hintDialog = new HintDialog(PickPhotoActivity.this, Swidth,
				getResources().getString(R.string.c_msg_38), getResources()
						.getString(R.string.c_msg_27), getResources()
						.getString(R.string.alter_pic_cacel),
				new HintDialog.HintMyclick() {
					public void ConfirmListener() {
						hintDialog.dismissDia();
						outPickPhoto(0);
					}
				});

	}

	/**
	 * Clears each selection list before dropping it, so an adapter still holding the same list
	 * sees it empty. UNITYPLAYER_TYPE goes back to 0 to match initData.
	 */
	public void outPickPhoto(int type) {
		Untiy.Scene_Photograph_up("", "1");
		Constants.UPIMG_EDITSTRING = "";
		closeOpration();
		mDirPaths = null;
		mImageFloders = null;
		if (mSelectedImage != null) {
			mSelectedImage.clear();
			mSelectedImage = null;
		}
		if (mSelectedImage2!=null) {
			mSelectedImage2.clear();
			mSelectedImage2 = null;
		}
		Constants.UNITYPLAYER_TYPE = 0;
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		GPS_Constants.ClearSavePOI();
	}

	/**
	 * From SDK_IMMERSE_VERSION upward, the line grows from 50dp to 70dp and the title gets 20dp of
	 * top padding; the 20dp difference equals that padding.
	 */
	private void setTitle() {
		if (Build.VERSION.SDK_INT < Constants.SDK_IMMERSE_VERSION) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					DemiTools.dip2px(instance, 50));
			pick_grid_line.setLayoutParams(params);
			comment_title.setPadding(0, 0, 0, 0);
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					DemiTools.dip2px(instance, 70));
			pick_grid_line.setLayoutParams(params);
			comment_title.setPadding(0, DemiTools.dip2px(instance, 20), 0, 0);
		}
	}

	/**
	 * Routes clicks from the back view, the folder bar and the "next" button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (yixuanze.isEnabled()) {
				hintDialog.showDialog();
			} else {
				outPickPhoto(0);
			}
			break;
		case R.id.id_bottom_ly:
			// The popup exists only once a scan has finished.
			if (mListImageDirPopupWindow == null)
				break;

			mListImageDirPopupWindow
					.setAnimationStyle(R.style.anim_popup_dir);
			mListImageDirPopupWindow.showAsDropDown(buttomview, 0, 0);

			// 设置背景颜色变暗
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = .3f;
			getWindow().setAttributes(lp);
			break;
		case R.id.yixuanze:

			// The button disables itself so repeated taps launch only once. It is enabled again
			// when a PICKLIST message brings a non-empty list, for example after UpImageActivity
			// returns. onPause dismisses the progress bar.
			if (yixuanze.isEnabled()) {
				progressBar.show();
				yixuanze.setEnabled(false);
				Intent intent = new Intent(this, UpImageActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable(IntentCode.IMGLIST, mSelectedImage);
				intent.putExtras(mBundle);
				startActivityForResult(intent, IntentCode.PHOTOBEAUTIFY_INTENTCODE);
			}
			break;
		}

	}

	/**
	 * MyAdapter callback. It starts the system camera and has it write to a new file under the
	 * app's picture folder.
	 */
	@Override
	public void photograph() {
		Intent cameraintent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		File out = new File(getPhotopath());
		Uri uri = Uri.fromFile(out);
		cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(cameraintent, IntentCode.TAKE_PHOTO_WITH_DATA);
	}

	/**
	 * The name is the current time in milliseconds plus ".jpg", so a time of 123 gives
	 * ".../fenmelin/pics/123.jpg". Storing the path in fileName is what lets onActivityResult find
	 * the photo.
	 */
	private String getPhotopath() {
		String pathUrl = Environment.getExternalStorageDirectory()
				+ "/fenmelin/pics/";
		long time = System.currentTimeMillis();
		String imageName = time + ".jpg";
		File file = new File(pathUrl);
		file.mkdirs();// 创建文件夹
		fileName = pathUrl + imageName;
		return fileName;
	}

	/**
	 * Created in onCreate, shown when "next" is tapped, and dismissed in onPause.
	 */
	private static TransProgressBar progressBar;

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Redraws the grid from the adapter's current selection list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Life_UM015");
		MobclickAgent.onResume(this);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Life_UM015");
		MobclickAgent.onPause(this);
		if (progressBar != null && progressBar.isShowing()) {
			progressBar.dismiss();
		}
	}



}

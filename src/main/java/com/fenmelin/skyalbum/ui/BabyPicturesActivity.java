/*
 * A full-screen, swipeable viewer for a list of image paths or URLs passed in the launching
 * Intent, with rotate, save and, for local files, delete. createContent reads the list and start
 * index, builds the pager adapter and loads the first page. Each page change updates
 * currentPosition and the counter, then loads that page through ImageLoader into a PhotoView. Save
 * and rotate act on the page view stored for currentPosition in the adapter's viewMap; save takes
 * the decoded bitmap from ImageLoader's memory cache and passes it to the ProcessImage background
 * task. For local lists, finish() hands deletions and rotations back to the caller.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.core.CYParametersProxyFactory;
import com.fenmelin.skyalbum.dialog.TakePicForDialog;
import com.fenmelin.skyalbum.help.ImageProcessor;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.BaseTask;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.SDcardUtils;
import com.fenmelin.skyalbum.utils.StringUtils;
import com.fenmelin.skyalbum.utils.SystemDAO;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.fenmelin.skyalbum.view.shower.DeviceHelper;
import com.fenmelin.skyalbum.view.shower.PhotoView;
import com.fenmelin.skyalbum.view.shower.PhotoViewAttacher;
import com.fenmelin.skyalbum.view.shower.ProgressWheel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Requires createContent to run before findViews, because findViews calls methods on vp and
 * view_rotation_save, which only createContent assigns.
 */
public class BabyPicturesActivity extends StepActivity implements View.OnClickListener {

	private static final String TAG = "<BabyPicturesActivity>";

	/** 是否来自本地相册 */
	private boolean fromLocal;

	/**
	 * Set once a local image is deleted; finish() then returns the trimmed list even if nothing
	 * was rotated.
	 */
	private boolean hasDelete;

	/** 本地图片的旋转角度 */
	private Map<String, Float> localRotationMap = new ConcurrentHashMap<String, Float>();

	private ViewPager vp;

	private RelativeLayout pictures;

	private TextView tv_counts;

	private View view_save, view_rotation_save, view_bottom;

	/**
	 * Taken from the "urls" extra, or, when that is absent, from local paths under
	 * INTENT_EXTRA_KEY_IMAGE; deletions remove entries in place, and finish() returns this same
	 * list.
	 */
	private ArrayList<String> list;

	/**
	 * Start page read from the Intent; the adapter's constructor pre-builds a page view only for
	 * this position.
	 */
	private int index;

	/**
	 * Page currently shown; save, rotate and delete all act on this index.
	 */
	private int currentPosition;

	private BabyPicturesPagerAdapter babyPicturesPagerAdapter;

	/**
	 * Held as a float so that screenWidth divided by the bitmap width gives a fractional scale.
	 */
	private float screenWidth;

	/**
	 * Sizes every page's image view and is also used to build the memory-cache key in
	 * saveImageAsync, so save only finds a bitmap cached under a key built from this same size.
	 */
	private ImageSize targetSize;

	/**
	 * Read from the Intent (default 0) and passed unchanged to the image manager's option getters.
	 */
	private int chick_head = 0;

	/**
	 * True right after the adapter is built, so the first instantiateItem call can reuse the
	 * pre-built view.
	 */
	private boolean firstload;

	@Override
	protected void createContent() {
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_baby_pictures);
		Log.e("动态进来", "动态进来1");
		DisplayMetrics dm = DeviceHelper.getScreenResolution(this);

		screenWidth = dm.widthPixels * 1f;
		// A negative status-bar height is clamped to 0 so it cannot enlarge the target; a
		// 1080x1920 screen with a 72 px status bar gives a 1080x1848 target.
		int statusHeight = DeviceHelper.getStatusHeight(this);
		if (statusHeight < 0) {
			statusHeight = 0;
		}
		targetSize = new ImageSize(dm.widthPixels, dm.heightPixels
				- statusHeight);

		vp = (ViewPager) findViewById(R.id.baby_pictures_vp);
		pictures = (RelativeLayout) findViewById(R.id.pictures);
		tv_counts = (TextView) findViewById(R.id.baby_pictures_tv_counts);
		view_rotation_save = findViewById(R.id.baby_pictures_rotation_save);
		list = getIntent().getStringArrayListExtra("urls");
		index = getIntent().getIntExtra("index", 0);
		chick_head = getIntent().getIntExtra("chick_head", 0);

		view_bottom = findViewById(R.id.baby_pictures_bottom);

		// No "urls" extra selects local mode: the save button is hidden, delete is shown, and list
		// and index come from the local-image keys.
		if (list == null) {
			fromLocal = true;
			view_save = findViewById(R.id.baby_pictures_save);
			view_save.setVisibility(View.GONE);
			View view_del = findViewById(R.id.baby_pictures_del);
			view_del.setVisibility(View.VISIBLE);
			view_del.setOnClickListener(this);
			list = getIntent().getStringArrayListExtra(
					"INTENT_EXTRA_KEY_IMAGE");
			index = getIntent().getIntExtra(
					"INTENT_EXTRA_KEY_POSITION", 0);
		}

		// The bottom bar is shown unless the caller passes KEY_SHOW as false.
		if (getIntent().getBooleanExtra("KEY_SHOW", true)) {
			view_bottom.setVisibility(View.VISIBLE);
		} else {
			view_bottom.setVisibility(View.GONE);
		}

		currentPosition = index;
		// With a missing or empty list no adapter is created, which is why the click handlers
		// check the adapter for null.
		if (list != null && list.size() > 0) {
			// The counter is 1-based: start index 2 in a list of 5 shows "3/5".
			tv_counts.setText((index + 1) + "/" + list.size());
			babyPicturesPagerAdapter = new BabyPicturesPagerAdapter();
			vp.setAdapter(babyPicturesPagerAdapter);
			vp.setCurrentItem(index, true);
			// Works before the pager instantiates any page, because the constructor already stored
			// a view for index in viewMap.
			babyPicturesPagerAdapter.loadImage(index);
			// Local mode loads the start page a second time, 50 ms later, through vp's message
			// queue.
			if (fromLocal) {
				vp.postDelayed(new Runnable() {
					@Override
					public void run() {
						babyPicturesPagerAdapter.loadImage(index);
					}
				}, 50);
			}
		}
	}

	@Override
	protected void findViews() {
		findViewById(R.id.baby_pictures_save).setOnClickListener(this);
		findViewById(R.id.baby_pictures_rotation).setOnClickListener(this);
		view_rotation_save.setOnClickListener(this);
		// Images are loaded only when a page is selected, so neighbouring pages the pager
		// pre-creates stay empty until the user swipes to them.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				tv_counts.setText((position + 1) + "/" + list.size());
				babyPicturesPagerAdapter.loadImage(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		
		// Fades the rotation-save button out over 300 ms and sets it to GONE only when the
		// animation ends, so it stays visible while it fades.
		case R.id.baby_pictures_rotation_save:
			AlphaAnimation animation = new AlphaAnimation(1, 0);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view_rotation_save.setVisibility(View.GONE);
				}
			});
			animation.setDuration(300);
			view_rotation_save.startAnimation(animation);
			// falls through: saving the rotated image works like the save button
		case R.id.baby_pictures_save:
			
			view.setEnabled(false);
			if (babyPicturesPagerAdapter != null) {
				
				babyPicturesPagerAdapter.saveImageAsync();
			}

			view.setEnabled(true);
			break;
		
		// Each press turns the current PhotoView by another 90 degrees; only the view changes, and
		// save later reads the accumulated angle.
		case R.id.baby_pictures_rotation:
			if (babyPicturesPagerAdapter != null) {
				babyPicturesPagerAdapter.rotationImage();
			}
			// In local mode the rotation-save button fades in, but only when it is hidden, so
			// repeated rotations do not restart the animation.
			if (fromLocal && view_rotation_save.getVisibility() == View.GONE) {
				view_rotation_save.setVisibility(View.VISIBLE);
				AlphaAnimation animationShow = new AlphaAnimation(0, 1);
				animationShow.setDuration(300);
				view_rotation_save.startAnimation(animationShow);
			}
			break;
		
		// Removes the current entry; emptying the list closes the viewer, and finish() returns the
		// empty list because hasDelete is set.
		case R.id.baby_pictures_del:
			
			hasDelete = true;
			list.remove(currentPosition);

			if (list.size() == 0) {
				finish();
				break;
			}
			// Because getItemPosition returns POSITION_NONE, this rebuilds every page, and the
			// same index then shows the next image: deleting position 2 of 5 leaves 4 items, and
			// position 2 shows "3/4".
			babyPicturesPagerAdapter.notifyDataSetChanged();

			vp.setCurrentItem(currentPosition, true);
			
			// For positions above 0 the reload waits 50 ms on vp's queue, while position 0 reloads
			// at once.
			if (currentPosition > 0) {
			
				tv_counts.setText((currentPosition + 1) + "/" + list.size());
				vp.postDelayed(new Runnable() {
				
					@Override
					public void run() {
					
						babyPicturesPagerAdapter.loadImage(currentPosition);
					}
				}, 50);
			} else if (currentPosition == 0) {
				
				tv_counts.setText((currentPosition + 1) + "/" + list.size());
				babyPicturesPagerAdapter.loadImage(currentPosition);
			}
			break;
		default:
			break;
		}
	}
    /**
     * Created in initData and shown when message 1032 arrives; only its makeVideo callback does
     * anything, and that callback saves the current image.
     */
    public TakePicForDialog DownimgDialog;
	@Override
	protected void initData() {
		
		DownimgDialog = new TakePicForDialog(this, 0,
				new TakePicForDialog.Myclick() {

					@Override
					public void makeVideo() {
						if (babyPicturesPagerAdapter != null) {

							babyPicturesPagerAdapter.saveImageAsync();

						}
					}

					@Override
					public void makePhoto() {

					}

					@Override
					public void seleckPhoto() {

					}
				});
	}

	@Override
	protected void setListener() {
	}

	/**
	 * Message 1032 is sent by the long-click listeners that loadImage attaches after an image
	 * loads; it needs DownimgDialog, so initData must have run first.
	 */
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		
		case 1032:
		
			DownimgDialog.showDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Only local mode reports back: a deletion or any non-zero recorded rotation sets RESULT_OK
	 * with the rotation flag and the current list; otherwise no result is set.
	 */
	@Override
	public void finish() {
		
		if (fromLocal) {
			
			boolean hasRotationImage = false;
			for (String key : localRotationMap.keySet()) {
				
				// ProcessImage records only non-zero angles, so in practice any entry counts as a
				// rotation.
				if (localRotationMap.get(key) != 0f) {
					
					hasRotationImage = true;
					break;
				}
			}
			if (hasRotationImage || hasDelete) {
				
				Intent intent = new Intent();
				intent.putExtra("INTENT_EXTRA_KEY_HAS_ROTATION_IMAGE",
						hasRotationImage);
				intent.putStringArrayListExtra(
						"INTENT_EXTRA_KEY_IMAGE_SELECTED", list);
				setResult(RESULT_OK, intent);
			}
		}
		super.finish();
	}

	/**
	 * A single tap on any loaded image closes the viewer, through the same finish() that sets the
	 * result.
	 */
	private PhotoViewAttacher.OnViewTapListener viewTapListener = new PhotoViewAttacher.OnViewTapListener() {

		@Override
		public void onViewTap(View view, float x, float y) {

			finish();
		}
	};

	/** 旋转或保存图片的异步任务 */
	private class ProcessImage extends BaseTask<Void, Void, Boolean> {

		private String imageUrl, systemPhotoPath, generateKey,
				imageUrlWithScame;

		/**
		 * The PhotoView's accumulated rotation at the moment save was pressed.
		 */
		private float rotationDegree;

		/** 构造 */
		public ProcessImage(final String imageUrl,
				final String systemPhotoPath, final String generateKey,
				final String imageUrlWithScame, final float rotationDegree) {
			this.imageUrl = imageUrl;
			this.systemPhotoPath = systemPhotoPath;
			this.generateKey = generateKey;
			this.imageUrlWithScame = imageUrlWithScame;
			this.rotationDegree = rotationDegree;
		}

		/**
		 * mLoadDialogManager is not declared here; the loading dialog is shown only when it is
		 * non-null.
		 */
		@Override
		protected void onPreExecute() {
			
			if (mLoadDialogManager != null) {
			
				mLoadDialogManager.setLoadText("正在处理...");
				mLoadDialogManager.showLoadDialog();
			}
		}

		/**
		 * The dialog is closed whatever the result, and the result is not used for anything else.
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			if (mLoadDialogManager != null) {
			
				mLoadDialogManager.closeLoadDialog();
			}
		}

		/**
		 * Local mode rewrites the original file only when there is a rotation, and returns true
		 * without a toast when the angle is 0. Remote mode copies the cached bitmap into the
		 * system photo folder.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			if (fromLocal) {
			
				File file = new File(imageUrl);
				if (rotationDegree != 0f) {
					
					// Recorded before the bitmap check, so finish() reports the rotation even when
					// this task then returns false.
					localRotationMap.put(imageUrl, rotationDegree);
				
					Bitmap bitmap = ImageLoader.getInstance().getMemoryCache()
							.get(generateKey);
					if (bitmap == null || bitmap.isRecycled()) {
					
						return false;
					}
					ImageProcessor imageProcessor = new ImageProcessor(
							LogUtils.DEBUG);
					imageProcessor.rotationImage(bitmap, rotationDegree, file);
		
					Collection<String> keys = ImageLoader.getInstance()
							.getMemoryCache().keys();
					// Evicting the cache, deleting the generated send file and removing its
					// database row all run only when the memory cache has at least one key.
					if (keys != null && keys.size() > 0) {

						// collect first, then remove the stale cached versions of this image
						ArrayList<String> deleteKeys = new ArrayList<String>();
						for (String key : keys) {
							// Every cache key beginning with the file URI is removed, so the next
							// display decodes the rewritten file rather than a stale bitmap.
							if (key.startsWith(imageUrlWithScame)) {
								deleteKeys.add(key);
							}
						}
						if (deleteKeys.size() > 0) {
							for (String key : deleteKeys) {
								ImageLoader.getInstance().getMemoryCache()
										.remove(key);
							}
							deleteKeys.clear();
						}
				
						File sendImageFile = imageProcessor
								.generateSendImageFile(
										BabyPicturesActivity.this
												.getApplicationContext(),
										imageUrl);
						if (sendImageFile != null && sendImageFile.exists()) {
							
							sendImageFile.delete();
						}

						CYParametersProxyFactory.getProxy().getDatabaseManager()
								.deleteMultimediaData(
										imageProcessor
												.generateSendImageDBPath(imageUrl));
					}
					ToastUtils.showLongToastOnUI(
							BabyPicturesActivity.this,
							R.string.c_msg_18);
				}
			} else {
			
				// The file name is the last "/" segment, cut after the first ".jpg", ".png" or
				// ".jpeg": "a/pic.jpg?w=1" becomes "pic.jpg", and "b/x.jpeg" skips the ".jpg" test
				// and becomes "x.jpeg". An entry with no "/" fails the task.
				int index = imageUrl.lastIndexOf("/");

				if (index == -1) {
					
					return false;
				}
				String imagePathName = imageUrl.substring(index + 1);
				Log.e("图片原始名称=======", "[" + imagePathName + "]");
				if (imagePathName.contains(".jpg")) {
					imagePathName = imagePathName.substring(0, imagePathName.indexOf(".jpg") + 4);
							Log.e(".jpg的图片", "[" + imagePathName + "]");
				} else if (imagePathName.contains(".png")) {
					imagePathName = imagePathName.substring(0, imagePathName.indexOf(".png") + 4);
							Log.e(".png的图片", "[" + imagePathName + "]");
				} else if (imagePathName.contains(".jpeg")) {
					imagePathName = imagePathName.substring(0, imagePathName.indexOf(".jpeg") + 5);
							Log.e(".jpeg的图片", "[" + imagePathName + "]");
				}

				// Creates the target folder first so the write below has a directory to go into.
				File customPath = new File(systemPhotoPath);
				if (!customPath.exists()) {
				
					customPath.mkdirs();
				}

				File photoFile = new File(systemPhotoPath, imagePathName);

				Bitmap bitmap = ImageLoader.getInstance().getMemoryCache()
						.get(generateKey);
				
				if (bitmap == null || bitmap.isRecycled()) {
					
					return false;
				}

				ImageProcessor imageProcessor = new ImageProcessor(LogUtils.DEBUG);
				// With no rotation the cached bitmap is saved as it is; otherwise the rotated copy
				// is written to the same file.
				if (rotationDegree == 0f) {
				
					imageProcessor.saveBitmap(bitmap, photoFile, 100, false);
				} else {
					
					imageProcessor.rotationImage(bitmap, rotationDegree,
							photoFile);
				}

				// Only a file that exists after writing is registered with the system photo store
				// and reported by toast; the task returns true either way.
				if (photoFile.exists()) {
				
					SystemDAO.insertSystemPhotos(getApplicationContext(),
							photoFile);
					ToastUtils.showLongToastOnUI(
							BabyPicturesActivity.this,
							String.format(
									BabyPicturesActivity.this
											.getString(R.string.c_msg_13),
									new File(systemPhotoPath)
											.getAbsolutePath()));
				}
			}
			return true;
		}
	}

	/**
	 * Pages are PhotoViews at child 0 of the inflated layout, with a ProgressWheel at child 1 that
	 * the remote-load callbacks update.
	 */
	public class BabyPicturesPagerAdapter extends PagerAdapter {
		
		/**
		 * Maps a position to its page view; save, rotate and load find the current page here, and
		 * destroyed pages are never removed from it.
		 */
		private SparseArray<ViewGroup> viewMap = new SparseArray<ViewGroup>();

		public BabyPicturesPagerAdapter() {
			ViewGroup view = (ViewGroup) View.inflate(BabyPicturesActivity.this,
					R.layout.activity_baby_pictures_pageritem, null);
			ViewGroup.LayoutParams params = view.findViewById(R.id.baby_pictures_pageritem_iv_img)
					.getLayoutParams();
			if (params != null) {
			
				params.width = targetSize.getWidth();
				params.height = targetSize.getHeight();
			}
			// Pre-built for the start index and sized to targetSize, so loadImage(index) has a
			// view to load into before the pager creates any page.
			viewMap.put(index, view);
			firstload = true;
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, which a deletion
		 * needs so pages show the shifted list.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Detaches the view stored for position from the pager but leaves it in viewMap.
		 */
		public void destroyItem(int position) {
			destroyItem(vp, position, viewMap.get(position));
		}

		/**
		 * Only the first call can reuse the pre-built view, and only if it is for the same
		 * position; every other call inflates a new view and overwrites the viewMap entry, so the
		 * map holds the latest view for each position.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ViewGroup viewGroup;

			if (firstload) {
				
				firstload = false;
				viewGroup = viewMap.get(position);
				if (viewGroup == null) {
					
					viewGroup = (ViewGroup) View.inflate(BabyPicturesActivity.this,
							R.layout.activity_baby_pictures_pageritem, null);
					ViewGroup.LayoutParams params = viewGroup.findViewById(
							R.id.baby_pictures_pageritem_iv_img)
							.getLayoutParams();
					if (params != null) {
					
						params.width = targetSize.getWidth();
						params.height = targetSize.getHeight();
					}

					viewMap.put(position, viewGroup);
				}
			} else {
				
				viewGroup = (ViewGroup) View.inflate(BabyPicturesActivity.this,
						R.layout.activity_baby_pictures_pageritem, null);
				ViewGroup.LayoutParams params = viewGroup.findViewById(
						R.id.baby_pictures_pageritem_iv_img)
						.getLayoutParams();
				if (params != null) {
					
					params.width = targetSize.getWidth();
					params.height = targetSize.getHeight();
				}

				viewMap.put(position, viewGroup);
			}

			container.addView(viewGroup);

			return viewGroup;
		}

		/**
		 * Returns without feedback when the page view, the PhotoView, a valid currentPosition, a
		 * non-empty list entry or a live cached bitmap is missing; only an empty system photo path
		 * shows a toast.
		 */
		public void saveImageAsync() {
			
			ViewGroup viewGroup = viewMap.get(currentPosition);
			if (viewGroup != null) {
			
				String systemPhotoPath = SDcardUtils
						.getSystemPhotoPath(getApplicationContext());
				if (StringUtils.isEmpty(systemPhotoPath)) {
					
					ToastUtils.showShortToast(BabyPicturesActivity.this,
							R.string.c_msg_17);
					return;
				}

				PhotoView photoView = (PhotoView) viewGroup.getChildAt(0);
				if (photoView != null && list != null) {
				
					if (currentPosition < 0 || currentPosition >= list.size()) {
						
						return;
					}
					String imageUrlWithScame;
					if (fromLocal) {
						
						imageUrlWithScame = String.format("file://%s", list.get(currentPosition));
					} else {
						
						imageUrlWithScame = list.get(currentPosition);
					}
					String generateKey = MemoryCacheUtils.generateKey(
							imageUrlWithScame, targetSize);
					Bitmap bitmap = ImageLoader.getInstance().getMemoryCache()
							.get(generateKey);
					if (bitmap == null || bitmap.isRecycled()) {
				
						return;
					}

					String imgUrl = list.get(currentPosition);
					if (StringUtils.isEmpty(imgUrl)) {
				
						return;
					}
					float rotationDegree = photoView.getRotationDegree();

					if (LogUtils.DEBUG) {
					
						LogUtils.d(TAG, "rotationDegree=====>" + rotationDegree);
					}
				
					new ProcessImage(imgUrl, systemPhotoPath, generateKey,
							imageUrlWithScame, rotationDegree)
							.start();
				}
			}
		}
		/**
		 * Visual only: nothing is written until saveImageAsync reads the PhotoView's rotation.
		 */
		public void rotationImage() {
			
			ViewGroup viewGroup = viewMap.get(currentPosition);
			if (viewGroup != null) {
				
				PhotoView photoView = (PhotoView) viewGroup.getChildAt(0);
				photoView.setRotationBy(90);
			}
		}

		/**
		 * Hides the rotation-save button, since a freshly loaded page has no unsaved rotation,
		 * then attaches the tap-to-close listener and starts the load.
		 */
		public void loadImage(int position) {
			
			ViewGroup viewGroup = viewMap.get(position);
			if (viewGroup != null) {

				view_rotation_save.setVisibility(View.GONE);
					
				final PhotoView imageView = (PhotoView) viewGroup
						.getChildAt(0);

        		imageView.setOnViewTapListener(viewTapListener);
				if (fromLocal) {
					Log.e("wwwwwwwwwwwwwww", "file://" + list.get(position));
					ImageLoader.getInstance().displayImage("file://" + list.get(position),
							imageView, CYParametersProxyFactory.getProxy().getImageManager().getNoCacheOnDiskOptions(chick_head),
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {
								}
								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {
								}
								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
									if (arg1 != null && arg2 != null) {
										// The scale fits the image width to the screen: a 540 px
										// bitmap on a 1080 px screen gives 2, so the zoom levels
										// are 2, 3 and 4, starting at 2.
										float scale = screenWidth / arg2.getWidth();

										if (LogUtils.DEBUG) {
										
											LogUtils.d(TAG, "图片缩放比====="
													+ ">" + scale + "==="
													+ screenWidth + "==="
													+ arg2.getWidth());
										}
										((PhotoView) arg1)
												.setMaximumScale(scale * 2);
										((PhotoView) arg1)
												.setMediumScale(scale * 1.5f);
										((PhotoView) arg1)
												.setMinimumScale(scale);
										((PhotoView) arg1)
												.setScale(scale, false);
										// A long press posts message 1032, which onHandleMessage
										// turns into the download dialog.
										arg1.setOnLongClickListener(new View.OnLongClickListener() {
											
											@Override
											public boolean onLongClick(View v) {
												
												getDefaultHandler().sendEmptyMessage(1032);

												return true;
											}
										});
									}
								}

								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {
								}
							});

				} else {
				
					ImageLoader.getInstance().displayImage(
							list.get(position),
							imageView,
							CYParametersProxyFactory.getProxy().getImageManager()
									.getImageOptions(chick_head), new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									// Resets the wheel, then hides it when ImageLoader's disk
									// cache already holds a file for this URI and shows it
									// otherwise.
									if (view != null) {
									
										View progersss = ((ViewGroup) view
												.getParent()).getChildAt(1);
										if (progersss != null) {
										
											((ProgressWheel) progersss).resetCount();
										
											File file = ImageLoader.getInstance().getDiskCache().get(imageUri);
											if (file != null && file.exists()) {
									
												progersss.setVisibility(View.GONE);
											} else {
												
												progersss.setVisibility(View.VISIBLE);
											}
										}
									}
								}

								@Override
								public void onLoadingFailed(String arg0,
										View view, FailReason arg2) {
									if (view != null) {
								
										View progerss = ((ViewGroup) view
												.getParent()).getChildAt(1);
										if (progerss != null) {
											progerss.setVisibility(View.GONE);
										}
									}
								}

								@Override
								public void onLoadingComplete(String imageUriwwww,
										View view, Bitmap arg2) {

									if (view != null) {
								
										if (arg2 != null) {
											float scale = screenWidth / arg2.getWidth();

											if (LogUtils.DEBUG) {
												
												LogUtils.d(TAG, "图片缩放比=====" + ">" + scale);
											}
						
											((PhotoView) view).setMaximumScale(scale * 2);
											((PhotoView) view).setMediumScale(scale * 1.5f);
											((PhotoView) view).setMinimumScale(scale);
											((PhotoView) view).setScale(scale, false);
										}

										View progerss = ((ViewGroup) view
												.getParent()).getChildAt(1);
										// A finished load sets the wheel to 100 and hides it.
										if (progerss != null) {
											((ProgressWheel) progerss).setProgress(100);
											progerss.setVisibility(View.GONE);
										}

										view.setOnLongClickListener(new View.OnLongClickListener() {

											@Override
											public boolean onLongClick(View v) {

												getDefaultHandler().sendEmptyMessage(1032);

												return true;
											}
										});
									}
								}

								@Override
								public void onLoadingCancelled(String arg0,
										View view) {
									if (view != null) {

										View progerss = ((ViewGroup) view
												.getParent()).getChildAt(1);
										if (progerss != null) {
										
											progerss.setVisibility(View.GONE);
										}
									}
								}
							}, new ImageLoadingProgressListener() {

								@Override
								public void onProgressUpdate(String arg0,
										View view, int current, int total) {
					
									// The total > 0 check avoids dividing by zero when the size is
									// unknown.
									if (total > 0 && view != null) {
							
										View progerss = ((ViewGroup) view
												.getParent()).getChildAt(1);
									
										if (progerss != null) {
											
											// Maps the downloaded share onto 0 to 360 and shows
											// 360 as 359: 512 of 1024 gives 180.
											int progress = (int) (current * 1f / total * 360f);
											((ProgressWheel) progerss).setProgress(progress == 360 ? 359
													: progress);
										}
									}
								}
							});
				}
			}
		}
	}
}

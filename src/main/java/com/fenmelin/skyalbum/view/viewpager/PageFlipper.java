/*
 * Banner carousel on ViewPager that loops endlessly and advances itself. setViews turns banners
 * into image pages, padding a multi-banner list with a copy of the last banner in front and of the
 * first at the end, and the page listener silently jumps off those copies so swiping wraps around.
 * A weakly referenced handler moves one page on every 4000 ms, dragging cancels it and returning
 * to idle reschedules it. FlipperCallback receives indices mapped back to the unpadded banner
 * list.
 */
package com.fenmelin.skyalbum.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.bean.operate.WorldBannerData;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PageFlipper extends ViewPager {

	private static final int START_FLIPPING = 0;

	private static final int STOP_FLIPPING = 1;

	private static final int interval = 4000;

	private FlipperCallback flipperCallback;

	private List<View> views = new ArrayList<View>();
	
	List<WorldBannerData> bannerList=null;

	/**
	 * Page count reported by the adapter; setViews updates it after rebuilding views and before
	 * notifying the adapter.
	 */
	private int size = 0;

	private PagerAdapter adapter = new PagerAdapter() {

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = views.get(position);
			container.addView(view);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int pos = 0;
					// Padded lists have a leading copy, so subtracting one maps a page index to
					// its banner index.
					if (size > 1) pos = position - 1;
					if (flipperCallback != null) {
						flipperCallback.onItemClick(pos);
					}
				}
			});
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// Views dropped by setViews are no longer listed and report POSITION_NONE, so
			// notifyDataSetChanged removes their pages.
			int index = views.indexOf(object);
			return index < 0 ? POSITION_NONE : index;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return views == null ? 0 : size;
		}
	};

	private OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// The leading copy maps to the last banner, size - 3, and the trailing copy to banner
			// 0; with three banners size is 5, so index 0 reports 2 and index 4 reports 0.
			int out = 0;
			if (position == 0) {
				out = size - 3;
			} else if (position == (size - 1)) {
				out = 0;
			} else {
				out = position - 1;
			}

			if (flipperCallback != null) {
				flipperCallback.onFlipperIdle(out);
			}
		}

		@Override
		public void onPageScrolled(int position, float percent, int offset) {
			if (size > 2) {
				// A zero offset means scrolling settled on a page; landing on a copy jumps without
				// animation to the real page with the same banner, e.g. index 4 of 5 jumps to 1.
				if (percent == 0f) {
					if (position == 0) {
						setCurrentItem(size - 2, false);
					} else if (position == (size - 1)) {
						setCurrentItem(1, false);
					}
				}
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				// Schedules the next advance once the user lets go, without stacking a second
				// pending message.
				if (!handler.hasMessages(START_FLIPPING)) {
					handler.sendEmptyMessageDelayed(START_FLIPPING, interval);
				}
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				handler.sendEmptyMessage(STOP_FLIPPING);
				break;
			default:
				break;
			}
		}
	};

	private Handler handler = new MyHandler(this);

	private Context context;
	boolean flipperStarted = false;

	public PageFlipper(Context context) {
		this(context, null);
	}
	
	//增加翻转动画
	private void addAnimation(){
		this.setPageTransformer(true, new CubeTransformer());
		try {
			Field mField;
			mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			FixedSpeedScroller mScroller = new FixedSpeedScroller(context, new AccelerateInterpolator());
			mField.set(this, mScroller);
			mScroller.setmDuration(600);
		} catch (Exception e) {
		}
	}

	public PageFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();

	}

	private void init() {
		this.setOffscreenPageLimit(1);
		this.setAdapter(adapter);
	}

	public void setViews(List<WorldBannerData> bannerList) {
		this.bannerList = bannerList;
		// The list is stored before this check, but on null or empty input the old pages stay in
		// place.
		if (bannerList == null || bannerList.size() == 0) {
			return;
		}
		views.clear();
		
		// A single banner gets one page with no padding, no page listener and no automatic
		// flipping.
		if (bannerList.size()==1) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setBackgroundResource(R.drawable.img_defal_small);
			views.add(iv);
			
			Glide.with(context).load(bannerList.get(0).getImg_uri()).crossFade().into(iv);
			
			this.clearOnPageChangeListeners();
			size = views.size();
			adapter.notifyDataSetChanged();
		}else {
			// Two extra pages hold the wraparound copies: index 0 shows the last banner, the last
			// index the first, and index i otherwise banner i - 1.
			int length = bannerList.size() + 2;
			for (int i = 0; i < length; i++) {
				ImageView iv = new ImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setBackgroundResource(R.drawable.img_defal_small);
				views.add(iv);
				WorldBannerData worldBannerData = null;
				if (i == 0) {
					worldBannerData = bannerList.get(bannerList.size() - 1);
				}else if (i == (length - 1)) {
					worldBannerData = bannerList.get(0);
				}else {
					worldBannerData = bannerList.get(i - 1);
				}
				
				Glide.with(context).load(worldBannerData.getImg_uri()).crossFade().into(iv);
			}
			
			// Clearing first keeps repeated setViews calls from registering this listener twice;
			// it also removes listeners added elsewhere.
			this.clearOnPageChangeListeners();
			size = views.size();
			adapter.notifyDataSetChanged();
			setCurrentItem(1, true);
			addOnPageChangeListener(listener);
			this.start();
		}
	}

	public void setFlipperCallback(FlipperCallback flipperCallback) {
		this.flipperCallback = flipperCallback;
	}

	public synchronized void start()
	{
		// size > 3 means at least two banners; the flag stops a second call from starting a
		// parallel chain of messages.
		if (!this.flipperStarted && (size > 3))
		{
			flipperStarted = true;
			handler.removeMessages(START_FLIPPING);
			handler.sendEmptyMessageDelayed(START_FLIPPING, interval);
		}
	}

	public synchronized void stop()
	{
		if (flipperStarted && (size > 3))
		{
			flipperStarted = false;
			this.setCurrentItem(1, false);
			handler.sendEmptyMessage(STOP_FLIPPING);
		}
	}

	public interface FlipperCallback {

		public void onFlipperIdle(int index);

		public void onItemClick(int index);
	}

	/**
	 * Holds only a weak reference so queued delayed messages do not keep the view alive; messages
	 * arriving after it is collected are ignored.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<PageFlipper> flipperRef;

		public MyHandler(PageFlipper flipper) {
			flipperRef = new WeakReference<PageFlipper>(flipper);
		}

		@Override
		public void handleMessage(Message msg) {
			PageFlipper flipper = flipperRef.get();
			if (flipper == null) {
				return;
			}
			switch (msg.what) {
			case START_FLIPPING:
				if (flipper.size > 3) {
					// From the last real banner this reaches the trailing copy, which
					// onPageScrolled then swaps for index 1.
					flipper.setCurrentItem((flipper.getCurrentItem() + 1) 
							% flipper.size, true);
				}
				// The next step is queued only while started, so stop ends the chain.
				if (flipper.flipperStarted && (flipper.size > 3)){
					this.sendEmptyMessageDelayed(START_FLIPPING, interval);
				}
				break;
			case STOP_FLIPPING:
				this.removeMessages(START_FLIPPING);
				break;
			default:
				break;
			}
		}
	}

}

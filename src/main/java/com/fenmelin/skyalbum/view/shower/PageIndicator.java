package com.fenmelin.skyalbum.view.shower;

import android.support.v4.view.ViewPager;

import com.fenmelin.skyalbum.view.HackyViewPager;

/**
 * A PageIndicator is responsible to show an visual indicator on the total views
 * number and the current visible view.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	/**
	 * Binds the indicator to a pager so it can show the page count and current page.
	 */
	public void setViewPager(HackyViewPager view);

	public void setViewPager(HackyViewPager view, int initialPosition);

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

	/**
	 * Call after the pager's pages change so the indicator recounts them.
	 */
	public void notifyDataSetChanged();

}

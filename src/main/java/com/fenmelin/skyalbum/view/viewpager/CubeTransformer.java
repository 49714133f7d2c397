package com.fenmelin.skyalbum.view.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Transform page like CUBE
 */

public class CubeTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.75f;

	/**
	 * Pages at -1 to 1 are shifted back by their own offset, so they stay in place and only fade.
	 */
	@Override
	public void transformPage(View view, float position) {
		int pageWidth = view.getWidth();

		// Pages a full width or more away are hidden.
		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			view.setAlpha(0);
		} else if (position <= 0) { // [-1,0]
			// Use the default slide transition when moving to the left page
			float ti_position = position;
			if (position < -0.5) {
				ti_position = position / 2;
			}
			// At position -0.5 the alpha is 0.5 and the shift is half the width, which cancels the
			// pager's own slide.
			view.setAlpha(1 + position);
			view.setTranslationX(pageWidth * -position);
			view.setScaleX(1);
			view.setScaleY(1);
		} else if (position <= 1) { // (0,1]
			// Fade the page out.
			float ti_position = position;
			if (position < 0.5) {
				ti_position = position * 2;
			}
			view.setAlpha(1 - position);
			view.setTranslationX(pageWidth * -position);

			float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
			view.setScaleX(1);
			view.setScaleY(1);

		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			view.setAlpha(0);
		}

	}

}

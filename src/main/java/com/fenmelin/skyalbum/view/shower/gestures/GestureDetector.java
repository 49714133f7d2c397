/*
 * Takes touch events, reports whether scaling is underway, and forwards gestures to a listener.
 */
package com.fenmelin.skyalbum.view.shower.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	public abstract boolean onTouchEvent(MotionEvent ev);
	
	public abstract boolean isScaling();

	public abstract void setOnGestureListener(OnGestureListener listener);

}

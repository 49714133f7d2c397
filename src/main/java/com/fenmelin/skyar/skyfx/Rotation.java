/*
 * Builds an ImuOCfOrientation with filter coefficient 0.5 and logs its three angles in degrees
 * through a static Handler and Runnable that reschedules itself every second. Each new Rotation
 * replaces the shared static orientation.
 */
package com.fenmelin.skyar.skyfx;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.fenmelin.skyalbum.utils.LogUtils;

public class Rotation {
	static private Orientation orientation;
	private static float[] vOrientation = new float[3];
	TextView mTxtOrient;

	static Handler handler = new Handler();
	static Runnable runnable = new Runnable() {
		@Override
		public void run() {
			vOrientation = orientation.getOrientation();
			LogUtils.e("result",Radian2Degree(vOrientation[0]) + "  " + Radian2Degree(vOrientation[1])+ "   " + Radian2Degree(vOrientation[2]));
			handler.postDelayed(this, 1000);
			}
	};


	public Rotation(Context context) {
		orientation = new ImuOCfOrientation(context);
		orientation.setFilterCoefficient(0.5f);
		LogUtils.e("ROTATION","ROTATION START");
		handler.post(runnable);
		Rotation.getResult(context);
	}

	/**
	 * Depends on the constructor having set the static orientation first, and queues another run
	 * of the same runnable a second later.
	 */
	public static void getResult(Context context){
		orientation.onResume();
		
		handler.postDelayed(runnable, 1000);
	}

	/**
	 * Converts radians to degrees: for example, π/2 gives 180·(π/2)/π = 90.
	 */
	static float Radian2Degree(float radian){
		return (180 * radian / (float)Math.PI);
	}


}

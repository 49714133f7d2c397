/*
 * Base for background tasks whose start method picks how AsyncTask runs them, based on the device
 * API level.
 */
package com.fenmelin.skyalbum.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public abstract class BaseTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
	
	public final static int sdkVersion = Build.VERSION.SDK_INT;

	@SuppressLint("NewApi")
	public void start(Params... params) {
		// From API 11 the task runs on the shared thread pool, so several tasks can run at once;
		// older devices use plain execute.
		if (sdkVersion >= 11) {
			executeOnExecutor(THREAD_POOL_EXECUTOR, params);
		} else {
			execute(params);
		}
	}
	
}

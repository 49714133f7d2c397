/*
 * Camera fragment with its own layout that adds a button for handing the picked images to the tab
 * host, and that pushes the find tab's data to the pick screen when it loads. loadView stores the
 * host activity in a static field, wires the button and starts IndexTabHostActivity when no
 * PickPhotoActivity instance exists. After 500 ms it runs initAsyncTask, which sends
 * Tab_FindActivity.mDatas_ to PickPhotoActivity and then calls
 * IndexTabHostActivity.CheckTab02_upback. onDestroyView clears the static field only if it still
 * points to this fragment's activity.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmelin.skyalbum.help.MyR;

import org.lasque.tusdk.impl.components.camera.TuCameraFragment;

// 自定义布局
public class CustomCameraFragment extends TuCameraFragment {

	/**
	 * Looks up the layout resource by name; TuCameraOption needs it before the fragment exists.
	 */
	public static int getLayoutId(Activity activity) {
		// 获取相机布局视图
		return MyR.Layout(activity, "tusdk_impl_component_camera_fragment");
	}

	/**
	 * Static, so all instances share it; set in loadView and cleared in onDestroyView.
	 */
	static Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getRootViewLayoutId();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Clears the field only when it holds this fragment's activity, so an activity stored by a
		// newer fragment is kept.
		if (activity == getActivity()) {
			activity = null;
		}
		super.onDestroyView();
	}

	// 装载控制器按钮
	@Override
	protected void loadView(ViewGroup viewGroup) {
		super.loadView(viewGroup);

		activity = getActivity();
		// 设置监听
		getViewById(com.fenmelin.skyalbum.R.id.lsq_albumPosterView_heying).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the camera, then passes PickPhotoActivity.mSelectedImage to the tab host
				// with position 1.
				handleCloseButton();

				IndexTabHostActivity.getInstance(); 
				IndexTabHostActivity.setPosition(PickPhotoActivity.mSelectedImage,1);
				

			}
		});

		if (PickPhotoActivity.instance == null) {
			Intent mainIntent = new Intent(activity, IndexTabHostActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainIntent.putExtra("type", "0");
			mainIntent.putExtra("notificat_position", 1);
			this.startActivity(mainIntent);
		}

		try {
			// The task starts 500 ms later; exceptions thrown while starting it are only logged.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						new initAsyncTask().execute();
					} catch (RuntimeException dd) {
						Log.e("异常======aaaaaaaaaa", "烦烦烦烦烦烦烦烦烦烦烦烦");
					}
				}
			}, 500);
		} catch (RuntimeException e) {
			Log.e("异常======aaaaaaaaaa", "烦烦烦烦烦烦烦烦烦烦烦烦eeeeeeeee");
		}

	}


	class initAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				// Runs off the UI thread; any exception, including one from a null
				// PickPhotoActivity.instance, is only logged.
				PickPhotoActivity.instance.sendMessage(PickPhotoActivity.PICKLIST, -1, -1, Tab_FindActivity.mDatas_);
			} catch (Exception dd) {
				Log.e("异常======aaaaaaaaaa", "dddddddddddddd");
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			IndexTabHostActivity.getInstance();
			// Runs on the UI thread after the send attempt, whether or not the send succeeded.
			IndexTabHostActivity.CheckTab02_upback();
		}
	}

}

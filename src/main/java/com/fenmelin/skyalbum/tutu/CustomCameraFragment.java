/*
 * A camera fragment that adds a close button to the SDK camera layout and feeds the album page its
 * data once the view loads. loadView() records the hosting activity in a static field and starts
 * ARActivity with Notificationtype "0" when PickPhotoActivity has no instance. 500 ms later it
 * runs a background task that sends ARActivity.mDatas_ to PickPhotoActivity as a PICKLIST message.
 * onDestroyView() clears the static activity only if it still points at this fragment's activity.
 */
package com.fenmelin.skyalbum.tutu;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ui.ARActivity;
import com.fenmelin.skyalbum.ui.PickPhotoActivity;
import com.fenmelin.skyalbum.utils.LogUtils;

import org.lasque.tusdk.impl.components.camera.TuCameraFragment;

/**
 * 自定义相机
 */
public class CustomCameraFragment extends TuCameraFragment {

    static Activity activity;
    /**
     * Returns the same layout for any activity; the parameter is not read.
     */
    public static int getLayoutId(Activity activity) {
        return R.layout.tusdk_impl_component_camera_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getRootViewLayoutId() == 0) {

        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** 初始化视图 */
    @Override
    protected void loadView(ViewGroup viewGroup) {
        // super.loadView() runs first so the layout's views exist before getViewById() looks up
        // the close button.
        super.loadView(viewGroup);
        activity = getActivity();
        // 点击该按钮关闭相机
        View heyingLayout = getViewById(R.id.lsq_albumPosterView_heying);
        heyingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCloseButton();
            }
        });

        //相册页面未创建时先启动ARActivity
        if(PickPhotoActivity.instance == null){
            Intent intent2 = new Intent(activity, ARActivity.class);
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.putExtra("Notificationtype", "0");
            startActivity(intent2);
        }
        //延迟发送相册初始化数据
        try {
            // The Handler binds to the looper of the thread running loadView(), so the delayed
            // task starts the AsyncTask from that thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        new initAsyncTask().execute();
                    } catch (RuntimeException e) {
                        LogUtils.e("异常======aaaaaaaaaa","烦烦烦烦烦烦烦烦烦烦烦烦");
                    }
                }
            },500);
        } catch (RuntimeException e) {
            LogUtils.e("异常======aaaaaaaaaa","烦烦烦烦烦烦烦烦烦烦烦烦eeeeeeeee");
        }
    }


    @Override
    public void onDestroyView() {
        // Another fragment may already have stored its own activity; comparing first keeps that
        // newer reference from being cleared.
        if (activity == getActivity()) {
            activity = null;
        }
        super.onDestroyView();
    }

    class initAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            try  {
                // If PickPhotoActivity.instance is null when this runs, the resulting exception is
                // caught and only logged, and no data is sent.
                PickPhotoActivity.instance.sendMessage(PickPhotoActivity.PICKLIST,-1,-1, ARActivity.mDatas_);
            } catch (Exception e) {
                LogUtils.e("异常======aaaaaaaaaa","dddddddddddddd");
            }
            return null;
        }
        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}

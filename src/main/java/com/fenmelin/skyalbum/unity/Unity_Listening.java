/*
 * Attaches click handlers to the Unity screen's buttons and reads text assets. The photo and share
 * buttons check UnityControlUI.UnityView_FocusType before asking Unity for a capture. The share
 * path first sets Unity_Receive.JIETU_TYPE to 1, then unfocuses the Unity view and restores focus
 * two seconds later on a Timer thread. The close handlers hide their view and call
 * UnityControlUI.UnityViewDisplayAll to bring the other controls back.
 */
package com.fenmelin.skyalbum.unity;

import android.content.Context;
import android.media.SoundPool;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharerec.recorder.impl.ViewRecorder;
import android.view.View;
import android.widget.ImageView;

import com.fenmelin.skyalbum.help.ClickTimer;
import com.fenmelin.skyalbum.http.utils.NetworkType;
import com.fenmelin.skyalbum.ui.ARActivity;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.util.EncodingUtils;

public class Unity_Listening {
    /**
     * Unity下的拍照按钮
     *
     * @param context  环境
     * @param callBtn  拍照按钮
     */
    public static void callBtn(final Context context, ImageView callBtn) {
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection, only a toast is shown and Unity gets no request.
                if (new NetworkType(context).isNetworkConnected()) {
                    if (UnityControlUI.UnityView_FocusType(context)) {
                        // Sent only when the focus check passes, always with argument 0.
                        Untiy.Notify_Scene_FlyManyPhoto(context, 0);
                    }
                } else {
                    ToastUtils.showShortToast("网络不给力~");
                }
            }
        });
    }



    /**
     * Unity 分享B的监听
     *
     * @param context  环境
     * @param shareBtn 分享按钮
     */
    public static void shareBtn(final Context context, ImageView shareBtn, final int music, final SoundPool sp) {
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps are ignored while the native UI is hidden, and a second tap within 2000 ms
                // is also ignored.
                if (ARActivity.UI_INVIS == View.INVISIBLE) {
                    return;
                } else if (ClickTimer.isFastDoubleShareClick(2000)) {//防误点
                    return;
                } else {
                    if (UnityControlUI.UnityView_FocusType(context)) {
                        // Set to 1 before the capture request; StartPhotograph's shutter sets 0
                        // for the same call.
                        Unity_Receive.JIETU_TYPE = 1;
                        Untiy.Scene_Photograph(ARActivity.instance);
                        MobclickAgent.onEvent(ARActivity.instance, "Share_Photo_Click");
                        //播放点击声音
                        sp.play(music, 1, 1, 0, 0, 1);
                    }

                    // Runs even when the focus check failed, so every accepted tap unfocuses the
                    // view for about two seconds.
                    UnityControlUI.UnityView_UnFocus();


                    // A new Timer on each accepted tap. The first run comes after 2000 ms and
                    // cancels both the task and the timer, so the 5000 ms period never repeats.
                    // UnityView_Focus therefore runs on the timer's background thread.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            UnityControlUI.UnityView_Focus();
                            this.cancel();
                            timer.cancel();
                        }
                    }, 2000, 5000);
                }
            }
        });
    }

    /**
     * 分享相机：显示录制分享视图，关闭按钮收起它并恢复界面
     */
    public static void ShareShareCamera(Context context, ViewRecorder recorder, ImageView share_camera_start, final RelativeLayout share_camera, TextView share_camera_close) {
        // Only the close button gets a handler here.
        share_camera.setVisibility(View.VISIBLE);
        share_camera_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_camera.setVisibility(View.GONE);
                UnityControlUI.UnityViewDisplayAll();
            }
        });
    }

    /**
     * @param close_unity 关闭Unity
     */
    public static void close_unity(final ImageView close_unity) {
        close_unity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the close button itself, restores the other controls, then sends
                // Scene_getState with argument 1.
                close_unity.setVisibility(View.GONE);
                UnityControlUI.UnityViewDisplayAll();
                Untiy.Scene_getState(ARActivity.instance, 1);

            }
        });
    }

    /**
     *
     * @param context  环境
     * @param fileName 文件名称
     * @return 获取Assets
     */
    public static String getFromAssets(Context context, String fileName) {
        // Stays "" if opening or reading the asset fails, because the exception is only printed.
        String result = "";
        InputStream in = null;
        try {
            in = context.getResources().getAssets().open(fileName);
            //获取文件的字节数
            int lenght = in.available();
            //创建byte数组
            byte[] buffer = new byte[lenght];
            //将文件中的数据读到byte数组中
            in.read(buffer);
            // The bytes are decoded as UTF-8 whatever encoding the asset uses.
            result = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in every case, and a failure while closing is only printed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


}

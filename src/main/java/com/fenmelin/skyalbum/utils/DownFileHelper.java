/*
 * Downloads a file from a URL into the app cache on a background thread, shows its progress in a
 * status-bar notification, and then announces the saved file. downFile first sets up the
 * notification channel (on Android O and later) and the builder. It then starts a thread that
 * streams the response to disk and rewrites notification 1 after every chunk. On success it
 * cancels all notifications, posts a MessageEvent carrying the constructor's key and the file
 * path, records a version status and dismisses the update dialog. The notification manager,
 * builder and saveFile are fields shared by the calling thread and the download thread.
 */
package com.fenmelin.skyalbum.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.bean.MessageEvent;
import com.fenmelin.skyalbum.dialog.VersionUpData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:下载文件
 */

public class DownFileHelper {

    private Context mContext;
    /**
     * Passed unchanged into the MessageEvent posted after a successful download, so subscribers
     * can tell which request finished.
     */
    private int key;

    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder builder;
    private final String CHANNEL_ID = "channel_id_1";
    private final String CHANNEL_NAME = "channel_name_1";
    /**
     * Written by the download thread; its path is what the finish event carries.
     */
    private File saveFile;

    public DownFileHelper(Context context, int key) {
        this.mContext = context;
        this.key = key;
    }

    public void downFile(final String path) {
        mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Bitmap btm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher);
        /*创建渠道*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance, with vibration and lights turned off, keeps the many progress
            // updates quiet.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            channel.setLightColor(Color.GREEN); //指示灯颜色
            channel.setShowBadge(true); //是否在久按桌面图标时显示此渠道的通知
            /*是否允许震动*/
            channel.enableVibration(false);
            channel.enableLights(false);
            /*创建通知渠道*/
            mNotifyManager.createNotificationChannel(channel);
        }

        builder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(btm).setTicker("正在下载")
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setOnlyAlertOnce(true)
                .setContentTitle("AR浏览器")
                .setAutoCancel(true)
                .setVibrate(new long[]{0})
                .build();
        // Id 1 is reused for every progress, completion and failure update, so each one replaces
        // the last instead of stacking.
        mNotifyManager.notify(1, builder.build());


        new Thread() {
            @Override
            public void run() {
                HttpURLConnection con = null;
                try {
                    URL url = new URL(path);
                    con = (HttpURLConnection) url.openConnection();
                    con.setReadTimeout(5 * 1000);
                    con.setConnectTimeout(5 * 1000);
                    con.setRequestProperty("Charset", "UTF-8");
                    con.setRequestMethod("GET");
                    // Only a 200 response is handled; any other status skips the write and the
                    // finish steps, which leaves the initial notification in place.
                    if (con.getResponseCode() == 200) {
                        int length = con.getContentLength();
                        InputStream is = con.getInputStream();
                        FileOutputStream fileOutputStream = null;
                        if (is != null) {
                            String savePath = MNUtils.getCachePath(mContext);
                            // The file name is fixed, so each download overwrites the previous one
                            // in the cache directory.
                            saveFile = new File(savePath, "fenmeLin.apk");
                            fileOutputStream = new FileOutputStream(saveFile);
                            try {
                            byte[] buf = new byte[1024];
                            int ch = -1;
                            int process = 0;
                            String result = null;
                            NumberFormat numberFormat = NumberFormat.getInstance();
                            numberFormat.setMaximumFractionDigits(2);
                            while ((ch = is.read(buf)) != -1) {
                                fileOutputStream.write(buf, 0, ch);
                                process += ch;
                                // A length of zero or less means the server gave no size, so no
                                // percent text is shown.
                                if (length > 0) {
                                    // Gives a percentage with at most two decimals. For example,
                                    // 1000 of 3000 bytes gives 0.3333 × 100, shown as 33.33, and
                                    // 512 of 2048 bytes shows 25.
                                    float jd = (float) process / length;
                                    result = numberFormat.format(jd * 100);
                                    builder.setContentText("下载进度：" + result + "%");
                                }
                                // With no known size the bar is indeterminate; otherwise it shows
                                // bytes read against the total.
                                builder.setProgress(length, process, length <= 0);
                                mNotifyManager.notify(1, builder.build());
                            }
                            } finally {
                                fileOutputStream.close();
                                is.close();
                            }
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                        builder.setProgress(length, length, false);
                        builder.setContentText("已经下载完成");
                        mNotifyManager.notify(1, builder.build());
                        // cancelAll removes the completion notice that was just posted, along with
                        // any other notification this app has posted.
                        mNotifyManager.cancelAll();

                        // Subscribers receive the request key and the saved file's path.
                        MessageEvent messageEvent = new MessageEvent(key, saveFile.getPath());
                        EventBus.getDefault().post(messageEvent);
                        JPrefreUtil.getInstance(mContext).setVersionStatus(1);
                        VersionUpData.dismissDias();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    builder.setProgress(0, 0, false);
                    builder.setContentText("下载失败");
                    mNotifyManager.notify(1, builder.build());
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }

        }.start();
    }
}

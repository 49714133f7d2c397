package com.fenmelin.skyalbum.server;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenmelin.skyalbum.bean.notifica.NotificaData;
import com.fenmelin.skyalbum.ui.ARActivity;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.SystemUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on notifications built by PushDemoReceiver. The "json" extra carries the raw push
 * payload.
 */
public class NotificationReceiver extends BroadcastReceiver {

    private NotificaData notifdata;

    @Override
    @SuppressLint("DefaultLocale")
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("json").toString();
        LogUtils.e("传递过来的JSON", " " + data);
        try {
            // Parsing with JSONObject first rejects malformed text before Gson maps it to
            // NotificaData.
            JSONObject jsonObject = new JSONObject(data);
            Gson g = new Gson();
            Type listType = new TypeToken<NotificaData>() {
            }.getType();
            notifdata = g.fromJson("" + jsonObject, listType);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // ARActivity is started only while the app process is alive; otherwise the tap is only
        // logged.
        if (SystemUtils.isAppAlive(context, "com.fenmelin.skyalbum")) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                tasks.get(0).topActivity.getClassName();
            }

            Intent mainIntent = new Intent(context, ARActivity.class);
            // This flag is needed because a receiver's context is not an activity.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LogUtils.e("Msg_type====", "====" + notifdata.getMsg_type());
            mainIntent.putExtra("Notificationtype", 2);
            // Types 0 to 2 map to 1, 3 maps to 2, 4 maps to 3, and 5 and 6 map to themselves. Any
            // other type leaves notific_intenttype unset.
            if (notifdata.getMsg_type() == 0 || notifdata.getMsg_type() == 1 || notifdata.getMsg_type() == 2) {
                mainIntent.putExtra("notific_intenttype", 1);
            }
            if(notifdata.getMsg_type() == 3){
                mainIntent.putExtra("notific_intenttype", 2);
            }
            if(notifdata.getMsg_type() == 4){
                mainIntent.putExtra("notific_intenttype", 3);
            }
            if(notifdata.getMsg_type() == 5){
                mainIntent.putExtra("notific_intenttype", 5);
            }
            if(notifdata.getMsg_type() == 6){
                mainIntent.putExtra("notific_intenttype", 6);
            }
            context.startActivity(mainIntent);
            clearAbortBroadcast();
        } else {
            LogUtils.e("死亡", "===================");
        }

    }
}

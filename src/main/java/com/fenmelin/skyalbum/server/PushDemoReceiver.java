package com.fenmelin.skyalbum.server;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.bean.dm.DMRelation;
import com.fenmelin.skyalbum.bean.notifica.NotificaData;
import com.fenmelin.skyalbum.bean.notifica.NotificaPass;
import com.fenmelin.skyalbum.bean.notifica.SysBean;
import com.fenmelin.skyalbum.database.PrivateLetterDao;
import com.fenmelin.skyalbum.ui.DmActivity;
import com.fenmelin.skyalbum.ui.Tab_MineActivity;
import com.fenmelin.skyalbum.utils.LogUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives push SDK broadcasts. Action 10001 carries a message payload, and 10002 carries the
 * client id.
 */
public class PushDemoReceiver extends BroadcastReceiver{
    private NotificaData notifdata;
    private NotificationCompat.Builder builder;
    public static NotificationManager manager;
    private SysBean sysbean;
    String messtype = "您有新的消息";
    @Override
    @SuppressLint({"NewApi", "DefaultLocale"})
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        String cid;
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                bundle.getString("taskid");
                bundle.getString("messageid");
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // The payload is decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    String data = new String(payload);
                    LogUtils.e("GetuiSdkDemo----------", "Got Payload:" + data);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data);
                        Gson g = new Gson();
                        Type listType = new TypeToken<NotificaData>() {
                        }.getType();
                        notifdata = g.fromJson("" + jsonObject, listType);

                        if (notifdata != null) {
                            // top_menu is compared case-insensitively, and FIND changes nothing.
                            if (notifdata.getPass().getTop_menu().toUpperCase().equals("FIND")) {       //发现：不处理
                            } else if (notifdata.getPass().getTop_menu().toUpperCase().equals("WORLD")) {   //世界游览
                                JPrefreUtil.getInstance(context).setIs_world_msg(true);
                            } else if (notifdata.getPass().getTop_menu().toUpperCase().equals("FOCUS")) {  //关注动态
                                JPrefreUtil.getInstance(context).setIs_dynamic_msg(true);
                                messtype = "您有新的动态";
                            } else if (notifdata.getPass().getTop_menu().toUpperCase().equals("ME")) {    //我的
                                messtype = "您有新的消息";
                                JPrefreUtil.getInstance(context).setIs_mine_msg(true);
                                // Counts from child_menu are used only when that list is present.
                                // Without it, msg_type alone decides what happens below.
                                if(notifdata.getPass().getChild_menu() != null && notifdata.getPass().getChild_menu().size() > 0){
                                    for(int i=0;i<notifdata.getPass().getChild_menu().size();i++){
                                        // A MESSAGE count replaces the stored unread count, and
                                        // only for msg_type 1 or 2.
                                        if(notifdata.getPass().getChild_menu().get(i).getType().toUpperCase().equals("MESSAGE")&&(notifdata.getMsg_type() == 1 || notifdata.getMsg_type() == 2)){
                                            LogUtils.e("message========"+i,""+notifdata.getPass().getChild_menu().get(i).getCount());
                                            JPrefreUtil.getInstance(context).setNew_unread_msg(notifdata.getPass().getChild_menu().get(i).getCount());
                                            Tab_MineActivity.setMsgNumber();
                                        }else if(notifdata.getPass().getChild_menu().get(i).getType().toUpperCase().equals("FOLLOWERS")&&notifdata.getMsg_type() ==3){
                                            LogUtils.e("followers========"+i,""+notifdata.getPass().getChild_menu().get(i).getCount());
                                            JPrefreUtil.getInstance(context).setNew_fans_number(notifdata.getPass().getChild_menu().get(i).getCount());
                                            // A FOLLOWERS count adds to the running total. With 10
                                            // followers stored and a count of 3, 13 is saved and
                                            // new fans is set to 3.
                                            JPrefreUtil.getInstance(context).setFollowers_count(notifdata.getPass().getChild_menu().get(i).getCount()+JPrefreUtil.getInstance(context).getFollowers_count());
                                            Tab_MineActivity.setMsgNumber();
                                        }
                                    }
                                }else{
                                    if(notifdata.getMsg_type() == 0){
                                        // Each system message without child_menu raises the unread
                                        // count by one.
                                        JPrefreUtil.getInstance(context).setNew_unread_msg(JPrefreUtil.getInstance(context).getNew_unread_msg()+1);
                                        Tab_MineActivity.setMsgNumber();
                                    }else if(notifdata.getMsg_type() == 5){
                                        JPrefreUtil.getInstance(context).setAppversion(true);                //版本更新
                                    }else if(notifdata.getMsg_type() == 6){   //私信
                                        //存数据库，如果私信界面已打开就直接通知
                                        String rid = notifdata.getPass().getRid();
                                        long to_uid = notifdata.getPass().getTo_uid();
                                        long from_uid = notifdata.getPass().getFrom_uid();
                                        String msg_content = notifdata.getPass().getMsg_content();
                                        String created_at = notifdata.getPass().getCreated_at();
                                        String last_update = notifdata.getPass().getLast_update();
                                        // Letters are stored only while a token is saved, tagged
                                        // with the current uid. An open DmActivity is updated
                                        // either way.
                                        if (!TextUtils.isEmpty(JPrefreUtil.getInstance(context).getToken())) {
                                            PrivateLetterDao.getInstanse(context).insertCorrectDB(new DMRelation(rid, Long.toString(from_uid),
                                                    Long.toString(to_uid), JPrefreUtil.getInstance(context).getUid()));
                                            Tab_MineActivity.setMsgNumber();                                        //接收私信
                                        }
                                        if (DmActivity.instance != null) {
                                            DmActivity.instance.UpDmdata(rid, to_uid, from_uid, msg_content, created_at, last_update);
                                        }
                                    }
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Only payloads with a notice produce a notification. The ME updates above
                    // apply either way.
                    if (notifdata != null && notifdata.getNotice() != null) {
                        if (notifdata.getMsg_type() == 0) {      //系统消息

                            //以下提取本地以前存的系统消息数据和接受的数据融合
                            //*********************begin
                            String jsonsysdata = JPrefreUtil.getInstance(context).getSysytem_message();
                            // Stored system messages are merged with the new one, and the new one
                            // goes first.
                            if (jsonsysdata != null && jsonsysdata.length() > 0) {
                                try {
                                    JSONObject jsonsys = new JSONObject(jsonsysdata);
                                    Gson g = new Gson();
                                    Type listType = new TypeToken<SysBean>() {
                                    }.getType();
                                    sysbean = g.fromJson("" + jsonsys, listType);
                                    List<NotificaPass> pass = new ArrayList<>();
                                    for (int i = 0; i < sysbean.getPass().size(); i++) {
                                        pass.add(sysbean.getPass().get(i));
                                    }
                                    // With 20 stored, the oldest is dropped so that the new entry
                                    // brings the list back to 20.
                                    if (sysbean.getPass().size() >= 20) {
                                        pass.remove(sysbean.getPass().size() - 1);      //超过20条时删除最后一条
                                    }

                                    pass.add(0, notifdata.getPass());
                                    sysbean.setPass(pass);
                                    Gson gson = new Gson();
                                    String json = gson.toJson(sysbean);
                                    JPrefreUtil.getInstance(context).setSysytem_message(json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // With nothing stored, the list starts with the new entry alone.
                                if (jsonObject != null) {
                                    sysbean = new SysBean();
                                    List<NotificaPass> pass = new ArrayList<>();
                                    pass.add(notifdata.getPass());
                                    sysbean.setPass(pass);
                                    Gson gson = new Gson();
                                    String json = gson.toJson(sysbean);
                                    JPrefreUtil.getInstance(context).setSysytem_message(json);
                                }
                            }
                            //*****************end

                            Intent broadcastIntent = new Intent(context, NotificationReceiver.class);    //设置通知栏点击的动作
                            broadcastIntent.putExtra("json", data);
                            // A unique action makes each Intent distinct. Without it,
                            // FLAG_UPDATE_CURRENT would overwrite the json of earlier
                            // notifications that share request code 0.
                            broadcastIntent.setAction("" + System.currentTimeMillis());
                            // Tapping sends the raw payload to NotificationReceiver.
                            PendingIntent pi = PendingIntent.getBroadcast(context, 0, broadcastIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);

                            builder = new NotificationCompat.Builder(context);
                            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);    //设置通知栏
                            // 设置通知标题、 文字、 图标、 标签等
                            if (notifdata != null && notifdata.getNotice() != null) {
                                builder.setContentTitle(notifdata.getNotice().getTitle());
                                builder.setTicker(notifdata.getNotice().getTitle());
                            } else {
                                builder.setContentTitle(messtype);
                                builder.setTicker(messtype);
                            }
                            builder.setAutoCancel(true);
                            builder.setContentIntent(pi);
                            builder.setSmallIcon(R.drawable.ic_launcher);
                            builder.setDefaults(NotificationCompat.DEFAULT_ALL);       //默认声音、震动、灯光
                            builder.setContentText(notifdata.getNotice().getContent());
                            // System messages share id 1000, so a new one replaces the one already
                            // shown.
                            manager.notify(1000, builder.build());
                        } else {
                            Intent broadcastIntent = new Intent(context, NotificationReceiver.class);    //设置通知栏点击的动作
                            broadcastIntent.putExtra("json", data);
                            broadcastIntent.setAction("" + System.currentTimeMillis());
                            PendingIntent pi = PendingIntent.getBroadcast(context, 0, broadcastIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);

                            builder = new NotificationCompat.Builder(context);
                            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);    //设置通知栏
                            // 设置通知标题、 文字、 图标、 标签等
                            builder.setContentTitle(notifdata.getNotice().getTitle());
                            // The ticker uses messtype here, while the title comes from the
                            // notice.
                            builder.setTicker(messtype);
                            builder.setAutoCancel(true);
                            builder.setContentIntent(pi);
                            builder.setSmallIcon(R.drawable.ic_launcher);
                            builder.setDefaults(NotificationCompat.DEFAULT_ALL);       //默认声音、震动、灯光
                            builder.setContentText(notifdata.getNotice().getContent());
                            // Notifications with the same id replace one another. Type 4 uses
                            // 1004, private letters use 1006, and everything else shares 1000 with
                            // system messages.
                            if (notifdata.getMsg_type() == 4) {
                                manager.notify(1004, builder.build());
                            } else if (notifdata.getMsg_type() == 6) {   //私信
                                manager.notify(1006, builder.build());
                            } else {
                                manager.notify(1000, builder.build());
                            }
                            LogUtils.e("============", "设置点击通知栏的动作为启动另外一个广播2");
                        }
                    }
                }
                break;
            case 10002:
                // 获取ClientID(CID)
                cid = bundle.getString("clientid");
                LogUtils.e("GetuiSdkDemo===", "Got CID:" + cid);

                // Saves the client id and clears the closed flag.
                JPrefreUtil.getInstance(context).setGetuiid(cid);
                JPrefreUtil.getInstance(context).setIsclose(false);
                break;

            default:
                break;
        }
    }

    private boolean isRunningForeground(Context context) {
        // 获取Activity管理器
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 当前在前台的task中排在最前面的是当前应用，当然也可能是Launcher。
        // 获取到当前运行在前台的ComponentName
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        // 获取到当前运行在前台的packageName
        String currentPackageName = cn.getPackageName();
        // 如果包名相同，当前应用正在前台
        return !TextUtils.isEmpty(currentPackageName) && currentPackageName.equals("com.fenmelin.skyalbum");
    }
}

/*
 * Sends JSON command messages from the Android side to the embedded Unity scene's "Manager"
 * object. Most methods wrap a command name and a payload in a bean and serialize it with the
 * shared Gson, or get the JSON text from UnityJson or from the caller's JSONObject; they then pass
 * it to sendUnityPlayer, which forwards it only while Constants.UnityController is set. Some
 * methods first reset static flags on Unity_Receive or record an analytics event.
 * Scene_Photograph_up caches the parsed upload result in storyJsonData, and a later call that
 * reports failure sends whatever that cache holds.
 */
package com.fenmelin.skyalbum.unity;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenmelin.skyalbum.baidu.gps.GPS_Constants;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.bean.unit3d.UnitBean_Default;
import com.fenmelin.skyalbum.bean.unit3d.UnitBean_Value;
import com.fenmelin.skyalbum.bean.unit3d.UnitBean_state;
import com.fenmelin.skyalbum.bean.unit3d.UnitData_Default;
import com.fenmelin.skyalbum.bean.unit3d.UnitData_Value;
import com.fenmelin.skyalbum.bean.unit3d.UnitData_state;
import com.fenmelin.skyalbum.bean.unit3d.UnityGPSBean;
import com.fenmelin.skyalbum.bean.unit3d.UnityGPSData;
import com.fenmelin.skyalbum.bean.unit3d.UnityTabBean;
import com.fenmelin.skyalbum.bean.unit3d.UnityTabData;
import com.fenmelin.skyalbum.bean.world.WorldData;
import com.fenmelin.skyalbum.http.http.BaseApi;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unity通信管理类
 */
public class Untiy {

    /**
     * Shared serializer for the bean-based senders in this class; Scene_Photograph_up builds its
     * own instance instead.
     */
    static Gson gson = new Gson();

    /**
     * Name of the Unity-side method that receives scene and UI commands; only Scene_Service uses
     * the other name, CallHttp.
     */
    private static String CallDefau = "Native_CallBack";
    private static String CallHttp = "NativeHttp_CallBack";


    /**
     * When Constants.UnityController is false, the message is dropped without any log line, but
     * callers still run their own logging and analytics afterwards. The first argument to
     * UnitySendMessage is the target GameObject name, "Manager", and the second is the method name
     * to invoke on it.
     */
    private static void sendUnityPlayer(String CallBackStr, String json) {
        if (Constants.UnityController) {
            UnityPlayer.UnitySendMessage("Manager", CallBackStr, json);
            Log.e("SendUnity======", json);
        }
    }


    /**
     * 通知发送拍照消息
     */
    public static void Notify_Scene_FlyManyPhoto(Context mContext, int index) {
        // UnitData_state takes a string, so the index is concatenated with an empty string; for
        // example, index 3 becomes "3".
        UnitBean_state mBean = new UnitBean_state("Scene_FlyManyPhoto", new UnitData_state(index + ""));
        String json = gson.toJson(mBean);
        sendUnityPlayer(CallDefau, json);
        // The analytics event is recorded even if sendUnityPlayer suppressed the message.
        MobclickAgent.onEvent(mContext, "Find_CallPhoto_Click");
        LogUtils.e("==============" , json);
    }

    /**
     * 通知发送拍照消息
     */
    public static void Notify_Scene_FlyOnePhoto(Context mContext, int index) {
        UnitBean_state mBean = new UnitBean_state("Scene_FlyOnePhoto", new UnitData_state(index + ""));
        String json = gson.toJson(mBean);
        sendUnityPlayer(CallDefau, json);
        MobclickAgent.onEvent(mContext, "Find_OnePhoto_Click");
        LogUtils.e("==============" , json);
    }

    /**
     * 开启闪光灯
     */
    public static void Scene_SetFlash(Context context, int src) {
        LogUtils.e("SendUnit3D======", "闪光灯 " + src);
        // Builds the same state message as the other senders; the flash value is stringified, so 1
        // is sent as "1".
        UnitBean_state mBean = new UnitBean_state("Scene_SetFlash", new UnitData_state(src + ""));
        String json = gson.toJson(mBean);
        sendUnityPlayer(CallDefau, json);
        LogUtils.e("==============" , json);
    }

    /**
     * 摄像头变化
     */
    public static void Scene_SwitchCamera(Context context, int src){
        UnitBean_state mBean = new UnitBean_state("Scene_SwitchCamera", new UnitData_state(src + ""));
        String json = gson.toJson(mBean);
        sendUnityPlayer(CallDefau, json);
        LogUtils.e("==============" , json);
    }

    /**
     * 拍摄按钮
     */
    public static void Scene_Photograph(Context context) {
        LogUtils.e("=================","Scene_Photograph");
        // The command takes no argument, so the payload is an empty string.
        UnitBean_state mBean = new UnitBean_state("Scene_Photograph", new UnitData_state(""));
        String json = gson.toJson(mBean);
        sendUnityPlayer(CallDefau, json);
        MobclickAgent.onEvent(context, "Graph_Graph_Click");
        LogUtils.e("=================", "Scene_Photograph=" + json);
    }

    /**
     * 重置摄像头
     */
    public static void Scene_ReSetCamera(Context context, int src) {
        UnitBean_state mBean = new UnitBean_state("Scene_ReSetCamera", new UnitData_state(src + ""));
        String json = gson.toJson(mBean);
        sendUnityPlayer(CallDefau, json);
        LogUtils.e("========5=========", json);
    }

    /**
     * 屏幕方向
     */
    public static void Scene_ScreenOrientation(Context context, String src){
        // The orientation string is forwarded unchanged as the value field, unlike the int-based
        // senders.
        UnitBean_Value mBean = new UnitBean_Value("Scene_ScreenOrientation", new UnitData_Value(src));
        String json = gson.toJson(mBean);
        sendUnityPlayer(CallDefau, json);
        LogUtils.e("=================",json);
    }

    /**
     * 获取状态
     */
    public static void Scene_getState(Context context, int src) {
    }

    /**
     * 获取GPS
     */
    public static void Scene_GetGPS(Context context) {
        UnitBean_Value mBean = new UnitBean_Value("Scene_GetGPS", new UnitData_Value(""));
        String json = gson.toJson(mBean);
        sendUnityPlayer(CallDefau, json);
        LogUtils.e("=======2==========", json);

    }

    /**
     * 获取GPS返回
     */
    public static void Scene_GetGPSback(Context context) {
        // Takes a snapshot of the static GPS_Constants fields at call time, each converted to a
        // string, after a fixed "0" first field. If those statics were never updated, their
        // current values are sent as they are.
        UnityGPSBean mBean = new UnityGPSBean("Scene_GetGPSback", new UnityGPSData("0", GPS_Constants.Latitude + "", GPS_Constants.Longitude + "", GPS_Constants.Altitude + "", GPS_Constants.Radius + "", GPS_Constants.GPS_HAccuracy + ""));
        String json = gson.toJson(mBean);
        sendUnityPlayer(CallDefau, json);
        LogUtils.e("=======3==========", json);
    }

    /**
     * 获取UI页面
     */
    public static void Scene_NativeButtonID(Context context, int index){
        // UnityTabData takes the int index directly, so here it is not converted to a string.
        UnityTabBean mUnityTabBean = new UnityTabBean("Scene_NativeButtonID",new UnityTabData(index));
        String json = gson.toJson(mUnityTabBean);
        sendUnityPlayer(CallDefau, json);
        LogUtils.e("=========4========", json);
    }

    /**
     * 获取配置数据
     */
    public static void Scene_GetSetingData( Context context, int timing_default_interval, String phone_model ){
        // Carries both the timing interval and the phone model in one payload under the
        // Scene_GetSetingData command.
        UnitBean_Default unitData = new UnitBean_Default( "Scene_GetSetingData",new UnitData_Default( timing_default_interval,phone_model));
        String json = gson.toJson(unitData);
        LogUtils.e("获取获取配置数据（Native请求）", json);
        sendUnityPlayer(CallDefau, json);
    }

    /**
     * 发送URL（去掉末尾的斜杠）
     */
    public  static void Scene_SendURL(Context context){
        // Removes the last character of the base URL, whatever it is: a URL ending in a slash
        // loses that slash, and one without a slash loses its final character instead.
        UnitBean_Value mBean = new UnitBean_Value("Scene_SendURL",new UnitData_Value(BaseApi.getBaseUrl().substring(0,BaseApi.getBaseUrl().length()-1)));
        String json = gson.toJson(mBean);
        sendUnityPlayer(CallDefau, json);
        LogUtils.e("========7=========" , json);
    }

    /**
     * ui控制
     */
    public static void Scene_Controlui(Context context, String src){
        UnitBean_Value mBean = new UnitBean_Value("Scene_Controlui", new UnitData_Value(src));
        String json = gson.toJson(mBean);
        sendUnityPlayer(CallDefau, json);
        LogUtils.e("========1=========" , json);
    }

    /**
     * Written only by Scene_Photograph_up and kept across calls, so the failure branch there
     * resends the last parsed value, or null.
     */
    static WorldData storyJsonData;
    /**
     * Unity网络框架回调
     */
    public static void Scene_Service( JSONObject sendjson ){
        // Forwards the caller's JSON untouched to the HTTP callback method; sendjson must be
        // non-null because toString is called on it.
        sendUnityPlayer( CallHttp, sendjson.toString() );
        LogUtils.e("Unity网络框架回调给Unity", sendjson.toString() );
    }

    /**
     * 分享后回调
     */
    public static void Scene_Share( Context context, JSONObject sendjson ){
        // Share results go to the default callback, not to the HTTP one that Scene_Service uses.
        sendUnityPlayer( CallDefau, sendjson.toString() );
        LogUtils.e("分享后回调给Unity", sendjson.toString() );
    }

    /**
     * 关闭android 附近页面
     */
    public static void U2N_N_CloseNearby() {
        // The flag is reset before sending, so it is cleared even when the send is suppressed.
        Unity_Receive.ISNEARBY = 0;

        // UnityJson.getJson builds the message text from the command name alone; the toString
        // calls below return the same String.
        String json = UnityJson.getJson("U2N_N_CloseNearby");
        sendUnityPlayer(CallDefau, json.toString());
        LogUtils.e("关闭附近页面", json.toString());
    }

    /**
     * 关闭android 地图页面
     */
    public static void U2N_N_CloseMap() {
        String json = UnityJson.getJson("U2N_N_CloseMap");
        sendUnityPlayer(CallDefau, json.toString());
        LogUtils.e("关闭地图页面", json.toString());
    }

    /**
     * 关闭android 世界 
     */
    public static void U2N_N_CloseWorld() {
        String json = UnityJson.getJson("U2N_N_CloseWorld");
        sendUnityPlayer(CallDefau, json.toString());
        LogUtils.e("关闭地图页面", json.toString());
    }

    /**
     * 关闭android 背包
     */
    public static void U2N_N_CloseBag() {
        String json = UnityJson.getJson("U2N_N_CloseBag");
        sendUnityPlayer(CallDefau, json.toString());
        LogUtils.e("关闭背包页面", json.toString());
    }

    /**
     * 关闭activity运营介绍
     */
    public static void U2N_N_CloseIntroduction() {
        String json = UnityJson.getJson("U2N_N_CloseIntroduction");
        sendUnityPlayer(CallDefau, json.toString());
        LogUtils.e("关闭活动运营页面", json.toString());
    }

    /**
     * 关闭activity运营列表活动
     */
    public static void U2N_N_CloseInforList() {
        String json = UnityJson.getJson("U2N_N_CloseInforList");
        sendUnityPlayer(CallDefau, json.toString());
        LogUtils.e("关闭活动运营列表页面", json.toString());
    }

    /**
     * 关闭activity运营页面，并跳至3D活动
     */
    public static void U2N_N_JumpScene( String id, JSONObject jsondata ) {
        // The payload combines the command, the target id and the caller's JSON object through
        // UnityJson.to3DJson.
        String json = UnityJson.to3DJson("U2N_N_JumpScene", id, jsondata );
        sendUnityPlayer(CallDefau, json.toString());
        LogUtils.e("关闭活动运营页面并去往3D活动", json.toString());
    }

    /**
     * 主窗口返回3D
     */
    public static void U2N_N_CloseMainMenu(){
        // Clearing ISMYINDEX matters to U2N_N_CloseStory, which sends nothing while ISMYINDEX is
        // 1.
        Unity_Receive.ISMYINDEX =0;
        String json = UnityJson.getJson("U2N_N_CloseMainMenu");
        sendUnityPlayer(CallDefau, json.toString());
        LogUtils.e("关闭主菜单页面", json.toString());
    }

    /**
     * 主窗口返回3D从扫描或者个人中心返回
     */
    public static void U2N_N_CloseMainScene(){
        String json = UnityJson.getJson("U2N_N_CloseMainScene");
        sendUnityPlayer(CallDefau, json.toString());
        LogUtils.e("关闭主菜单页面", json.toString());
    }

    /**
     * 打开主窗口返回3D从个人中心返回
     */
    public static void U2N_N_OpenMainScene(){
        String json = UnityJson.getJson("U2N_N_OpenMainScene");
        sendUnityPlayer(CallDefau, json.toString());
        LogUtils.e("关闭主菜单页面", json.toString());
    }

    /**
     * 关闭截屏分享页面
     */
    public static void U2N_N_CheeseBack(){
        String json = UnityJson.getJson("U2N_N_CheeseBack");
        sendUnityPlayer(CallDefau, json.toString());
        LogUtils.e("关闭截屏分享页面", json.toString());
    }

    /**
     * Tells Unity that recording has stopped, using a name-only message like the close commands.
     */
    public static void U2N_N_StopRecordingButton() {
        String json = UnityJson.getJson("U2N_N_StopRecordingButton");
        sendUnityPlayer(CallDefau, json.toString());
        LogUtils.e("结束录制视频", json.toString());
    }

    /**
     * 关闭login页面
     */
    public static void U2N_N_CloseLogin(String isok, String errorCode) {
        // The login result and error code are passed to UnityJson.getCloseLogin, which builds the
        // close message from them.
        String json = UnityJson.getCloseLogin(isok, errorCode);
        sendUnityPlayer(CallDefau, json.toString());
        LogUtils.e("关闭登录页面", json.toString());
    }

    /**
     * 关闭U2N_N_CloseStory  //详情返回
     */
    public static void U2N_N_CloseStory() {
        // When ISMYINDEX is 1, the method does nothing at all: ISPHOTO keeps its value and no
        // message is sent.
        if (Unity_Receive.ISMYINDEX != 1) {
            Unity_Receive.ISPHOTO = 0;//上传照片开关关闭
            String json = UnityJson.getJsonstory("U2N_N_CloseStory", "");
            sendUnityPlayer(CallDefau, json.toString());
            LogUtils.e("关闭主菜单关闭故事详情页面", json.toString());
        }
    }

    /**
     * The GPS payload content is built entirely by UnityJson.getJsonGPS from the command name.
     */
    public static void U2N_N_GPS() {
        String json = UnityJson.getJsonGPS("U2N_N_GPS");
        sendUnityPlayer(CallDefau, json.toString());
        LogUtils.e("发送GPS", json.toString());
    }

    public static void U2N_N_GPS_ERROR() {
        // Uses the same "U2N_N_GPS" command as the success case, so only the payload built by
        // getJsonGPSError distinguishes the error.
        String json = UnityJson.getJsonGPSError("U2N_N_GPS");
        sendUnityPlayer(CallDefau, json.toString());
        LogUtils.e("发送GPS",json.toString());
    }

    /**
     * 上传返回
     */
    public static void Scene_Photograph_up(String WebJson, String isok) {
        // ISUPDATA is cleared at the start, so it is reset on both the success and the failure
        // branch.
        Unity_Receive.ISUPDATA = 0;
        // "0" selects the success path; isok must be non-null because equals is called on it.
        if (isok.equals("0")) {
            try {
                // optJSONObject yields null when "node" is missing or not an object; the text then
                // becomes "null", Gson returns null for it, and storyJsonData ends up null.
                JSONObject jsondata = new JSONObject(WebJson).optJSONObject("node");
                //实例化Gson
                Gson g = new Gson();
                Type listType = new TypeToken<WorldData>() {
                }.getType();
                // Concatenation turns the JSONObject back into JSON text for Gson to map onto
                // WorldData.
                storyJsonData = g.fromJson(jsondata + "", listType);
            } catch (JSONException e) {
                // On a parse failure storyJsonData is cleared, so the message below carries no
                // story rather than one from an earlier upload.
                storyJsonData = null;
                e.printStackTrace();
            }
            LogUtils.e("storyJsonData=====", "====================");
            // Success and failure both use the "U2N_N_CloseSendStory" command, and isok is passed
            // along so the payload can tell them apart.
            String json = UnityJson.getUpStory("U2N_N_CloseSendStory", storyJsonData, isok);
            sendUnityPlayer(CallDefau, json);
            LogUtils.e("上传照片=========", "成功后服务器返回的JSON要传递给Unit3D" + "   " + json);
            // LISTTYPE is reset only after a successful upload.
            Unity_Receive.LISTTYPE = 0;

        } else {
            // The failure branch does not parse WebJson and sends the storyJsonData left by an
            // earlier call, which may be null.
            String json = UnityJson.getUpStory("U2N_N_CloseSendStory", storyJsonData, isok);
            sendUnityPlayer(CallDefau, json);
            LogUtils.e("上传照片=========", "关闭上传要传递给Unit3D" + "   " + json);
        }
    }

}

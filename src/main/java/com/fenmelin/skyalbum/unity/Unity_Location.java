/*
 * Drives a Baidu location service through static state that the Unity-side calls and a single
 * listener share. StartLocationService replaces any earlier service, registers the shared listener
 * and starts it. LocationPause, LocationResume and LocationStop then act on that stored service,
 * so StartLocationService has to run before the last two. Each successful fix is written into
 * Unity_Receive's coordinate fields and, while UnityVar.isSendGPS is true, forwarded through
 * Untiy.Scene_GetGPSback. Failed fixes are counted, and after enough of them a hint dialog that
 * leads to the system settings is shown.
 */
package com.fenmelin.skyalbum.unity;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenmelin.skyalbum.baidu.gps.LocationService;
import com.fenmelin.skyalbum.dialog.ISLoactionHintDialog;
import com.fenmelin.skyalbum.help.LoactionUtils;

/**
 * 定位用的操作类
 *
 */
public class Unity_Location {
    /**
     * Context saved by StartLocationService; the listener uses it for the location check, the hint
     * dialog, forwarding results and launching Settings.
     */
    static Context context;

    /**
     * 定位失败计数，取消提示时归零
     */
    static int location_timer = 0;
    /**
     * Set to true once a fix has been forwarded; while it stays true the listener does not show
     * the failure hint.
     */
    static boolean ishint = false;
    /**
     * Current service; each StartLocationService call replaces it after the old one has had the
     * listener removed and been stopped.
     */
    static LocationService locationService;
    /**
     * Created lazily on the first qualifying failure and reused afterwards, so its width is the
     * value stored at that moment.
     */
    static ISLoactionHintDialog hintDialog;
    /**
     * Width handed to the hint dialog when it is built.
     */
    static int width;

    /**
     * 暂停定位，停止服务并关闭提示框
     */
    public static void LocationPause() {

        // Clearing the flag means results that still arrive after this are stored in Unity_Receive
        // but not forwarded to the scene.
        UnityVar.isSendGPS = false;
        if (locationService != null)
            locationService.stop(); //停止定位服务
        if(hintDialog != null && hintDialog.isShowingDialog())
            hintDialog.dismissDia();
    }

    /**
     * 注销监听并停止定位
     */
    public static void LocationStop() {
        // No null check here: calling this before StartLocationService throws a
        // NullPointerException.
        locationService.unregisterListener(mListener);
        locationService.stop();
    }

    /**
     * 恢复定位
     */
    public static void LocationResume() {
        UnityVar.isSendGPS = true;
        // When ISOPENACTIVITY is set, the flag is consumed and only the default options are
        // re-applied; start() is called only in the other branch.
        if (UnityVar.ISOPENACTIVITY == true) {
            UnityVar.ISOPENACTIVITY = false;
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else {
            locationService.start();
        }

        if(hintDialog != null && hintDialog.isShowingDialog())
            UnityControlUI.UnityViewDisplayAll();
    }

    /**
     * 初始化并启动定位
     *
     * @param mContext    ：上下文
     * @param locationSer ：底层百度地图定位服务
     * @param widths      ：提示框使用的宽度
     */
    public static void StartLocationService(Context mContext, LocationService locationSer, int widths) {
        context = mContext;
        // Detaching the shared listener from the old service keeps it from receiving callbacks
        // from two services at once.
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        locationService = locationSer;//获取百度定位服务
        width = widths;
        // When no service is passed, one is built on the application context. The stored context is still used for
        // the hint dialog and for opening Settings.
        if (locationService == null)
            locationService = new LocationService(context.getApplicationContext());
        //注册监听
        locationService.registerListener(mListener); //注册监听函数
        // Options are applied before start so that the first request uses the default client
        // option.
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    /***
     * 接收定位结果消息
     */
    private static BDLocationListener mListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.e("GPS++++++++++++======", "location=============");
            boolean isSend = false;
            String shibai = "失败";
            //Receive Location
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                Log.e("百度地图定位错误", "初始化定位错误");
            } else {
                Log.e("GPS---------------------", "location---------------");
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                }

                // Only GPS fixes carry altitude; network and offline fixes reset GPS_Z to 0.
                // Latitude goes to GPS_X and longitude to GPS_Y.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    Unity_Receive.GPS_Z = location.getAltitude();
                    Unity_Receive.GPS_X = location.getLatitude();
                    Unity_Receive.GPS_Y = location.getLongitude();
                    Unity_Receive.GPS_LAccuracy = location.getRadius();
                    isSend = true;
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                    Unity_Receive.GPS_Z = 0;
                    Unity_Receive.GPS_X = location.getLatitude();
                    Unity_Receive.GPS_Y = location.getLongitude();
                    Unity_Receive.GPS_LAccuracy = location.getRadius();
                    isSend = true;
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                    Unity_Receive.GPS_Z = 0;
                    Unity_Receive.GPS_X = location.getLatitude();
                    Unity_Receive.GPS_Y = location.getLongitude();
                    Unity_Receive.GPS_LAccuracy = location.getRadius();
                    isSend = true;
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败");
                    Unity_Receive.GPS_Z = 0;
                    shibai = "服务端网络定位失败";
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                    Unity_Receive.GPS_Z = 0;
                    shibai = "网络不同导致定位失败，请检查网络是否通畅";
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试试重启手机");
                    Unity_Receive.GPS_Z = 0;
                    shibai = "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试试重启手机";
                }

                if (isSend) {
                    if (UnityVar.isSendGPS)
                    {
                        ishint = true;
                        Untiy.Scene_GetGPSback(context);
                    }
                } else {
                    // A successful fix does not reset this counter; only the dialog's cancel
                    // button does, so it counts failures since the last cancel.
                    location_timer++;
                    // Example: on the fifth failed callback, with LoactionUtils.isOPen(context)
                    // true, GPS_X still 0 and no fix forwarded yet, the dialog appears. If any of
                    // these conditions fails, an open dialog is dismissed instead.
                    if (location_timer >= 5 && LoactionUtils.isOPen(context) && Unity_Receive.GPS_X == 0 && !ishint) {
                        if (hintDialog == null) {
                            hintDialog = new ISLoactionHintDialog(context, width, new ISLoactionHintDialog.LoactionISclick() {
                                @Override
                                public void ConfirmListener() {
                                    // Opens the general system settings screen through the stored
                                    // context.
                                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void CancelListener() {
                                    // After the reset, five more failures are needed before the
                                    // hint can appear again.
                                    location_timer = 0;
                                }

                            });
                            hintDialog.showDialog(0);
                        } else if (hintDialog != null && !hintDialog.isShowingDialog())
                            hintDialog.showDialog(0);
                    } else if (hintDialog != null && hintDialog.isShowingDialog())
                        hintDialog.dismissDia();
                    //显示失败原因
                    Log.e("百度地图定位错误",
                            "客户端定位错误         " + shibai);
                }
            }
        }

    };

}

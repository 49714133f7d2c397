/*
 * Starts Baidu location updates with the service's default client options and copies each usable
 * fix into the static GPS fields of Unity_Receive. The constructor stores its context, service and
 * send flag in static fields, then registers the shared listener and starts the service;
 * stopServerGPS later unregisters that same listener and stops the service. On each callback the
 * listener writes latitude and longitude, and altitude only for a satellite fix. It calls
 * Untiy.Scene_GetGPSback when the fix is GPS, network or offline and the send flag is on, while
 * failure types only log a description and reset the altitude.
 */
package com.fenmelin.skyalbum.baidu.gps;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.fenmelin.skyalbum.unity.Unity_Receive;
import com.fenmelin.skyalbum.unity.Untiy;

/**
 * 初始化监听百度地图定位业务
 *
 */
public class InitLocationGPS
{

    /**
     * These are static but set through the constructor, so building a second instance replaces the
     * service, context and flag that the shared listener and stopServerGPS use.
     */
    private static LocationService locationService;
    static boolean isSendGPS;
    private static Context context;

    public InitLocationGPS(Context context, LocationService locationService, boolean isSendGPS)
    {
        this.context = context;
        this.locationService = locationService;
        this.isSendGPS = isSendGPS;
        InitLocationservice();
    }

    /**
     * The listener is registered before start so that fixes delivered after start reach it, and
     * the options are reset to the service's defaults on every construction.
     */
    private void InitLocationservice()
    {
         /*
         * 定位业务开始
         */
        //注册定位消息监听接口
        locationService.registerListener(mListener);
        //通过此配置更改定位配置信息
        locationService.setLocationOption(locationService
                .getDefaultLocationClientOption());
        locationService.start();
    }

    /**
     * 关闭百度地图定位
     */
    public static void stopServerGPS()
    {
        // Callable only after an instance has been built, since locationService stays null until
        // then; it removes the same static mListener object that InitLocationservice registered.
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
    }

    private static BDLocationListener mListener = new BDLocationListener()
    {

        @Override
        public void onReceiveLocation(BDLocation location)
        {
            Log.e("GPS++++++++++++======","location=============");
            // Null callbacks and server-error fixes skip everything below, so only the marker log
            // above is written for them.
            if (null != location && location.getLocType() != BDLocation.TypeServerError)
            {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                if (location.getPoiList() != null)
                {
                    location.getPoiList().isEmpty();
                }
                String chenggong = "成功";
                // isSend records whether this fix updated the coordinates, and chenggong labels
                // the fix source for the log message sent to Unity.
                boolean isSend = false;
                if (location.getLocType() == BDLocation.TypeGpsLocation)
                {// GPS定位结果
                // GPS_X always receives latitude and GPS_Y longitude; only this branch keeps a
                // real altitude, and the network and offline branches set GPS_Z to 0.
                Unity_Receive.GPS_Z = location.getAltitude();
                    // 位置
                    Unity_Receive.GPS_X = location.getLatitude(); // 获得当前位置的x坐标
                    Unity_Receive.GPS_Y = location.getLongitude();  // 获得当前位置的y坐标

                    chenggong = " GPS定位结果";
                    isSend = true;
                }
                else if (location.getLocType() == BDLocation.TypeNetWorkLocation)
                {
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                    // 网络定位结果

                    Unity_Receive.GPS_X = location.getLatitude();
                    Unity_Receive.GPS_Y = location.getLongitude();
                    chenggong = "网络定位结果";
                    Unity_Receive.GPS_Z = 0;
                    isSend = true;
                }
                else if (location.getLocType() == BDLocation.TypeOffLineLocation)
                {
                    // 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");

                    Unity_Receive.GPS_Z = 0;
                    Unity_Receive.GPS_X = location.getLatitude();
                    Unity_Receive.GPS_Y = location.getLongitude();
                    chenggong = "离线定位结果";
                    isSend = true;
                }
                else if (location.getLocType() == BDLocation.TypeServerError)
                {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败");

                    // Failure branches zero GPS_Z but leave GPS_X and GPS_Y at their last values
                    // and keep isSend false, so Unity is not notified.
                    Unity_Receive.GPS_Z = 0;
                }
                else if (location.getLocType() == BDLocation.TypeNetWorkException)
                {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");

                    Unity_Receive.GPS_Z = 0;
                }
                else if (location.getLocType() == BDLocation.TypeCriteriaException)
                {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成" +
                            "这种结果，可以试试重启手机");

                    Unity_Receive.GPS_Z = 0;
                }
                Log.e("GPS==========", sb.toString());
                // With isSendGPS false, positions are still written into Unity_Receive but nothing
                // is pushed to Unity.
                if (isSend && isSendGPS)
                {
                    // 通知Unity端
                    Untiy.Scene_GetGPSback(context);
                    Log.e("百度地图定位", "通知Unity   " + chenggong + "  " + Unity_Receive.GPS_X);
                }
            }
        }
    };



}//InitLocationGPS_end

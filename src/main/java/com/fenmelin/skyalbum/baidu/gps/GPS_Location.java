/*
 * Receives Baidu location SDK callbacks and copies each result into static fields of
 * GPS_Constants, which UpImageActivity and the Unity bridge then read. StartLocationService must
 * run first: it replaces any earlier service, registers the one shared listener, starts the SDK
 * and builds the hint dialog that the listener later shows. LocationStop and LocationResume use
 * locationService without a null check, so they depend on that earlier call. The listener sorts
 * each callback by location type, stores coordinates and POIs, reports failures to
 * UpImageActivity, can forward one precise fix to Unity, and shows the settings hint dialog only
 * while ishint is still true.
 */
package com.fenmelin.skyalbum.baidu.gps;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.fenmelin.skyalbum.baidu.gpsutils.DistanceUtil;
import com.fenmelin.skyalbum.bean.PoiListData;
import com.fenmelin.skyalbum.dialog.ISLoactionHintDialog;
import com.fenmelin.skyalbum.ui.UpImageActivity;
import com.fenmelin.skyalbum.unity.UnityControlUI;
import com.fenmelin.skyalbum.unity.UnityVar;
import com.fenmelin.skyalbum.unity.Unity_Receive;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.SystemUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;

public class GPS_Location {

    public static String TAG = "GPS_Location=";

    /**
     * Kept so the listener can check airplane mode when a network exception arrives.
     */
    static Context context;
    static LocationService locationService;

    /**
     * Built in StartLocationService after the listener is registered; the listener, LocationPause
     * and LocationResume all share this one instance.
     */
    static ISLoactionHintDialog hintDialog;
    static int width;

    private static int location_timer = 0;

    //是否弹窗
    public static boolean ishint =true;

    private static long gps_issend_unity = 0;
    //是否需要把定位结果发送给Unity
    public static boolean issendUnity = false;

    /**
     * Counts network-exception callbacks and is never reset here, so the toast below can appear at
     * most once per process.
     */
    private static int neterrornumber=0;

    /**
     * Pass null for locationSer to have a new LocationService built from mContext; widths is only
     * handed to the hint dialog.
     */
    public static void StartLocationService(Context mContext, LocationService locationSer,
                                            int widths) {

        context = mContext;
        // An earlier service is unregistered and stopped so it cannot keep delivering results to
        // the shared static listener next to the new one.
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        locationService = locationSer;
        width = widths;
        if (locationService == null)
            locationService = new LocationService(mContext);
        //注册监听
        locationService.registerListener(mListener);
        // The option is applied before start so the first request already uses the default client
        // settings.
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();// 定位SDK

        //自定义弹窗
        hintDialog = new ISLoactionHintDialog(mContext, width, new ISLoactionHintDialog.LoactionISclick() {
            @Override
            public void ConfirmListener() {
                // Confirm closes the nearby view on the Unity side and then opens the system
                // settings screen.
                Untiy.U2N_N_CloseNearby();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                // NEW_TASK is required when starting an activity from a Context that may not be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);

                // The dialog is dismissed only after the settings screen has been launched.
                if (hintDialog != null && hintDialog.isShowingDialog()) {
                    hintDialog.dismissDia();
                }
            }

            @Override
            public void CancelListener() {

            }
        });
    }

    /**
     * 保存定位结果中的坐标、POI列表和行政区信息
     */
    protected static void getPoiList(BDLocation location) {

        // Called by the listener only when the POI list is non-empty, so the loop below always
        // adds at least one entry.
        GPS_Constants.Latitude = location.getLatitude();//纬度
        GPS_Constants.Longitude = location.getLongitude();//经度
        GPS_Constants.GPS_TIME = location.getTime();//时间

        // The previous POIs are cleared so that the list holds only this result's POIs.
        if (GPS_Constants.poiList != null)  GPS_Constants.poiList.clear();

        // Each POI gets its own PoiListData carrying the same overall address string, and
        // dialogData ends up pointing at the last one added.
        GPS_Constants.dialogData = null;
        for (int i = 0; i < location.getPoiList().size(); i++) {
            GPS_Constants.dialogData = new PoiListData();
            GPS_Constants.dialogData.setName(location.getPoiList().get(i).getName());
            GPS_Constants.dialogData.setUid(location.getPoiList().get(i).getId());
            GPS_Constants.dialogData.setAddress(location.getAddress().address);
            GPS_Constants.poiList.add(GPS_Constants.dialogData);
        }
        // Each administrative field is overwritten only when the new value is non-null, so a
        // sparse result keeps the earlier names.
        if (location.getCountryCode() != null)
            GPS_Constants.CountryCode = location.getCountryCode(); //获取国家编码
        if (location.getCityCode() != null)
            GPS_Constants.CityCode = location.getCityCode();   //城市编码
        if (location.getCountry() != null)
            GPS_Constants.Countryname = location.getCountry();  //获取国家名字
        if (location.getProvince() != null) {
            // Every "市" is stripped from the province name, for example "北京市" becomes "北京".
            if (location.getProvince().contains("市")) {
                GPS_Constants.Provincename = location.getProvince().replace("市", "");
            } else {
                GPS_Constants.Provincename = location.getProvince();   //获取省名字
            }
        }
        if (location.getCity() != null) GPS_Constants.Cityname = location.getCity();  //获取市名
        if (location.getDistrict() != null)
            GPS_Constants.Districtname = location.getDistrict(); //获取区名
        if (location.getStreet() != null)
            GPS_Constants.Streetname = location.getStreet(); //街道名字
        if (location.getAddrStr() != null)
            GPS_Constants.Addrname = location.getAddrStr();  //具体地址


        //当经纬度为0时候不刷新
        if (location.getLatitude() != 0 || location.getLongitude() != 0) {
            // For a non-zero position, the user's selected POI name is cleared and the upload
            // screen is told to refresh.
            GPS_Constants.Selected_PoiName = "";
            UpImageActivity.GPS_Notice();
        }
    }

    private static int gpsnumber = 0;

    private static BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {

            gps_issend_unity++;

            // POIs arrive only with address-capable results, so their presence both clears the
            // error state on the upload screen and saves the data.
            if (location.getPoiList() != null && !location.getPoiList().isEmpty() && location.getPoiList().size() > 0) {
                UpImageActivity.GPS_Error_Refresh();
                getPoiList(location);
            }
            // 百度地图报错判断
            if (location != null) {
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                // Only a GPS fix keeps an altitude; every other type stores 0.
                if (location.getLocType() == BDLocation.TypeGpsLocation) // GPS定位结果
                {
                    GPS_Constants.Altitude = location.getAltitude();
                    GPS_Constants.Latitude = location.getLatitude();
                    GPS_Constants.Longitude = location.getLongitude();
                    GPS_Constants.Radius = location.getRadius();

                    Log.e(TAG, "GPS定位结果");

                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation)
                // 网络定位结果
                {
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                    GPS_Constants.Altitude = 0;
                    GPS_Constants.Latitude = location.getLatitude();
                    GPS_Constants.Longitude = location.getLongitude();
                    GPS_Constants.Radius = location.getRadius();

                    Log.e(TAG, "网络定位结果");

                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) // 离线定位结果
                {
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的，但是离线定位没有poi地理位置");
                    GPS_Constants.Altitude = 0;
                    GPS_Constants.Latitude = location.getLatitude();
                    GPS_Constants.Longitude = location.getLongitude();
                    GPS_Constants.Radius = location.getRadius();
                    // Offline fixes update the coordinates but are still reported to the upload
                    // screen as an error.
                    UpImageActivity.GPS_Updata_Error();

                    Log.e(TAG, "离线定位结果");
                } else if (location.getLocType() == BDLocation.TypeServerError) // 服务端网络定位失败
                {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败");
                    GPS_Constants.Altitude = 0;
                    UpImageActivity.GPS_Updata_Error();

                    Log.e(TAG, "服务端网络定位失败");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) // 网络不同导致定位失败，请检查网络是否通畅
                {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                    GPS_Constants.Altitude = 0;
                    UpImageActivity.GPS_Updata_Error();

                    // In airplane mode the hint dialog is shown once; mode 1 is used when
                    // Unity_Receive.UNITYISGETGPS is set, otherwise mode 0.
                    if (SystemUtils.getAirplaneMode(context)) {
                        Log.e(TAG, "网络不同导致定位失败，请检查网络是否通畅1");
                        if (ishint) {
                            Log.e(TAG, "网络不同导致定位失败，请检查网络是否通畅3");
                            ishint = false;
                            if (Unity_Receive.UNITYISGETGPS) {
                                hintDialog.showDialog(1);
                            } else {
                                hintDialog.showDialog(0);
                            }
                        }
                    } else {
                        Log.e(TAG, "网络不同导致定位失败，请检查网络是否通畅2");

                        //只在第二次网络错误时提示
                        if (neterrornumber == 1) {
                            // The counter is checked before it is incremented, so a count of 0
                            // gives no toast, 1 gives the toast, and 2 or more give none.
                            ToastUtils.showShortToast("无法获取位置，请检查网络后重试");
                        }


                    }
                    // Airplane-mode failures are counted too, so they use up the single toast.
                    neterrornumber++;

                    Log.e(TAG, "网络不同导致定位失败，请检查网络是否通畅");

                } else if (location.getLocType() == BDLocation.TypeCriteriaException) // 无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试试重启手机
                {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试试重启手机");
                    GPS_Constants.Altitude = 0;
                    UpImageActivity.GPS_Updata_Error();

                    // This failure shows the dialog whether or not airplane mode is on.
                    if (ishint) {
                        ishint = false;
                        if (Unity_Receive.UNITYISGETGPS) {
                            hintDialog.showDialog(1);
                        } else {
                            hintDialog.showDialog(0);
                        }
                    }

                    Log.e(TAG, "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试试重启手机");

                }


                Log.e("GPS经纬度==", GPS_Constants.Latitude + "   " + GPS_Constants.Longitude);

                //与已选位置的距离超过阈值时刷新
                if (GPS_Constants.Selected_latitude != 0 && GPS_Constants.Selected_longitude != 0
                        && (location.getLocType() == BDLocation.TypeGpsLocation
                        || location.getLocType() == BDLocation.TypeNetWorkLocation
                        || location.getLocType() == BDLocation.TypeOffLineLocation)) {

                    // Despite the names, these are the user's previously selected point and the
                    // newly received fix.
                    LatLng northeast = new LatLng(GPS_Constants.Selected_latitude, GPS_Constants.Selected_longitude);// 创建经纬度
                    LatLng southwest = new LatLng(location.getLatitude(), location.getLongitude());

                    // When the new fix is farther than GPS_UPDATA_LENGTH from the selection, the
                    // selected POI name is cleared and the upload screen animates a refresh with
                    // the value 1000.
                    double distance = DistanceUtil.getDistance(northeast, southwest);

                    if (distance > GPS_Constants.GPS_UPDATA_LENGTH) {

                        GPS_Constants.Selected_PoiName = "";
                        UpImageActivity.GPS_Updata_Anim(1000);

                    }
                }

                //发送给Unity
                if (issendUnity) {
                    // Only a radius in [0, 100) with a non-zero coordinate counts as precise. For
                    // example, radius 35 sends U2N_N_GPS and clears issendUnity, so only one
                    // success is sent. Radius 150 sends the error and leaves the flag set, so the
                    // next callback tries again. These are the stored values, which error
                    // callbacks leave unchanged, so an earlier fix can pass this check.
                    if (GPS_Constants.Radius >= 0 && GPS_Constants.Radius < 100 && (GPS_Constants.Latitude != 0 || GPS_Constants.Longitude != 0)) {
                        issendUnity = false;
                        Untiy.U2N_N_GPS();
                    } else {
                        Untiy.U2N_N_GPS_ERROR();
                    }
                }

                // From the fourth callback on, if there is still no coordinate, the hint dialog is shown
                // once (gated by ishint).
                gpsnumber++;

                // gpsnumber is never reset here, so once it passes 3 every later callback without
                // a coordinate reaches the ishint check.
                if (gpsnumber > 3 && (GPS_Constants.Latitude == 0 && GPS_Constants.Longitude == 0))   //多次未获得坐标时提示
                    if (ishint) {
                        ishint = false;
                        if (Unity_Receive.UNITYISGETGPS) {
                            hintDialog.showDialog(1);
                        } else {
                            hintDialog.showDialog(0);
                        }
                    }

            } else {//百度定位服务都没连接上的情况

                // With no result at all, the dialog appears only if no coordinate has ever been
                // stored.
                if ((GPS_Constants.Latitude == 0 && GPS_Constants.Longitude == 0) && ishint) {
                    ishint = false;
                    if (Unity_Receive.UNITYISGETGPS) {
                        hintDialog.showDialog(1);
                    } else {
                        hintDialog.showDialog(0);
                    }
                }

                Log.e("百度地图定位错误", "初始化定位错误");
            }
        }
    };

    /**
     * Stops updates but keeps the listener registered, so LocationResume can restart the same
     * service.
     */
    public static void LocationPause() {
        UnityVar.isSendGPS = false;
        if (locationService != null) locationService.stop();
        if (hintDialog != null && hintDialog.isShowingDialog()) {
            hintDialog.dismissDia();
        }
    }

    /**
     * Unlike LocationPause, this also detaches the listener, so it takes a new
     * StartLocationService call to get updates again.
     */
    public static void LocationStop() {
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
    }

    public static void LocationResume() {
        UnityVar.isSendGPS = true;

        // A pending ISOPENACTIVITY flag is used up here and only reapplies the default option,
        // without calling start.
        if (UnityVar.ISOPENACTIVITY && locationService != null) {
            UnityVar.ISOPENACTIVITY = false;
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else {
            locationService.start(); // 定位SDK
        }

        // If the hint dialog is still on screen, every Unity view is shown again.
        if (hintDialog != null && hintDialog.isShowingDialog()) {
            UnityControlUI.UnityViewDisplayAll();
        }
    }


}

/*
 * Drives a map screen: it styles the map once, takes one location fix, scatters 25 random pickup
 * markers near the user, and opens a Unity scene when a marker close enough is tapped. initData
 * must run before setListener, which uses the map and location client that initData creates. Each
 * good fix clears the map, redraws everything and stops updates, and onClickLocation starts them
 * again. getMarkerOptions refills markerItems alongside the markers it returns, so onMarkerClick
 * can match a tapped position against the latest batch.
 */
package com.fenmelin.skyalbum.viewmodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.basenew.BaseViewModel;
import com.fenmelin.skyalbum.bean.MarkerItem;
import com.fenmelin.skyalbum.databinding.ActivityMapBinding;
import com.fenmelin.skyalbum.http.http.BaseApi;
import com.fenmelin.skyalbum.ui.MapActivity;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.FileUtils;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.StringUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MapViewModel extends BaseViewModel {
    private AMap aMap;
    private AMapLocationClient mLocationClient;
    private ActivityMapBinding mBinding;
    private MapActivity mActivity;
    /**
     * Position of the latest successful fix, used as the origin for tap distances.
     */
    private LatLng mLatLng;
    /**
     * One entry per random marker of the latest fix: its position and the 0–19 roll that picks
     * both icon and scene.
     */
    private ArrayList<MarkerItem> markerItems;

    public MapViewModel(MapActivity activity, ActivityMapBinding Binding) {
        super(activity);
        mBinding = Binding;
        mActivity = activity;
        mBinding.setMMapViewModel(this);
        markerItems = new ArrayList<>();

    }

    /**
     * The map is fetched and styled only on the first call, but each call creates and starts a new
     * location client and returns it.
     */
    public AMapLocationClient initData() {
        if (null == aMap) {
            aMap = mBinding.map.getMap();
            //得到地图
            String path = FileUtils.getFilePath(mActivity);
            aMap.setCustomMapStylePath(path);
            aMap.setMapCustomEnable(true);//开启个性化地图
            aMap.showBuildings(false);//关闭建筑
            aMap.showMapText(false);//关闭地图文字

        }
        //初始化定位
        mLocationClient = new AMapLocationClient(mActivity);
        //配置地图
        setUpMap(mLocationClient);

        return mLocationClient;
    }

    public void setListener(AMapLocationListener aMapLocationListener, AMap.OnMarkerClickListener onMarkerClickListener) {
        mLocationClient.setLocationListener(aMapLocationListener);
        aMap.setOnMarkerClickListener(onMarkerClickListener);
    }

    /**
     * Continuous high-accuracy mode with a 2000 ms interval, so failed fixes keep retrying every 2
     * s; only a successful fix in onLocationChanged stops the client.
     */
    private void setUpMap(AMapLocationClient mLocationClient) {
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置持续定位
        mLocationOption.setOnceLocation(false);
        //设置强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000L);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();

    }


    /**
     * A null result is ignored and a non-zero error code is only logged, leaving updates running.
     */
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析amapLocation获取相应内容。
                aMap.clear();
                mLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // Zoom 16, tilt 45 degrees, bearing 0, centred on the fix.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(mLatLng, 16, 45, 0));
                aMap.moveCamera(cameraUpdate);

                Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.page_indicator_s);
                aMap.addMarker(new MarkerOptions()
                        .position(mLatLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));

                ArrayList<MarkerOptions> markerOptionsList = getMarkerOptions(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                // The false argument keeps the camera where it was just placed instead of fitting
                // it to the new markers.
                aMap.addMarkers(markerOptionsList, false);

                // The 300 m shaded circle shows the same reach that onMarkerClick enforces.
                aMap.addCircle(new CircleOptions().center(mLatLng)
                        .radius(300)
                        .strokeColor(Color.argb(50, 1, 1, 1))
                        .fillColor(Color.argb(50, 1, 1, 1))
                        .strokeWidth(0));
                // Stopping here keeps the markers from being regenerated on every 2 s update.
                mLocationClient.stopLocation();
            } else {
                //定位失败
                LogUtils.d("AAAAA-1", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /*
    * 重新获取定位
    * */
    public void onClickLocation(View view) {
        mLocationClient.startLocation();
    }

    public void onMarkerClick(Marker marker) {
        LatLng latLng = marker.getPosition();
        marker.getId();
        // Distance is in metres; taps beyond 300 m only show a toast.
        double into = AMapUtils.calculateLineDistance(latLng, mLatLng);
        if (into > 300) {
            ToastUtils.showShortToast("太远了，走进一点才能得到哦~");
            return;
        }

        // The user's own marker is at distance 0 but matches no entry here, so tapping it does
        // nothing.
        for (MarkerItem markerItem : markerItems) {
            if (latLng.equals(markerItem.getLatLng())) {
                jumpUntiy(markerItem);
            }
        }


    }

    /**
     * Picks the scene by roll: 0–4 lottery, 5–9 monster_hunt, 10–19 treasure_hunt, the same ranges
     * getBitmapDescriptor uses for icons. The payload holds an empty jsonInfo object, and the map
     * screen finishes after the jump.
     */
    private void jumpUntiy(MarkerItem markerItem) {
        String url = BaseApi.getUInityBaseUrl() + "/AR_Explorer_" + BaseApi.getUnityVersion() + "/mapgame/";
        JSONObject json = new JSONObject();
        JSONObject jsoninfo = new JSONObject();
        int roundInt = markerItem.getRoundInt();
        try {
            json.put("jsonInfo", jsoninfo);
            if (roundInt < 5) {
                Untiy.U2N_N_JumpScene(url + "lottery.sol", json);
                mActivity.finish();

            } else if (roundInt < 10) {
                Untiy.U2N_N_JumpScene(url + "monster_hunt.sol", json);
                mActivity.finish();

            } else if (roundInt < 20) {
                Untiy.U2N_N_JumpScene(url + "treasure_hunt.sol", json);
                mActivity.finish();

            } else {
                Untiy.U2N_N_JumpScene(url + "lottery.sol", json);
                mActivity.finish();

            }
        } catch (JSONException e) {
            // Only put can throw; if it does, no jump happens and the screen stays open.
            e.printStackTrace();
        }
    }


    private ArrayList<MarkerOptions> getMarkerOptions(double latitude, double longitude) {
        ArrayList<MarkerOptions> list = new ArrayList<MarkerOptions>();
        markerItems.clear();
        for (int i = 0; i < 25; i++) {
            MarkerOptions markerOptions = new MarkerOptions();
            // Each coordinate is shifted, cut as text to two decimal places, and given random
            // digits 0–9998 after them. For example, latitude text 31.2315 gives prefix 31.23, and
            // a roll of 482 gives 31.23482, so every marker lands inside the 0.01-degree cell that
            // prefix names.
            String latstr = StringUtils.doubletoString(latitude - 0.003);
            String lngstr = StringUtils.doubletoString(longitude - 0.005);
            String latPrefix = latstr.substring(0, latstr.indexOf(".") + 3);
            double new_lat = Double.parseDouble(latPrefix + roundInt(9999));
            String lngPrefix = lngstr.substring(0, lngstr.indexOf(".") + 3);
            double new_lng = Double.parseDouble(lngPrefix + roundInt(9999));

            LatLng latLng = new LatLng(new_lat, new_lng);
            // Sets the icon now and, through markerItems, the scene chosen on tap.
            int roundInt = roundInt(20);
            markerOptions.position(latLng).icon(getBitmapDescriptor(roundInt));
            MarkerItem markerItem = new MarkerItem();
            markerItem.setLatLng(latLng);
            markerItem.setRoundInt(roundInt);
            markerItems.add(markerItem);
            list.add(markerOptions);
        }
        return list;
    }

    /**
     * Inflates a new layout for each marker and renders it to a bitmap, with redbag, yaohuai or
     * chest as background by roll range.
     */
    private BitmapDescriptor getBitmapDescriptor(int roundInt) {
        View view = View.inflate(mActivity, R.layout.item_gcoding_operate, null);
        ImageView operimage = (ImageView) view.findViewById(R.id.operimage);
        if (roundInt < 5) {
            operimage.setBackgroundResource(R.drawable.redbag);
        } else if (roundInt < 10) {
            operimage.setBackgroundResource(R.drawable.yaohuai);
        } else if (roundInt < 20) {
            operimage.setBackgroundResource(R.drawable.chest);
        }
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * Returns 0 to i-1; i must be positive or Random.nextInt throws.
     */
    private int roundInt(int i) {
        Random random = new Random();
        int maxString = random.nextInt(i);
        return maxString;
    }


}

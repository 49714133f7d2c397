/*
 * Shows server-supplied points as clustered count markers on a Baidu map around the user's
 * position. The location client sends a fix every 5 s. The first fix centres the map and triggers
 * the first fetch, and each finished pan or zoom fetches again around the new map centre. Each
 * response replaces every marker in the cluster manager. Tapping a cluster zooms into it, and
 * tapping a single marker opens NearbyPhotoActivity for a small box around that point.
 * isIniteMarks records that a first fetch has happened, and onResume uses it to refill the markers
 * that onPause cleared.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.http.bean.MapPoi;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.brirevan.baidumap.markercluster.clusterutil.clustering.Cluster;
import com.brirevan.baidumap.markercluster.clusterutil.clustering.ClusterItem;
import com.brirevan.baidumap.markercluster.clusterutil.clustering.ClusterManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class MarkerClusterActivity extends StepActivity implements BaiduMap.OnMapLoadedCallback {

    /**
     * Map status, rebuilt whenever the camera is moved to a new target.
     */
    private MapStatus ms;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    public StepActivity activity;
    /**
     * Latest location fix, or null until the first fix arrives; the locate button moves the camera
     * here.
     */
    private LatLng ll;
    private ClusterManager<MyItem> mClusterManager;
    BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    LocationClient mLocClient;
    /**
     * Registered with the location client in initLocation and receives every fix.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Only the first fix recentres the map by itself.
     */
    boolean isFirstLoc = true;
    private final static int accuracyCircleFillColor = 0x22143FBF;
    private final static int accuracyCircleStrokeColor = 0x88143FBF;
    /**
     * Becomes true once the first fix starts a fetch, so onResume knows the map centre is worth
     * fetching around.
     */
    public boolean isIniteMarks = false;
    /**
     * Current request, kept so a newer fetch can cancel it.
     */
    private Call<ResponseBody> nearbyWorks;
    /**
     * Sent as the near parameter of every fetch.
     */
    private String nearLimit = "1500";
    private TextView back;
    private ImageView iv_location;
    private TextView title;
    private ImageView iv_level;
    /**
     * Marker icons cached by count, so each count is rendered from the layout only once.
     */
    private SparseArray<BitmapDescriptor> mIcons = new SparseArray<BitmapDescriptor>();

    /**
     * One inflated marker layout, shared and reconfigured for each new count.
     */
    View view;
    String filePath = Environment.getExternalStorageDirectory() + "/weather";

    @Override
    protected void createContent() {
        // The style path is set before setContentView so the MapView inflated from the layout can
        // pick it up.
        String mCustomStyleFilePath = "/sdcard/fenmelin/custom_config";
        MapView.setCustomMapStylePath(mCustomStyleFilePath);
        setContentView(R.layout.activity_marker_cluster);
    }

    @Override
    protected void findViews() {
        activity = this;

        // 获取带自定义图片的地图
        mMapView = (MapView) findViewById(R.id.bmapView);
        // Custom map styling is switched off here, after the style path was set.
        MapView.setMapCustomEnable(false);
        title = (TextView) findViewById(R.id.title);
        back = (TextView) findViewById(R.id.back);
        iv_level = (ImageView) findViewById(R.id.iv_level);
        iv_location = (ImageView) findViewById(R.id.iv_location);
    }

    @Override
    protected void initData() {

        // Initial camera at fixed coordinates, zoom 16 and tilted, used until the first location
        // fix moves the camera.
        ms = new MapStatus.Builder().target(new LatLng(39.956965, 116.331394))
                .zoom(16f).overlook(100f).build();


        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapLoadedCallback(this);

        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
        // Clamps zoom to 16 through 19, so the 18 used by cluster taps and recentring is always
        // allowed.
        mBaiduMap.setMaxAndMinZoomLevel(19, 16);

        // Created here, so setListener, which attaches listeners to it, has to run after this
        // method.
        mClusterManager = new ClusterManager<MyItem>(this, mBaiduMap);
        mBaiduMap.setMyLocationEnabled(true);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // Started last, so fixes only arrive once mBaiduMap and the cluster manager exist.
        initLocation();
    }

    /**
     * Copies the asset maptype.txt to database.db under filePath in 512-byte chunks, creating the
     * directory first; any exception is printed and swallowed.
     */
    private void write() {

        try {
            InputStream is = getResources().getAssets().open("maptype.txt");

            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }

            FileOutputStream fos = new FileOutputStream(filePath + "/database.db");

            byte[] buffer = new byte[512];

            int len = 0;

            while ((len = is.read(buffer)) > 0) {

                fos.write(buffer, 0, len);
            }

            fos.flush();

            fos.close();
            is.close();

            System.out.println("success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks for maptype.txt directly under filePath.
     */
    private boolean isExist() {
        File file = new File(filePath + "/maptype.txt");
        return file.exists();
    }

    private void initLocation() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式，高精度，低功耗，仅设备
        // Fixes are asked for in Baidu's bd09ll coordinates, so they go on the map unconverted,
        // while server points go through gcj02ToBd09 in addMarkers.
        option.setCoorType("bd09ll"); //设置返回的定位结果坐标系
        int span = 5000;
        // A new fix is requested every 5000 ms, and each one passes through MyLocationListenner.
        option.setScanSpan(span); //设置发起定位请求的间隔
        option.setIsNeedAddress(false); //是否需要地址信息
        option.setOpenGps(true); //设置是否使用gps
        option.setLocationNotify(false); //设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true); //设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(false); //设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false); //设置stop时是否忽略杀死定位进程
        option.SetIgnoreCacheException(false); //设置是否收集CRASH信息
        option.setEnableSimulateGps(false); //设置是否允许GPS仿真结果
        mLocClient.setLocOption(option);
        mLocClient.start();
    }


    @Override
    protected void setListener() {
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {

            @Override
            public boolean onClusterClick(Cluster<MyItem> cluster) {
                // Centres on the cluster at zoom 18, inside the 16 to 19 range set in initData.
                ms = new MapStatus.Builder().target(cluster.getPosition()).zoom(18f).build();
                mBaiduMap
                        .animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));

                return false;
            }
        });


        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
            @Override
            public boolean onClusterItemClick(MyItem item) {
                Intent intent = new Intent(activity, NearbyPhotoActivity.class);
                // The box is built from the item's raw degree fields, not from its converted map
                // position.
                String pointCurster = getPoint(item.getDegreeLa(), item.getDegreelng());
                intent.putExtra("near_shape", "box");
                intent.putExtra("near_coordinates", pointCurster);

                activity.startActivity(intent);
                return false;
            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {


                return true;
            }
        });


        // Routes map status changes and marker clicks to the cluster manager, which then calls the
        // listeners set on it in this method.
        mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        mBaiduMap.setOnMarkerClickListener(mClusterManager);
        mBaiduMap.setOnMapDrawFrameCallback(new BaiduMap.OnMapDrawFrameCallback() {

            @Override
            public void onMapDrawFrame(GL10 gl10, MapStatus mapStatus) {
            }
        });


        mClusterManager.setOnMapStatusChangeListener(new ClusterManager.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Zoom 17 or more shows the title and hides the level icon; below that, for
                // example at 16.5, the reverse.
                LogUtils.e("mapStatus.zoom:", mapStatus.zoom + "===");
                if (mapStatus.zoom >= 17) {
                    title.setVisibility(View.VISIBLE);
                    iv_level.setVisibility(View.INVISIBLE);
                } else {
                    title.setVisibility(View.INVISIBLE);
                    iv_level.setVisibility(View.VISIBLE);
                }

                LatLng target = mBaiduMap.getMapStatus().target;
                // Every finished camera move refetches around the new centre, and that cancels any
                // request still running.
                getNearbyWorks(target.latitude, target.longitude, nearLimit);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });


        iv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarts location updates. With no fix yet, ll is null and toCurrentLocation
                // leaves the camera where it is.
                mLocClient.start();
                toCurrentLocation(ll);
            }

        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Calls Untiy.U2N_N_CloseMap before the activity finishes.
                Untiy.U2N_N_CloseMap();
                finish();

            }
        });
    }


    @Override
    protected void onPause() {
        // 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();

        super.onPause();
        // Clears markers on pause. Once isIniteMarks is true, onResume fetches them again around
        // the map centre.
        mClusterManager.clearItems();
    }


    @Override
    protected void onResume() {
        // 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
        super.onResume();
        if (isIniteMarks && mBaiduMap != null) {
            LatLng target = mBaiduMap.getMapStatus().target;
            getNearbyWorks(target.latitude, target.longitude, nearLimit);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Markers are cleared before the map view is destroyed.
        if (mClusterManager != null) {
            mClusterManager.clearItems();
        }
        // Stopping the client first stops new fixes. The listener also drops any fix that arrives
        // after mMapView is set to null below.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();

    }


    // 添加点
    public void addMarkers(List<MapPoi> mapPois) {
        // Replaces the whole marker set with the given list.
        if (mClusterManager != null) {
            mClusterManager.clearItems();
            for (int i = 0; i < mapPois.size(); i++) {
                MapPoi mapPoi = mapPois.get(i);
                // Map position is converted from GCJ-02 to BD-09 for display, while the degree
                // fields stay unconverted for the photo query. cluster() runs after each add, so
                // clustering is recomputed once per item.
                mClusterManager.addItem(new MyItem(gcj02ToBd09(mapPoi.getLat(), mapPoi.getLng()), mapPoi.getDegree_lat(), mapPoi.getDegree_lng(), mapPoi.getCount()));
                mClusterManager.cluster();
            }

        }
    }

    /**
     * 请求附近作品数据
     *
     * @param geo_lat
     * @param geo_lng
     * @param near
     */
    public void getNearbyWorks(double geo_lat, double geo_lng, String near) {

        // Cancels the previous request if it was already enqueued, so a late reply from an older
        // map position cannot overwrite newer markers.
        if (nearbyWorks != null && nearbyWorks.isExecuted()) {
            nearbyWorks.cancel();
        }
        nearbyWorks = ServiceApi.getInstance().getServiceContract().getNearbyWorks(geo_lat, geo_lng, near);
        nearbyWorks.enqueue(new MyCallBack2<ResultResponse<List<MapPoi>>>(activity) {
            @Override
            public void success(ResultResponse<List<MapPoi>> listResultResponse) {
                List<MapPoi> result = listResultResponse.result;
                // A successful reply replaces all markers with the result.
                addMarkers(result);

            }

            // Failures and re-request callbacks do nothing, so the markers already shown stay.
            @Override
            public void failue(int code, String msg) {

            }

            @Override
            public void ReRequest() {

            }
        });
    }


    /**
     * 每个Marker点，包含Marker点坐标以及图标
     */
    public class MyItem implements ClusterItem {
        /**
         * Position in BD-09, used for placing and clustering the marker.
         */
        private final LatLng mPosition;
        private double degree_lat;
        private double degree_lng;
        /**
         * Count shown on the marker, stored as 1000 when above 999.
         */
        private int childNum = 0;


        public MyItem(LatLng latLng, double degree_lat, double degree_lng, int childNum) {
            mPosition = latLng;
            this.degree_lat = degree_lat;
            this.degree_lng = degree_lng;
            // Every count above 999 becomes 1000, so all of them share one cached icon; for
            // example, 1500 is stored as 1000 and shown as 999+.
            if (childNum>999){
                this.childNum=1000;
            }else{
                this.childNum = childNum;
            }

        }

        public double getDegreeLa() {
            return degree_lat;
        }

        public double getDegreelng() {
            return degree_lng;
        }


        @Override
        public String getDescription() {
            return childNum + "";
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public int getCount() {
            return childNum;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // Cache key is the count, so all items with equal counts reuse one descriptor.
            BitmapDescriptor bitmapDescriptor = mIcons.get(childNum);
            if (bitmapDescriptor == null) {
                // The layout is inflated once and reused. This works because each descriptor is
                // built from the view's state at the time it is made and cached before the view
                // changes.
                if (view == null) {
                    view = View.inflate(MarkerClusterActivity.this, R.layout.item_gcoding, null);
                }
                TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
                // Background steps by count: under 5 gives p0, 5 to 14 p1, 15 to 24 p2, 25 to 39
                // p3, and 40 or more p4; for example, 12 gives p1.
                if (childNum < 5) {
                    tv_count.setBackgroundResource(R.mipmap.p0);
                } else if (childNum >= 5 && childNum < 15) {
                    tv_count.setBackgroundResource(R.mipmap.p1);
                } else if (childNum >= 15 && childNum < 25) {
                    tv_count.setBackgroundResource(R.mipmap.p2);
                } else if (childNum >= 25 && childNum < 40) {
                    tv_count.setBackgroundResource(R.mipmap.p3);
                } else {
                    tv_count.setBackgroundResource(R.mipmap.p4);
                }
                // Only the capped value 1000 passes this test, so it shows as 999+.
                if (childNum > 999) {
                    tv_count.setText("999+");
                } else {
                    tv_count.setText(childNum + "");
                }

                bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                mIcons.put(childNum, bitmapDescriptor);
            }
            return bitmapDescriptor;
        }
    }


    @Override
    public void onBackPressed() {
        // Clears markers after the superclass back handling, then finishes.
        super.onBackPressed();
        if (mClusterManager != null) {
            mClusterManager.clearItems();
        }
        finish();

    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // Sets the accuracy circle radius to 200 in place of the SDK's own value, before it is
            // copied into the location data.
            location.setRadius(200);

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            if (ll != null) {
                ll = null;
            }
            // Kept for the locate button, which recentres on the latest fix.
            ll = new LatLng(location.getLatitude(), location.getLongitude());

            if (isFirstLoc) {
                isFirstLoc = false;
                Log.e("===", location.getLatitude() + "==" + location.getLongitude());
                toCurrentLocation(ll);
            }


            // Only the first fix fetches by itself; later fetches come from camera moves and
            // onResume.
            if (!isIniteMarks) {
                isIniteMarks = true;

                getNearbyWorks(location.getLatitude(), location.getLongitude(), nearLimit);
            }

            Log.e("======targetScreen=====", mBaiduMap.getMapStatus().targetScreen.toString() + "");
        }

    }

    @Override
    public void onMapLoaded() {


    }

    /**
     * Does nothing for a null position; otherwise animates to it at zoom 18.
     */
    public void toCurrentLocation(LatLng ll) {

        if (ll != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            MapStatus.Builder target = builder.target(ll);
            if (target != null) {
                target.zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }


    /**
     * 火星坐标系 (GCJ-02)与百度坐标系 (BD-09) 的转换算法 将 GCJ-02 坐标转换成 BD-09 坐标
     *
     * @param ggLat
     * @param ggLon
     */
    public LatLng gcj02ToBd09(double ggLat, double ggLon) {
        // Converts to polar form with small sine and cosine corrections on radius and angle, then
        // shifts by 0.0065 in longitude and 0.006 in latitude. For example, (0, 0) gives z 0 and
        // theta 0.000003, which returns latitude 0.006 and longitude 0.0065.
        double x = ggLon, y = ggLat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new LatLng(bdLat, bdLon);
    }


    /**
     * 根据纬度的小数位数计算坐标周围方框的两个角的经纬坐标
     */
    public String getPoint(double lat, double lon) {

        // p is 10 raised to the number of decimals in the latitude's text plus one. For example,
        // "39.95" has length 5 and the dot at index 2, so p = 1000 and nega = 0.005, while wo =
        // 0.004999 keeps the upper edge just below a full step.
        String s = lat + "";
        double p = Math.pow(10, (s.length() - s.indexOf(".")));

        double wo = 5f / p - 0.000001;
        double nega = 5f / p;

        Log.e("+++++++++++++++++", (lat - nega) + "," + (lon - nega) + "," + (lat + wo) + "," + (lon + wo));
        // Corners run south-west then north-east as lat,lon,lat,lon, and this string is passed as
        // near_coordinates.
        String point = (lat - nega) + "," + (lon - nega) + "," + (lat + wo) + "," + (lon + wo);

        return point;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, calls Untiy.U2N_N_CloseMap and closeOpration, returns false and skips
        // the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
//退出
            Untiy.U2N_N_CloseMap();

            closeOpration();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}

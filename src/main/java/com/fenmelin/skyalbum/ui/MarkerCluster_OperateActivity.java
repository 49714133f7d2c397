/*
 * Shows a map screen that follows the device location and puts clustered markers on it for points
 * fetched near the map centre. The location listener's first fix centres the map at zoom 18 and,
 * once, calls getNearbyWorks; after that, each finished map pan or zoom and each onResume after
 * that first fetch calls it again. The response goes to addMarkers, which wraps every point in a
 * MyItem whose icon depends on its count. Tapping a single item starts a scene chosen by count,
 * but only when the stored device position is within 300 of it. setListener relies on
 * mClusterManager, which initData creates.
 */
package com.fenmelin.skyalbum.ui;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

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
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.baidu.gps.GPS_Constants;
import com.fenmelin.skyalbum.baidu.gpsutils.DistanceUtil;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.http.bean.MapPoi;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.unity.Untiy;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.fenmelin.skyalbum.utils.FileUtils;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brirevan.baidumap.markercluster.clusterutil.clustering.Cluster;
import com.brirevan.baidumap.markercluster.clusterutil.clustering.ClusterItem;
import com.brirevan.baidumap.markercluster.clusterutil.clustering.ClusterManager;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 结合定位SDK实现定位，并使用ClusterManager进行Marker聚合
 */
public class MarkerCluster_OperateActivity extends StepActivity implements BaiduMap.OnMapLoadedCallback {
    // 定位相关
    LocationClient mLocClient;
    /**
     * Receives the fixes from mLocClient, which initLocation asks for every 5000 ms.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private ClusterManager<MyItem> mClusterManager;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    /**
     * Cleared by the first fix, so only that fix moves the camera by itself; later moves come from
     * the iv_location button.
     */
    boolean isFirstLoc = true; // 是否首次定位
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private static final int accuracyCircleFillColor = 0x22143FBF;
    private static final int accuracyCircleStrokeColor = 0x88143FBF;
    /**
     * Latest fix, replaced on every location update; stays null until the first fix, and
     * toCurrentLocation ignores null.
     */
    private LatLng ll;
    private MapStatus ms;
    /**
     * Set by the first fix, which also starts the first fetch; onResume only refetches once it is
     * true, so a pause before any fix does not trigger a fetch.
     */
    public boolean isIniteMarks=false;
    /**
     * Search range sent as a string on every nearby request.
     */
    private String nearLimit="1500";
    public StepActivity activity;
    /**
     * Most recent request, kept so that the next getNearbyWorks call can cancel it before starting
     * a new one.
     */
    private Call<ResponseBody> nearbyWorks;
    private ImageView back;
    private ImageView iv_location;
    private UiSettings setter = null;
    /**
     * One inflated layout shared by every MyItem and reused each time a new icon is rendered.
     */
    View view;
    /**
     * Screen width and height are read in createContent, then used to size the map view and to
     * place the compass.
     */
    private int width;
    private int height;
    /**
     * Icons cached by item count, so each distinct count is rendered from the layout only once.
     */
    private SparseArray<BitmapDescriptor> mIcons = new SparseArray<BitmapDescriptor>();

    @Override
    protected void createContent() {

        // The style path is set before setContentView inflates the layout that holds the map view.
        MapView.setCustomMapStylePath("/sdcard/fenmelin/custom_config");
        setContentView(R.layout.activity_markeropter);

        WindowManager wm = this.getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    @Override
    protected void findViews() {
        activity=this;
        mMapView = (MapView) findViewById(R.id.bmapView);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(width,height);
        mMapView.setLayoutParams(params);
        // Hides the map view's second child when it is an image or a zoom control; any other child
        // there is left visible.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        back = (ImageView) findViewById(R.id.back);
        iv_location = (ImageView) findViewById(R.id.iv_location);
    }

    @Override
    protected void initData() {
        // Opening camera at fixed coordinates with zoom 15 and overlook -45; the first location
        // fix replaces it.
        ms = new MapStatus.Builder().target(new LatLng(39.956965, 116.331394)).zoom(15f).overlook(-45)
                .build();
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
        // Zoom is kept between 15 and 20, so the zoom 18 used by cluster taps and
        // toCurrentLocation is always allowed.
        mBaiduMap.setMaxAndMinZoomLevel(20, 15);
        //指南针
        mBaiduMap.setCompassPosition(new Point(width - DemiTools.dip2px(MarkerCluster_OperateActivity.this,30), DemiTools.dip2px(MarkerCluster_OperateActivity.this,45)));

        mBaiduMap.getUiSettings();

        // Cluster manager used by setListener, addMarkers and the lifecycle methods; it must exist
        // before setListener runs.
        mClusterManager = new ClusterManager<MyItem>(this, mBaiduMap, true);
        mMapView.getMap().showMapPoi(false);
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        initLocation();
    }

    // 定位相关
    BitmapDescriptor mCurrentMarker;

    private void initLocation() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度，默认值gcj02
        int span = 5000;
        option.setScanSpan(span);// 设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(false);// 不需要地址信息
        option.setOpenGps(true);// 打开gps
        option.setLocationNotify(false);// 不需要位置变化提醒
        option.setIsNeedLocationDescribe(true);// 需要位置描述
        option.setIsNeedLocationPoiList(false);// 不需要重要位置信息
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }


    @Override
    protected void setListener() {

        // 点击聚合点时放大到该位置
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<MyItem>() {
            @Override
            public boolean onClusterClick(Cluster<MyItem> cluster) {
                // Zooms to 18 on the cluster centre; a later status-change finish then fetches
                // points around that centre.
                ms = new MapStatus.Builder().target(cluster.getPosition()).zoom(18f).build();
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
                return false;
            }

        });

        //点击单个Item
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {
            @Override
            public boolean onClusterItemClick(MyItem item) {

                //我或的Item坐标
                LatLng lan1 = new LatLng(item.getPosition().latitude, item.getPosition().longitude);

                //获取我的经纬度
                String latstr = DoubletoString(GPS_Constants.Latitude+0.006);
                String lngstr = DoubletoString(GPS_Constants.Longitude+0.0065);

                double geo_lat_new = Double.parseDouble(latstr);
                double geo_lng_new = Double.parseDouble(lngstr);

                //我的坐标
                LatLng lan2 = new LatLng(geo_lat_new, geo_lng_new);

                Log.e("=============", "oldlat=" + geo_lat_new + "    oldlng=" + geo_lng_new
                        + "    newlat=" + item.getPosition().latitude +"   newlng="+ item.getPosition().longitude);

                // Tap limit compared against DistanceUtil.getDistance between the item and the
                // offset device position; past it, only a toast is shown.
                double disince=300;

                //判断距离如果距离Maker比较远点击Item只提示
                if (DistanceUtil.getDistance(lan1, lan2) >disince) {
                    ToastUtils.showShortToast("太远了，走进一点才能得到哦~");
                } else {


                    //根据该位置的数量跳转到不同玩法

                    JSONObject json = new JSONObject();
                    JSONObject jsoninfo = new JSONObject();
                    try {
                        json.put("jsonInfo", jsoninfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Count picks the scene: under 5 the first one, 5 to 9 the second, 10 to 19
                    // the third, and 20 or more falls back to the first. With a count of 7, the
                    // second scene opens. Every branch then calls closeOpration.
                    if (item.getCount() < 5) {
                        Untiy.U2N_N_JumpScene("http://cdn.example/project/AR_Explorer_2.2.1/mapgame/lottery.sol", json);
                        closeOpration();
                    } else if (item.getCount() >= 5 && item.getCount() < 10) {
                        Untiy.U2N_N_JumpScene("http://cdn.example/project/AR_Explorer_2.2.1/mapgame/monster_hunt.sol", json);
                        closeOpration();
                    } else if (item.getCount() >= 10 && item.getCount() < 20) {
                        Untiy.U2N_N_JumpScene("http://cdn.example/project/AR_Explorer_2.2.1/mapgame/treasure_hunt.sol", json);
                        closeOpration();
                    } else {
                        Untiy.U2N_N_JumpScene("http://cdn.example/project/AR_Explorer_2.2.1/mapgame/lottery.sol", json);
                        closeOpration();
                    }
                }


                return false;
            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });


        // The cluster manager takes the map's status-change and marker-click events, so map
        // gestures reach the listeners registered on it.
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

            //监听地图zoom进行变化
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                LogUtils.e("mapStatus.zoom:", mapStatus.zoom + "===");
                if (mapStatus.zoom >= 17f) {
                }

                //获取地图中心附近的作品
                LatLng latLng = mBaiduMap.getMapStatus().target;
                // After every pan or zoom ends, points are fetched around the new map centre
                // within nearLimit.
                getNearbyWorks(latLng.latitude, latLng.longitude, nearLimit);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });

        iv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restarts location updates and moves to the last stored fix; before any fix ll is
                // null and the camera stays put.
                mLocClient.start();
                toCurrentLocation(ll);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Untiy.U2N_N_CloseMap();
                finish();

            }
        });

    }

    @Override
    protected void onPause() {
        // Map view pauses first, matching the Baidu map view lifecycle, before the activity's own
        // pause.
        mMapView.onPause();
        super.onPause();
        // Markers are cleared on pause; once isIniteMarks is true, onResume fetches them again.
        mClusterManager.clearItems();

    }

    @Override
    protected void onResume() {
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
        // Items are cleared when the manager exists; mLocClient and mBaiduMap are used without a
        // check.
        if (mClusterManager != null) {
            mClusterManager.clearItems();
        }
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // With mMapView null, onReceiveLocation returns early for any fix that arrives after
        // destruction.
        mMapView = null;
        super.onDestroy();

    }

    String filePath = Environment.getExternalStorageDirectory() + "/weather";

    /**
     * Clears the old items, then adds one MyItem per point, converting lat/lng with gcj02ToBd09
     * and passing degree values and count through. cluster() runs after each add, so the map
     * reclusters once per point. With an empty list only clearItems runs.
     */
    public void addMarkers(List<MapPoi> mapPois) {
        if (mClusterManager != null) {
            mClusterManager.clearItems();
            for (int i = 0; i < mapPois.size(); i++) {
                MapPoi mapPoi = mapPois.get(i);
                mClusterManager.addItem(new MyItem(gcj02ToBd09(mapPoi.getLat(), mapPoi.getLng()),mapPoi.getDegree_lat(),mapPoi.getDegree_lng(),mapPoi.getCount()));
                mClusterManager.cluster();

            }

        }
    }

    /**
     * 获取附近作品
     *
     * @param geo_lat 地理维度
     * @param geo_lng 地理经度
     * @param limit   搜索范围
     */
    public void getNearbyWorks(double geo_lat, double geo_lng, final String limit) {
        // Retrofit reports a call as executed once it has been enqueued, so a request still in
        // flight is cancelled before being replaced.
        if (nearbyWorks != null && nearbyWorks.isExecuted()) {
            nearbyWorks.cancel();
        }
        nearbyWorks = ServiceApi.getInstance().getServiceContract().getNearbyWorks(geo_lat, geo_lng, limit);
        nearbyWorks.enqueue(new MyCallBack2<ResultResponse<List<MapPoi>>>(activity) {

            @Override
            public void success(ResultResponse<List<MapPoi>> listResultResponse) {
                // A successful response replaces all markers with its result list; the failure and
                // re-request callbacks do nothing.
                addMarkers(listResultResponse.result);

            }

            @Override
            public void failue(int code, String msg) {

            }

            @Override
            public void ReRequest() {

            }
        });
    }

    private void loadIMG(String imgurl, final ImageView operimage) {

        // File name is the part after the last slash, e.g. "x/y/pic.png" gives "pic.png", and the
        // cache path is checked under that name.
        final String imgname = imgurl.substring(imgurl.lastIndexOf("/")+1,imgurl.length());

        Log.e("===================","imgname="+imgname);
        //本地图片缓存地址
        File f=new File("/sdcard/fenmelin/pics/"+imgname);

        // Without a cached file, the image is downloaded and saved under the name minus its
        // extension, e.g. "pic". It is then shown from the path with the full name; with a cached
        // file it is shown from that path straight away.
        if (!f.exists()) {
            final ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.loadImage(imgurl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    String imgname2 = imgname.substring(0,imgname.lastIndexOf("."));
                    Log.e("===================","imgname="+imgname);
                    FileUtils.saveBitmap(bitmap, imgname2);

                    Uri uri = Uri.fromFile(new File("/sdcard/fenmelin/pics/"+imgname));
                    operimage.setImageURI(uri);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }else {
            Uri uri = Uri.fromFile(new File("/sdcard/fenmelin/pics/"+imgname));
            operimage.setImageURI(uri);
        }
    }


    // 定位监听器
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;

            // Accuracy radius is forced to 200 whatever the fix reports, so the accuracy circle on
            // the map always has that size.
            location.setRadius(200f);
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            if (ll != null) {
                ll=null;
            }

            // Latitude and longitude are stored exactly as the location client returns them, in
            // bd09ll as set in initLocation.
            ll = new LatLng(location.getLatitude(), location.getLongitude());
            if (isFirstLoc) {
                isFirstLoc = false;

                Log.e("===", location.getLatitude() + "==" + location.getLongitude());

                toCurrentLocation(ll);
            }

            if (!isIniteMarks){
                isIniteMarks =true;
                Log.e("eeeeeeeeeeee",location.getLatitude()+"           "+location.getLongitude());
                getNearbyWorks(location.getLatitude(), location.getLongitude(), nearLimit);
            }
            Log.e("======targetScreen=====",mBaiduMap.getMapStatus().targetScreen.toString()+"" );
        }



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mClusterManager != null) {
            mClusterManager.clearItems();
        }
        finish();
    }


    /**
     * Cluster item that carries a converted position, two degree values and a count capped at
     * 1000.
     */
    public class MyItem implements ClusterItem {
        private final LatLng mPosition;
        private double degree_lat;
        private double degree_lng;
        private int childNum = 0;


        public MyItem(LatLng latLng,double degree_lat,double degree_lng,int childNum) {
            mPosition = latLng;
            this.degree_lat=degree_lat;
            this.degree_lng=degree_lng;
            // Counts above 999 become 1000: 1500 gives 1000 and 999 stays 999. This keeps the icon
            // cache small and the described text short.
            if (childNum>999){
                this.childNum=1000;
            }else {
                this.childNum=childNum;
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
            // The first icon for a given count is rendered from the shared view and cached; later
            // items with the same count get the cached descriptor.
            BitmapDescriptor bitmapDescriptor = mIcons.get(childNum);
            if (bitmapDescriptor == null) {
                if (view==null) {
                    view = View.inflate(MarkerCluster_OperateActivity.this, R.layout.item_gcoding_operate, null);
                }
                ImageView operimage= ((ImageView) view.findViewById(R.id.operimage));

                Log.e("eeeeeeeeeee","eeeeeeee"+childNum);
                // 复用的view可能之前被隐藏过
                operimage.setVisibility(View.VISIBLE);
                // Icon picks follow the same count bands as the item-click scenes. At 20 or more
                // the image is set but then hidden, so the rendered icon lacks it.
                if (childNum<5) {
                    operimage.setBackgroundResource(R.mipmap.redbag);
                }else if (childNum>=5 && childNum<10){
                    operimage.setBackgroundResource(R.mipmap.yaohuai);
                }else if (childNum>=10 && childNum<20){
                    operimage.setBackgroundResource(R.mipmap.chest);
                }else {
                    operimage.setBackgroundResource(R.mipmap.chest);
                    operimage.setVisibility(View.GONE);
                }

                // The shared view is captured as a bitmap right away, so reusing the view for the
                // next count does not change earlier icons.
                bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
                mIcons.put(childNum, bitmapDescriptor);
            }
            return bitmapDescriptor;

        }
    }


    /**
     * 显示给定经纬度的地图
     *
     * @param ll
     */
    public void toCurrentLocation(LatLng ll) {
        // Centres on the given point at zoom 18; a null point leaves the camera unchanged.
        if (ll != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            MapStatus.Builder target = builder.target(ll);
            if (target != null) {
                target.zoom(18);

                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            }
        }

    }

    @Override
    public void onMapLoaded() {
    }

    /**
     * 国测局经纬度坐标系 转 百度经纬度坐标系
     *
     * @param ggLat 
     * @param ggLon
     * @return
     */
    public LatLng gcj02ToBd09(double ggLat, double ggLon) {
        // Applies the well-known GCJ-02 to BD-09 formula: it perturbs the radius by a term in the
        // latitude and the angle by a term in the longitude, then adds 0.0065 to longitude and
        // 0.006 to latitude.
        double x = ggLon, y = ggLat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        LatLng ll = new LatLng(bdLat, bdLon);
        return ll;
    }

    /**
     * Builds a box string "minLat,minLon,maxLat,maxLon" around the point, padded by 5 at one
     * decimal place past the latitude's printed digits. For 39.95, with 2 printed decimals, pows
     * is 1000, half is about 0.005, and add is about 0.004999.
     */
    public String getPoint(double lat, double lon) {
        String valStr = lat + "";
        double pows = Math.pow(10, valStr.length() - valStr.indexOf("."));
        double half = 5 / pows;
        double add = 5 / pows - 0.000001;

        Log.e("+++++++++++++++++", (lat - half) + "," + (lon - half) + "," + (lat + add) + "," + (lon + add));
        return (lat - half) + "," + (lon - half) + "," + (lat + add) + "," + (lon + add);
    }
    /**
     * 按下键盘监听
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Back key calls Untiy.U2N_N_CloseMap and closeOpration and returns false; every other key
        // goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Untiy.U2N_N_CloseMap();
            closeOpration();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 将Double类型转换成String类型
     * @param a
     * @return
     */
    private String DoubletoString(double a){

        Double dou_obj = new Double(a);

        // Always nine decimal places with a dot separator, whatever the device locale, so
        // Double.parseDouble can read the result back.
        DecimalFormat nf = new DecimalFormat("###.000000000", new DecimalFormatSymbols(Locale.US));
        nf.setGroupingUsed(false);
        String dou_str = nf.format(dou_obj);
        return dou_str;

    }

    /**
     * 国测局坐标转百度坐标
     * @param lon
     * @param lat
     * @return
     */
    private LatLng pianyi(double lon,double lat){
        // Same conversion as gcj02ToBd09, but it takes longitude first and latitude second.
        double x = lon, y = lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        LatLng newcenpt = new LatLng(bdLat,bdLon);
        return newcenpt;
    }

}

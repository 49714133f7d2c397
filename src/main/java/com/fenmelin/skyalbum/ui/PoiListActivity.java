/*
 * Lets the user pick a nearby place for a GPS position passed in by the calling screen, and
 * returns the chosen name and position as the activity result. initData reads the position,
 * converts it with Converter when JudgeInland places it inside China, and starts a row of Baidu
 * nearby searches, one PoiSearch per keyword in GPS_Constants.SearchType[pager]. onGetPoiResult
 * counts the answers in SearchTypeColumn and appends found places to listpoi. Once a whole row has
 * answered with fewer than 15 places, it moves on to the next row; scrolling to the end of the
 * list can also advance the row. A tap arrives as a handler message and is answered in
 * onHandleMessage.
 */
package com.fenmelin.skyalbum.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.adapter.PoiListAdapter;
import com.fenmelin.skyalbum.baidu.gps.GPS_Constants;
import com.fenmelin.skyalbum.baidu.gpsutils.Converter;
import com.fenmelin.skyalbum.baidu.gpsutils.JudgeInland;
import com.fenmelin.skyalbum.baidu.gpsutils.Point;
import com.fenmelin.skyalbum.base.HandlerCode;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.base.TransProgressBar;
import com.fenmelin.skyalbum.bean.PoiListData;
import com.fenmelin.skyalbum.pullrefresh.PullToRefreshBase;
import com.fenmelin.skyalbum.pullrefresh.PullToRefreshListView;
import com.fenmelin.skyalbum.utils.AppManager;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PoiListActivity extends StepActivity implements
        View.OnClickListener, OnGetPoiSearchResultListener {
    /**
     * Extra keys for the incoming position, reused for the position sent back in the result.
     */
    public static final String GPS_LATITUDE = "gps_latitude";
    public static final String GPS_LONGITUDE = "gps_longitude";
    /**
     * Incoming name shown when no row finds any place.
     */
    public static final String DEFAULTPOINAME = "DefaultPoiName";
    public static final String POINAME = "poiname";
    private TextView action;
    private TextView back;
    private TextView title;
    private PullToRefreshListView poilistview;
    private PoiListAdapter poiAdapter;
    private PoiListData PoiData;
    /**
     * Places gathered across all keyword rows, in arrival order; the adapter shows this list and a
     * tap's msg.arg1 indexes into it.
     */
    private List<PoiListData> listpoi;
    private TransProgressBar progressBar;
    private double latitude;
    private double longitude;
    private String DefaultPoiName;
    private int page = 1;
    private int totalPage = 0;
    /**
     * Result page asked of every search; nothing here changes it from 0.
     */
    private int load_Index = 0;
    /**
     * Index of the keyword row in GPS_Constants.SearchType being searched.
     */
    private int pager = 0;
    /**
     * With 0, onGetPoiResult builds a new adapter; with 1, it refreshes the existing one and ends
     * the scroll-load.
     */
    private int poll_down_type = 0;
    /**
     * Count of answers received for the current row; the row is complete when this reaches the
     * row's length.
     */
    private int SearchTypeColumn = 0;
    /**
     * Every PoiSearch created, kept so onDestroy can destroy them; it grows with each row
     * searched.
     */
    private List<PoiSearch> poiSearches = new ArrayList<PoiSearch>();
    /**
     * Search centre: Baidu coordinates when the input was inside China, otherwise the input
     * unchanged.
     */
    LatLng latLng;
    Converter converter;
    Point pos;

    @Override
    protected void createContent() {
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.poilist_layout);
    }

    @Override
    protected void findViews() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        poilistview = (PullToRefreshListView) findViewById(R.id.poilistview);
        initPuToListView();
    }

    @SuppressLint("NewApi")
    @Override
    protected void initData() {
        DefaultPoiName = getIntent().getStringExtra(DEFAULTPOINAME);
        latitude = getIntent().getDoubleExtra(GPS_LATITUDE, 0.0);
        longitude = getIntent().getDoubleExtra(GPS_LONGITUDE, 0.0);
        title.setText(getResources().getString(R.string.gps_msg_01));
        page = 0;
        listpoi = new ArrayList<PoiListData>();
        progressBar = new TransProgressBar(this);
        // Stays up until the first row of searches has fully answered.
        progressBar.show();
        //百度地图专用
        converter = new Converter();
        pos = new Point();
        pos.setLatitude(latitude);
        pos.setLongitude(longitude);
        //判断是否为国内GPS坐标
        if (JudgeInland.IsInsideChina(pos)) {
            LogUtils.e("pos1=", "latitude=" + longitude + "  longitude=" + latitude);
            //国内坐标转百度坐标
            pos = converter.getBDPoint(longitude, latitude);
            LogUtils.e("pos2=", "latitude=" + pos.getLatitude() + "  longitude=" + pos.getLongitude());
            latLng = new LatLng(pos.getLatitude(), pos.getLongitude());
        } else {
            latLng = new LatLng(latitude, longitude);
        }
        LogUtils.e("SearchGPS=======", "latitude=" + latLng.latitude + "  longitude=" + latLng.longitude);
        nearbySearch(page);
        // Scroll-to-end loading, enabled in initPuToListView, calls the onPullUpToRefresh set up
        // here.
        setScrollViewPullUpRefresh();
    }

    private void nearbySearch(int page) {
        // Reset first, because onGetPoiResult compares this count with the row's length to tell
        // when the row is done.
        SearchTypeColumn = 0;
        //创建PoiSearchInstance
        for (int i = 0; i < GPS_Constants.SearchType[pager].length; i++) {
            PoiSearch mPoiSearch = PoiSearch.newInstance();
            poiSearches.add(mPoiSearch);
            mPoiSearch.setOnGetPoiSearchResultListener(this);
            //发起检索请求
            mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(GPS_Constants.SearchType[pager][i])
                    .location(latLng).radius(GPS_Constants.GPS_POI_RADIUS)
                    .sortType(PoiSortType.distance_from_near_to_far).pageNum(load_Index));

            LogUtils.e("查询关键字", GPS_Constants.SearchType[pager][i].toString());
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back: //返回
                closeOpration();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case HandlerCode.POI_ITEM_CLICK://选择poi返回
                String poiname = (String) msg.obj;
                // msg.arg1 is the tapped row's index in listpoi; msg.obj carries its name.
                LatLng place = listpoi.get(msg.arg1).getLocation();
                Intent intent = new Intent();
                // Concatenating with "" always gives a String, so a null name becomes the text
                // "null". The place's position goes back in the caller's coordinates (its offset
                // from the search point added to the caller's point); a place without one sends
                // the caller's point.
                intent.putExtra(POINAME, "" + poiname);
                intent.putExtra(GPS_LATITUDE, place == null ? latitude : latitude + place.latitude - latLng.latitude);
                intent.putExtra(GPS_LONGITUDE, place == null ? longitude : longitude + place.longitude - latLng.longitude);
                setResult(IntentCode.UPIMAGE_POILIST, intent);
                closeOpration();
                break;
        }
        super.onHandleMessage(msg);
    }

    private void initPuToListView() {
        poilistview.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Only scroll-to-end loading is on; the pull-down and pull-up gestures are off.
        poilistview.setPullRefreshEnabled(false);//刷新
        poilistview.setPullLoadEnabled(false);//拉上加载
        poilistview.setScrollLoadEnabled(true);//滑动到尾部可以加载更多
        poilistview.getRefreshableView().setSelector(android.R.color.transparent);
        poilistview.getRefreshableView().setDividerHeight(0);
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // Counted before any check, so empty or failed answers still complete the row.
        SearchTypeColumn++;
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            LogUtils.e("POI===", "未找到结果");
        } else {
            // Error codes other than not-found and no-error add no places but still count.
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                totalPage = result.getTotalPageNum();
                LogUtils.e("POI===", "总共查到" + result.getTotalPoiNum()
                        + "个兴趣点" + ",分为" + totalPage + "页");
                // Each place's uid, name, address and location are copied into a new PoiListData.
                for (int i = 0; i < result.getAllPoi().size(); i++) {
                    PoiData = new PoiListData();
                    PoiData.setUid(result.getAllPoi().get(i).uid);
                    PoiData.setName(result.getAllPoi().get(i).name);
                    PoiData.setAddress(result.getAllPoi().get(i).address);
                    PoiData.setLocation(result.getAllPoi().get(i).location);
                    listpoi.add(PoiData);
                }
            }
        }
        // The row is finished; with 4 keywords, this happens on the 4th answer.
        if (SearchTypeColumn >= GPS_Constants.SearchType[pager].length) {
            // Fewer than 15 places so far: try the next row, or stop loading if this was the last
            // row.
            if (listpoi.size() < 15) { //判断搜索结果是否符合条件
                if (pager >= GPS_Constants.SearchType.length - 1) {//查询完所有关键字
                    // No row found anything, so one entry is shown, named with DefaultPoiName and
                    // without a location; onHandleMessage sends that back as the caller's own
                    // point.
                    if (listpoi.size()==0){
                        PoiData = new PoiListData();
                        PoiData.setName(DefaultPoiName);
                        listpoi.add(PoiData);
                        poiAdapter = new PoiListAdapter(this, listpoi);
                        poilistview.getRefreshableView().setAdapter(poiAdapter);
                    }
                    poilistview.onPullUpRefreshComplete();
                    poilistview.setScrollLoadEnabled(false);
                } else {
                    // The next row is asked at once; poll_down_type 0 makes each of its answers
                    // rebuild the adapter.
                    pager++;
                    poll_down_type = 0;
                    nearbySearch(load_Index);
                }
            }
            // Dismissed after the first completed row, even when a further row has just been
            // started.
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
        }

        // Runs on every answer, so the list fills in as each keyword returns. With 1, the adapter
        // set by an earlier answer is refreshed and the scroll-load indicator is ended.
        if (poll_down_type == 0) {
            if (listpoi.size() > 0) {
                poiAdapter = new PoiListAdapter(this, listpoi);
                poilistview.getRefreshableView().setAdapter(poiAdapter);
            }
        } else {
            if (listpoi.size() > 0) {
                poiAdapter.notifyDataSetChanged();
            }
            poilistview.onPullUpRefreshComplete();
        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Only logs the detail result.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            LogUtils.e("onGetPoiDetailResult===", "抱歉，未找到结果");
        } else {
            LogUtils.e("onGetPoiDetailResult===", result.getName() + ": "
                    + result.getAddress());
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    protected void onDestroy() {
        // Releases every search created across all rows before the activity goes.
        for (PoiSearch search : poiSearches) {
            search.destroy();
        }
        poiSearches.clear();
        super.onDestroy();
    }

    private void setScrollViewPullUpRefresh() {
        poilistview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Restarts from the first row; listpoi is kept, so new results add to
                        // those already listed.
                        pager = 0;
                        poll_down_type = 0;
                        nearbySearch(load_Index);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // The last row has already been searched: stop scroll loading and tell the
                        // user.
                        if (pager >= GPS_Constants.SearchType.length - 1) {
                            poilistview.onPullUpRefreshComplete();
                            ToastUtils.showShortToast(getResources().getString(R.string.gps_msg_02));
                            poilistview.setScrollLoadEnabled(false);
                        } else if (SearchTypeColumn < GPS_Constants.SearchType[pager].length) {
                            // The current row is still answering, so the next row is not searched yet.
                            poilistview.onPullUpRefreshComplete();
                        } else {
                            // Advance one row; poll_down_type 1 keeps the current adapter and only
                            // refreshes it as answers come.
                            pager++;
                            poll_down_type = 1;
                            nearbySearch(load_Index);
                        }
                    }
                });
    }
}

/*
 * Holds location state as public static fields that the app reads and writes: the latest fix, its
 * reverse-geocoded address parts, the POI the user picked, and a list of nearby POIs. Helper
 * methods check whether a POI has been picked or a POI list is loaded, and clear the picked POI.
 */
package com.fenmelin.skyalbum.baidu.gps;

import com.fenmelin.skyalbum.bean.PoiListData;

import java.util.ArrayList;
import java.util.List;

public class GPS_Constants {
    public static long GPS_SERVICE_UPDATA_M = 10;
    public static long GPS_UPDATA_LENGTH = 300;

    public static int GPS_SENDUNITY_UPDATA = 4;

    public static int GPS_POI_RADIUS = 300;                 //设定删选的距离
    public static double Latitude = 0;                     //纬度值
    public static double Longitude = 0;                    //经度值

    public static double Altitude = 0;                  //海拔
    public static double Radius = -100;                  //半径，-100表示未获取到
    public static double GPS_HAccuracy = 0;
    public static String GPS_TIME = "";                  // 定位完成时间

    public static String Selected_PoiName = "";                  //选择的用户地址
    public static double Selected_latitude;                     //选择的纬度值
    public static double Selected_longitude;                    //选择的经度值


    public static String CountryCode = "";                     //国家Code
    public static String CityCode = "";                        //城市Code
    public static String Countryname = "";                     //国家
    public static String Provincename = "";                    //省
    public static String Cityname = "";                        //城市
    public static String Districtname = "";                    //地区或县
    public static String Streetname = "";                      //街道地址
    public static String Addrname = "";                        //根据经纬度解析的详细地址

    /**
     * Starts empty; PoiListJudge reports whether anything has been stored in it.
     */
    public static List<PoiListData> poiList = new ArrayList<PoiListData>();
    public static PoiListData dialogData;

    /**
     * POI category names in four rows; the last row holds five names and the others four.
     */
    public static String SearchType[][] = {
            {"房地产", "旅游景点", "美食", "购物"},
            {"教育培训", "交通设施", "酒店", "休闲娱乐"},
            {"运动健身", "公司企业", "医疗", "生活服务 "},
            {"文化传媒", "金融", "政府机构", "汽车服务", "丽人"}};

    /**
     * Resets the picked POI so that PoiJudge returns false; the coordinates go back to 0.
     */
    public static void ClearSavePOI() {
        Selected_PoiName = "";
        Selected_latitude = 0;
        Selected_longitude = 0;
    }

    /**
     * True only for a non-null, non-empty picked name; coordinates are not checked.
     */
    public static boolean PoiJudge() {
        return Selected_PoiName != null && Selected_PoiName.length() > 0;
    }

    /**
     * True when the list exists and holds at least one POI.
     */
    public static boolean PoiListJudge() {
        return poiList != null && poiList.size() > 0;
    }
}

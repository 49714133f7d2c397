/*
 * Builds the JSON strings the native side sends to Unity. The org.json builders share one
 * envelope: fun, event "native", a fun_id of "native" plus the current epoch milliseconds, and
 * type "request". Some of them add a data object or a top-level storyID. A JSONException in these
 * builders is only printed, and the method returns an empty string. getUpStory and getCloseLogin
 * instead fill bean objects with a fixed fun name and event "unity", and serialize them with the
 * shared static Gson.
 */
package com.fenmelin.skyalbum.unity;

import com.google.gson.Gson;
import com.fenmelin.skyalbum.baidu.gps.GPS_Constants;
import com.fenmelin.skyalbum.bean.unit3d.U2N_N_CloseLogin;
import com.fenmelin.skyalbum.bean.unit3d.U2N_N_CloseLogindata;
import com.fenmelin.skyalbum.bean.unit3d.UnitPhotograph_upBean;
import com.fenmelin.skyalbum.bean.unit3d.UnitPhotograph_upData;
import com.fenmelin.skyalbum.bean.world.WorldData;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityJson {
    /**
     * One Gson instance reused by getUpStory and getCloseLogin instead of building one per call.
     */
    static Gson gson = new Gson();

    public static String getJson(String fun) {
        JSONObject json = new JSONObject();
        // Starts empty, so a caller gets "" rather than null when a put throws.
        String s = "";
        try {
            json.put("fun", fun);
            json.put("event", "native");
            // Two calls within the same millisecond produce the same fun_id.
            json.put("fun_id", "native" + System.currentTimeMillis());
            json.put("type", "request");

            s = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;

    }

    /**
     * Same envelope as getJson, with url and the caller's jsoninfo object nested under "data"
     * rather than at the top level.
     */
    public static String to3DJson(String fun, String url, JSONObject jsoninfo) {
        JSONObject json = new JSONObject();
        String s = "";
        try {
            json.put("fun", fun);
            json.put("event", "native");
            json.put("fun_id", "native" + System.currentTimeMillis());
            json.put("type", "request");
            JSONObject jsondata = new JSONObject();
            jsondata.put("url", url);
            jsondata.put("jsonInfo", jsoninfo);
            json.put("data", jsondata);
            s = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }
    public static String getJsonstory(String fun, String id) {
        JSONObject json = new JSONObject();
        String s = "";
        try {
            json.put("fun", fun);
            json.put("event", "native");
            json.put("fun_id", "native" + System.currentTimeMillis());
            json.put("type", "request");

            // storyID sits beside fun at the top level, not inside a data object.
            json.put("storyID", id);

            s = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;

    }

    public static String getJsonGPS(String fun) {
        JSONObject json = new JSONObject();
        String s = "";
        try {
            json.put("fun", fun);
            json.put("event", "native");
            json.put("fun_id", funid());
            json.put("type", "request");
            JSONObject jsondata = new JSONObject();
            // "0" is the success flag here; getJsonGPSError sends "-1". Every value is turned into
            // a string with "" +, so a longitude of 12.5 reaches Unity as "12.5".
            jsondata.put("isOk", "0");
            jsondata.put("errorCode", "");
            // Local wall-clock time from getTime, not the time the fix was taken.
            jsondata.put("time", "" + getTime());
            jsondata.put("longitude", "" + GPS_Constants.Longitude);
            jsondata.put("latitude", "" + GPS_Constants.Latitude);
            jsondata.put("altitude", "" + GPS_Constants.Altitude);
            jsondata.put("LAccuracy", "" + GPS_Constants.GPS_HAccuracy);
            jsondata.put("HAccuracy", "" + GPS_Constants.GPS_HAccuracy);
            json.put("data", jsondata);
            s = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;

    }

    /**
     * Same shape as getJsonGPS, but isOk is "-1" with a fixed error text. It still reports
     * whatever coordinates GPS_Constants currently holds.
     */
    public static String getJsonGPSError(String fun) {
        JSONObject json = new JSONObject();
        String s = "";
        try {
            json.put("fun", fun);
            json.put("event", "native");
            json.put("fun_id", funid());
            json.put("type", "request");
            JSONObject jsondata = new JSONObject();
            jsondata.put("isOk", "-1");
            jsondata.put("errorCode", "无法获取位置信息");
            jsondata.put("time", "" + getTime());
            jsondata.put("longitude", "" + GPS_Constants.Longitude);
            jsondata.put("latitude", "" + GPS_Constants.Latitude);
            jsondata.put("altitude", "" + GPS_Constants.Altitude);
            jsondata.put("LAccuracy", "" + GPS_Constants.GPS_HAccuracy);
            jsondata.put("HAccuracy", "" + GPS_Constants.GPS_HAccuracy);
            json.put("data", jsondata);
            s = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;

    }

    /**
     * Same "native" + milliseconds format that the other builders inline.
     */
    private static String funid() {
        return "native" + System.currentTimeMillis();
    }


    /**
     * The isok flag and the story data travel inside UnitPhotograph_upData, and the fun name is
     * fixed rather than taken from the fun argument.
     */
    public static String getUpStory(String fun, WorldData storyJsonData, String isok) {
        UnitPhotograph_upBean unitBean = new UnitPhotograph_upBean("U2N_N_CloseSendStory", "unity", funid(), "request", new UnitPhotograph_upData(storyJsonData, isok));
        String json = gson.toJson(unitBean);
        return json.toString();
    }

    public static String getTime() {
        // A new formatter on each call, since SimpleDateFormat instances are not thread-safe. The
        // pattern gives 24-hour local time, always 19 characters long.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sDateFormat.format(new Date());
        return date + "";
    }

    public static String getCloseLogin(String isok, String errorCode) {
        // Wraps isok and errorCode in U2N_N_CloseLogindata under the fixed fun name
        // U2N_N_CloseLogin.
        U2N_N_CloseLogin unitBean = new U2N_N_CloseLogin("U2N_N_CloseLogin", "unity", funid(), "request", new U2N_N_CloseLogindata(isok, errorCode));
        String json = gson.toJson(unitBean);
        return json.toString();
    }


}

/*
 * Builds one pipe-delimited location diagnostics record from GPS_Constants, the device and the
 * logged-in user, and posts it asynchronously through ServiceApi on each SendNet call. The outcome
 * is only logged, with no retry. A single instance keeps the first Context it was given.
 */
package com.fenmelin.skyalbum.baidu.gps;

import android.content.Context;

import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.help.LoactionUtils;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.SystemUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 定位日志接口
 */


public class SendGpsLog {

    private static SendGpsLog instance;
    private Context mContext;
    private SendGpsLog(Context context) {
        mContext = context;
    }

    /**
     * Later calls ignore their context argument once the instance exists.
     */
    public static synchronized SendGpsLog getInstance(Context context) {
        if (instance == null) {
            instance = new SendGpsLog(context);
        }
        return instance;
    }

    /**
     * enqueue returns at once; both callbacks only write a log line and do not report the result
     * back to the caller.
     */
    public void SendNet(int type,int status,String photoId){
        ServiceApi.getInstance().getServiceContract().SendGpsLog("mysky0010",getlogStr(type,status,photoId)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtils.e("日志接口上传","GPS日志接口上传成功");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtils.e("日志接口上传","GPS日志接口上传失败");
            }
        });
    }

    /**
     * 拼接字符串
     */
    private String getlogStr(int type,int status,String photoid){
        String photoID = photoid;
        if (photoID == null){
            photoID = "";
        }
        // Fourteen fields in order: type, literal 1, GPS flag, device name, IMEI, GPS flag again,
        // radius, status, address flag, POI flag, user id, photo id, longitude, latitude.
        return type+"|1|"+isOpenGps()+"|"+SystemUtils.getDeviceName()+"|"+SystemUtils.getIMEI(mContext)+"|"+
                isOpenGps()+"|"+getString(""+GPS_Constants.Radius)+"|"+status+"|"+isAddressInfo()+"|"
                +isPOIInfo()+"|"+getUserId()+"|"+photoID+"|"+getString(""+GPS_Constants.Longitude)+"|"+getString(""+GPS_Constants.Latitude);
    }

    /**
     * A zero number becomes an empty field; radius 0.0 prints as "0.0" and becomes "", while
     * "12.5" is kept.
     */
    private String getString(String s1){
        String s2 = s1;
        if (s2.equals("0")||s2.equals("0.0")){
            s2 ="";
        }
        return s2;
    }

    /**
     * 获取GPS是否开启
     */
    private int isOpenGps(){
        boolean IsOpenGps =  LoactionUtils.isOPen(mContext);
        return IsOpenGps?1:0;
    }

    /**
     * 判断是否有地址编码信息
     */
    private int isAddressInfo(){
        // Only a positive latitude counts, so latitude -33.8 gives 0 just like a missing fix.
        boolean isAddressInfo = GPS_Constants.Latitude > 0;
        return isAddressInfo?1:0;
    }

    /**
     * 判断是否POI信息
     */
    private int isPOIInfo(){
        boolean isPOIInfo = GPS_Constants.PoiListJudge();
        return isPOIInfo?1:0;
    }

    /**
     * 获取用户登录id
     */
    private String getUserId(){
        String userId = "";
        // The user id field is empty when no uid is stored or it is empty.
        if (JPrefreUtil.getInstance(mContext).getUid() != null && JPrefreUtil.getInstance(mContext).getUid().length()>0){
            userId = JPrefreUtil.getInstance(mContext).getUid();
        }
        return userId;
    }




}

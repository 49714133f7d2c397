/*
 * Runs HTTP requests that Unity describes in JSON and sends each result back to Unity. RunService
 * maps the request into UnityData, builds a user-info map and a parameter map, picks GET or POST
 * on the plain or HTTPS client from the type, and enqueues the call. The success, failure and
 * exception paths all answer through reply, which wraps the answer in an envelope carrying the
 * request's fun and fun_id so Unity can match it. Login_Susses feeds a string to ARActivity's
 * handler as a UNITY_SERVICE message.
 */
package com.fenmelin.skyalbum.unity;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenmelin.skyalbum.bean.UnityData;
import com.fenmelin.skyalbum.bean.UnityDataList;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.ui.ARActivity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class Unity_Service {
    private static Unity_Service uservice = null;

    public Activity context;

    public void setContext(Activity ctx) {
        this.context = ctx;
    }

    private Unity_Service() {
    }

    public static Unity_Service getInstance() {
        if (uservice == null) {
            uservice = new Unity_Service();
        }
        return uservice;
    }


    /**
     * Shared by every call. Each RunService overwrites it, but the callbacks read their own
     * request's copy, so overlapping requests reply with their own fun and fun_id.
     */
    private UnityData unityData;

    /**
     * ReRequest calls this again with the same string, so a retry repeats the whole parse and
     * builds a new call.
     */
    public void RunService(final String jsonage) {
        final String jsonStr=jsonage;
        Log.e("RunService","网络请求runservice");

        try {

            JSONObject jsonObject = new JSONObject(jsonage);
            Gson g = new Gson();
            Type listType = new TypeToken<UnityData>() {
            }.getType();
            // Gson maps the request from the JSONObject's text; parsing with JSONObject first
            // makes malformed input fail here and go to the catch block.
            final UnityData unityData = this.unityData = g.fromJson("" + jsonObject, listType);

            String url = unityData.getUrl();


            Call<ResponseBody> call = null;
            //参数
            Map<String, String> userMap = new HashMap<>();
            Map<String, String> paramsMap = new HashMap<String, String>();
            // A userinfo above 0 adds uid, timestamp, sign and imei from UInfo; 0 or less sends an
            // empty user map.
            if (unityData.getUserinfo()>0) {
                userMap.put("uid", UInfo.Uinfo1());
                userMap.put("timestamp", UInfo.Uinfo2());
                userMap.put("sign", UInfo.Uinfo3());
                userMap.put("imei", UInfo.Uinfo4());
            }
            List<UnityDataList> data = unityData.getData();
            // Parameters go into a HashMap, so a repeated key keeps its last value: [{a,1},{a,2}]
            // sends a=2. An empty list sends no parameters.
            for (int i = 0; i < data.size(); i++) {
                paramsMap.put(data.get(i).getKey(), data.get(i).getValue());
            }

            // Types 1 and 2 use ServiceApi, 3 and 4 use ServiceHttpsApi with the stored Activity.
            // Any other type leaves call null, so nothing is sent and Unity gets no reply.
            switch (unityData.getType()) {

                case 1: //GETHTTP
                    call = ServiceApi.getInstance().getServiceContract().unityGetService(url, userMap, paramsMap);
                    break;
                case 2: //POSTHTTP
                    call = ServiceApi.getInstance().getServiceContract().unityPostService(url, userMap, paramsMap);
                    break;
                case 3: //GETHTTPS
                    call = ServiceHttpsApi.getInstance(context).getServiceContract().unityGetService(url, userMap, paramsMap);
                    break;
                case 4: //POSTHTTPS
                    call = ServiceHttpsApi.getInstance(context).getServiceContract().unityPostService(url, userMap, paramsMap);
                    break;
            }

            if (call != null) {
                call.enqueue(new MyCallBack2<String>(context) {

                    @Override
                    public void success(String strjson) {
                        //发送给Unity
                        try {
                            // A body that is not a JSON object throws here and is dropped without
                            // any reply.
                            JSONObject jsonObject2 = new JSONObject(strjson);
                            reply(unityData.getFun(), unityData.getFun_id(), jsonObject2);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void failue(int ret_code, String err_msg) {
                        //错误
                        //发送给Unity
                        if(unityData.getFun()!=null&&unityData.getFun().length()>0)
                        {
                            try {
                                // Codes MyCallBack2 knows arrive as a message, the others as the server's JSON.
                                JSONObject jsonObject2 = err_msg.startsWith("{") ? new JSONObject(err_msg)
                                        : new JSONObject().put("ret_code", ret_code).put("err_msg", err_msg);
                                reply(unityData.getFun(), unityData.getFun_id(), jsonObject2);
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void ReRequest() {
                        RunService(jsonStr);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception before enqueue, such as bad JSON or a missing data list, lands here.
            // The request is parsed again only to reply with ret_code -1, and opt keeps fun_id in
            // its original JSON type.
            Log.e("RunService", "Unity request could not be run", e);
            try {
                JSONObject req = new JSONObject(jsonage);
                String fun = req.optString("fun");
                if (fun.length() > 0) {
                    reply(fun, req.opt("fun_id"), new JSONObject().put("ret_code", -1).put("err_msg", String.valueOf(e.getMessage())));
                }
            } catch (Exception e2) {
                Log.e("RunService", "Unity reply could not be sent", e2);
            }
        }

    }

    /** Sends Unity the reply to its request fun/fun_id, with the answer under "data". */
    private static void reply(String fun, Object funId, JSONObject data) throws JSONException {
        // The outer ret_code is always "0" and err_msg always "ok", even for failures; the outcome
        // of the request is carried inside data.
        JSONObject sendjson = new JSONObject();
        sendjson.put("fun", fun);
        sendjson.put("event", "Native_Http");
        sendjson.put("fun_id", funId);
        sendjson.put("ret_code", "0");
        sendjson.put("err_msg", "ok");
        sendjson.put("data", data);
        Untiy.Scene_Service(sendjson);
    }

    //UnityLogin
    public void Login_Susses(String strJSON) {
        //登陆请求

        if (strJSON != null && strJSON.length() > 0) {
            // Nothing is posted for null or empty input; otherwise the string reaches the handler
            // under the same code as a Native_Http request.
            Message message = new Message();
            message.obj = strJSON;
            message.what = Unity_Receive.UNITY_SERVICE;
            ARActivity.instance.mHandler.sendMessage(message);
        }

    }



}

/*
 * Sends Unity an error reply for a Native_Http request under the given fun and fun_id. Unlike a
 * success reply, the envelope holds the real code, as a string, and err_msg, and data is an empty
 * object.
 */
package com.fenmelin.skyalbum.unity;

import org.json.JSONException;
import org.json.JSONObject;

public  class Unitybean {
    public static  void UnityError(int ret_code,String err_msg,String unity_fun,String unity_funid) {
        try {
            JSONObject sendjson = new JSONObject();

            sendjson.put("fun", unity_fun);
            sendjson.put("event", "Native_Http");
            sendjson.put("fun_id", unity_funid);
            // Sent as text, so a code of 404 goes out as "404".
            sendjson.put("ret_code", "" + ret_code);
            sendjson.put("err_msg", err_msg);

            JSONObject jsonObject2 = new JSONObject();

            sendjson.put("data", jsonObject2);
            Untiy.Scene_Service(sendjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

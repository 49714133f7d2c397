/*
 * Wires up the native buttons around the Unity camera scene and fetches server configuration.
 * StartPhotograph stores the image list in the static mDatas, switches the UI into photo mode and
 * attaches click handlers. The shutter handler records the device orientation, then
 * Photograph_Notice hands mDatas to Unity_Receive and asks Unity for a photo. openMySkyApp either
 * opens a store URI or returns to ARActivity. get_sys_parameter saves server settings through
 * JPrefreUtil and then forwards the interval and phone model to Unity. Many calls go through the
 * static ARActivity.instance, so that activity must already exist.
 */
package com.fenmelin.skyalbum.unity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.help.ClickTimer;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.tutu.CameraComponentSimple;
import com.fenmelin.skyalbum.ui.ARActivity;
import com.fenmelin.skyalbum.utils.Cream_Rotate;
import com.fenmelin.skyalbum.utils.DemiTools;
import com.fenmelin.skyalbum.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Unity_Controller {
    /**
     * Overwritten by each StartPhotograph call and read later by the shutter listener, so the
     * latest list wins.
     */
    static List<String> mDatas;

    /**
     * Unity立即拍照按钮状态迭代
     *
     * @param mData             上传数据的图片
     * @param tab_find_graph    Unity立即拍照按钮所在的View
     * @param heyingBtn         合影按钮
     * @param shanguangBtn      闪光灯按钮
     * @param shexiangBtn       切换摄像头
     * @param Graphback         那个后退的回调
     * @param Graphfanhui       返回按钮
     * @param GraphBtn          拍照按钮
     */
    public static void StartPhotograph(List<String> mData, LinearLayout tab_find_graph, TextView heyingBtn, final ImageView shanguangBtn, ImageView shexiangBtn,   ImageView Graphback, TextView Graphfanhui,ImageView GraphBtn) {
        mDatas = mData;
        // Moves the button bar down by 20 dp, converted to pixels with DemiTools.dip2px.
        tab_find_graph.setTranslationY(DemiTools.dip2px(ARActivity.instance, 20));
        heyingBtn.setText("标准模式");
        // BackType 1 is set here as the current mode, replacing the default 0.
        UnityVar.BackType = 1;
        Graphfanhui.setVisibility(View.GONE);
        UnityControlUI.UnityViewDisplayPhotograp();
        Graphback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back handler only resets Constants.UNITYPLAYER_TYPE to 0; it does not undo
                // the other UI changes.
                Constants.UNITYPLAYER_TYPE = 0;
            }
        });
        shanguangBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ShowToast")
            @Override
            public void onClick(View view) {
                // The icon follows the static type, which starts at 0, so the first tap shows the
                // "on" icon. Flash_lamp flips UnityVar.shanguangType separately.
                if (type == 0) {
                    shanguangBtn.setImageDrawable(ARActivity.instance.getResources().getDrawable(R.drawable.lsq_style_default_camera_flash_on));
                    type = 1;
                } else {
                    shanguangBtn.setImageDrawable(ARActivity.instance.getResources().getDrawable(R.drawable.lsq_style_default_camera_flash_off));
                    type = 0;
                }
                Flash_lamp();
            }
        });

        heyingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CameraComponentSimple().showSimple(ARActivity.instance);
            }
        });


        shexiangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks Unity to switch cameras, always with argument 2.
                Untiy.Scene_SwitchCamera(ARActivity.instance, 2);
            }
        });
        /**
         * 拍照
         */
        GraphBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that ClickTimer treats as a fast double click are dropped, so one press
                // yields one capture.
                if (ClickTimer.isFastDoubleClick()) {
                    return;
                }//防误点
                // For example, "LEFT" becomes "Home_left". Any other value leaves the string
                // empty, and CAMERA_UPDOWN is then set to "".
                String fangxiang = "";
                if (Cream_Rotate.FANGXIANG.equals("DOWN")) {
                    fangxiang = "Home_down";
                } else if (Cream_Rotate.FANGXIANG.equals("UP")) {
                    fangxiang = "Home_up";
                } else if (Cream_Rotate.FANGXIANG.equals("LEFT")) {
                    fangxiang = "Home_left";
                } else if (Cream_Rotate.FANGXIANG.equals("RIGHT")) {
                    fangxiang = "Home_right";
                }

                // Set to 0 here, whereas the share button in Unity_Listening sets 1 before the
                // same Scene_Photograph call.
                Unity_Receive.JIETU_TYPE = 0;
                Constants.CAMERA_UPDOWN = fangxiang;
                Photograph_Notice(mDatas);
            }
        });

    }

    /**
     * The icon state for the flash button, shared by every StartPhotograph call because it is
     * static.
     */
    static int type = 0;

    @SuppressLint("ShowToast")
    private static void Flash_lamp() {
        // 2 counts as off and 1 as on. Starting from the default 2, the first call stores 1 and
        // sends Scene_SetFlash(…, 1), and the next call reverses both.
        if (UnityVar.shanguangType == 2) {
            UnityVar.shanguangType = 1;
            Untiy.Scene_SetFlash(ARActivity.instance, 1);
            ToastUtils.showShortToast("闪光灯开启");
        } else {
            UnityVar.shanguangType = 2;
            Untiy.Scene_SetFlash(ARActivity.instance, 2);
            ToastUtils.showShortToast("闪光灯结束");
        }
    }

    private static void Photograph_Notice(List<String> mDatas) {
        Log.e(" 通知Unity3D拍照==", "===============");
        // A null or empty list skips setlistImg, but the photo is still requested.
        if (mDatas != null && mDatas.size() > 0) {
            Unity_Receive.getInstance();
            Unity_Receive.setlistImg(mDatas);
        }
        Untiy.Scene_Photograph(ARActivity.instance);
    }


    /**
     * 打开MySky：给出应用商店地址时交给系统打开该地址；否则回到AR主页面并通知Unity打开主场景
     */
    public static void openMySkyApp(Activity activity, String appStoreUri) {
        // A null or empty URI falls through to the in-app path below.
        if (appStoreUri != null && appStoreUri.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appStoreUri));
            // NEW_TASK lets the external store app open in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no app can handle the URI, the failure is only logged, and the method still
                // returns without the in-app fallback.
                Log.e("openMySkyApp", "no app for " + appStoreUri);
            }
            return;
        }
        // Unity is told to open its main scene before ARActivity is brought forward.
        Untiy.U2N_N_OpenMainScene();
        Intent intent = new Intent(activity, ARActivity.class);
        // If ARActivity is already in the back stack, the activities above it are finished and the
        // existing instance receives the intent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * 获取到get_sys_parameter & 透传数据
     */
    public static void get_sys_parameter(final Activity mContext) {
        // The request runs asynchronously, and the results are handled in the MyCallBack2
        // overrides below.
        ServiceApi.getInstance().getServiceContract().get_sys_parameter().enqueue(new MyCallBack2<String>(mContext) {

            @Override
            public void success(String string) {

                Log.e("get_sys_parameter===", "string=" + string);
                try {
                    // "parameter", "timing" and "d2_shop" are read with getJSONObject, so a
                    // missing one raises JSONException, which the handler below catches
                    // and logs.
                    JSONObject jsonparameter = new JSONObject(string).getJSONObject("parameter");
                    //网络参数配置
                    int default_interval = jsonparameter.getJSONObject("timing").optInt("default_interval");
                    // optInt yields 0 when a timing key is missing, and that 0 is stored as is.
                    int default_retry = jsonparameter.getJSONObject("timing").optInt("default_retry");
                    int default_stop_interval = jsonparameter.getJSONObject("timing").optInt("default_stop_interval");

                    // These empty defaults overwrite any previously saved share values when
                    // d3_advert or its share object is absent.
                    String shareurl = "";
                    String shareimagepath = "";
                    if (jsonparameter.optJSONObject("d3_advert")!=null &&jsonparameter.optJSONObject("d3_advert").optJSONObject("share")!=null){
                        shareurl = jsonparameter.optJSONObject("d3_advert").optJSONObject("share").optString("h5_uri");
                        shareimagepath = jsonparameter.optJSONObject("d3_advert").optJSONObject("share").optString("icon_uri");
                    }

                    //设置分享网址
                    JPrefreUtil.getInstance(mContext).setShareurl(shareurl);
                    //设置分享图片
                    JPrefreUtil.getInstance(mContext).setShareimagepath(shareimagepath);
                    //设置请求的返回时间
                    JPrefreUtil.getInstance(mContext).setDefault_interval(default_interval);
                    //设置重试次数
                    JPrefreUtil.getInstance(mContext).setDefault_retry(default_retry);
                    //设置停止重试间隔
                    JPrefreUtil.getInstance(mContext).setDefault_stop_interval(default_stop_interval);
                    //设置商城的网址
                    String shopweburl = jsonparameter.getJSONObject("d2_shop").optString("entry_uri");
                    // A missing d2_shop throws here, after the share and timing values were
                    // already saved, so a partial update remains.
                    JPrefreUtil.getInstance(mContext).setShopwebUrl(shopweburl);
                    //获取手机型号
                    String mode = Build.MODEL;
                    //设置timing 的interval
                    JPrefreUtil.getInstance(mContext).setTiming_default_interval(default_interval + "");
                    //设置手机型号
                    JPrefreUtil.getInstance(mContext).setPhone_model(mode);

                    // When d3_game_scan is absent, the stored help URIs and scan switch keep their
                    // earlier values. The same h5_help_uri is saved under two keys.
                    if(jsonparameter.optJSONObject("d3_game_scan")!=null) {
                        //设置帮助的网址
                        JPrefreUtil.getInstance(mContext).setH5_help_uri(jsonparameter.optJSONObject("d3_game_scan").optString("h5_help_uri"));
                        //设置AR的开关
                        JPrefreUtil.getInstance(mContext).setScan_switch(jsonparameter.optJSONObject("d3_game_scan").optString("switch"));
                        //设置AR 的help
                        JPrefreUtil.getInstance(mContext).setAR_h5_help_uri(jsonparameter.optJSONObject("d3_game_scan").optString("h5_help_uri"));
                    }
                    if(jsonparameter.optJSONObject("ar_project_browse")!=null) {
                        //  native 的配置地址
                        JPrefreUtil.getInstance(mContext).setnative_IndexURL(jsonparameter.optJSONObject("ar_project_browse").optString("ar_index_url"));
                    }else{
                        // A built-in default index URL is used when ar_project_browse is absent.
                        JPrefreUtil.getInstance(mContext).setnative_IndexURL("http://ar-assets.example/AR_Explorer_1.0.0/url/ARExplorerMain.json");
                    }
                    //发送网络透传数据给Unity3D
                    Untiy.Scene_GetSetingData(mContext, JPrefreUtil.getInstance(mContext).getDefault_interval(), mode);

                } catch (JSONException e1) {
                    // On a parse error nothing is sent to Unity, and only the stack trace is
                    // printed.
                    e1.printStackTrace();
                }
            }

            @Override
            public void failue(int code, String msg) {
                // A failed request is only logged, and ReRequest below does nothing.
                Log.e("get_sys_parameter===", "failue  " + msg);

            }
            @Override
            public void ReRequest(){

            }
        });
    }


}

/*
 * Asks the server for the current app version as soon as it is constructed and shows an update
 * dialog when one applies. The request carries the installed version name, the UMENG_CHANNEL
 * manifest value, the platform and the IMEI; success sets the stored appversion flag to true,
 * failure to false. Confirming the dialog sends message 1145 to ARActivity's handler, stores the
 * download URL and hands off to AppUpDataHelper.
 */
package com.fenmelin.skyalbum.lifecontrol;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.util.Log;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.application.CYApplication;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.dialog.VersionUpData;
import com.fenmelin.skyalbum.http.bean.VersionResult;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.ui.ARActivity;
import com.fenmelin.skyalbum.utils.AppUpDataHelper;
import com.fenmelin.skyalbum.utils.SystemUtils;

public class VersionControl {
    private Activity context;
    int width ;
    /**
     * Replaced by each VersionUpDataDialog call; showDialog and the confirm handler act on the
     * latest one.
     */
    private VersionUpData versionUpData;
    public VersionControl(Activity context,int width){
        this.context=context;
        this.width=width;
        // The check starts from the constructor, so creating the object is enough to trigger it.
        getVersion();
    }

    private void getVersion(){
        String channel_type="";
        try {
            ApplicationInfo appInfo=context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String msg=appInfo.metaData.getString("UMENG_CHANNEL");
            // The channel stays empty when the key is absent.
            if (msg != null){
                channel_type=msg;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ServiceApi.getInstance().getServiceContract().check_version(SystemUtils.getVersionName(context),channel_type,"android",
                SystemUtils.getIMEI(CYApplication.getInstance())).enqueue(new MyCallBack2<ResultResponse<VersionResult>>(context){
            @Override
            public void success(ResultResponse<VersionResult> versionResultResultResponse) {
                VersionResult result=versionResultResultResponse.result;
                // Set before the forced check, so any successful reply marks the flag even when no
                // dialog follows.
                JPrefreUtil.getInstance(context).setAppversion(true);

                // The flag is compared as the string "true". A forced update is shown on every
                // start; an optional one once per offered version, recorded through setIsCheckApp.
                if (result.getIs_forced_update().equals("true")){
                    VersionUpDataDialog(result.getDescription(),result.getDownload_uri(),context.getResources().getString(R.string.log_033));
                    versionUpData.showDialog();
                }else if (!result.getVersion().equals(JPrefreUtil.getInstance(context).getIsCheckApp())){
                    // Recorded before the dialog shows, so closing it without updating still
                    // suppresses this version on later starts.
                    JPrefreUtil.getInstance(context).setIsCheckApp(result.getVersion());
                    VersionUpDataDialog(result.getDescription(),result.getDownload_uri(),context.getResources().getString(R.string.c_msg_48));
                    versionUpData.showDialog();
                }

            }

            @Override
            public void ReRequest() {

            }

            @Override
            public void failue(int code, String msg) {
                JPrefreUtil.getInstance(context).setAppversion(false);
            }
        });
    }

    private void VersionUpDataDialog(String description, final String download_uri, String type){
         // The same string is passed for both text arguments of VersionUpData.
         versionUpData=new VersionUpData(context, width , description, type, type, new VersionUpData.VersionMyclick() {
            @Override
            public void ConfirmListener() {
                Message message=new Message();
                message.what=1145;
                ARActivity.instance.mHandler.sendMessage(message);
                  String dowuri=download_uri;
                if (!dowuri.contains("http://") && !dowuri.contains("https://")){
                     dowuri="http://"+dowuri;
                }
                // AppDownLoadService.downLoadApp reads this stored URL as its request address.
                JPrefreUtil.getInstance(context).setAppURL(dowuri);
                Log.e("VersionUpDataDialog===","ConfirmListener");
                new AppUpDataHelper().goUpdate(context);
                // The appversion flag is cleared once the user has chosen to update.
                JPrefreUtil.getInstance(context).setAppversion(false);
                versionUpData.setView();
            }
        });

    }
}

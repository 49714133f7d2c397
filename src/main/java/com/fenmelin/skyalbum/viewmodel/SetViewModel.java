/*
 * Backs the settings screen. initData fills the model with the cache size, a pending-update flag
 * kept in preferences, and whether a login token exists. The click handlers open the security or
 * login screen, clear caches, check for updates and log out. An update runs through getVersion, a
 * confirm dialog, a storage-permission check, a download keyed 10038, and then onMessageEvent,
 * which installs the file only when its package name and signatures match the installed app. The
 * activity must forward permission results, activity results and message events here, and must
 * call isOut before exitLogin can show its dialog.
 */
package com.fenmelin.skyalbum.viewmodel;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.application.CYApplication;
import com.fenmelin.skyalbum.base.Constants;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.basenew.BaseViewModel;
import com.fenmelin.skyalbum.bean.MessageEvent;
import com.fenmelin.skyalbum.databinding.SetlayoutBinding;
import com.fenmelin.skyalbum.dialog.HintDialog;
import com.fenmelin.skyalbum.dialog.VersionUpData;
import com.fenmelin.skyalbum.help.ClickTimer;
import com.fenmelin.skyalbum.http.bean.OutLogin;
import com.fenmelin.skyalbum.http.bean.VersionResult;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.response.ResultResponse;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.model.SetModel;
import com.fenmelin.skyalbum.ui.AboutActivity;
import com.fenmelin.skyalbum.ui.LoginActivity;
import com.fenmelin.skyalbum.ui.SecurityActivity;
import com.fenmelin.skyalbum.ui.SetActivity;
import com.fenmelin.skyalbum.ui.Tab_MineActivity;
import com.fenmelin.skyalbum.utils.DataCleanManager;
import com.fenmelin.skyalbum.utils.DownFileHelper;
import com.fenmelin.skyalbum.utils.InstallApk;
import com.fenmelin.skyalbum.utils.PermissionHelper;
import com.fenmelin.skyalbum.utils.SystemUtils;
import com.fenmelin.skyalbum.utils.ToastUtils;
import com.fenmelin.skyalbum.utils.UIUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class SetViewModel extends BaseViewModel {

    private SetlayoutBinding mBinding;
    private SetModel mSetModel;
    private SetActivity mActivity;
    /**
     * Download URL from the last confirmed update dialog; it is read again when storage permission
     * is granted for request code 1.
     */
    private String urlApk;
    private VersionUpData versionUpData;
    /**
     * Path of the downloaded APK taken from the 10038 event; it is reused when installation is
     * retried for request code 2 or result 10012.
     */
    private String saveFilePath;
    /**
     * Created only in isOut, so exitLogin needs isOut to have run first or this is still null.
     */
    private HintDialog hintDialog;

    public SetViewModel(SetActivity activity, ViewDataBinding viewDataBinding) {
        super(activity);
        mBinding = (SetlayoutBinding) viewDataBinding;
        this.mActivity = activity;
        mBinding.setMSetViewModel(this);
    }

    public void initData() {
        mSetModel = new SetModel();

        mSetModel.setTitle("设置");

        // The size is measured once here; clearing the cache later sets the text to "0.0Byte"
        // instead of measuring again.
        mSetModel.setCacheSize(initFileCache());

        // A stored true means an earlier check found a newer version, so the update hint appears
        // without sending a new request.
        if (JPrefreUtil.getInstance(mActivity).getAppversion()) {
            String mVersion = mActivity.getResources().getString(R.string.c_msg_47);
            mSetModel.setVersion(mVersion);
            mSetModel.setIsNewVersion(1);
        }
        String token = JPrefreUtil.getInstance(mActivity).getToken();

        // An empty token gives 0 (logged out) and any other token gives 1.
        int i = token.equals("") || token == null ? 0 : 1;

        mSetModel.setIsExitLogin(i);

        mBinding.setMSetModel(mSetModel);

    }

    public void setSecurity(View view) {
        String token = JPrefreUtil.getInstance(mActivity).getToken();
        if (token.equals("") || token == null) {
            Intent intentlogin = new Intent(mActivity, LoginActivity.class);
            // Request code 1044 is handled in onActivityResult, which reveals the logout control
            // once a login has stored a token.
            mActivity.startActivityForResult(intentlogin, 1044);
        } else {
            Intent intent_anquan = new Intent(mActivity, SecurityActivity.class);
            mActivity.startActivity(intent_anquan);
        }

    }

    public void clearSache(View view) {

        // A FileNotFoundException only prints its trace, leaving the size text unchanged and
        // showing no toast. A NullPointerException still shows the cleared toast and resets the
        // size, as if the clean had finished.
        try {
            ClearFileCache();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();

            ToastUtils.showShortToast(R.string.clear_cache);
            mSetModel.setCacheSize("0.0Byte");
        }

    }

    public void updateVersion(View view) {
        // A click within 2000 ms of the last accepted one is ignored, so a double tap sends a
        // single request.
        if (!ClickTimer.isFastDoubleClick(2000L)) {

            getVersion();
        }
    }

    public void aboutOurs(View view) {
        mActivity.startActivity(new Intent(mActivity, AboutActivity.class));
    }

    public void exitLogin(View view) {
        hintDialog.showDialog();
    }


    //清理缓存
    private void ClearFileCache() throws FileNotFoundException {
        // Cleans the fenmelin folder on external storage, then app files, the internal cache,
        // databases and the external cache. If any step throws, the later steps, the toast and the
        // size reset are skipped.
        DataCleanManager.cleanCustomCache(Environment.getExternalStorageDirectory() + "/fenmelin");
        DataCleanManager.cleanFiles(mActivity);
        DataCleanManager.cleanInternalCache(mActivity);
        DataCleanManager.cleanDatabases(mActivity);
        DataCleanManager.cleanExternalCache(mActivity);

        ToastUtils.showShortToast(R.string.clear_cache);
        mSetModel.setCacheSize("0.0Byte");
    }

    private void getVersion() {

        String channel_type = "";
        try {
            ApplicationInfo appInfo = mActivity.getPackageManager()
                    .getApplicationInfo(UIUtils.getPackageName(),
                            PackageManager.GET_META_DATA);
            // The channel comes from the UMENG_CHANNEL meta-data entry; if that entry is missing
            // or the package lookup fails, an empty string is sent.
            String msg = appInfo.metaData.getString("UMENG_CHANNEL");
            if (msg != null) {
                channel_type = msg;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        ServiceApi
                .getInstance()
                .getServiceContract()
                .check_version(
                        SystemUtils.getVersionName(mActivity),
                        channel_type,
                        "android", SystemUtils.getIMEI(CYApplication.getInstance())
                )
                .enqueue(new MyCallBack2<ResultResponse<VersionResult>>(mActivity) {
                    @Override
                    public void success(ResultResponse<VersionResult> versionResultResultResponse) {
                        // A success reply is treated as "a newer version exists": it marks the
                        // model and stores the flag so initData shows the hint next time.
                        VersionResult result = versionResultResultResponse.result;
                        String mVersion = mActivity.getResources().getString(R.string.c_msg_47);
                        mSetModel.setVersion(mVersion);
                        mSetModel.setIsNewVersion(1);
                        JPrefreUtil.getInstance(mActivity).setAppversion(true);

                        // The button text is log_033 only when is_forced_update is exactly the
                        // string "true"; any other value, including null, uses c_msg_48. The same
                        // text fills both text slots of the dialog.
                        if ("true".equals(result.getIs_forced_update())) {
                            //强制更新
                            VersionUpDataDialog(result.getDescription(), result.getDownload_uri(), mActivity.getResources().getString(R.string.log_033));

                        } else {
                            VersionUpDataDialog(result.getDescription(), result.getDownload_uri(), mActivity.getResources().getString(R.string.c_msg_48));

                        }
                        versionUpData.showDialog();
                    }

                    @Override
                    public void failue(int code, String msg) {
                        // Any failure callback is shown as "already the latest version" and clears
                        // the model's flag, while the flag stored in preferences is left as it
                        // was.
                        ToastUtils.showShortToast("已经是最新版本");
                        mSetModel.setVersion("已经是最新版本");
                        mSetModel.setIsNewVersion(0);
                    }

                    // Empty, so the version check is never retried.
                    @Override
                    public void ReRequest() {

                    }
                });

    }

    private void VersionUpDataDialog(String description, final String download_uri, String type) {
        int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();

        versionUpData = new VersionUpData(mActivity, width, description, type, type, new VersionUpData.VersionMyclick() {
            @Override
            public void ConfirmListener() {
                urlApk = download_uri;

                if (!urlApk.contains("http://") && !urlApk.contains("https://")) {
                    urlApk = "http://" + urlApk;
                }
                JPrefreUtil.getInstance(mActivity).setAppURL(urlApk);
                versionUpData.dismissDia();
                // Clearing the stored flag once the user accepts stops initData from showing the
                // update hint again.
                JPrefreUtil.getInstance(mActivity).setAppversion(false);

                permissionsCheckAndDownload(urlApk);

            }
        });

    }

    private void permissionsCheckAndDownload(String url) {
        // Below API 23, permissions are granted at install time, so the download starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionsCheck(url);
        } else {
            new DownFileHelper(mActivity, 10038).downFile(url);
        }
    }

    private void permissionsCheck(String url) {
        PermissionHelper permissionHelper = new PermissionHelper(mActivity);
        String[] mPermissionList = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};

        // If either permission is missing, both are requested with code 1 and the download waits
        // for onRequestPermissionsResult; otherwise it starts now.
        if (!permissionHelper.checkPermissionAllGranted(mPermissionList)) {
            permissionHelper.requestPermissionAllGranted(mPermissionList, 1);
        } else {
            new DownFileHelper(mActivity, 10038).downFile(url);
        }


    }

    public void onMessageEvent(MessageEvent event) {
        int mKey = event.getmKey();
        String message = event.getMessage();

        switch (mKey) {

            case 10038:
                // 10038 is the key given to DownFileHelper. The event message is taken as the
                // saved file path and kept for later install retries.
                saveFilePath = message;

                installIfSignedByThisApp(new File(saveFilePath));

                break;
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                //读写权限授权回调
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new DownFileHelper(mActivity, 10038).downFile(urlApk);
                } else {
                    ToastUtils.showLongToast("读写权限未开启");
                }
                break;
            case 2:


                // When code 2 is granted, the saved file is installed. Otherwise the system screen
                // for allowing installs from unknown sources opens, and its result returns as
                // 10012.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    installIfSignedByThisApp(new File(saveFilePath));
                } else {

                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);

                    mActivity.startActivityForResult(intent, 10012);

                }

                break;

        }
    }

    private void upDataApk() {
        // canRequestPackageInstalls exists from API 26 on; on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = mActivity.getPackageManager().canRequestPackageInstalls();

            if (b) {
                installIfSignedByThisApp(new File(saveFilePath));
            } else {
                ToastUtils.showLongToast("您未打开未知来源权限不能及时更新,请打开在更新");
            }
        }
    }

    private void installIfSignedByThisApp(File apk) {
        PackageManager pm = mActivity.getPackageManager();
        boolean matches = false;
        try {
            // matches stays false if the archive cannot be parsed (null), the package names
            // differ, the signature arrays differ in content or order, or looking up this app's
            // own package throws. In every such case the install is skipped and a toast is shown.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            matches = archive != null
                    && installed.packageName.equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (matches) {
            new InstallApk(mActivity).installApk(apk);
        } else {
            ToastUtils.showLongToast("安装包校验失败");
        }
    }

    /**
     * 获取缓存
     *
     * @return 清理前的缓存
     */
    private String initFileCache() {
        String cacheSize = "";
        File file = new File("/sdcard/fenmelin");
        File filecache = mActivity.getCacheDir();

        File filebase = new File("/data/data/" + mActivity.getPackageName() + "/databases");

        try {
            // Adds the sizes of the external fenmelin folder, the cache directory and the
            // databases directory. If any of these throws, cacheSize stays the empty string and
            // the model shows it empty.
            long cache = DataCleanManager.getFolderSize(file) + DataCleanManager.getFolderSize(filecache) + DataCleanManager.getFolderSize(filebase);
            cacheSize = DataCleanManager.getFormatSize(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cacheSize;
    }

    public void isOut() {

        String confirm = mActivity.getResources().getString(R.string.c_msg_30);
        String exit = mActivity.getResources().getString(R.string.c_msg_46);
        String cancel = mActivity.getResources().getString(R.string.alter_pic_cacel);

        int width = mActivity.getWindowManager().getDefaultDisplay().getWidth();

        // Builds the dialog without showing it. Confirming runs the logout request and then
        // dismisses the dialog.
        hintDialog = new HintDialog(mActivity, width, confirm, exit, cancel, new HintDialog.HintMyclick() {
            @Override
            public void ConfirmListener() {
                outLongin();
                hintDialog.dismissDia();
            }
        });
    }

    private void outLongin() {
        String imei = SystemUtils.getIMEI(mActivity);
        // All three callbacks run OutLogion, so local logout happens on success, on failure and on
        // a retry request alike, and the server call is never sent again.
        ServiceApi.getInstance().getServiceContract().outLogin(
                UInfo.Uinfo1(),
                UInfo.Uinfo2(),
                UInfo.Uinfo3(),
                UInfo.Uinfo4(),
                imei
        ).enqueue(new MyCallBack2<ResultResponse<OutLogin>>(mActivity) {
            @Override
            public void success(ResultResponse<OutLogin> outLoginResultResponse) {
                OutLogion();
            }

            @Override
            public void failue(int code, String msg) {
                OutLogion();
            }

            @Override
            public void ReRequest() {
                OutLogion();
            }
        });
    }

    //清除本地登录信息
    private void OutLogion() {
        // Resets identity, profile, counts and unread-message flags in preferences to "", 0 or
        // false, so later token checks read as logged out.
        Constants.ISREFRESH = true;
        JPrefreUtil.getInstance(mActivity).setUid("");
        JPrefreUtil.getInstance(mActivity).setSkyid("");
        JPrefreUtil.getInstance(mActivity).setNickname("");
        JPrefreUtil.getInstance(mActivity).setToken("");
        JPrefreUtil.getInstance(mActivity).setUserhead("");
        JPrefreUtil.getInstance(mActivity).setGender(0);
        JPrefreUtil.getInstance(mActivity).setUserbirthday("");
        JPrefreUtil.getInstance(mActivity).setFollowers_count(0);
        JPrefreUtil.getInstance(mActivity).setFollowing_count(0);
        JPrefreUtil.getInstance(mActivity).setDescription("");
        JPrefreUtil.getInstance(mActivity).setPassword("");

        JPrefreUtil.getInstance(mActivity).setNew_unread_msg(0);
        JPrefreUtil.getInstance(mActivity).setNew_fans_number(0);
        JPrefreUtil.getInstance(mActivity).setNew_like_number(0);
        JPrefreUtil.getInstance(mActivity).setNew_comment_number(0);
        JPrefreUtil.getInstance(mActivity).setIs_dynamic_msg(false);
        JPrefreUtil.getInstance(mActivity).setIs_mine_msg(false);
        JPrefreUtil.getInstance(mActivity).setIs_world_msg(false);
        JPrefreUtil.getInstance(mActivity).setIs_Invitation(false);


        Constants.Tabhost_Mine = false;
        Constants.Tabhost_tabdynamic = false;

        mSetModel.setIsExitLogin(0);

        // The static flag and the "updataHead" event tell the mine tab to refresh its header. The
        // MINE_SET result reaches the caller when this screen finishes.
        Tab_MineActivity.isupdatahead = 1;
        EventBus.getDefault().post(new MessageEvent("updataHead"));

        mActivity.setResult(IntentCode.MINE_SET, new Intent());
        mActivity.finish();
    }

    public void onActivityResult(int requestCode) {
        switch (requestCode) {

            case 1044:
                // Acts only while the logout control is still hidden. A non-empty token after
                // returning from login makes it visible, and an empty token leaves it hidden.
                if (mBinding.closeApp.getVisibility() != View.VISIBLE) {
                    String token = JPrefreUtil.getInstance(mActivity).getToken();

                    if (token.equals("") || token == null) {

                    } else {
                        mBinding.closeApp.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case 10012:
                //请求安装未知应用来源的回调
                upDataApk();

                break;
        }
    }
}

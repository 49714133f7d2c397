/*
 * Updates the app by way of an apk file. On each start it hands an existing apk that carries this
 * app's package name and signature to the package installer and stops; a missing apk, or a foreign
 * one that it deletes, leads instead to registering a completion receiver and enqueuing a download
 * with DownloadManager. The download id is kept in JPrefreUtil and shared by the receiver, which
 * calls updataApp for that id only, and by queryDownloadStatus. Every install path checks the
 * signature first.
 */
package com.fenmelin.skyalbum.server;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.fenmelin.skyalbum.base.ApplicationData;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.dialog.VersionUpData;
import com.fenmelin.skyalbum.utils.LogUtils;
import com.fenmelin.skyalbum.utils.TimeCounter;

import java.io.File;
import java.util.Arrays;

public class AppDownLoadService extends Service {

    public static final String TAG = "AppDownLoadService";
    private DownloadManager dm;
    private String title = "AR浏览器正在更新";
    /**
     * File name under downloadPathFile; downLoadApp, queryDownloadStatus and updataApp all build
     * the apk path from it.
     */
    private String subPath = "fenmelin.apk"; //保存文件名
    private String description = "";

    private Context mContext;
    /**
     * Assigned only in downLoadApp, so updataApp and queryDownloadStatus rely on a download having
     * been started by this instance.
     */
    private File downloadPathFile;
    /**
     * Created in notifiOpr; queryDownloadStatus ends it once the download succeeds or fails.
     */
    private TimeCounter timeCounter;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service works only as a started service.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e("AppDownLoadService===", "onCreate");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command repeats the apk check and, when a download is needed, registers
        // another receiver and enqueues another download.
        initEnv();

        return super.onStartCommand(intent, flags, startId);
    }

    private void initEnv() {
        if (removeApk()) {
            // mContext must be set before downLoadApp, which reads the download URL through it.
            mContext = getApplicationContext();
            registResiver();
            // The -1 that downLoadApp returns without mounted storage is stored as the id as well.
            JPrefreUtil.getInstance(mContext).setAppDLId(downLoadApp(mContext));
        }
    }


    private void notifiOpr() {

        LogUtils.e("开始准备下载应用", "==========");
        // Each tick runs queryDownloadStatus, which calls directFinish on this timer once the
        // download succeeds or fails.
        timeCounter = new TimeCounter(Integer.MAX_VALUE, DOWNLOAD_TICK_TIME);
        timeCounter.setOnTickListener(new TimeCounter.OnTickListener() {
            @Override
            public void onTick() {
                Log.d(TAG, "OnTickListener()");

                queryDownloadStatus();
            }
        });
        timeCounter.start();
    }


    public static final int MAX_PROGRESS = 100;
    public static final int DOWNLOAD_TICK_TIME = 200;//查询下载状态的间隔（毫秒）

    private boolean removeApk() {
        // true means a download is still needed: no apk present, or a foreign one was deleted.
        boolean isInstall = true;
        String fileString = ApplicationData.getApkDir(getApplicationContext());
        File file = new File(fileString);
        if (file.exists()) {
            if (!isSignedLikeThisApp(file)) {
                file.delete();
                return true;
            }
            try {
                // This uri is only logged; the installer gets the file through the app's FileProvider.
                Uri uri = Uri.parse(fileString);
                LogUtils.e("下载URIfff", "" + uri.getPath());

                Intent installIntent = new Intent();
                installIntent.setAction(Intent.ACTION_VIEW);
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.setDataAndType(apkUri(file), "application/vnd.android.package-archive");
                // FLAG_GRANT_READ_URI_PERMISSION lets the installer read the content uri; NEW_TASK
                // is required to start an activity from a service.
                startActivity(installIntent);

                // After handing off, version status 1 is stored, the service stops and the update
                // dialog is closed.
                JPrefreUtil.getInstance(getApplicationContext()).setVersionStatus(1);
                this.stopSelf();
                VersionUpData.dismissDias();

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Also reached when starting the installer threw, so an existing signed apk never
            // leads to a new download.
            isInstall = false;
        }
        return isInstall;
    }

    @SuppressLint("NewApi")
    private void queryDownloadStatus() {


        DownloadManager.Query query = new DownloadManager.Query();

        query.setFilterById(JPrefreUtil.getInstance(getApplicationContext()).getAppDLId());
        Cursor c = null;

        try {
            c = dm.query(query);
            // No row means the id is unknown or already removed, and this tick does nothing.
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        //下载完成，启动安装
                        LogUtils.e("更新", "下载完成");
                        try {

                            // Stopped before the signature check, so a rejected file is not
                            // examined again on the next tick.
                            timeCounter.directFinish();
                            if (!isSignedLikeThisApp(new File(downloadPathFile, subPath))) {
                                // A download with a foreign package or signature is removed from
                                // DownloadManager and its stored id cleared, and no installer
                                // starts.
                                dm.remove(JPrefreUtil.getInstance(getApplicationContext()).getAppDLId());
                                JPrefreUtil.getInstance(getApplicationContext()).removeAppDlId();
                                break;
                            }
                            // Unlike removeApk and updataApp, this path installs through
                            // DownloadManager's own uri for the finished file.
                            Uri uri = dm.getUriForDownloadedFile(
                                    JPrefreUtil.getInstance(getApplicationContext()).getAppDLId());
                            LogUtils.e("下载URI", "" + uri.getPath());

                            Intent installIntent = new Intent();
                            installIntent.setAction(Intent.ACTION_VIEW);
                            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                            mContext.startActivity(installIntent);
                            LogUtils.e("eeeeeeee", "下载完成");
                            JPrefreUtil.getInstance(getApplicationContext()).setVersionStatus(1);
                            this.stopSelf();
                            VersionUpData.dismissDias();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Pending, running and paused states fall through the switch, leaving the
                    // timer to poll again.
                    case DownloadManager.STATUS_FAILED:
                        //删除下载任务，停止计时
                        timeCounter.directFinish();
                        dm.remove(JPrefreUtil.getInstance(getApplicationContext()).getAppDLId());
                        JPrefreUtil.getInstance(getApplicationContext()).removeAppDlId();
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including exceptions.
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Returns DownloadManager's id for the queued request, or -1 when external storage is not
     * mounted.
     */
    public long downLoadApp(Context context) {
        long downloadId;
        //初始化下载路径
        downloadPathFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        // Checked after the directory lookup, so a missing card gives only a toast and -1.
        if (!getExternalStorageState()) {
            Toast.makeText(context, "未安装SD卡", Toast.LENGTH_SHORT).show();
            return -1;
        }
        //若初始化失败，用默认路径
        if (downloadPathFile == null) {
            // Fallback folder named fenmelin at the root of shared external storage.
            downloadPathFile = new File(Environment.getExternalStorageDirectory()
                    + "/" + "fenmelin" + "/");
        }

        //下载目录不存在时创建
        if (!downloadPathFile.exists()) {
            downloadPathFile.mkdirs();
        }

        //若有同名文件，则删除已有文件
        File appFile = new File(downloadPathFile, subPath);
        // A leftover apk of the same name is deleted so the destination path is free.
        if (appFile.exists()) {
            appFile.delete();
        }

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The URL comes from preferences, written by VersionControl when the user confirms an
        // update.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(JPrefreUtil.getInstance(mContext).getAppURL()));
        Log.d("TAG", "ApkUrl: " + JPrefreUtil.getInstance(mContext).getAppURL());

        request.setDestinationUri(Uri.fromFile(new File(downloadPathFile, subPath)));

        request.allowScanningByMediaScanner();

        //通知栏是否可见
        request.setVisibleInDownloadsUi(false);
        // Hidden from the Downloads app, while the notification shows during and after the
        // download.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        request.setTitle(title);
        request.setDescription(description);


        // initEnv stores the returned id, so the receiver can tell this download's completion apart.
        downloadId = downloadManager.enqueue(request);
        return downloadId;
    }

    public boolean getExternalStorageState() {

        // Only MEDIA_MOUNTED counts; a read-only card is treated as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }

    /**
     * The receiver reacts only to the DOWNLOAD_COMPLETE broadcast of the stored download id, and
     * updataApp's signature check keeps out other files.
     */
    public void registResiver() {
        CompleteReceiver completeReceiver = new CompleteReceiver();
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(completeReceiver, filter);
    }

    public void updataApp(Context context) {

        Intent i = new Intent(Intent.ACTION_VIEW);
        File file = new File(downloadPathFile, subPath);
        // A foreign file is deleted and no installer starts.
        if (!isSignedLikeThisApp(file)) {
            file.delete();
            return;
        }

        i.setDataAndType(apkUri(file), "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(i);
    }

    /** A file:// uri in an Intent is refused since Android 7, so the installer reads the apk through the FileProvider. */
    private Uri apkUri(File apk) {
        // The authority is the package name plus .fileprovider, and a FileProvider must be
        // declared with it, or getUriForFile throws.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
    }


    /**
     * Returns true only when the archive parses, its package name equals this app's, it has at
     * least one signature and its signature array equals the installed app's in order; any
     * exception gives false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The installer is started from the broadcast context, which is why updataApp adds
            // FLAG_ACTIVITY_NEW_TASK. Another download finishing leaves this one's file alone.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == JPrefreUtil.getInstance(context).getAppDLId()) {
                updataApp(context);
            }
        }
    }
}

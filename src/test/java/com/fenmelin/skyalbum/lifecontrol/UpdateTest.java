/*
 * Exercises the version check that runs when the AR screen starts, the update dialog it shows, and
 * the download and install handled by AppDownLoadService. The state passes through JPrefreUtil
 * (the appversion flag, isCheckApp and the app URL) and through the shadow package manager, which
 * holds the installed version and signatures. The service must have asked DownloadManager for the
 * file before a completion broadcast is sent, because the broadcast has to carry that request's
 * id. The file must also already exist at the expected path. A matching package archive leads to
 * an install intent; a download with no matching archive is deleted and nothing is installed.
 */
package com.fenmelin.skyalbum.lifecontrol;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.server.AppDownLoadService;
import com.fenmelin.skyalbum.ui.ARActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check and the update: VersionUpData, AppUpDataHelper, AppDownLoadService. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends ServerTest {
    /**
     * The URI the single download request must carry; the third test puts it straight into the
     * preferences.
     */
    private static final String APK_URI = "http://m.photoapp.example:6080/download/skyalbum.apk";
    private Application app;

    @After
    public void noUpdatePending() {
        JPrefreUtil.getInstance(RuntimeEnvironment.getApplication()).setAppversion(false); // outlives the test
    }

    @Before
    public void fresh() {
        app = RuntimeEnvironment.getApplication();
        // Cleared before each test; the first test then shows that a second start with the same
        // installed version offers nothing.
        JPrefreUtil.getInstance(app).setIsCheckApp("");
        // The download target lies under the external files directory, so external storage is
        // reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private void installedVersion(String name) {
        // Changes the versionName on the package info the shadow returns for this app, which is
        // what the app reads as its installed version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
    }

    /**
     * Starts the AR screen with this app version and waits until its version check has been
     * answered (the app records whether a newer version exists); returns the dialog shown, if any.
     */
    private Dialog startAndCheck(String version, boolean newer) throws InterruptedException {
        installedVersion(version);
        // After the reset, getLatestDialog returns null unless this start shows a dialog, which
        // the assertNull checks rely on.
        ShadowDialog.reset();
        JPrefreUtil prefs = JPrefreUtil.getInstance(app);
        // Sets the flag to the opposite of the expected answer, so the wait ends only once the
        // check has written its result. For example, newer=true stores false and the wait holds
        // until it becomes true.
        prefs.setAppversion(!newer);
        Robolectric.buildActivity(ARActivity.class).setup();
        TestServer.await(() -> prefs.getAppversion() == newer);
        return ShadowDialog.getLatestDialog();
    }

    /** The file the system's download leaves where AppDownLoadService asked for it. */
    private File downloadedFile() throws IOException {
        // Writes two bytes so that a file exists at the download path before the completion
        // broadcast arrives.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "fenmelin.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K'});
        }
        return apk;
    }

    /** The system's broadcast that the download with this id has finished. */
    private static Intent completed(long id) {
        return new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
    }

    /** The id of the one download asked of the system, that of the update's apk. */
    private long askedDownload() {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor asked = dm.query(new DownloadManager.Query())) {
            // Exactly one request must have been made, for APK_URI; its id is what a completion
            // broadcast has to name.
            assertEquals(1, asked.getCount());
            asked.moveToFirst();
            assertEquals(APK_URI, asked.getString(asked.getColumnIndex(DownloadManager.COLUMN_URI)));
            return asked.getLong(asked.getColumnIndex(DownloadManager.COLUMN_ID));
        }
    }

    @Test
    public void anOptionalUpdateIsOfferedOnceAndItsDownloadIsHandedToTheInstaller() throws Exception {
        Dialog offer = startAndCheck("2.1.0", true);
        assertTrue(offer.isShowing());
        assertEquals(View.VISIBLE, offer.findViewById(R.id.hint_Cancel_Btn).getVisibility());
        // The same version started again leaves no new dialog: the optional offer is shown once.
        assertNull(startAndCheck("2.1.0", true));

        offer.findViewById(R.id.hint_Confirm_Btn).performClick();
        ShadowLooper.idleMainLooper();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppDownLoadService.class.getName(), service.getComponent().getClassName());
        // The service is built from the intent the confirm button started, so that intent's extras
        // reach it, and startCommand runs the work that queues the download.
        Robolectric.buildService(AppDownLoadService.class, service).create().startCommand(0, 1).get();
        long download = askedDownload();

        // the system finishes the download: a package of this app with its signature
        File apk = downloadedFile();
        // The installed package and the archive registered for the file's path share the package
        // name and signature. Without setPackageArchiveInfo, the last test shows that the file is
        // deleted instead.
        Signature signature = new Signature(new byte[]{1, 2, 3});
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signature};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = new Signature[]{signature};
        pm.setPackageArchiveInfo(apk.getPath(), archive);
        app.sendBroadcast(completed(download));
        ShadowLooper.idleMainLooper();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI, not a file path, along with a grant to read it.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aForcedUpdateCannotBeClosedAndNoneIsOfferedWhenCurrent() throws Exception {
        Dialog forced = startAndCheck("1.9.0", true);
        assertTrue(forced.isShowing());
        // With the cancel button gone, the forced update offers no way to dismiss it from the
        // dialog.
        assertEquals(View.GONE, forced.findViewById(R.id.hint_Cancel_Btn).getVisibility());
        // On 2.2.1 the check records that no newer version exists, and no dialog is shown.
        assertNull(startAndCheck("2.2.1", false));
    }

    @Test
    public void aDownloadThatIsNotThisAppIsDeletedAndNotInstalled() throws Exception {
        // The service is started without an intent here, so the URL it downloads comes from this
        // stored value, as askedDownload checks.
        JPrefreUtil.getInstance(app).setAppURL(APK_URI);
        Robolectric.buildService(AppDownLoadService.class).create().startCommand(0, 1);
        File apk = downloadedFile();
        // another download on the device finishing leaves the update's file alone
        app.sendBroadcast(completed(askedDownload() + 1));
        ShadowLooper.idleMainLooper();
        assertTrue(apk.exists());

        // The matching id with no archive info registered for the file: no install is started, and
        // the file is removed.
        app.sendBroadcast(completed(askedDownload()));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(!apk.exists());
    }
}

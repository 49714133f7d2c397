/*
 * Checks the settings screen's version row against the server's version check and the About page
 * it opens. The first tap runs with the installed version; the second lowers the installed
 * versionName so that the server answers with a newer one and the update dialog appears, and a
 * finally block puts the real version back.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.fenmelin.skyalbum.BuildConfig;
import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.dialog.VersionUpData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.fenmelin.skyalbum.Texts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest extends ServerTest {

    @Test
    public void versionRowTellsTheLatestOrOffersTheServersNewerVersion() throws Exception {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // The logout row stays hidden because no login is done in this test.
        assertEquals(View.GONE, set.findViewById(R.id.close_app).getVisibility());
        set.findViewById(R.id.set_version_btn).performClick();
        TestServer.await(() -> text(set, R.id.set_version).equals("已经是最新版本"));
        assertEquals("已经是最新版本", text(set, R.id.set_version));

        Context app = RuntimeEnvironment.getApplication();
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // 2.1.0 is below the 2.2.1 the About page shows, so the check now reports a newer version.
        installed.versionName = "2.1.0";
        try {
            Thread.sleep(2100); // the row ignores a second tap within 2 s
            set.findViewById(R.id.set_version_btn).performClick();
            TestServer.await(() -> text(set, R.id.set_version).equals("发现新版本"));
            assertEquals("发现新版本", text(set, R.id.set_version));
            assertTrue(VersionUpData.actionDialog.isShowing());
        } finally {
            installed.versionName = BuildConfig.VERSION_NAME; // the package info outlives the test
        }
    }

    @Test
    public void aboutShowsTheAppVersionAndHidesTheServerRowOnTheProductionServer() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.set_about_btn).performClick();
        // Robolectric only records the started Intent, so the About page is built from it by hand.
        Intent about = shadowOf(set).getNextStartedActivity();
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // Runs the work the About page posted to the main looper, so the version text and the
        // debug row are set before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("版本 2.2.1", text(page, R.id.about_version_code));
        assertEquals(View.GONE, page.findViewById(R.id.about_debug).getVisibility());
    }
}

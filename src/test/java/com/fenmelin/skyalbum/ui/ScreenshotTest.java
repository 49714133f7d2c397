/*
 * Drives the screenshot screen from an engine call: a small PNG is written to the cache, announced
 * to the AR screen as a U2N_U_Cheese call, and the Intent the AR screen then starts is used to
 * build ScreenshotActivity. The tests save the shot into the gallery, open the share dialog and,
 * in the second test, check that two screens opened from one Intent do not disturb each other.
 * engineShot is the shared path for both tests, and openFromEngine only adds building the screen
 * from its Intent.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.share.Shares;
import com.fenmelin.skyalbum.unity.Unity_Receive;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test of the class; both tests reach engineShot, which waits on
        // TestServer.await.
        TestServer.start();
    }

    /** The engine's screenshot reaches the screenshot screen through the AR screen, as U2N_U_Cheese does. */
    static ScreenshotActivity openFromEngine() throws Exception {
        return Robolectric.buildActivity(ScreenshotActivity.class, engineShot()).setup().get();
    }

    /** The Intent that opens the screenshot screen for a new engine screenshot. */
    private static Intent engineShot() throws Exception {
        // Reports external storage as mounted, so the save button can write under the external
        // storage directory that the first test lists afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ARActivity ar = Robolectric.buildActivity(ARActivity.class).setup().get();
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "engine_shot.png");
        // A 64x48 bitmap filled with one opaque colour gives the screen a real, non-empty PNG to
        // load.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file path is spliced into the JSON text without escaping, so the path must hold no
        // quote or backslash.
        Unity_Receive.getInstance().Unity_CallBack("{\"fun\":\"U2N_U_Cheese\",\"data\":{\"url\":\"" + shot + "\"}}");
        // The AR screen starts the next screen after the call returns; peek leaves that Intent
        // queued so the next line can take it.
        TestServer.await(() -> shadowOf(ar).peekNextStartedActivity() != null);
        Intent open = shadowOf(ar).getNextStartedActivity();
        assertEquals(ScreenshotActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    @Test
    public void savingPutsTheShotInTheGalleryOnceAndSharingHandsTheImageToWeibo() throws Exception {
        ScreenshotActivity shot = openFromEngine();
        shot.findViewById(R.id.downloadBtn).performClick();
        File[] gallery = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        // Exactly one file proves a single tap saved exactly one copy; listFiles gives null if the
        // folder was never created, which fails here too.
        assertEquals(1, gallery.length);
        assertTrue(gallery[0].getName().matches("sky\\d+\\.jpg") && gallery[0].length() > 0);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
        // The download button is disabled after the save, so a second tap cannot add another
        // gallery copy.
        assertFalse(shot.findViewById(R.id.downloadBtn).isEnabled());

        shot.findViewById(R.id.shareBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The Weibo share gets an image path under /sdcard/fenmelin/pics with the same file name
        // as the gallery copy, not the DCIM path itself.
        Map<String, Object> shared = Shares.tap(dialog.findViewById(R.id.share_Sinaweibo_Btn), "SinaWeibo");
        assertEquals("/sdcard/fenmelin/pics/" + gallery[0].getName(), shared.get("imagePath"));
        // Without a Weibo client the share ends in the failure toast; waiting for it lets the
        // share callback finish inside this test.
        TestServer.await(() -> "微博分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("微博分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEarlierShotStillSharesAfterALaterShotScreenHasClosed() throws Exception {
        // One Intent builds both screens, so both work on the same engine shot.
        Intent open = engineShot();
        ScreenshotActivity first = Robolectric.buildActivity(ScreenshotActivity.class, open).setup().get();
        ActivityController<ScreenshotActivity> second = Robolectric.buildActivity(ScreenshotActivity.class, open).setup();
        // Leaving and destroying the second screen must not take away what the first one still
        // needs to share.
        second.get().findViewById(R.id.backBtn).performClick();
        second.pause().stop().destroy();

        first.findViewById(R.id.shareBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}

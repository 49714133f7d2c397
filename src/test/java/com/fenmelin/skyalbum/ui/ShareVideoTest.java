/*
 * Follows a recorded clip from the engine to a QQ share: an engine U2N_U_OpenVideoSharing call
 * makes the AR screen start ShareVideoActivity, saving copies the clip and asks the media scanner
 * to index it, and sharing uploads the clip before the QQ button gets a link. The test then
 * downloads the uploaded file from the image host and compares it byte for byte with the original.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.share.Shares;
import com.fenmelin.skyalbum.http.http.BaseApi;
import com.fenmelin.skyalbum.unity.Unity_Receive;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareVideoTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void savingCopiesTheClipAndSharingUploadsItThenHandsItsLinkToQq() throws Exception {
        ARActivity ar = Robolectric.buildActivity(ARActivity.class).setup().get();
        // Known bytes let the uploaded copy be compared exactly at the end.
        byte[] video = "engine recording 0001".getBytes(StandardCharsets.UTF_8);
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), video);
        // The clip path goes into the JSON unescaped, so it must hold no quote or backslash.
        Unity_Receive.getInstance().Unity_CallBack("{\"fun\":\"U2N_U_OpenVideoSharing\",\"data\":{\"file\":\"" + clip + "\"}}");
        TestServer.await(() -> shadowOf(ar).peekNextStartedActivity() != null);
        Intent open = shadowOf(ar).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), open.getComponent().getClassName());
        ShareVideoActivity screen = Robolectric.buildActivity(ShareVideoActivity.class, open).setup().get();

        screen.findViewById(R.id.sharevideo_downloadbtn).performClick();
        // The save toast is checked right after the tap, with no wait, so the copy happens on the
        // tap itself.
        assertEquals("视频已保存到本地", ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The scan broadcast names the saved copy, which keeps the clip's file name clip.mp4.
        assertEquals("clip.mp4", scan.getData().getLastPathSegment());

        screen.findViewById(R.id.sharevideo_sharebtn).performClick();
        // Choosing QQ opens a second, upload dialog, which is now the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_QQ_Btn).performClick();
        Dialog upload = ShadowDialog.getLatestDialog();
        View go = upload.findViewById(R.id.yesBtn);
        // no link to share until the upload has answered
        assertFalse(go.isEnabled());
        TestServer.await(go::isEnabled);
        Map<String, Object> shared = Shares.tap(go, "QQ");
        String link = (String) shared.get("titleUrl");
        // The link must start with the video base URL plus share/video?vuri=; the rest is the
        // stored file's path on the image host.
        String prefix = BaseApi.getVideoBaseUrl() + "share/video?vuri=";
        assertTrue(link, link.startsWith(prefix));
        assertEquals("快来看看我发现的神奇世界", shared.get("title"));
        // Fetching that path from the image host proves the upload stored exactly the recorded
        // bytes.
        try (InputStream stored = new URL("http://img01.photoapp.example:6080/" + link.substring(prefix.length())).openStream()) {
            assertArrayEquals(video, stored.readAllBytes());
        }
        // With no QQ client the share ends in the failure toast; the wait keeps the callback
        // inside this test.
        TestServer.await(() -> "QQ分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("QQ分享失败", ShadowToast.getTextOfLatestToast());
    }
}

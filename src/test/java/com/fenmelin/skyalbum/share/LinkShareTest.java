/*
 * Checks the two ways sharing is reached. On the AR screen, the engine's U2N_U_OpenShare request
 * opens a share menu. Tapping a platform button appends one map of share fields to
 * Platform.SHARES, and the outcome is sent back to the engine as a U2N_N_CheeseShare message in
 * UnityPlayer.MESSAGES. On a story's PhotoInfoActivity, the more button opens a menu whose share
 * buttons hand on the story's link and whose last button opens ReportActivity for the same nid.
 * The class starts the test server itself, once for all its tests.
 */
package com.fenmelin.skyalbum.share;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.ui.ARActivity;
import com.fenmelin.skyalbum.ui.PhotoInfoActivity;
import com.fenmelin.skyalbum.ui.ReportActivity;
import com.fenmelin.skyalbum.unity.Unity_Receive;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinkShareTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the shared test server once, before any test in this class runs.
        TestServer.start();
    }

    /** The engine asks for the share menu (U2N_U_OpenShare) and the AR screen shows it. */
    private static Dialog engineShare(String title, String url, String image) throws Exception {
        // The previous latest dialog is remembered so the wait ends only when a different dialog
        // instance appears.
        Dialog before = ShadowDialog.getLatestDialog();
        JSONObject data = new JSONObject().put("view_title", "分享到").put("title", title).put("content", title + " 的内容")
                .put("url", url).put("imagepath", image).put("weibo_content", title + " " + url);
        Unity_Receive.getInstance().Unity_CallBack(new JSONObject().put("fun", "U2N_U_OpenShare").put("data", data).toString());
        TestServer.await(() -> ShadowDialog.getLatestDialog() != before);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotSame(before, menu);
        assertTrue(menu.isShowing());
        assertEquals("分享到", ((TextView) menu.findViewById(R.id.dialog_title)).getText().toString());
        return menu;
    }

    /** The last message the engine got, as JSON. */
    private static JSONObject toEngine() throws Exception {
        // Parses the third element of the most recent entry as the JSON body of that message.
        return new JSONObject(UnityPlayer.MESSAGES.get(UnityPlayer.MESSAGES.size() - 1)[2]);
    }

    @Test
    public void eachEngineShareHandsItsOwnLinkToThePlatformAndReportsTheResult() throws Exception {
        // The AR screen must exist for the engine's request to show a share menu.
        Robolectric.buildActivity(ARActivity.class).setup();

        Dialog first = engineShare("寻宝活动", "http://m.photoapp.example/ar/1", "http://img01.photoapp.example:6080/head/100001.jpg");
        Shares.assertLink(Shares.tap(first.findViewById(R.id.share_QQ_Btn), "QQ"), "寻宝活动", "寻宝活动 的内容",
                "http://m.photoapp.example/ar/1", "http://img01.photoapp.example:6080/head/100001.jpg");
        // The result reaches the engine after the share, so this waits until the latest message is
        // the share result.
        TestServer.await(() -> UnityPlayer.MESSAGES.get(UnityPlayer.MESSAGES.size() - 1)[2].contains("U2N_N_CheeseShare"));
        JSONObject result = toEngine().getJSONObject("data");
        assertEquals("-3", result.getString("ret_code"));
        assertEquals("QQ", result.getString("share_type"));

        Dialog second = engineShare("月亮节", "http://m.photoapp.example/ar/2", "http://img01.photoapp.example:6080/p/2.jpg");
        // The share's text comes from weibo_content and its imageUrl from imagepath.
        Map<String, Object> shared = Shares.tap(second.findViewById(R.id.share_Sinaweibo_Btn), "SinaWeibo");
        assertEquals("月亮节 http://m.photoapp.example/ar/2", shared.get("text"));
        assertEquals("http://img01.photoapp.example:6080/p/2.jpg", shared.get("imageUrl"));

        // without a WeChat client nothing is handed on and the engine hears of the failure at once
        int count = Platform.SHARES.size();
        engineShare("月亮节", "http://m.photoapp.example/ar/2", "").findViewById(R.id.share_Wechat_Btn).performClick();
        // An unchanged count shows that no share was handed to the platform for this button.
        assertEquals(count, Platform.SHARES.size());
        result = toEngine().getJSONObject("data");
        assertEquals("-3", result.getString("ret_code"));
        assertEquals("Wechat", result.getString("share_type"));
    }

    @Test
    public void aStorysShareButtonsHandItsLinkOnAndItsReportButtonOpensTheReport() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoInfoActivity.class).putExtra("nid", "501");
        PhotoInfoActivity story = Robolectric.buildActivity(PhotoInfoActivity.class, open).setup().get();
        TextView content = (TextView) story.findViewById(R.id.photoinfo_content);
        TestServer.await(() -> content.getText().toString().contains("故宫的晚霞"));
        story.findViewById(R.id.more).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());

        // Here the title, text, link and image come from the story loaded from the server, not
        // from an engine request.
        Shares.assertLink(Shares.tap(menu.findViewById(R.id.share_Qzone_Btn), "QZone"), "云朵在景山前街4号的天空记录了一个故事",
                "故宫的晚霞", "http://m.photoapp.example:6080/story/501",
                "http://img01.photoapp.example:6080/story/sky1.jpg@!fenmelin-style-adaptiveh-180w-90q");

        // someone else's story: the last button reports it
        TextView report = (TextView) menu.findViewById(R.id.photoinfo_delete_Btn);
        // For a story that is not the user's own, this button is labelled 举报 and opens the report
        // screen for the same nid.
        assertEquals("举报", report.getText().toString());
        report.performClick();
        Intent next = shadowOf(story).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("nid"));
    }
}

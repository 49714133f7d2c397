/*
 * Reports another user's story end to end. The test signs in, opens story 501 through
 * StoryDetailTest.open, and finds that the more menu's delete button reads "举报" for a story the
 * user does not own. That button opens ReportActivity. The test checks that sending stays disabled
 * for a one-character text, and that a longer text is sent, answered with a "举报成功" toast and
 * written to the test server's log.
 */
package com.fenmelin.skyalbum.world;

import com.fenmelin.skyalbum.Texts;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.ui.PhotoInfoActivity;
import com.fenmelin.skyalbum.ui.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportTest extends ServerTest {

    @Test
    public void anotherUsersStoryIsReportedFromItsMoreMenuAndTheServerKeepsTheReport() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        // Story 501 belongs to 云朵. That is why the menu below offers a report and not a delete.
        PhotoInfoActivity story = StoryDetailTest.open("501");
        TestServer.await(() -> Texts.text(story, R.id.photoinfo_name).equals("云朵"));
        story.findViewById(R.id.more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        // The same button R.id.photoinfo_delete_Btn reads "删除" on the user's own story, as
        // StoryDetailTest checks. On someone else's story it reads "举报".
        assertEquals("举报", ((android.widget.TextView) more.findViewById(R.id.photoinfo_delete_Btn)).getText().toString());
        more.findViewById(R.id.photoinfo_delete_Btn).performClick();
        Intent report = shadowOf(story).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());

        ReportActivity page = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        // Sending stays off until the text is long enough.
        ((EditText) page.findViewById(R.id.report_content_edit)).setText("广");
        // One character, "广", leaves the action button disabled. The four-character text below is
        // sent.
        assertFalse(page.findViewById(R.id.action).isEnabled());
        ((EditText) page.findViewById(R.id.report_content_edit)).setText("广告内容");
        page.findViewById(R.id.action).performClick();
        TestServer.await(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The server log line names the story 501, the signed-in user 100001 and the typed
        // content. This confirms that the report reached the server with those values.
        assertTrue(TestServer.log().contains("REPORT nid=501 uid=100001 content=广告内容"));
    }
}

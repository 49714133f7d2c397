/*
 * Checks both feedback screens against the server. A too-short text keeps send disabled and gets a
 * toast. A longer text with a contact is sent, the screen closes, and the server log holds a
 * FEEDBACK line with the uid, text and contact. Both screens go through the shared steps in
 * refuseShortThenSend. type sets a field and idles the main looper so the counter and the send
 * button reflect the change before they are checked.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback: the old screen (FeedActivity) and the one of the personal centre (FeedBackActivity). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends ServerTest {

    /** The session store outlives the test's application: leave it logged out for the next tests. */

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        // Idling lets the screen update its counter and send button before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean stored(String content, String contact) {
        for (String line : TestServer.log()) {
            // A match needs uid 100001 and both values, as content= and contact_way= parameters,
            // on one FEEDBACK line.
            if (line.startsWith("FEEDBACK") && line.contains("uid=100001") && line.contains("content=" + content)
                    && line.contains("contact_way=" + contact)) {
                return true;
            }
        }
        return false;
    }

    /** Too short a text keeps send off and is refused; a longer one with a contact is stored. */
    private static void refuseShortThenSend(Activity screen, String content, String contact) throws InterruptedException {
        TextView send = screen.findViewById(R.id.action);
        type(screen, R.id.feed_content_edit, "天空");
        // The counter shows characters left out of 500: two typed characters leave 498.
        assertEquals("498/500", ((TextView) screen.findViewById(R.id.textnum)).getText().toString());
        assertFalse(send.isEnabled());
        // performClick reaches the listener even while the view is disabled, and the screen
        // answers with the too-short toast.
        send.performClick();
        assertEquals(screen.getString(R.string.log_025), ShadowToast.getTextOfLatestToast());

        type(screen, R.id.feed_content_edit, content);
        type(screen, R.id.feed_phone_edit, contact);
        assertTrue(send.isEnabled());
        send.performClick();
        // Sending ends by closing the screen, and the test waits for that before searching the
        // server log.
        TestServer.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertTrue(stored(content, contact));
    }

    @Test
    public void feedScreenSendsTheFeedbackToTheServer() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        refuseShortThenSend(feed, "希望能多一些夜空的AR活动", "13800000001");
    }

    @Test
    public void feedbackFromThePersonalCentreIsStored() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        centre.findViewById(R.id.tv_feed_back).performClick();
        Intent intent = shadowOf(centre).getNextStartedActivity();
        FeedBackActivity feed = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Opened empty, the counter shows all 500 characters left.
        assertEquals("500/500", ((TextView) feed.findViewById(R.id.textnum)).getText().toString());
        refuseShortThenSend(feed, "上传照片的时候希望能加滤镜", "qq 10001");
    }

    @Test
    public void fiveCharactersOfFeedbackCanBeSent() throws Exception {
        // No login here; only the local counter and the send button are checked.
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        centre.findViewById(R.id.tv_feed_back).performClick();
        Intent intent = shadowOf(centre).getNextStartedActivity();
        FeedBackActivity feed = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        type(feed, R.id.feed_content_edit, "夜空很美丽");
        // Five characters leave 495, and five is already enough to enable send.
        assertEquals("495/500", ((TextView) feed.findViewById(R.id.textnum)).getText().toString());
        assertTrue(((TextView) feed.findViewById(R.id.action)).isEnabled());
    }
}

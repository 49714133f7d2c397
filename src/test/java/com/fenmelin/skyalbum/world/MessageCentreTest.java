/*
 * Checks the message centre for 云朵, whose story 小天 liked and commented on in seed data. A system
 * notice is written into preferences in the same form the push receiver stores it, then the screen
 * is built and the test waits for both the like and comment badges. It checks the notice row,
 * clears it, and follows the comment button's intent into the comment-and-like list. A second
 * message centre is then built to see that the comment badge and the notice no longer appear.
 */
package com.fenmelin.skyalbum.world;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.Texts;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.ui.CommentLikeActivity;
import com.fenmelin.skyalbum.ui.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest extends ServerTest {

    @Test
    public void unreadCountsSystemNoticesAndTheLikeAndCommentNotices() throws Exception {
        // 小天 liked and commented on 云朵's story (seed data).
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000002", "abcdef");
        // A system notice as the push receiver stores it.
        JPrefreUtil.getInstance(RuntimeEnvironment.getApplication()).setSysytem_message(
                "{\"pass\":[{\"title\":\"系统通知\",\"content\":\"新版本已发布\",\"open_type\":\"0\",\"notice_at\":\"2026-12-16 10:00\"}]}");
        // The badges become visible only once the server's unread counts arrive, so both are
        // awaited together.
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        TestServer.await(() -> centre.findViewById(R.id.message_newlike_number).getVisibility() == View.VISIBLE
                && centre.findViewById(R.id.message_newcomment_number).getVisibility() == View.VISIBLE);
        // Accepts a plus sign followed by a positive number with no leading zero: "+2" passes,
        // "+0" fails.
        assertTrue(Texts.text(centre, R.id.message_newlike_number).matches("\\+[1-9]\\d*"));
        assertTrue(Texts.text(centre, R.id.message_newcomment_number).matches("\\+[1-9]\\d*"));
        // The row shows title and content joined by " : ", with a trailing space.
        assertTrue(Texts.of(centre.findViewById(R.id.messagelistview)).contains("系统通知 : 新版本已发布 "));
        centre.findViewById(R.id.msg_clear).performClick();
        // Tapping clear hides the notice layout at once, with no wait.
        assertEquals(View.GONE, centre.findViewById(R.id.msg_linlayout).getVisibility());

        centre.findViewById(R.id.msg_comment_btn).performClick();
        // The intent the comment button started is reused to build the next screen, so it gets the
        // same extras.
        Intent open = shadowOf(centre).getNextStartedActivity();
        CommentLikeActivity comments = Robolectric.buildActivity(CommentLikeActivity.class, open).setup().get();
        ListView list = (ListView) comments.findViewById(R.id.commentlike_listView);
        TestServer.await(() -> Texts.of(list).contains("颜色真美"));
        // The comment's author is shown as well as its text.
        assertTrue(Texts.of(list).contains("小天"));

        // The server counts them read: a fresh message centre shows no comment badge and no system notice.
        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The like badge still appears, while the comment badge is gone after the comments were
        // viewed.
        TestServer.await(() -> again.findViewById(R.id.message_newlike_number).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.message_newcomment_number).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.msg_linlayout).getVisibility());
    }
}

/*
 * Checks the friends timeline for 小天, who follows 云朵: stories from followed users appear with
 * their comments and addresses, a like from a row updates its count, and a comment sent from a row
 * lands only under that row. The test waits for the screen's two first-page loads in the request
 * log and drains the main looper before reading the rows. It then likes and comments through row 0
 * and builds a second timeline screen to see the like count kept by the server. The tall screen
 * qualifier keeps both stories laid out as list children.
 */
package com.fenmelin.skyalbum.world;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.Texts;
import com.fenmelin.skyalbum.ui.Tab_DynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// A screen tall enough for both stories, whatever comments other tests added to the first one.
@Config(qualifiers = "h2000dp")
public class FriendsTimelineTest extends ServerTest {

    @Test
    public void followedUsersStoriesShowWithTheirCommentsAndARowLikeIsStored() throws Exception {
        // 小天 follows 云朵 (seed data).
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        // The log size here lets the wait count only responses that arrive after this point.
        int from = TestServer.log().size();
        Tab_DynamicActivity timeline = Robolectric.buildActivity(Tab_DynamicActivity.class).setup().get();
        ListView list = (ListView) timeline.findViewById(R.id.dynamic_listview);
        // The screen loads its first page twice, at start and by its automatic refresh, each time into new rows.
        TestServer.await(() -> TestServer.logSince(from).stream().filter(l -> l.startsWith("RES ") && l.contains("\"data\":[{\"nid\":\"503\"")).count() >= 2);
        // A short pause and then idling the main looper lets the rows from the second load be
        // posted and laid out before they are read.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.await(() -> Texts.of(list).contains("夜景很美"));
        List<String> shown = Texts.of(list);
        assertTrue(shown.toString(), shown.contains("电视塔") && shown.contains("夜景很美") && shown.contains("上海市   世纪大道1号"));
        // The 后海 story is not expected on 小天's timeline.
        assertFalse(shown.contains("后海的湖面"));

        // The first child shows the first story, which carries the like and comment controls used
        // below.
        View row = list.getChildAt(0);
        TextView counts = (TextView) row.findViewById(R.id.followlist_commentlike);
        assertTrue(counts.getText().toString(), counts.getText().toString().contains("· 赞 0 ·"));
        row.findViewById(R.id.followlist_like_btn).performClick();
        // The count in the row changes from "赞 0" to "赞 1" after the tap.
        TestServer.await(() -> counts.getText().toString().contains("· 赞 1 ·"));
        assertTrue(counts.getText().toString().contains("· 赞 1 ·"));

        // A comment from the row goes under that row's story.
        TestServer.await(() -> list.getChildCount() > 1 && Texts.of(list.getChildAt(1)).contains("颜色真美"));
        Thread.sleep(5000); // the app drops a comment sent within 5 s of the last one (another test's)
        row.findViewById(R.id.followlist_comment_btn).performClick();
        StoryDetailTest.sendComment("塔真高");
        TestServer.await(() -> Texts.of(row.findViewById(R.id.commentlistview)).toString().contains("塔真高"));
        assertTrue(Texts.of(row.findViewById(R.id.commentlistview)).toString().contains("塔真高"));
        // The second row must not show the new comment.
        assertFalse(Texts.of(list.getChildAt(1)).toString().contains("塔真高"));

        // A fresh screen loads from the server again, so a count of 1 there shows that the like
        // was kept by the server.
        Tab_DynamicActivity again = Robolectric.buildActivity(Tab_DynamicActivity.class).setup().get();
        ListView stored = (ListView) again.findViewById(R.id.dynamic_listview);
        TestServer.await(() -> stored.getChildCount() > 0);
        String storedCounts = ((TextView) stored.getChildAt(0).findViewById(R.id.followlist_commentlike)).getText().toString();
        assertTrue(storedCounts, storedCounts.contains("· 赞 1 ·"));
    }
}

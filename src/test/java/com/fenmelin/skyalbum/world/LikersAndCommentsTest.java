/*
 * Checks two story screens: the likers grid, opened with a story id, and the full comment list,
 * where tapping a comment sends a reply to its author. Each test builds its screen from an intent
 * with the story id extra and waits on the rendered text. The comment test then builds a second
 * screen with the same intent to confirm that the server kept the reply at the head of the list.
 */
package com.fenmelin.skyalbum.world;

import android.content.Intent;
import android.widget.ListView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.Texts;
import com.fenmelin.skyalbum.ui.CommentActivity;
import com.fenmelin.skyalbum.ui.like_GridView_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LikersAndCommentsTest extends ServerTest {

    @Test
    public void likersOfAStoryAreCountedAndNamed() throws Exception {
        // The likers screen reads the story id from the "like_nid" extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), like_GridView_Activity.class).putExtra("like_nid", "501");
        like_GridView_Activity likers = Robolectric.buildActivity(like_GridView_Activity.class, open).setup().get();
        // Waits until the title starts with "已有", then checks the full count text against the
        // single like seeded on story 501.
        TestServer.await(() -> Texts.text(likers, R.id.title).startsWith("已有"));
        assertEquals("已有1人点赞", Texts.text(likers, R.id.title));
        assertTrue(Texts.of(likers.findViewById(R.id.like_gird)).contains("小天"));
    }

    @Test
    public void allCommentsListAndTappingAnotherUsersCommentReplies() throws Exception {
        // The reply is sent as 小天.
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("nid", "503");
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
        ListView list = (ListView) comments.findViewById(R.id.comment_listview);
        TestServer.await(() -> Texts.of(list).contains("夜景很美"));
        assertTrue(Texts.of(list).contains("云朵"));

        Thread.sleep(5000); // the app drops a comment sent within 5 s of the last one (another test's)
        // The screen loads the list twice and empties it before each load: wait for the second answer.
        TestServer.await(() -> list.getAdapter().getCount() > 0);
        // Tapping the first comment, which is by 云朵, makes the next comment a reply to it.
        list.performItemClick(list.getChildAt(0), 0, 0);
        StoryDetailTest.sendComment("谢谢推荐");
        TestServer.await(() -> Texts.of(list).contains("谢谢推荐"));
        // The first row's text names the replier and the user replied to, showing the new reply
        // heads the list.
        assertEquals("小天 回复 云朵", Texts.of(list).get(0));

        // The server keeps the reply: a fresh list shows it first.
        CommentActivity again = Robolectric.buildActivity(CommentActivity.class, open).setup().get();
        // Built from the same intent, this second screen loads the list again from the server.
        ListView stored = (ListView) again.findViewById(R.id.comment_listview);
        TestServer.await(() -> Texts.of(stored).contains("谢谢推荐"));
        assertEquals("小天 回复 云朵", Texts.of(stored).get(0));
    }
}

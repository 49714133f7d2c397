package com.fenmelin.skyalbum.world;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.Texts;
import com.fenmelin.skyalbum.ui.PhotoInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoryDetailTest {

    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The story screen as a world card opens it. */
    static PhotoInfoActivity open(String nid) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoInfoActivity.class)
                .putExtra("nid", nid).putExtra("isAmin", "1").putExtra("Photoinfopostion", 1).putExtra("photo_Intent_type", 1);
        return Robolectric.buildActivity(PhotoInfoActivity.class, open).setup().get();
    }

    /** Types into the open comment dialog and sends. */
    static void sendComment(String comment) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText(comment);
        dialog.findViewById(R.id.comment_sendtext).performClick();
    }

    @Test
    public void storyShowsItsAuthorPlaceAndCountsAndTheUserLikesFollowsAndComments() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000002", "abcdef");
        PhotoInfoActivity story = open("502");
        TestServer.await(() -> text(story, R.id.photoinfo_name).equals("小天"));
        assertEquals("后海的湖面", text(story, R.id.photoinfo_content));
        assertEquals("北京市 · 后海北沿", text(story, R.id.photoinfo_address).trim());
        assertEquals("点赞 0", text(story, R.id.photoinfo_like_num));
        assertEquals("+关注", text(story, R.id.photoinfo_friendships));

        story.findViewById(R.id.photoinfo_like).performClick();
        TestServer.await(() -> text(story, R.id.photoinfo_like_num).equals("点赞 1"));
        assertEquals("点赞 1", text(story, R.id.photoinfo_like_num));

        story.findViewById(R.id.photoinfo_friendships).performClick();
        TestServer.await(() -> text(story, R.id.photoinfo_friendships).equals("已关注"));
        assertEquals("已关注", text(story, R.id.photoinfo_friendships));

        story.findViewById(R.id.commentedittext).performClick();
        sendComment("湖面真平静");
        TestServer.await(() -> Texts.of(story.findViewById(R.id.commentlistview)).contains("湖面真平静"));
        assertTrue(Texts.of(story.findViewById(R.id.commentlistview)).contains("湖面真平静"));

        // What the server stored: a fresh screen shows the like and the follow.
        PhotoInfoActivity again = open("502");
        TestServer.await(() -> text(again, R.id.photoinfo_like_num).equals("点赞 1"));
        assertEquals("已关注", text(again, R.id.photoinfo_friendships));
    }
}

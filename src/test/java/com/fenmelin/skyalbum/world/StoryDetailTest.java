/*
 * Covers the story detail screen, PhotoInfoActivity. Story 502 is checked for its author, text,
 * place and like and follow labels. Liking, following and commenting then each update the screen,
 * and a second screen opened afterwards shows what the server kept. A second test uploads a
 * one-picture story through the app's upload call, deletes it from the more menu with a confirm
 * dialog, and checks the activity result and the server's answer for the deleted story. open and
 * sendComment are shared helpers that ReportTest also calls.
 */
package com.fenmelin.skyalbum.world;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.Texts;
import com.fenmelin.skyalbum.ui.PhotoInfoActivity;

import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.utils.UInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoryDetailTest extends ServerTest {

    /** The story screen as a world card opens it. */
    static PhotoInfoActivity open(String nid) {
        // The extras match what a world card sends: the story id as "nid" plus three fixed flags
        // that the screen reads.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoInfoActivity.class)
                .putExtra("nid", nid).putExtra("isAmin", "1").putExtra("Photoinfopostion", 1).putExtra("photo_Intent_type", 1);
        return Robolectric.buildActivity(PhotoInfoActivity.class, open).setup().get();
    }

    /** Types into the open comment dialog and sends. */
    static void sendComment(String comment) {
        // Takes the most recent dialog, so the comment box must already be open when this is
        // called.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_edit)).setText(comment);
        dialog.findViewById(R.id.comment_sendtext).performClick();
    }

    @Test
    public void storyShowsItsAuthorPlaceAndCountsAndTheUserLikesFollowsAndComments() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000002", "abcdef");
        PhotoInfoActivity story = open("502");
        TestServer.await(() -> Texts.text(story, R.id.photoinfo_name).equals("小天"));
        assertEquals("后海的湖面", Texts.text(story, R.id.photoinfo_content));
        assertEquals("北京市 · 后海北沿", Texts.text(story, R.id.photoinfo_address).trim());
        // Story 502 starts with no likes; one like below makes it "点赞 1".
        assertEquals("点赞 0", Texts.text(story, R.id.photoinfo_like_num));
        assertEquals("+关注", Texts.text(story, R.id.photoinfo_friendships));

        story.findViewById(R.id.photoinfo_like).performClick();
        TestServer.await(() -> Texts.text(story, R.id.photoinfo_like_num).equals("点赞 1"));
        assertEquals("点赞 1", Texts.text(story, R.id.photoinfo_like_num));

        story.findViewById(R.id.photoinfo_friendships).performClick();
        TestServer.await(() -> Texts.text(story, R.id.photoinfo_friendships).equals("已关注"));
        assertEquals("已关注", Texts.text(story, R.id.photoinfo_friendships));

        Thread.sleep(5000); // the app drops a comment sent within 5 s of the last one (another test's)
        story.findViewById(R.id.commentedittext).performClick();
        sendComment("湖面真平静");
        TestServer.await(() -> Texts.of(story.findViewById(R.id.commentlistview)).contains("湖面真平静"));
        assertTrue(Texts.of(story.findViewById(R.id.commentlistview)).contains("湖面真平静"));

        // What the server stored: a fresh screen shows the like and the follow.
        PhotoInfoActivity again = open("502");
        TestServer.await(() -> Texts.text(again, R.id.photoinfo_like_num).equals("点赞 1"));
        assertEquals("已关注", Texts.text(again, R.id.photoinfo_friendships));
    }

    @Test
    public void theAuthorDeletesOwnStoryFromTheMoreMenu() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        // A story of one picture, sent through the app's upload call.
        byte[] jpeg = Files.readAllBytes(Paths.get("stubs/server/images/story/lake.jpg"));
        // The form has three parts, title, pic_attribute and the JPEG file, and is sent as
        // multipart form data.
        MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("title", "要删除的故事").addFormDataPart("pic_attribute", "3|400|300")
                .addFormDataPart("pic", "lake.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg)).build();
        String body = ServiceApi.getInstance().getServiceContract()
                .node_upload(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), form).execute().body().string();
        // The server's answer carries the new story id at node.nid. That id drives the rest of the
        // test.
        String nid = new JSONObject(body).getJSONObject("node").getString("nid");

        PhotoInfoActivity story = open(nid);
        TestServer.await(() -> Texts.text(story, R.id.photoinfo_content).equals("要删除的故事"));
        story.findViewById(R.id.more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertEquals("删除", text(more.findViewById(R.id.photoinfo_delete_Btn)));
        more.findViewById(R.id.photoinfo_delete_Btn).performClick();
        // The delete button opens a confirm dialog. Its confirm button is what actually deletes.
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_Confirm_Btn).performClick();
        TestServer.await(story::isFinishing);
        // The screen finishes with result code 1043 and "isdeleteinfo" set to "1", which tells the
        // caller that the story is gone.
        assertEquals(1043, shadowOf(story).getResultCode());
        assertEquals("1", shadowOf(story).getResultIntent().getStringExtra("isdeleteinfo"));
        String details = ServiceApi.getInstance().getServiceContract()
                .getPhotoInfo(nid, UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4()).execute().body().string();
        // Asking the server for the deleted nid now answers with ret_code -17.
        assertEquals(-17, new JSONObject(details).getInt("ret_code"));
    }

    /**
     * Reads a view's text, for views known to be TextViews; any other view type throws
     * ClassCastException.
     */
    static String text(android.view.View v) {
        return ((TextView) v).getText().toString();
    }
}

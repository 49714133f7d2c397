/*
 * Checks the user page PhotoTimeAxis as a story's author head opens it. On another user's page,
 * the test checks their stories, fan count and follow label. It then unfollows, confirms on a
 * fresh page that the stored fan count changed, follows again until the original count returns,
 * and opens a private letter. On the user's own page, it checks that the user's stories are listed
 * and that the private letter entry is hidden.
 */
package com.fenmelin.skyalbum.world;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.Texts;
import com.fenmelin.skyalbum.ui.DmActivity;
import com.fenmelin.skyalbum.ui.PhotoTimeAxis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserTimelineTest extends ServerTest {

    /** A user's page as a story's author head opens it. */
    static PhotoTimeAxis open(String uid, String name) {
        // The page takes the target uid and name as "third_uid" and "third_name", plus "ismine"
        // set to "1".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PhotoTimeAxis.class)
                .putExtra("third_uid", uid).putExtra("third_name", name).putExtra("ismine", "1");
        return Robolectric.buildActivity(PhotoTimeAxis.class, open).setup().get();
    }

    @Test
    public void anotherUsersPageShowsTheirStoriesAndProfileFollowsAndOpensALetter() throws Exception {
        // 小天 follows 云朵 (seed data).
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        PhotoTimeAxis page = open("100002", "云朵");
        ListView list = (ListView) page.findViewById(R.id.photo_timeaxis_listview);
        TestServer.await(() -> Texts.of(list).contains("时空留言：电视塔"));
        List<String> shown = Texts.of(list);
        // The list text includes the profile header, so the name and the fan line "粉丝   1" are
        // found among the story texts.
        assertTrue(shown.toString(), shown.contains("云朵") && shown.contains("粉丝   1"));
        assertEquals("已关注", Texts.text(page, R.id.action));
        // The fan text before unfollowing is kept so the test can check that following again
        // restores it exactly.
        String fans = Texts.text(page, R.id.timeaxis_fansnumber);

        // Unfollow, as the server then keeps it; then follow again.
        page.findViewById(R.id.action).performClick();
        TestServer.await(() -> Texts.text(page, R.id.action).equals("+关注"));
        PhotoTimeAxis fresh = open("100002", "云朵");
        // A fresh page is used so the count comes from the server. The startsWith check skips any
        // text shown before the load arrives.
        TestServer.await(() -> !Texts.text(fresh, R.id.timeaxis_fansnumber).equals(fans)
                && Texts.text(fresh, R.id.timeaxis_fansnumber).startsWith("粉丝"));
        assertEquals("+关注", Texts.text(fresh, R.id.action));
        fresh.findViewById(R.id.action).performClick();
        TestServer.await(() -> Texts.text(fresh, R.id.action).equals("已关注"));
        // Following again puts the count back to the value read before the unfollow.
        assertEquals(fans, Texts.text(fresh, R.id.timeaxis_fansnumber));

        fresh.findViewById(R.id.rl_private_letter).performClick();
        Intent letter = shadowOf(fresh).getNextStartedActivity();
        assertEquals(DmActivity.class.getName(), letter.getComponent().getClassName());
        // The letter is addressed by "ThreeId", the page owner's uid 100002.
        assertEquals("100002", letter.getStringExtra("ThreeId"));
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.rl_private_letter).getVisibility());
    }

    @Test
    public void ownPageListsOwnStories() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        PhotoTimeAxis page = open("100001", "小天");
        ListView list = (ListView) page.findViewById(R.id.photo_timeaxis_listview);
        TestServer.await(() -> NearbyTest.titles(list).contains("后海的湖面"));
        assertTrue(NearbyTest.titles(list).contains("后海的湖面"));
        // On the user's own page, the private letter entry is INVISIBLE, so it keeps its space but
        // cannot be used.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.rl_private_letter).getVisibility());
    }
}

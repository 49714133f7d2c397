/*
 * Exercises the follower and following lists, the switch to mutual follows, and user search
 * against the test server. follow sends a follow request straight through the service API as
 * whichever user last logged in, so logins and follows must run in order. The mutual-toggle tests
 * log in as a user, build its list screen and wait until the expected names or row counts appear;
 * the paging test scrolls until a second page has loaded before tapping the toggle. The search
 * test types into the title box with search and enter, then checks the rows, the number of
 * requests sent and the no-result view.
 */
package com.fenmelin.skyalbum.world;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.Texts;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.ui.FansListActivity;
import com.fenmelin.skyalbum.ui.FollowListActivity;
import com.fenmelin.skyalbum.ui.Screens;
import com.fenmelin.skyalbum.ui.SearchUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FollowsAndSearchTest extends ServerTest {

    @Test
    public void followersFollowingAndTheMutualToggle() throws Exception {
        // 云朵 follows 小天 back, so 小天 follows 云朵 mutually (小天 → 云朵 is seed data).
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000002", "abcdef");
        // Sent as 云朵, so afterwards 小天 appears in 云朵's fans list.
        follow("100001");
        FansListActivity fans = Robolectric.buildActivity(FansListActivity.class).setup().get();
        ListView fansList = (ListView) fans.findViewById(R.id.puTo_fans_listview);
        TestServer.await(() -> Texts.of(fansList).contains("小天"));
        assertTrue(Texts.of(fansList).contains("小天"));

        // Switching back to 小天 before building the follow list makes it load 小天's follows.
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        FollowListActivity follows = Robolectric.buildActivity(FollowListActivity.class).setup().get();
        ListView list = (ListView) follows.findViewById(R.id.puTo_follow_listview);
        TestServer.await(() -> Texts.of(list).contains("云朵"));
        // The first row's mutual mark is visible because the follow sent above made the pair
        // mutual.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.follow_hufen).getVisibility());
        assertEquals(View.VISIBLE, follows.findViewById(R.id.action).getVisibility());
        // The action button switches to the mutual list; the wait on the request log confirms that
        // the bilateral endpoint was called before the list is checked.
        follows.findViewById(R.id.action).performClick();
        TestServer.await(() -> TestServer.log().stream().anyMatch(l -> l.contains("v1/friendships/bilateral.json")));
        TestServer.await(() -> Texts.of(list).contains("云朵"));
        assertTrue(Texts.of(list).contains("云朵"));
    }

    @Test
    public void theMutualToggleAfterPagingShowsTheFirstPageOfTheOtherList() throws Exception {
        // A new user follows 21 others; the first two of them follow back.
        String fan = TestServer.loginThird(RuntimeEnvironment.getApplication(), "qq-fan", "粉丝").getUser().getUid();
        // Each loginThird switches the current user, so follow(fan) inside the loop runs as star 0
        // and star 1 only, making them the two who follow back.
        String[] stars = new String[21];
        for (int i = 0; i < stars.length; i++) {
            stars[i] = TestServer.loginThird(RuntimeEnvironment.getApplication(), "qq-star-" + i, "明星" + i).getUser().getUid();
            if (i < 2) follow(fan);
        }
        // Logging in again with the same third-party id makes the fan the current user for the 21
        // follows below.
        TestServer.loginThird(RuntimeEnvironment.getApplication(), "qq-fan", "粉丝");
        for (String star : stars) follow(star);

        FollowListActivity follows = Robolectric.buildActivity(FollowListActivity.class).setup().get();
        ListView list = (ListView) follows.findViewById(R.id.puTo_follow_listview);
        // Each poll scrolls to the end to trigger loading of the next page, until more than 20
        // rows are listed; 21 follows need two pages.
        TestServer.await(() -> {
            Screens.scrollToEnd(list);
            return Screens.rows(list) > 20;
        });
        assertEquals(21, Screens.rows(list));
        follows.findViewById(R.id.action).performClick();
        // After the toggle only the two mutual follows remain, so the other list is reloaded from
        // its first page rather than keeping the old paging.
        TestServer.await(() -> Screens.rows(list) == 2);
        assertEquals(2, Screens.rows(list));
    }

    /**
     * Runs synchronously, and the UInfo values carry the credentials of the user logged in at that
     * moment.
     */
    private static void follow(String uid) throws IOException {
        ServiceApi.getInstance().getServiceContract()
                .friendships_create(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), uid).execute();
    }

    @Test
    public void searchFindsUsersByNameAndSaysWhenNoneMatch() throws Exception {
        // Marks where the log stands now, so later checks read only this test's requests.
        int from = TestServer.log().size();
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        // The query holds a space, yet the row for 云朵 is still expected.
        search(search, "云 朵");
        ListView list = (ListView) search.findViewById(R.id.search_listview);
        TestServer.await(() -> Texts.of(list).contains("云朵"));
        assertTrue(Texts.of(list).contains("天号： sky100002"));
        // one press of the enter key sends one search
        assertEquals(1, TestServer.logSince(from).stream().filter(l -> l.startsWith("REQ ") && l.contains("/find_users.json")).count());

        // a search that finds nobody on the same screen leaves none of the earlier rows
        search(search, "没有这个人");
        // The no-result view is shown and its text repeats the query.
        TestServer.await(() -> search.findViewById(R.id.nosearch_view).getVisibility() == View.VISIBLE);
        assertTrue(Texts.text(search, R.id.nosearch_text).contains("没有这个人"));
        // Forces a layout pass so the rows that were removed no longer appear as children of the
        // list.
        Screens.layOut(list);
        assertFalse(Texts.of(list).contains("云朵"));
    }

    /** The text typed into the search screen's box and sent with the enter key. */
    private static void search(SearchUserActivity search, String text) {
        // The box is the title bar's search field.
        EditText box = (EditText) search.findViewById(R.id.title_search);
        // The user taps into the box (Robolectric keeps the focused view apart).
        box.requestFocus();
        // The shadow keeps its own record of the focused view, so it is set as well as requesting
        // focus on the box.
        shadowOf(search).setCurrentFocus(box);
        box.setText(text);
        enter(box);
    }

    /**
     * A full key press, down then up, is sent; the test expects exactly one search request from
     * it.
     */
    private static void enter(EditText box) {
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }
}

/*
 * Checks the backpack list and the prize detail against the prizes the server holds for a
 * logged-in user, the redirect to login when no token is stored, and the request for the next
 * page. Screens are built directly with Robolectric. The two list tests log in as different users
 * with different prize counts, and the detail screen is built from the intent the list row
 * started. The close button's message to the engine is read from UnityPlayer.MESSAGES after it has
 * been cleared.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.fenmelin.skyalbum.Texts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The backpack: the signed-in user's prizes from the server and a prize's detail. */
@RunWith(RobolectricTestRunner.class)
public class BackPackTest extends ServerTest {

    /** The session store outlives the test's application: leave it logged out for the next tests. */

    @Test
    public void listsTheUsersPrizesAndTheDetailShowsCodeAndValidity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "13800000001", "123456");
        Intent intent = new Intent(app, BackPackListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BackPackListActivity list = Robolectric.buildActivity(BackPackListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.puTo_backpack_listview);
        // The adapter being set marks the list as loaded. This user has two prizes, and the empty
        // view stays hidden.
        TestServer.await(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.nodata_view).getVisibility());

        View postcards = rows.getAdapter().getView(0, null, rows);
        assertEquals("天空相册定制明信片", text(postcards, R.id.backpack_title));
        assertEquals("未兑换", text(postcards, R.id.backpack_type));
        // The time line is a date followed by a fixed suffix, and it is matched by pattern instead
        // of a fixed date.
        assertTrue(text(postcards, R.id.backpack_time).matches("\\d{4}-\\d{2}-\\d{2} 抢得"));
        View coffee = rows.getAdapter().getView(1, null, rows);
        assertEquals("咖啡兑换券", text(coffee, R.id.backpack_title));
        // The two rows show different status texts, so the status follows each prize rather than
        // being constant.
        assertEquals("已过期", text(coffee, R.id.backpack_type));

        postcards.findViewById(R.id.backpackBtn).performClick();
        // The detail screen is built from the intent the row's button started, which also consumes
        // that intent.
        BackPackActivity detail = Robolectric.buildActivity(BackPackActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("天空相册定制明信片", text(detail.getWindow().getDecorView(), R.id.backpack_title));
        assertEquals("兑换码： SKY-7Q4M-2026", text(detail.getWindow().getDecorView(), R.id.backpackcode));
        // The validity text is a duration followed by a deadline date and time in full-width
        // parentheses, matched by pattern.
        assertTrue(text(detail.getWindow().getDecorView(), R.id.backpackexpiry_date)
                .matches("有效期：30天 +（请于\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}前领取）"));

        UnityPlayer.MESSAGES.clear();
        list.findViewById(R.id.back).performClick();
        // After the clear, the close message must be the first one recorded, and the list then
        // finishes.
        assertEquals("U2N_N_CloseBag", new JSONObject(UnityPlayer.MESSAGES.get(0)[2]).getString("fun"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void loggedOutTheServerRefusesAndLoginOpens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An empty token is stored instead of logging out, and the list is built without an
        // intent. The server refuses the request, and the list answers by starting LoginActivity.
        JPrefreUtil.getInstance(app).setToken("");
        BackPackListActivity list = Robolectric.buildActivity(BackPackListActivity.class).setup().get();
        TestServer.await(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFullFirstPageAsksTheServerForTheNextPageOfPrizes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestServer.login(app, "13800000002", "abcdef");
        BackPackListActivity list = Robolectric.buildActivity(BackPackListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.puTo_backpack_listview);
        TestServer.await(() -> rows.getAdapter() != null);
        // This user's first page is full at ten rows, which is why scrolling to the end asks for
        // page 1.
        assertEquals(10, rows.getAdapter().getCount());

        Screens.scrollToEnd(rows);
        // The request is found in the server log by its path and the page=1 parameter. The
        // trailing comma stops page=10 from matching, since "page=10," contains "page=1" but not
        // "page=1,".
        TestServer.await(() -> TestServer.log().stream().anyMatch(l -> l.contains("v1/advert/user_pack.json") && l.contains("page=1,")));
        assertTrue(TestServer.log().stream().anyMatch(l -> l.contains("v1/advert/user_pack.json") && l.contains("page=1,")));
        // The count stays at ten after the request, so the next page adds no rows for this user.
        assertEquals(10, rows.getAdapter().getCount());
    }
}

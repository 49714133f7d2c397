/*
 * Checks the "me" panel that the engine opens over the AR screen, both for a logged-in user and
 * for a logged-out one. openPanel builds the AR screen, sends the engine's open-menu message and
 * waits for the panel to appear. The first test stores follower, following and unread counts and a
 * private-letter relation before the panel opens, then checks the labels built from them. It then
 * taps each button and compares the screen each tap starts against the expected activity class,
 * using click and assertOpens. The second test clears the stored token, which should turn the name
 * into a login prompt.
 */
package com.fenmelin.skyalbum.unity;

import android.app.Activity;
import android.content.Intent;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.bean.dm.DMRelation;
import com.fenmelin.skyalbum.database.PrivateLetterDao;
import com.fenmelin.skyalbum.http.bean.User;
import com.fenmelin.skyalbum.ui.ARActivity;
import com.fenmelin.skyalbum.ui.FansListActivity;
import com.fenmelin.skyalbum.ui.FeedActivity;
import com.fenmelin.skyalbum.ui.FollowListActivity;
import com.fenmelin.skyalbum.ui.LoginActivity;
import com.fenmelin.skyalbum.ui.MessageActivity;
import com.fenmelin.skyalbum.ui.PersonalActivity;
import com.fenmelin.skyalbum.ui.PhotoTimeAxis;
import com.fenmelin.skyalbum.ui.PrivateLetterActivity;
import com.fenmelin.skyalbum.ui.SetActivity;
import com.fenmelin.skyalbum.ui.Tab_DynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.fenmelin.skyalbum.Texts.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The "me" panel that the engine opens over the AR screen. */
@RunWith(RobolectricTestRunner.class)
public class MyIndexViewTest extends ServerTest {

    /**
     * The activity must exist before the message is sent, because the panel is added to this
     * screen; the wait needs both the ISMYINDEX flag set to 1 and the layout actually shown.
     */
    private static ARActivity openPanel() throws InterruptedException {
        ARActivity ar = Robolectric.buildActivity(ARActivity.class).setup().get();
        Unity_Receive.getInstance().Unity_CallBack("{\"fun\":\"U2N_U_OpenMainMenu\"}");
        TestServer.await(() -> Unity_Receive.ISMYINDEX == 1 && ar.findViewById(R.id.myindxlayout).isShown());
        return ar;
    }

    /**
     * Returns the intent the tap started, or null if it started nothing, in which case assertOpens
     * fails on the null intent.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Compares class names only; extras are checked separately where they matter.
     */
    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void panelShowsTheUserAndItsButtonsOpenTheirScreens() throws Exception {
        // A plain activity is enough as a context to log in and to reach the preferences and the
        // database.
        Activity app = Robolectric.setupActivity(Activity.class);
        User user = TestServer.login(app, "13800000001", "123456");
        JPrefreUtil prefs = JPrefreUtil.getInstance(app);
        // These values are stored before openPanel so the panel reads them when it is built: 3
        // becomes "粉丝：3" and 1 becomes "+1".
        prefs.setFollowers_count(3);
        prefs.setFollowing_count(4);
        prefs.setNew_fans_number(1);
        prefs.setNew_unread_msg(2);
        PrivateLetterDao.getInstanse(app).insertCorrectDB(new DMRelation("r1", "100002", "100001", user.getUser().getUid()));

        ARActivity ar = openPanel();
        assertEquals("小天", text(ar, R.id.nameText));
        assertEquals("粉丝：3", text(ar, R.id.myindex_fansBtn));
        assertEquals("关注：4", text(ar, R.id.myindex_followBtn));
        assertEquals("+1", text(ar, R.id.myindex_newfans));
        assertEquals("+2", text(ar, R.id.myindex_news_newnumber));
        // The expected badge comes from the database, so relations left by other tests count too;
        // with only r1 stored it would read "+1".
        int letters = PrivateLetterDao.getInstanse(app).getAllRelation().size();
        assertEquals("+" + letters, text(ar, R.id.myindex_Privateletter_newnumber));

        assertOpens(PersonalActivity.class, click(ar, R.id.myindex_head));
        assertOpens(FansListActivity.class, click(ar, R.id.fansBtn));
        assertOpens(FollowListActivity.class, click(ar, R.id.followBtn));
        Intent timeline = click(ar, R.id.myindex_phototimeaxisBtn);
        assertOpens(PhotoTimeAxis.class, timeline);
        // The time-axis screen receives whose photos to show through this extra.
        assertEquals("100001", timeline.getStringExtra("third_uid"));
        assertOpens(PrivateLetterActivity.class, click(ar, R.id.myindex_Privateletter));
        assertOpens(MessageActivity.class, click(ar, R.id.myindex_news));
        assertOpens(Tab_DynamicActivity.class, click(ar, R.id.myindex_friends));
        assertOpens(SetActivity.class, click(ar, R.id.action));
        assertOpens(FeedActivity.class, click(ar, R.id.back));
    }

    @Test
    public void loggedOutThePanelOpensLogin() throws Exception {
        // With the token cleared, the panel treats the user as logged out, and even the fans
        // button leads to the login screen.
        JPrefreUtil.getInstance(RuntimeEnvironment.getApplication()).setToken("");
        ARActivity ar = openPanel();
        assertEquals("登录", text(ar, R.id.nameText));
        assertOpens(LoginActivity.class, click(ar, R.id.fansBtn));
    }
}

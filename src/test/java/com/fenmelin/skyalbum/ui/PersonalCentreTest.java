/*
 * Checks PersonalCenterActivity in two session states. Logged in through TestServer.login, it
 * shows the account's nickname and each entry starts its own screen. With an empty token the name
 * reads as a login prompt, and the card package entry leads to LoginActivity while settings still
 * opens directly. Started screens are taken from Robolectric's record of started activities rather
 * than launched.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.activity.MyCardPackageActivity;
import com.fenmelin.skyalbum.activity.MyCardPackageActivity01;
import com.fenmelin.skyalbum.activity.MyCardPackageActivity02;
import com.fenmelin.skyalbum.activity.MyMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre: the user's name and the screens its entries open. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest extends ServerTest {

    /** The session store outlives the test's application: leave it logged out for the next tests. */

    private static String opens(Activity centre, int entry) {
        // Clicks one entry and takes the next started activity off Robolectric's queue, so each
        // call consumes one start. A click that starts nothing makes getNextStartedActivity return
        // null, and the getComponent call then throws.
        centre.findViewById(entry).performClick();
        return shadowOf(centre).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedInShowsTheNameAndEachEntryOpensItsScreen() throws IOException {
        // Logs in on the application context so the centre built next finds the session in
        // JPrefreUtil.
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // The shown name is the test account's nickname.
        assertEquals("小天", ((TextView) centre.findViewById(R.id.tv_name)).getText().toString());
        // Every entry is clicked in turn on the same centre. Because opens pops one intent per
        // click, each assert matches its own click.
        assertEquals(PersonalActivity.class.getName(), opens(centre, R.id.ll_head));
        assertEquals(MyCardPackageActivity.class.getName(), opens(centre, R.id.tv_card_package));
        assertEquals(MyMessageActivity.class.getName(), opens(centre, R.id.tv_message));
        assertEquals(MyCardPackageActivity01.class.getName(), opens(centre, R.id.tv_collect));
        assertEquals(MyCardPackageActivity02.class.getName(), opens(centre, R.id.tv_browse_records));
        assertEquals(FeedBackActivity.class.getName(), opens(centre, R.id.tv_feed_back));
        assertEquals(SetActivity.class.getName(), opens(centre, R.id.tv_set));
    }

    @Test
    public void loggedOutTheUsersOwnEntriesAskForLoginFirst() {
        // An empty token means logged out; it is written to the application's store, which the
        // centre reads.
        JPrefreUtil.getInstance(RuntimeEnvironment.getApplication()).setToken("");
        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals("点击登录", ((TextView) centre.findViewById(R.id.tv_name)).getText().toString());
        // The card package entry belongs to the user, so when logged out it starts LoginActivity.
        // Settings is open to anyone and still starts SetActivity.
        assertEquals(LoginActivity.class.getName(), opens(centre, R.id.tv_card_package));
        assertEquals(SetActivity.class.getName(), opens(centre, R.id.tv_set));
    }
}

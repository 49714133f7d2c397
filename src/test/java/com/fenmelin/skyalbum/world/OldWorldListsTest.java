/*
 * Checks that three older world screens each show at least one public story card once loaded. It
 * opens each screen in turn, waits until the R.id.world_waterlistview texts include the 时空留言： card
 * prefix, then asserts the same condition.
 */
package com.fenmelin.skyalbum.world;

import android.app.Activity;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.Texts;
import com.fenmelin.skyalbum.ui.MyPhotoListActivity;
import com.fenmelin.skyalbum.ui.Tab_WorldActivity;
import com.fenmelin.skyalbum.ui.Tab_WorldActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OldWorldListsTest extends ServerTest {

    @Test
    public void theOlderWaterfallListsShowPublicStories() throws Exception {
        // The three classes run in one test method, so they share one login state and one server.
        // The loop stops at the first screen that fails.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(Tab_WorldActivity.class, Tab_WorldActivity2.class, MyPhotoListActivity.class)) {
            Activity world = Robolectric.buildActivity(screen).setup().get();
            // The assertion below repeats this condition. The await only lets the screen's loading
            // finish first.
            TestServer.await(() -> Texts.of(world.findViewById(R.id.world_waterlistview)).toString().contains("时空留言："));
            // The simple class name is the failure message, so a red run names the screen that
            // showed no cards.
            assertTrue(screen.getSimpleName(), Texts.of(world.findViewById(R.id.world_waterlistview)).toString().contains("时空留言："));
        }
    }
}

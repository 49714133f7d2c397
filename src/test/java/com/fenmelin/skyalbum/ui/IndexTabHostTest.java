/*
 * Checks that the tab main screen starts on the find tab and that the find screen embeds
 * U3DController.mUnityPlayer as its first child. It also checks that each of the five tab buttons
 * makes its own screen the current tab. Every tab is read back as the Intent its TabHost spec
 * keeps, through Robolectric shadows. Only the find tab's screen is built from that Intent.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.view.ViewGroup;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.unity.U3DController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The old tab main screen and its five tabs (the host's TabHost keeps each tab's Intent). */
@RunWith(RobolectricTestRunner.class)
public class IndexTabHostTest extends ServerTest {

    /** Clicks a tab button; returns the Intent of the tab that is then current. */
    private static Intent tabAfterClick(IndexTabHostActivity host, int button) {
        // The tab spec is read straight after performClick, with no looper idling, so this relies
        // on the host switching tabs inside the click itself.
        host.findViewById(button).performClick();
        return shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
    }

    private static void assertTab(Class<?> screen, Intent tab) {
        // Class names are compared rather than Class objects because the Intent only carries a
        // ComponentName. A tab with no component throws here instead of failing the assert.
        assertEquals(screen.getName(), tab.getComponent().getClassName());
    }

    @Test
    public void tabButtonsOpenTheirScreens() throws Exception {
        // A non-empty token is stored before the host is built, so the host starts with a session
        // in place.
        JPrefreUtil.getInstance(RuntimeEnvironment.getApplication()).setToken("token-100001");
        IndexTabHostActivity host = Robolectric.buildActivity(IndexTabHostActivity.class).setup().get();
        // Before any click, the current tab is the one the host selected at setup.
        Intent find = shadowOf(shadowOf(host.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        assertTab(Tab_FindActivity.class, find);
        // The find screen is built from the very Intent its tab holds, so it gets the same extras
        // the tab would give it.
        Tab_FindActivity engine = Robolectric.buildActivity(Tab_FindActivity.class, find).setup().get();
        // assertSame checks identity: the shared static player object itself must be the first
        // child of fl_main.
        assertSame(U3DController.mUnityPlayer, ((ViewGroup) engine.findViewById(R.id.fl_main)).getChildAt(0));

        // The clicks go world, upload, follow, mine, then find, so the last step proves the host
        // can return to the starting tab after showing others.
        assertTab(Tab_WorldActivity.class, tabAfterClick(host, R.id.tab_icon_world_textbtn));
        assertTab(PickPhotoActivity.class, tabAfterClick(host, R.id.tab_icon_upload_textbtn));
        assertTab(Tab_DynamicActivity.class, tabAfterClick(host, R.id.tab_icon_follow_textbtn));
        assertTab(Tab_MineActivity.class, tabAfterClick(host, R.id.tab_icon_mine_textbtn));
        assertTab(Tab_FindActivity.class, tabAfterClick(host, R.id.tab_icon_find_textbtn));
    }
}

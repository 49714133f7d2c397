/*
 * Covers the world feed in Tab_WorldActivity3 and its banner strip. One test waits for public
 * story cards, filters them with the 城市 category until a single card remains, and opens that
 * card's story. The other signs out and clicks banner pages: a page that needs the user leads to
 * LoginActivity, and a plain page opens in WebActivity with its URL. The helpers click a banner
 * page by scroll position, count cards by their text prefix, and click text views by their text.
 */
package com.fenmelin.skyalbum.world;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.Texts;
import com.fenmelin.skyalbum.ui.LoginActivity;
import com.fenmelin.skyalbum.ui.PhotoInfoActivity;
import com.fenmelin.skyalbum.view.viewpager.PageFlipper;
import com.fenmelin.skyalbum.ui.Tab_WorldActivity3;
import com.fenmelin.skyalbum.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorldFeedTest extends ServerTest {

    @Test
    public void openWorldListsPublicStoriesAndACardOpensItsStory() throws Exception {
        // "opentype" 1 is the same extra the banner test passes.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Tab_WorldActivity3.class).putExtra("opentype", 1);
        Tab_WorldActivity3 world = Robolectric.buildActivity(Tab_WorldActivity3.class, open).setup().get();
        RecyclerView list = (RecyclerView) world.findViewById(R.id.rv_world);
        TestServer.await(() -> Texts.of(list).toString().contains("时空留言："));
        assertTrue(Texts.of(list).toString().contains("时空留言："));

        // The category strip filters: 城市 holds the Shanghai tower alone, with its author and place.
        click(list, "城市");
        // Only one card, the Shanghai tower, belongs to 城市. The count is taken from the 时空留言：
        // prefixes.
        TestServer.await(() -> cards(list) == 1);
        assertEquals(1, cards(list));
        List<String> shown = Texts.of(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("时空留言：电视塔", "云朵", "上海市 · 世纪大道1号")));

        // A card opens its story.
        View card = list.getLayoutManager().findViewByPosition(1);
        card.findViewById(R.id.water_linear).performClick();
        Intent story = shadowOf(world).getNextStartedActivity();
        assertEquals(PhotoInfoActivity.class.getName(), story.getComponent().getClassName());
        // The card passes its story id as "nid"; for this card it is 503.
        assertEquals("503", story.getStringExtra("nid"));
    }

    @Test
    public void bannersOpenTheirPageOrLoginWhenTheyAskForTheUser() throws Exception {
        // Signs out first, so the banner that needs the user sends the user to login.
        TestServer.logOut();
        Tab_WorldActivity3 world = Robolectric.buildActivity(Tab_WorldActivity3.class, new Intent().putExtra("opentype", 1)).setup().get();
        PageFlipper banner = (PageFlipper) world.findViewById(R.id.pf_banner);
        TestServer.await(() -> banner.getChildCount() > 0);
        // Pages: [copy of the last, banner 1 (a contest page), banner 2 (the user's activities), copy of the first].
        clickPage(banner, 2);
        Intent next = shadowOf(world).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // A plain page opens as it is.
        clickPage(banner, 1);
        Intent web = shadowOf(world).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.photoapp.example:6080/banner/contest.html", web.getStringExtra("weburl"));
    }

    private static void clickPage(PageFlipper banner, int page) {
        // Without the smooth scroll, the idle below settles the page at once. The shown child is
        // then the one whose left edge equals the scroll offset.
        banner.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < banner.getChildCount(); i++) {
            // For example, with page width w, page 2 starts at left 2w, and after the jump scrollX
            // is 2w, so only that child is clicked.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) banner.getChildAt(i).performClick();
        }
    }

    static long cards(View list) {
        // A card counts once per text that starts with the 时空留言： prefix, so a card must show that
        // prefix in only one text view.
        return Texts.of(list).stream().filter(t -> t.startsWith("时空留言：")).count();
    }

    /** Clicks the shown text view with this text. */
    static void click(View root, String text) {
        // Every matching TextView in the tree is clicked, not just the first one found.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) click(((ViewGroup) root).getChildAt(i), text);
        }
    }
}

/*
 * Drives the discovery list, project details and browse history screens under Robolectric against
 * the test server, and checks what they show and what they send. The list helper waits until the
 * adapter holds enough rows and lays the list out. The row helper scrolls to a position and lays
 * the list out so that position has a view holder. The open helper taps a row and builds the
 * details screen from the intent that tap recorded. The history test logs in first and counts the
 * server's BROWSED log lines, so each visit is recorded before the history is read.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.activity.BrowseRecordsActivity;
import com.fenmelin.skyalbum.activity.MyCollectActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.fenmelin.skyalbum.Texts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Discovery, project details and the browse history, over the server's project store. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest extends ServerTest {

    /** The session store outlives the test's application: leave it logged out for the next tests. */

    private static RecyclerView list(Activity a, int rows) throws InterruptedException {
        RecyclerView list = a.findViewById(R.id.xRecyclerView);
        // Rows arrive from the server asynchronously, so the count is awaited rather than read at
        // once; waiting for at least rows, not exactly rows, lets a later load add more.
        TestServer.await(() -> list.getAdapter().getItemCount() >= rows);
        Screens.layOut(list);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // scrollToPosition only requests a new layout, so the list is laid out explicitly at 1080
        // by 1920; this binds the holder for an off-screen position and keeps
        // findViewHolderForAdapterPosition from returning null.
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static long browsed() {
        // Counts the browse lines the server logged for user 100002; the history test waits for
        // this count to reach 1 and then 2, one per details screen opened.
        return TestServer.log().stream().filter(l -> l.startsWith("BROWSED uid=100002")).count();
    }

    /** Taps the row and starts the details screen as the row asks. */
    private static ProjectDetailsActivity open(DiscoveryActivity discovery, View row) {
        row.performClick();
        // Robolectric records the started intent instead of opening the screen, so the details
        // screen is built from that intent and reads the extras the row set.
        Intent intent = shadowOf(discovery).getNextStartedActivity();
        ProjectDetailsActivity details = Robolectric.buildActivity(ProjectDetailsActivity.class, intent).setup().get();
        // Runs the work posted to the main thread so the caller reads the screen after it has
        // settled.
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    @Test
    public void discoveryListsTheProjectsAndStartSendsTheEngineToTheScene() throws Exception {
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        RecyclerView list = list(discovery, 10);
        assertEquals("星空摄影大赛", text(row(list, 0), R.id.opertitle));
        View row = row(list, 1);
        assertEquals("天空之城寻宝", text(row, R.id.opertitle));
        // Only the pattern is checked, because the number is whatever the server holds at that
        // moment.
        assertTrue(text(row, R.id.tv_popularity).matches("人气：\\d+"));

        ProjectDetailsActivity details = open(discovery, row);
        assertEquals("天空之城寻宝", text(details.getWindow().getDecorView(), R.id.operate_title));
        // The details screen must show the same popularity text as the row it was opened from.
        assertEquals(text(row, R.id.tv_popularity), text(details.getWindow().getDecorView(), R.id.operaterenqi));
        assertTrue(text(details.getWindow().getDecorView(), R.id.operate_cotent).contains("漂浮的宝箱"));
        TextView start = details.findViewById(R.id.tv_btn);
        assertEquals("开始体验", start.getText().toString());
        assertTrue(start.isEnabled());

        // Clearing the recorded engine messages makes the last entry after the tap the one the
        // start button sent; index 2 of each entry holds the JSON payload.
        UnityPlayer.MESSAGES.clear();
        start.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject sent = new JSONObject(UnityPlayer.MESSAGES.get(UnityPlayer.MESSAGES.size() - 1)[2]);
        assertEquals("U2N_N_JumpScene", sent.getString("fun"));
        assertEquals("http://ar-assets.example/project/p1001/Index.sol", sent.getJSONObject("data").getString("url"));
        // Starting the scene finishes both the details screen and the discovery screen.
        assertTrue(details.isFinishing());
        assertTrue(discovery.isFinishing());
    }

    @Test
    public void theStartButtonIsOffBeforeAProjectBeginsAndAfterItEnds() throws Exception {
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        RecyclerView list = list(discovery, 10);
        TextView start = open(discovery, row(list, 0)).findViewById(R.id.tv_btn);
        assertEquals("活动尚未开始", start.getText().toString());
        assertFalse(start.isEnabled());

        // Scrolling far past the end should bring more rows, and the helper then waits for at
        // least 11 of them.
        list.scrollBy(0, 100000);
        list = list(discovery, 11);
        View last = row(list, 10);
        assertEquals("春日樱花AR", text(last, R.id.opertitle));
        start = open(discovery, last).findViewById(R.id.tv_btn);
        assertEquals("已结束", start.getText().toString());
        assertFalse(start.isEnabled());
    }

    @Test
    public void browseHistoryListsTheViewedProjectsLatestFirst() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000002", "abcdef");
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        RecyclerView list = list(discovery, 10);
        View city = row(list, 1);
        // substring(3) drops the three-character prefix "人气：", so "人气：57" gives 57.
        int popularity = Integer.parseInt(text(city, R.id.tv_popularity).substring(3));
        open(discovery, city);
        // Each visit is awaited until the server has logged it, so the two browses are recorded in
        // order.
        TestServer.await(() -> browsed() == 1);
        open(discovery, row(list, 0));
        TestServer.await(() -> browsed() == 2);

        BrowseRecordsActivity history = Robolectric.buildActivity(BrowseRecordsActivity.class).setup().get();
        RecyclerView records = list(history, 2);
        assertEquals(2, records.getAdapter().getItemCount());
        // History lists the latest visit first, so the project opened second is row 0.
        assertEquals("星空摄影大赛", text(row(records, 0), R.id.opertitle));
        assertEquals("天空之城寻宝", text(row(records, 1), R.id.opertitle));
        // The first project shows one more popularity than its row showed before it was opened,
        // because the visit counted.
        assertEquals("人气：" + (popularity + 1), text(row(records, 1), R.id.operrenqi));

        // The collections screen only has to open for the logged-in user without finishing at
        // once.
        assertFalse(Robolectric.buildActivity(MyCollectActivity.class).setup().get().isFinishing());
    }
}

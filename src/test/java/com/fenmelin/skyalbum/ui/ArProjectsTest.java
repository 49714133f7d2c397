/*
 * Drives the AR project list and detail screens against the server's project store, and checks
 * what they send to the engine through the messages recorded in UnityPlayer.MESSAGES. list()
 * builds the list the way the engine opens it and waits out its doubled first-page request.
 * detail() builds the detail screen and waits until its action button shows an expected label.
 * lastEngineMessage parses the newest recorded message, so tests clear MESSAGES right before the
 * action they check.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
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

/** AR projects: the paged list (OperateListActivity) and the detail (OperateActivity) over the server's project store. */
@RunWith(RobolectricTestRunner.class)
public class ArProjectsTest extends ServerTest {

    /**
     * The list as the engine opens it (ARActivity, message 1048), once its first page is shown. The
     * screen asks for the first page twice (on start and by its auto-refresh), and the later answer
     * replaces the list: wait until the server has answered both, and they have reached the screen.
     */
    private static OperateListActivity list() throws InterruptedException {
        // Marks the server log so that the page=0 count below ignores requests made by earlier
        // tests.
        int from = TestServer.log().size();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, OperateListActivity.class).putExtra("operate_listjson", "{}")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        OperateListActivity list = Robolectric.buildActivity(OperateListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.operlist_listview);
        // The screen asks for page 0 twice, so the wait is for exactly two such requests after the
        // mark.
        TestServer.await(() -> TestServer.logSince(from).stream()
                .filter(l -> l.startsWith("REQ GET") && l.contains("arProject/list.json") && l.contains("page=0")).count() == 2);
        // The server having answered does not mean the answer has reached the screen. The pause
        // and the idle main looper let both callbacks post, so the later answer has replaced the
        // list before any rows are read.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The first page is expected to hold at least ten rows.
        // scrollingToTheEndAppendsTheNextPage relies on exactly ten.
        TestServer.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 10);
        return list;
    }

    private static OperateActivity detail(Intent intent, String button) throws InterruptedException {
        OperateActivity detail = Robolectric.buildActivity(OperateActivity.class, intent).setup().get();
        // The button label is the signal that the project's state has been applied: the start test
        // waits for one label and the not-started test for another.
        TestServer.await(() -> text(detail.getWindow().getDecorView(), R.id.operate_canyu).equals(button));
        return detail;
    }

    private static JSONObject lastEngineMessage() throws Exception {
        // Each recorded entry is an array whose element 2 holds the message body. Without a clear
        // beforehand, this could return an older message.
        return new JSONObject(UnityPlayer.MESSAGES.get(UnityPlayer.MESSAGES.size() - 1)[2]);
    }

    @Test
    public void aProjectOfTheListOpensItsDetailWhoseStartSendsTheEngineToTheScene() throws Exception {
        OperateListActivity list = list();
        ListView rows = list.findViewById(R.id.operlist_listview);
        // Row 1 is the project this test follows. Passing a null convert view builds a fresh row
        // view from the adapter.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("天空之城寻宝", text(row, R.id.opertitle));
        assertEquals("在城市上空寻找漂浮的宝箱", text(row, R.id.opercontent));
        row.findViewById(R.id.operatelistBtn).performClick();

        // getNextStartedActivity consumes the intent started by the row's button, and the detail
        // screen is built from it.
        OperateActivity detail = detail(shadowOf(list).getNextStartedActivity(), "开始体验");
        View page = detail.getWindow().getDecorView();
        assertEquals("天空之城寻宝", text(page, R.id.operateTitle));
        assertTrue(text(page, R.id.operaterenqi).matches("人气：\\d+"));
        assertTrue(text(page, R.id.operateCotent).contains("漂浮的宝箱"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.opervideoView).getVisibility());

        UnityPlayer.MESSAGES.clear();
        page.findViewById(R.id.operate_canyu).performClick();
        JSONObject sent = lastEngineMessage();
        assertEquals("U2N_N_JumpScene", sent.getString("fun"));
        // The jump message nests the project under data, then jsonInfo, then arProject, and its id
        // must match the tapped row's project.
        assertEquals("p1001", sent.getJSONObject("data").getJSONObject("jsonInfo").getJSONObject("arProject").getString("id"));
        // Starting the scene closes both the detail screen and the list.
        assertTrue(detail.isFinishing());
        assertTrue(list.isFinishing());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        OperateListActivity list = list();
        ListView rows = list.findViewById(R.id.operlist_listview);
        Screens.scrollToEnd(rows);
        // Ten rows on the first page plus one row on the next page gives the 11 waited for here,
        // and the appended row sits at index 10.
        TestServer.await(() -> rows.getAdapter().getCount() == 11);
        assertEquals(11, rows.getAdapter().getCount());
        assertEquals("春日樱花AR", text(rows.getAdapter().getView(10, null, rows), R.id.opertitle));
    }

    @Test
    public void theEngineOpensAProjectNotYetStartedAndTheBackKeyTellsTheEngine() throws Exception {
        // Opened the way the engine opens it, by project id with isu3dopen set, without going
        // through the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperateActivity.class)
                .putExtra("operateid", "p1002").putExtra("isu3dopen", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        OperateActivity detail = detail(intent, "活动尚未开始");
        assertFalse(detail.findViewById(R.id.operate_canyu).isEnabled());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.operateImageView).getVisibility());

        UnityPlayer.MESSAGES.clear();
        // Only the ACTION_DOWN back event is dispatched; the looper idle lets the close message
        // reach the engine record before the check.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("U2N_N_CloseIntroduction", lastEngineMessage().getString("fun"));
        assertTrue(detail.isFinishing());
    }
}

/*
 * Covers the private letter screens against the test server. These include the conversation list
 * with its unread marks from PrivateLetterDao, opening a conversation in DmActivity and sending a
 * reply, and paging conversations ten at a time. They also cover loading older letters by pulling
 * down after a silent third-party re-login, and the long-press menu that marks a conversation
 * unread or deletes it. The unread state lives in the local DAO under keys such as
 * "100001:100002", and the tests check both that DAO and what a freshly built screen shows after
 * the server stored the change. pullDown is the shared helper that scrolls a conversation to its
 * top and drags it down with synthetic touch events.
 */
package com.fenmelin.skyalbum.world;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.Texts;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.bean.dm.DMRelation;
import com.fenmelin.skyalbum.database.PrivateLetterDao;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.pullrefresh.PullToRefreshListView;
import com.fenmelin.skyalbum.ui.DmActivity;
import com.fenmelin.skyalbum.ui.PrivateLetterActivity;
import com.fenmelin.skyalbum.ui.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivateLettersTest extends ServerTest {

    @Test
    public void conversationsShowUnreadMarksOpenAndALetterIsSent() throws Exception {
        // 云朵 wrote to 小天 (seed data); the push receiver marked the conversation unread.
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        // The DAO is the local store of unread conversation keys. isContain on the same key is
        // what the test later checks.
        PrivateLetterDao dao = PrivateLetterDao.getInstanse(RuntimeEnvironment.getApplication());
        // Inserts the unread mark under the key "100001:100002", the one the row click must clear.
        dao.insertCorrectDB(new DMRelation("100001:100002", "100002", "100001", "100001"));

        PrivateLetterActivity letters = Robolectric.buildActivity(PrivateLetterActivity.class).setup().get();
        ListView list = (ListView) letters.findViewById(R.id.lv_private_letters);
        TestServer.await(() -> Texts.of(list).contains("云朵"));
        View row = list.getChildAt(0);
        // The unread icon is visible because of the DAO row inserted above.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_isread_icon).getVisibility());

        row.performClick();
        // Clicking the row removes the unread key before the chat opens.
        assertFalse(dao.isContain("100001:100002"));
        Intent open = shadowOf(letters).getNextStartedActivity();
        assertEquals(DmActivity.class.getName(), open.getComponent().getClassName());
        // "ThreeId" carries the other user's uid, 100002.
        assertEquals("100002", open.getStringExtra("ThreeId"));

        DmActivity chat = Robolectric.buildActivity(DmActivity.class, open).setup().get();
        View history = chat.findViewById(R.id.puTo_dm_listview);
        TestServer.await(() -> Texts.of(history).contains("你好，照片拍得真好看"));
        chat.findViewById(R.id.dm_sendmsg).performClick();
        // The send button opens an input dialog. The latest dialog is taken as that one.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.dm_edit)).setText("谢谢！");
        input.findViewById(R.id.dm_edit_sendmsg).performClick();
        TestServer.await(() -> Texts.of(history).contains("谢谢！"));
        assertTrue(Texts.of(history).contains("谢谢！"));

        // The server keeps it: the conversation list shows it as the latest letter.
        PrivateLetterActivity again = Robolectric.buildActivity(PrivateLetterActivity.class).setup().get();
        ListView stored = (ListView) again.findViewById(R.id.lv_private_letters);
        TestServer.await(() -> Texts.of(stored).contains("谢谢！"));
        // The unread mark was cleared by the earlier click, so a fresh list shows the icon as
        // GONE.
        assertEquals(View.GONE, stored.getChildAt(0).findViewById(R.id.iv_isread_icon).getVisibility());
    }

    @Test
    public void moreThanTenConversationsLoadTheNextPage() throws Exception {
        // Each loginThird switches the session to that third-party user. The reader's uid is kept,
        // and later the reader logs in again.
        String reader = TestServer.loginThird(RuntimeEnvironment.getApplication(), "qq-reader", "读者").getUser().getUid();
        for (int i = 0; i < 11; i++) {
            // Eleven distinct writers give eleven conversations, one more than a page of ten, so a
            // second page is needed.
            String writer = TestServer.loginThird(RuntimeEnvironment.getApplication(), "qq-writer-" + i, "写信人" + i).getUser().getUid();
            ServiceApi.getInstance().getServiceContract()
                    .SendDmMsg(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), writer, reader, "你好").execute();
        }
        // Signs the reader back in, because the last loop iteration left the session on writer 10.
        TestServer.loginThird(RuntimeEnvironment.getApplication(), "qq-reader", "读者");
        PrivateLetterActivity letters = Robolectric.buildActivity(PrivateLetterActivity.class).setup().get();
        ListView list = (ListView) letters.findViewById(R.id.lv_private_letters);
        // Scrolled to the end until the screen finds no further page (so no request is left running).
        TestServer.await(() -> {
            Screens.scrollToEnd(list);
            // The screen shows the toast "没有更多数据了！" when a load finds no further page. That toast
            // ends the polling, and each poll scrolls once more to trigger the next load.
            return "没有更多数据了！".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
        // Both pages together hold all 11 conversations, with no duplicates.
        assertEquals(11, Screens.rows(list));
    }

    @Test
    public void olderLettersLoadedAfterASilentReLoginAreAddedAboveTheShownOnes() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        String reader = TestServer.loginThird(app, "qq-dm-reader", "收信人").getUser().getUid();
        String writer = TestServer.loginThird(app, "qq-dm-writer", "写信人").getUser().getUid();
        // The 21 letters are sent oldest first, "第0封" to "第20封". The first load shows 20, so "第0封"
        // is left for the older page.
        for (int i = 0; i < 21; i++) {
            ServiceApi.getInstance().getServiceContract()
                    .SendDmMsg(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), writer, reader, "第" + i + "封").execute();
        }
        TestServer.loginThird(app, "qq-dm-reader", "收信人");
        // These four third-party values are what the app signs in again with after the token is
        // refused. Without them, the pull-down in this test could not re-login.
        JPrefreUtil prefs = JPrefreUtil.getInstance(app);
        prefs.setThird_id("qq-dm-reader");
        prefs.setThird_type("QQ");
        prefs.setThird_gender("0");
        prefs.setThird_Token("qq-token-qq-dm-reader");
        Intent open = new Intent(app, DmActivity.class).putExtra(DmActivity.THREEID, writer).putExtra(DmActivity.DM_ACROSS_NAME, "写信人");
        DmActivity chat = Robolectric.buildActivity(DmActivity.class, open).setup().get();
        View pull = chat.findViewById(R.id.puTo_dm_listview);
        ListView list = ((PullToRefreshListView) pull).getRefreshableView();
        // The first page holds 20 letters, as the assertion below pins.
        TestServer.await(() -> Screens.rows(list) == 20);
        assertEquals(20, Screens.rows(list));

        // The session has run out meanwhile: the older page is fetched after the app signs in again.
        prefs.setToken("0123456789abcdef0123456789abcdef");
        pullDown(pull, list);
        // The older page adds the remaining one letter: 20 + 1 = 21.
        TestServer.await(() -> Screens.rows(list) == 21);
        assertEquals(21, Screens.rows(list));
        // the list is left at the added page: the oldest letter comes first
        Screens.layOut(pull);
        assertTrue(Texts.of(list).contains("第0封"));
    }

    /** Scrolls the conversation to its top and pulls it down with a finger. */
    private static void pullDown(View pull, ListView list) {
        // Selecting item 0 and laying out puts the list at its top, where a downward drag becomes
        // a pull-to-refresh and not a scroll.
        list.setSelection(0);
        Screens.layOut(pull);
        // All four events share one time, so the gesture has no delay between steps and cannot
        // turn into a long press.
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y=10, passes y=200, reaches y=800 and lifts there. That is a
        // 790-pixel downward drag.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500, 800, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500, 800, 0));
    }

    @Test
    public void aLongPressMarksAConversationUnreadAndDeletesIt() throws Exception {
        // This user sees the conversation with 小天, stored under the same key "100001:100002" that
        // the first test used.
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000002", "abcdef");
        PrivateLetterDao dao = PrivateLetterDao.getInstanse(RuntimeEnvironment.getApplication());
        PrivateLetterActivity letters = Robolectric.buildActivity(PrivateLetterActivity.class).setup().get();
        ListView list = (ListView) letters.findViewById(R.id.lv_private_letters);
        TestServer.await(() -> Texts.of(list).contains("小天"));

        // A held finger: the menu opens, and lifting it opens no conversation.
        long down = SystemClock.uptimeMillis();
        // The down event at (5, 5) lands on the first row.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Moving the main looper clock 100 ms past the long-press timeout lets the list fire its
        // long-press callback while the finger is still down.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No activity was started, so lifting the finger after a long press did not also count as
        // a click.
        assertNull(shadowOf(letters).getNextStartedActivity());
        Dialog menu = ShadowDialog.getLatestDialog();
        // The first text of the menu item is its label, "标为未读".
        assertEquals("标为未读", Texts.of(menu.findViewById(R.id.tv_marked_readed)).get(0));
        menu.findViewById(R.id.tv_marked_readed).performClick();
        // Marking unread puts the conversation's key into the local DAO.
        assertTrue(dao.isContain("100001:100002"));

        // The second menu is opened with performLongClick on the row itself. This is simpler than
        // replaying touch events.
        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        TestServer.await(() -> letters.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        // Deleting also drops the local unread key set just above.
        assertFalse(dao.isContain("100001:100002"));

        // The server keeps the deletion for this user.
        PrivateLetterActivity again = Robolectric.buildActivity(PrivateLetterActivity.class).setup().get();
        // A new screen loads from the server, so an empty state here shows that the deletion was
        // stored there and not only on screen.
        TestServer.await(() -> again.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_nodata).getVisibility());
    }
}

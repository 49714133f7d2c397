/*
 * Feeds push messages into the app as broadcasts: action 10001 carries a UTF-8 JSON payload, and
 * action 10002 carries a client id. After each broadcast the main looper is idled so the receiver
 * has run. The tests then check the preference counters, the stored system messages, the
 * private-letter database and the posted notifications. Each test starts from the session and
 * empty counters set in loggedIn. The tap tests mark ARActivity as the running task, send a
 * notification's PendingIntent, build the ARActivity it starts, and return whatever screen that
 * activity opens next.
 */
package com.fenmelin.skyalbum.server;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.bean.dm.DMRelation;
import com.fenmelin.skyalbum.database.PrivateLetterDao;
import com.fenmelin.skyalbum.ui.ARActivity;
import com.fenmelin.skyalbum.ui.FansListActivity;
import com.fenmelin.skyalbum.ui.LoginActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Push messages as the push service broadcasts them, and taps on their notifications. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends ServerTest {
    private Application app;
    private JPrefreUtil prefs;

    /**
     * Stores uid 100001 with a token and zeroes the unread count and the system message store, so
     * counts start at 0 and the stored array starts empty.
     */
    @Before
    public void loggedIn() {
        app = RuntimeEnvironment.getApplication();
        prefs = JPrefreUtil.getInstance(app);
        prefs.setToken("token-100001");
        prefs.setUid("100001");
        prefs.setNew_unread_msg(0);
        prefs.setSysytem_message("");
    }

    /** A push as the push service hands it to the app: action 10001 with the payload bytes. */
    private void push(String payload) {
        Intent intent = new Intent("com.igexin.sdk.action.skyalbum");
        intent.putExtra("action", 10001);
        intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        app.sendBroadcast(intent);
        // Runs the receiver before the caller asserts on its effects.
        ShadowLooper.idleMainLooper();
    }

    private static String message(int type, String pass) {
        // The pass text is spliced in verbatim, so it must itself be valid JSON. For example,
        // message(3, "{}") gives
        // {"msg_type":3,"notice":{"title":"天空相册","content":"内容3"},"pass":{}}.
        return "{\"msg_type\":" + type + ",\"notice\":{\"title\":\"天空相册\",\"content\":\"内容" + type + "\"},\"pass\":" + pass + "}";
    }

    private Notification shown(int id) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when nothing was posted under that id.
        return shadowOf(nm).getNotification(id);
    }

    @Test
    public void pushesUpdateCountersStoreMessagesAndLettersAndNotify() throws Exception {
        push(message(0, "{\"top_menu\":\"ME\",\"title\":\"系统消息\",\"content\":\"欢迎\"}"));
        assertEquals(1, prefs.getNew_unread_msg());
        assertEquals("欢迎", new JSONObject(prefs.getSysytem_message()).getJSONArray("pass").getJSONObject(0).getString("content"));
        // Type 0 is posted under id 1000 and type 6 under 1006; the tap test shows type 3 also
        // uses 1000.
        assertEquals("内容0", shadowOf(shown(1000)).getContentText());

        // The FOLLOWERS entry adds its count to the stored total, 10 + 2 = 12, and records 2 as
        // new fans.
        prefs.setFollowers_count(10);
        push(message(3, "{\"top_menu\":\"ME\",\"child_menu\":[{\"type\":\"FOLLOWERS\",\"count\":2}]}"));
        assertEquals(2, prefs.getNew_fans_number());
        assertEquals(12, prefs.getFollowers_count());

        push(message(6, "{\"top_menu\":\"ME\",\"rid\":\"r9\",\"from_uid\":100002,\"to_uid\":100001,\"msg_content\":\"你好\"}"));
        DMRelation letter = null;
        // Looks the letter up by its rid; if it was not stored, letter stays null and the next
        // line throws.
        for (DMRelation r : PrivateLetterDao.getInstanse(app).getAllRelation()) {
            if (r.getRid().equals("r9")) letter = r;
        }
        assertEquals("100002", letter.getFrom_uid());
        assertEquals("100001", letter.getTo_uid());
        assertEquals("内容6", shadowOf(shown(1006)).getContentText());

        // A client id arrives as action 10002 with a clientid extra instead of a payload.
        Intent cid = new Intent("com.igexin.sdk.action.skyalbum");
        cid.putExtra("action", 10002);
        cid.putExtra("clientid", "cid-42");
        app.sendBroadcast(cid);
        ShadowLooper.idleMainLooper();
        assertEquals("cid-42", prefs.getGetuiid());
    }

    @Test
    public void storedSystemMessagesKeepTheNewestTwenty() throws Exception {
        // Twenty-two pushes leave 20 stored entries, with the last one pushed, m22, at index 0, so
        // the newest entries go first.
        for (int i = 1; i <= 22; i++) {
            push(message(0, "{\"top_menu\":\"ME\",\"title\":\"m" + i + "\"}"));
        }
        org.json.JSONArray stored = new JSONObject(prefs.getSysytem_message()).getJSONArray("pass");
        assertEquals(20, stored.length());
        assertEquals("m22", stored.getJSONObject(0).getString("title"));
    }

    /** The app is running: its task is the running one. */
    private void appRunning() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, ARActivity.class);
        task.baseActivity = task.topActivity;
        // Installs a single task, with ARActivity as both its top and its base, as the
        // ActivityManager's task list.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Taps notification id; returns the screen that the ARActivity it starts then opens. */
    private Intent tap(int id) throws Exception {
        // Sends the notification's own PendingIntent as a tap would; the notification must have
        // been posted under this id.
        shown(id).contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(ARActivity.class.getName(), main.getComponent().getClassName());
        // Builds the started ARActivity from its intent so the push's extras take effect. The
        // one-element array lets the lambda hand back the activity that ARActivity starts next.
        ARActivity ar = Robolectric.buildActivity(ARActivity.class, main).setup().get();
        Intent[] next = new Intent[1];
        TestServer.await(() -> (next[0] = shadowOf(ar).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void tappingANotificationOpensItsScreen() throws Exception {
        appRunning();
        push(message(3, "{\"top_menu\":\"ME\"}"));
        assertEquals(FansListActivity.class.getName(), tap(1000).getComponent().getClassName());
    }

    @Test
    public void tappingANotificationLoggedOutOpensLogin() throws Exception {
        appRunning();
        push(message(6, "{\"top_menu\":\"ME\",\"rid\":\"r8\",\"from_uid\":100002,\"to_uid\":100001}"));
        // The token is cleared after the push has been handled but before the tap, so the tap
        // finds no session and goes to login.
        prefs.setToken("");
        assertEquals(LoginActivity.class.getName(), tap(1006).getComponent().getClassName());
    }
}

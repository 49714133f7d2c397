/*
 * Covers three settings actions: the cache size label and clearing it, the account security row
 * that routes through login when logged out, and logout. Logout is checked both on the device,
 * where token and uid are emptied, and on the server, by replaying the old token in a direct
 * profile request. The session store keeps its state between tests, so each test sets the login
 * state it needs.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.utils.UInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.fenmelin.skyalbum.Texts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the cache, account security and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerTest {

    /** The session store outlives the test's application: leave it logged out for the next tests. */

    @Test
    public void showsTheCacheSizeAndClearingEmptiesTheCache() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "picture.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 zero bytes make the cache non-empty, so the label must differ from the
            // "0.0Byte" shown for an empty cache.
            out.write(new byte[4096]);
        }
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // The cache size is shown through work posted to the main looper; idling runs it before
        // the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("0.0Byte", text(set, R.id.set_clear));

        set.findViewById(R.id.set_clear_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.0Byte", text(set, R.id.set_clear));
        // Clearing must delete the file itself, not only reset the label.
        assertFalse(cached.exists());
    }

    @Test
    public void accountSecurityAsksForLoginFirstWhenLoggedOut() throws IOException {
        // An empty token is what the screen treats as logged out, so the security row sends the
        // user to login.
        JPrefreUtil.getInstance(RuntimeEnvironment.getApplication()).setToken("");
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.set_anquan_btn).performClick();
        Intent login = shadowOf(set).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The same start was also recorded as a start for result, here with request code 1044.
        assertEquals(1044, shadowOf(set).getNextStartedActivityForResult().requestCode);

        // After a login the same tap opens the security screen directly.
        TestServer.login(set, "13800000001", "123456");
        set.findViewById(R.id.set_anquan_btn).performClick();
        assertEquals(SecurityActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutAfterConfirmEndsTheSessionOnTheServerAndClearsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The login happens before the screen is built, so its creation already sees a session and
        // shows the logout row.
        TestServer.login(app, "13800000001", "123456");
        JPrefreUtil prefs = JPrefreUtil.getInstance(app);
        // The token is kept to replay it once the app has cleared it.
        String token = prefs.getToken();
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, set.findViewById(R.id.close_app).getVisibility());

        set.findViewById(R.id.close_app).performClick();
        // Logout goes through the confirm button of the hint dialog; the row tap alone only opens
        // the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.hint_Confirm_Btn).performClick();
        // The screen finishes only after the logout request has answered.
        TestServer.await(set::isFinishing);
        assertTrue(set.isFinishing());
        // The screen hands result code 1048 back to its caller.
        assertEquals(1048, shadowOf(set).getResultCode());
        assertEquals("", prefs.getToken());
        assertEquals("", prefs.getUid());

        // the server no longer accepts the ended session's token
        prefs.setUid("100001");
        // Putting the old uid and token back makes the next request send the ended session's
        // credentials.
        prefs.setToken(token);
        // A direct, synchronous call through the service API bypasses the screens so the raw
        // server answer can be checked.
        String answer = ServiceApi.getInstance().getServiceContract()
                .profile_get(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4()).execute().body().string();
        // The answer is passed as the message, so a failure prints the whole body next to the
        // expected ret_code -11.
        assertTrue(answer, answer.contains("\"ret_code\":-11"));
    }
}

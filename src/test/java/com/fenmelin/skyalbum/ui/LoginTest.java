/*
 * Drives LoginActivity and the shared MyCallBack2 handling against the test server. Results are
 * read from JPrefreUtil, the server's request log and Robolectric's toast shadow. The tests cover
 * phone login, local input checks, the third-party button and the silent re-login on a token the
 * server does not know. The third-party platform account is supplied through the
 * stub.signin.Wechat system property. TestServer.await waits for the asynchronous work before
 * asserting, and log checks only count lines written after an offset each test records.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.http.bean.User;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.fenmelin.skyalbum.http.response.MyCallBack2;
import com.fenmelin.skyalbum.http.utils.UInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone login, third-party login and the silent re-login on an expired token. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTest {

    /**
     * Runs after every test, so a later test that signs in another way cannot pick up a platform
     * account left by this one.
     */
    @After
    public void noPlatformAccount() {
        System.clearProperty("stub.signin.Wechat");
    }

    /**
     * Builds a fresh login screen on each call, fills both fields and clicks login. It does not
     * wait, so callers either await the server's answer or check local validation straight away.
     */
    private static LoginActivity typeIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        return login;
    }

    /**
     * Only log lines at index from or later are searched. A line counts when it begins with
     * prefix, so a longer line starting the same way also matches.
     */
    private static boolean logged(String prefix, int from) {
        return TestServer.logSince(from).stream().anyMatch(line -> line.startsWith(prefix));
    }

    @Test
    public void phoneLoginStoresTheSessionReportsTheDeviceAndCloses() throws Exception {
        // The log length is taken before logging in, so the PUSH and USERAGENT lines checked later
        // must come from this login.
        int from = TestServer.log().size();
        LoginActivity login = typeIn("13800000001", "123456");
        // Closing the screen and the two device reports are independent events, so all three are
        // awaited before anything is checked.
        TestServer.await(() -> login.isFinishing() && logged("PUSH 100001", from) && logged("USERAGENT 100001", from));
        JPrefreUtil prefs = JPrefreUtil.getInstance(login);
        assertTrue(login.isFinishing());
        // On success the caller receives result code 1047.
        assertEquals(1047, shadowOf(login).getResultCode());
        assertEquals("100001", prefs.getUid());
        assertEquals("小天", prefs.getNickname());
        assertEquals("sky100001", prefs.getSkyid());
        assertEquals("Phone", prefs.getLogin_type());
        // Only the token's length, 32 characters, is checked, since its value comes from the
        // server.
        assertEquals(32, prefs.getToken().length());
        assertTrue(logged("PUSH 100001", from));
        assertTrue(logged("USERAGENT 100001", from));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysOpen() throws Exception {
        LoginActivity login = typeIn("13800000002", "wrong-password");
        // The awaited toast carries the server's own message, which proves the answer came back
        // before the screen is checked as still open.
        TestServer.await(() -> "密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void shortPhoneOrPasswordIsRefusedBeforeSending() {
        // These toasts are checked without waiting, because the refusals happen before any request
        // is made.
        int from = TestServer.log().size();
        typeIn("1380000", "123456");
        assertEquals(text(R.string.log_006), ShadowToast.getTextOfLatestToast());
        typeIn("13800000001", "");
        assertEquals(text(R.string.log_007), ShadowToast.getTextOfLatestToast());
        typeIn("13800000001", "12345");
        assertEquals(text(R.string.log_008), ShadowToast.getTextOfLatestToast());
        // No login request may appear after the offset. This proves all three inputs were stopped
        // locally: a 7-digit phone, an empty password and a 5-character password.
        assertFalse(logged("REQ POST https://api.photoapp.example:6443/v1/user/login.json", from));
    }

    private static String text(int id) {
        // Resolves a string resource through the application, the same text the screen puts in its
        // toast.
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    /** Signs in with the WeChat button, the platform's account given by the stand-in's setting. */
    private static LoginActivity wechat(String account) throws InterruptedException {
        // The property is set before the screen is built and holds pipe-separated fields. The
        // tests read back the nickname as the second field, then gender (f stored as 1), the
        // avatar address (which may be empty) and the platform token.
        System.setProperty("stub.signin.Wechat", account);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.Wechatlogin).performClick();
        // Only closing is awaited; the stored fields are read afterwards, so the login must write
        // them before the screen finishes.
        TestServer.await(login::isFinishing);
        return login;
    }

    /** Opens the mine tab on a session whose token the server no longer knows; it must fetch the profile all the same. */
    private static void mineTabWithAnExpiredToken(JPrefreUtil prefs) throws InterruptedException {
        // The token is 32 characters like the server's own tokens, so only the server's refusal
        // tells it apart.
        String stale = "0123456789abcdef0123456789abcdef";
        prefs.setToken(stale);
        // 99 is planted so the follow label changes only once the profile fetch has succeeded
        // after the re-login.
        prefs.setFollowing_count(99);
        Tab_MineActivity mine = Robolectric.buildActivity(Tab_MineActivity.class).setup().get();
        TextView follow = (TextView) mine.findViewById(R.id.followNumber);
        // A new token proves the re-login ran, and a changed label proves the original call was
        // repeated with it, so both are awaited.
        TestServer.await(() -> !follow.getText().toString().equals("99") && !prefs.getToken().equals(stale));
        // The label must show the count that is stored after the fetch, not a fixed number.
        assertEquals("" + prefs.getFollowing_count(), follow.getText().toString());
        assertFalse(prefs.getToken().equals(stale));
        assertEquals(32, prefs.getToken().length());
    }

    @Test
    public void wechatLoginMakesAnAccountWithThePlatformsNameAndAvatar() throws Exception {
        // With gender letter f the stored gender is 1, and the avatar address points at a
        // 96-pixel-wide picture on the test image server.
        LoginActivity login = wechat("wx-openid-7|微信小鱼|f|http://img01.photoapp.example:6080/head/100001.jpg|wx-token-7");
        JPrefreUtil prefs = JPrefreUtil.getInstance(login);
        assertTrue(login.isFinishing());
        assertEquals("微信小鱼", prefs.getNickname());
        assertEquals(1, prefs.getGender());
        assertEquals("Wechat", prefs.getLogin_type());
        assertEquals("wx-token-7", prefs.getThird_Token());
        // the avatar stored is the platform's 96x96 picture (not the 48x48 default head)
        try (InputStream in = new URL(prefs.getUserhead()).openStream()) {
            assertEquals(96, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void aThirdPartyLoginWhoseAvatarCannotBeLoadedStillSignsIn() throws Exception {
        // This avatar address cannot be loaded, yet sign-in must still finish and store the
        // nickname and login type.
        LoginActivity login = wechat("wx-openid-10|微信小周|m|http://img01.photoapp.example:6080/head/gone.jpg|wx-token-10");
        JPrefreUtil prefs = JPrefreUtil.getInstance(login);
        assertTrue(login.isFinishing());
        assertEquals("微信小周", prefs.getNickname());
        assertEquals("Wechat", prefs.getLogin_type());
    }

    @Test
    public void anExpiredTokenLogsInAgainAndRepeatsTheCall() throws Exception {
        // A bare Activity is enough here, because TestServer.login only needs a context.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        TestServer.login(any, "13800000002", "abcdef");
        JPrefreUtil prefs = JPrefreUtil.getInstance(any);
        // The login type is set to Phone so that the re-login follows the phone path.
        prefs.setLogin_type("Phone");
        mineTabWithAnExpiredToken(prefs);
        // The user id is unchanged, so the re-login returned to the same account.
        assertEquals("100002", prefs.getUid());
    }

    @Test
    public void anExpiredThirdPartySessionSignsInAgainWithTheStoredPlatformAccount() throws Exception {
        // The avatar field is empty, so this sign-in also runs with no platform picture.
        LoginActivity login = wechat("wx-openid-8|微信老王|m||wx-token-8");
        JPrefreUtil prefs = JPrefreUtil.getInstance(login);
        String uid = prefs.getUid();
        mineTabWithAnExpiredToken(prefs);
        // The same user id after the re-login shows the stored platform account was used again
        // rather than a new account being made.
        assertEquals(uid, prefs.getUid());
    }

    @Test
    public void aRefusedThirdPartyReLoginReachesTheCallerInsteadOfRepeatingIt() throws Exception {
        LoginActivity login = wechat("wx-openid-9|微信小李|m||wx-token-9");
        JPrefreUtil prefs = JPrefreUtil.getInstance(login);
        // The platform's token is gone, so the server refuses the re-login (-9).
        prefs.setThird_Token("");
        // A token the server does not know makes the profile call fail, which starts the
        // third-party re-login.
        prefs.setToken("0123456789abcdef0123456789abcdef");
        Caller caller = new Caller(login);
        // The callback is attached to a real call on the HTTPS service, so both the refusal and
        // any repeat pass through MyCallBack2's own handling.
        ServiceHttpsApi.getInstance(login).getServiceContract()
                .profile_get(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4()).enqueue(caller);
        // The wait ends on either outcome, so a wrong repeat stops it too and then fails the
        // asserts instead of timing out.
        TestServer.await(() -> !caller.codes.isEmpty() || caller.repeats > 0);
        // Exactly one failure with code -9 and no repeat: the refused re-login is reported to
        // failue once.
        assertEquals(Arrays.asList(-9), caller.codes);
        assertEquals(0, caller.repeats);
    }

    @Test
    public void aNetworkErrorReachesTheScreenOnce() {
        Activity any = Robolectric.buildActivity(Activity.class).get();
        Caller caller = new Caller(any);
        // This call is never executed; it only supplies the Call argument for onFailure, which the
        // test invokes directly.
        retrofit2.Call<ResponseBody> call = com.fenmelin.skyalbum.http.http.ServiceApi.getInstance().getServiceContract()
                .check_version("1", "", "android", "");
        caller.onFailure(call, new ConnectException("Connection refused"));
        // A ConnectException is reported as a single failure with code -3.
        assertEquals(Arrays.asList(-3), caller.codes);
    }

    /** A screen's callback: keeps the failure codes it is given and counts the repeats it is asked for. */
    private static class Caller extends MyCallBack2<User> {
        /**
         * Keeps every code failue receives, in order, so a duplicate report shows up as an extra
         * entry.
         */
        final List<Integer> codes = new ArrayList<>();
        /**
         * Counts ReRequest calls, each one a request to repeat the original call.
         */
        int repeats;

        Caller(Activity activity) {
            super(activity);
        }

        /**
         * Success is ignored, because these tests only look at failures and repeats.
         */
        @Override
        public void success(User user) {
        }

        @Override
        public void failue(int code, String msg) {
            codes.add(code);
        }

        @Override
        public void ReRequest() {
            repeats++;
        }
    }
}

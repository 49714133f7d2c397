/*
 * Drives the forgotten-password, change-password and phone-binding screens under Robolectric
 * against the test server, then checks what the screens show and what the server accepts at login
 * afterwards. Accounts are created directly through the HTTP service by registerPhone. Screens are
 * started through the Screens rule and followed by reading the intent each one started with next.
 * The SMS-code and new-password steps are shared through codeThenPassword. Server-side effects are
 * confirmed with login(), which posts a fresh phone login and reads ret_code from the JSON body.
 * Each test that registers an account uses a different phone number.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.http.bean.User;
import com.fenmelin.skyalbum.http.http.HttpService;
import com.fenmelin.skyalbum.http.http.ServiceHttpsApi;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.fenmelin.skyalbum.ui.Screens.next;
import static com.fenmelin.skyalbum.Texts.text;
import static com.fenmelin.skyalbum.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten and changed passwords, phone binding and the account security screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest extends ServerTest {
    @Rule
    public final Screens screens = new Screens();

    /**
     * Builds the contract from the ServiceHttpsApi singleton bound to the Robolectric application,
     * so these requests go through the app's own HTTP stack rather than through any screen.
     */
    private static HttpService api() {
        return ServiceHttpsApi.getInstance(RuntimeEnvironment.getApplication()).getServiceContract();
    }

    /** Registers a phone account over the server's own calls, with the SMS code from its log. */
    static void registerPhone(String mobile, String password) throws Exception {
        // Asks for a registration SMS code. The code may not be in the server's log yet when this
        // call returns, so the next line polls until RegistrationTest.code finds it for this
        // number.
        api().RegisSendCode(mobile, "test-imei", "1").execute();
        TestServer.await(() -> RegistrationTest.code("SMS", mobile) != null);
        // The registration response is not checked here; a failed registration only shows up later
        // as a failed login in the test.
        api().register(mobile, password, RegistrationTest.code("SMS", mobile), "", "test-imei", "android").execute();
    }

    /** The ret_code of a phone login. */
    private static int login(String mobile, String password) throws IOException {
        // Runs synchronously on the test thread. Retrofit's body() is null on a non-2xx response,
        // so a server error surfaces here as a NullPointerException rather than as a ret_code.
        String body = api().login(mobile, password, "android", "test-imei").execute().body().string();
        // Only ret_code is read, and the tests treat 0 as a successful login.
        return new Gson().fromJson(body, User.class).getRet_code();
    }

    /** From the code screen to the password screen: SMS code, next, new password twice, next. */
    private RegispassActivity codeThenPassword(RegisActivity regis, String mobile, String password) throws Exception {
        // Gets the SMS code for this number on the code screen through
        // RegistrationTest.receiveSms; the button press that follows relies on it.
        RegistrationTest.receiveSms(regis, mobile);
        regis.findViewById(R.id.regis_Btn).performClick();
        // The code check goes to the server, so the password screen's intent appears only after
        // the reply. peekNextStartedActivity waits without consuming the intent, and next(regis)
        // then takes it.
        TestServer.await(() -> shadowOf(regis).peekNextStartedActivity() != null);
        RegispassActivity pass = screens.start(RegispassActivity.class, next(regis));
        type(pass, R.id.regis_password, password);
        type(pass, R.id.confirm_password, password);
        pass.findViewById(R.id.regis_Btn).performClick();
        // Returns only once the password screen is finishing; the callers then check which other
        // screens closed and which password the server accepts.
        TestServer.await(pass::isFinishing);
        return pass;
    }

    /**
     * Starting from the login screen's forgotten-password link, the reset must also close the
     * login screen, store the number and new password in JPrefreUtil, and leave the server
     * accepting only the new password.
     */
    @Test
    public void forgottenPasswordFromLoginSetsANewOneAndLogsIn() throws Exception {
        registerPhone("13900000021", "oldpass1");
        LoginActivity login = screens.start(LoginActivity.class, new Intent());
        login.findViewById(R.id.forgetPass).performClick();
        RegisActivity regis = screens.start(RegisActivity.class, next(login));
        type(regis, R.id.regis_phone, "13900000021");
        RegispassActivity pass = codeThenPassword(regis, "13900000021", "newpass1");
        // The login screen may close later than the password screen, so it gets its own wait.
        TestServer.await(login::isFinishing);
        assertTrue(login.isFinishing());
        JPrefreUtil prefs = JPrefreUtil.getInstance(pass);
        assertEquals("13900000021", prefs.getPhonenumber());
        assertEquals("newpass1", prefs.getPassword());
        assertEquals(0, login("13900000021", "newpass1"));
        // The old password now gets -6, the same code changePasswordChecksTheOldOneAndStoresTheNew
        // waits for after a wrong old password.
        assertEquals(-6, login("13900000021", "oldpass1"));
    }

    /**
     * Opened from the change-password screen while logged in, the code screen fills in the stored
     * number masked, so no phone is typed before codeThenPassword. For example, 13900000022 is
     * shown with its first three and last four digits kept and the middle four replaced by
     * asterisks.
     */
    @Test
    public void forgottenOldPasswordFromChangePasswordUsesTheStoredNumber() throws Exception {
        registerPhone("13900000022", "oldpass2");
        TestServer.login(RuntimeEnvironment.getApplication(), "13900000022", "oldpass2");
        ReplacePassActivity replace = screens.start(ReplacePassActivity.class, new Intent());
        replace.findViewById(R.id.wangji).performClick();
        RegisActivity regis = screens.start(RegisActivity.class, next(replace));
        assertEquals("139****0022", text(regis, R.id.regis_phone));
        codeThenPassword(regis, "13900000022", "newpass2");
        // The change-password screen and the code screen both close along with the password
        // screen.
        assertTrue(replace.isFinishing());
        assertTrue(regis.isFinishing());
        assertEquals(0, login("13900000022", "newpass2"));
    }

    /**
     * A third-party login has no phone. The security screen shows the unbound text and refuses the
     * password row with a toast, and its phone row opens the code screen under the binding title.
     * Binding keeps the same token and makes the new phone and password work for login.
     */
    @Test
    public void aThirdPartyAccountBindsAPhoneFromAccountSecurity() throws Exception {
        User user = TestServer.loginThird(RuntimeEnvironment.getApplication(), "qq-bind-1", "企鹅");
        JPrefreUtil prefs = JPrefreUtil.getInstance(RuntimeEnvironment.getApplication());
        // Clears any stored number so the security screen treats the account as unbound.
        prefs.setPhonenumber("");

        SetActivity set = screens.start(SetActivity.class, new Intent());
        set.findViewById(R.id.set_anquan_btn).performClick();
        SecurityActivity security = screens.start(SecurityActivity.class, next(set));
        assertEquals("未绑定", text(security, R.id.anquan_phone));
        security.findViewById(R.id.anquan_passup_btn).performClick();
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        security.findViewById(R.id.anquan_phone_btn).performClick();
        RegisActivity regis = screens.start(RegisActivity.class, next(security));
        assertEquals("绑定手机号", text(regis, R.id.title));
        type(regis, R.id.regis_phone, "13900000023");
        RegispassActivity pass = codeThenPassword(regis, "13900000023", "bindpass");
        // The user stays logged in and both code screens close.
        assertTrue(pass.isFinishing() && regis.isFinishing());
        assertEquals(user.getToken(), prefs.getToken());
        assertEquals("13900000023", prefs.getPhonenumber());
        assertEquals(0, login("13900000023", "bindpass"));
        // A fresh security screen reads the bound number again, shows it masked, and now lets the
        // password row open the change-password screen.
        SecurityActivity again = screens.start(SecurityActivity.class, new Intent());
        assertEquals("139****0023", text(again, R.id.anquan_phone));
        again.findViewById(R.id.anquan_passup_btn).performClick();
        assertEquals(ReplacePassActivity.class.getName(), next(again).getComponent().getClassName());
    }

    /**
     * The change screen checks the input locally first: empty fields, then a too-short new
     * password, each with its own string-resource toast. Only after that does it ask the server,
     * which answers a wrong old password with -6 and leaves the screen open.
     */
    @Test
    public void changePasswordChecksTheOldOneAndStoresTheNew() throws Exception {
        registerPhone("13900000024", "oldpass4");
        TestServer.login(RuntimeEnvironment.getApplication(), "13900000024", "oldpass4");
        ReplacePassActivity replace = screens.start(ReplacePassActivity.class, new Intent());
        Context app = RuntimeEnvironment.getApplication();
        replace.findViewById(R.id.replace_Btn).performClick();
        assertEquals(app.getString(R.string.log_007), ShadowToast.getTextOfLatestToast());
        type(replace, R.id.replace_password, "oldpass4");
        type(replace, R.id.replace_password_two, "short");
        replace.findViewById(R.id.replace_Btn).performClick();
        assertEquals(app.getString(R.string.log_009), ShadowToast.getTextOfLatestToast());

        // Log size before the wrong attempt, so answered() considers only server replies after
        // this point and not any earlier -6.
        int from = TestServer.log().size();
        type(replace, R.id.replace_password, "not-the-old");
        type(replace, R.id.replace_password_two, "newpass4");
        replace.findViewById(R.id.replace_Btn).performClick();
        TestServer.await(() -> RegistrationTest.answered(-6, from));
        assertTrue(RegistrationTest.answered(-6, from));
        assertFalse(replace.isFinishing());

        // Only the old password is retyped; the new-password field still holds the value typed
        // before.
        type(replace, R.id.replace_password, "oldpass4");
        replace.findViewById(R.id.replace_Btn).performClick();
        TestServer.await(replace::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The new password is written to the preferences as well as to the server.
        assertEquals("newpass4", JPrefreUtil.getInstance(app).getPassword());
        assertEquals(0, login("13900000024", "newpass4"));
    }

    /**
     * The older security screen, Anquan_Activity, is checked with only the stored phone set up.
     * When a number is bound, it masks the number and its password row opens the change screen.
     * When unbound, its phone row opens the code screen with codetype 2.
     */
    @Test
    public void olderSecurityScreenMasksThePhoneAndOpensItsTwoRows() {
        JPrefreUtil prefs = JPrefreUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.setPhonenumber("13800000001");
        Anquan_Activity bound = screens.start(Anquan_Activity.class, new Intent());
        assertEquals("138****0001", text(bound, R.id.anquan_phone));
        bound.findViewById(R.id.anquan_passupBtn).performClick();
        assertEquals(ReplacePassActivity.class.getName(), next(bound).getComponent().getClassName());

        prefs.setPhonenumber("");
        Anquan_Activity unbound = screens.start(Anquan_Activity.class, new Intent());
        assertEquals("未绑定", text(unbound, R.id.anquan_phone));
        unbound.findViewById(R.id.anquan_phoneBtn).performClick();
        Intent regis = next(unbound);
        assertEquals(RegisActivity.class.getName(), regis.getComponent().getClassName());
        // Since getIntExtra defaults to 0, a missing extra fails this check instead of passing by
        // accident.
        assertEquals(2, regis.getIntExtra("codetype", 0));
    }
}

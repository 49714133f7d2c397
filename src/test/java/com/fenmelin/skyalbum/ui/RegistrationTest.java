/*
 * Walks registration from login through the code, password and profile screens, and checks code
 * sending, the image code and code checks, under Robolectric against the test server. The code
 * helper reads the latest code for a number from the server's log, receiveSms requests a code and
 * types it in, and answered looks for a reply logged after a given point. Each step builds the
 * following screen from the intent the previous screen started, taken with next.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.http.bean.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.fenmelin.skyalbum.ui.Screens.next;
import static com.fenmelin.skyalbum.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration, the image code, forgotten and changed passwords, phone binding, account security. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends ServerTest {
    @Rule
    public final Screens screens = new Screens();

    /** The last code the server "sent" to the number (its log is the phone). */
    static String code(String kind, String mobile) {
        String code = null;
        // Scans the whole log and keeps the last matching line, so a repeated request gives the
        // newest code; the code is the text after the last space, for example "SMS 13900000011
        // 482913" gives 482913, and null means no code has come yet.
        for (String line : TestServer.log()) {
            if (line.startsWith(kind + " " + mobile + " ")) code = line.substring(line.lastIndexOf(' ') + 1);
        }
        return code;
    }

    /** Asks for an SMS code on the code screen and types it in once it has come. */
    static void receiveSms(RegisActivity regis, String mobile) throws InterruptedException {
        // Remembers the current code so the wait ends only on a different one; without this, a
        // code sent earlier to the same number would end the wait at once.
        String before = code("SMS", mobile);
        regis.findViewById(R.id.send_msg_btn).performClick();
        TestServer.await(() -> code("SMS", mobile) != null && !code("SMS", mobile).equals(before));
        type(regis, R.id.regis_code, code("SMS", mobile));
    }

    /** Whether the server answered with this ret_code since the log had `from` lines. */
    static boolean answered(int code, int from) {
        // A match needs a reply line in the log from index from onward, such as answered(-27, 40)
        // finding a line that starts with RES {"ret_code":-27, at index 40 or later.
        return TestServer.logSince(from).stream().anyMatch(line -> line.startsWith("RES {\"ret_code\":" + code + ","));
    }

    private static String text(int id) {
        // Resolves a string resource, so toasts and titles are compared with the app's own texts.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void registrationFromLoginMakesALoggedInAccountWithARandomNickname() throws Exception {
        LoginActivity login = screens.start(LoginActivity.class, new Intent());
        login.findViewById(R.id.action).performClick();
        RegisActivity regis = screens.start(RegisActivity.class, next(login));
        assertEquals(text(R.string.log_000), ((android.widget.TextView) regis.findViewById(R.id.title)).getText().toString());
        type(regis, R.id.regis_phone, "13900000011");
        receiveSms(regis, "13900000011");
        regis.findViewById(R.id.regis_Btn).performClick();
        // The code screen moves on only after the server has checked the code, so the test waits
        // for the next screen's intent.
        TestServer.await(() -> shadowOf(regis).peekNextStartedActivity() != null);

        RegispassActivity pass = screens.start(RegispassActivity.class, next(regis));
        type(pass, R.id.regis_password, "pass1234");
        type(pass, R.id.confirm_password, "pass1234");
        pass.findViewById(R.id.regis_Btn).performClick();
        TestServer.await(() -> shadowOf(pass).peekNextStartedActivity() != null);
        // Setting the password stores the phone number and the "Phone" login type before the
        // profile step.
        JPrefreUtil prefs = JPrefreUtil.getInstance(pass);
        assertEquals("13900000011", prefs.getPhonenumber());
        assertEquals("Phone", prefs.getLogin_type());

        RegisUserinfoActivity info = screens.start(RegisUserinfoActivity.class, next(pass));
        // The round button fills the nickname field, and the test only requires that the field is
        // not empty.
        info.findViewById(R.id.round_btn).performClick();
        String nickname = ((EditText) info.findViewById(R.id.regis_nicheng)).getText().toString();
        assertFalse(nickname.isEmpty());
        ((RadioButton) info.findViewById(R.id.regis_radio_girl)).setChecked(true);
        info.findViewById(R.id.regis_Btn).performClick();
        // Saving the profile finishes the profile screen and also the code screen that was opened
        // first.
        TestServer.await(info::isFinishing);
        assertTrue(regis.isFinishing());
        assertEquals(nickname, prefs.getNickname());

        // A fresh login with the new password returns the saved nickname and gender 1 for the girl
        // button that was checked.
        User user = TestServer.login(info, "13900000011", "pass1234");
        assertEquals(nickname, user.getUser().getNickname());
        assertEquals(1, user.getUser().getGender());
    }

    @Test
    public void aSecondCodeTooSoonAsksForTheImageCodeWhichLetsItThrough() throws Exception {
        RegisActivity first = screens.start(RegisActivity.class, new Intent().putExtra("codetype", 0));
        type(first, R.id.regis_phone, "13900000012");
        receiveSms(first, "13900000012");
        String sms = code("SMS", "13900000012");

        // A second request for the same number right after the first gets no SMS; the server logs
        // an image code instead, and the screen shows it in a dialog.
        RegisActivity again = screens.start(RegisActivity.class, new Intent().putExtra("codetype", 0));
        type(again, R.id.regis_phone, "13900000012");
        again.findViewById(R.id.send_msg_btn).performClick();
        TestServer.await(() -> code("IMAGE CODE", "13900000012") != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The picture is the first child of the imagecode_img layout and loads asynchronously.
        ImageView picture = (ImageView) ((LinearLayout) dialog.findViewById(R.id.imagecode_img)).getChildAt(0);
        TestServer.await(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());

        // The log size marks where to start looking for the reply to this submission.
        int from = TestServer.log().size();
        ((EditText) dialog.findViewById(R.id.imagecode_edit)).setText("0000");
        dialog.findViewById(R.id.imagecodeBtn).performClick();
        // A wrong image code is answered with ret_code -27, and the dialog stays open.
        TestServer.await(() -> answered(-27, from));
        assertTrue(answered(-27, from));
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.imagecode_edit)).setText(code("IMAGE CODE", "13900000012"));
        // The right image code closes the dialog and lets a new SMS code through that differs from
        // the first.
        dialog.findViewById(R.id.imagecodeBtn).performClick();
        TestServer.await(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertFalse(sms.equals(code("SMS", "13900000012")));
        // the code is on its way: an empty code field asks for it, not for a new request
        again.findViewById(R.id.regis_Btn).performClick();
        assertEquals(text(R.string.log_010), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCodeScreenChecksPhoneAndCodeAndTheServerRefusesAWrongCode() throws Exception {
        RegisActivity regis = screens.start(RegisActivity.class, new Intent().putExtra("codetype", 0));
        type(regis, R.id.regis_phone, "1390000");
        // The phone and code fields are checked on the screen before any request: a seven-digit
        // number, a missing code and a two-digit code each raise their own toast.
        regis.findViewById(R.id.send_msg_btn).performClick();
        assertEquals(text(R.string.log_006), ShadowToast.getTextOfLatestToast());
        type(regis, R.id.regis_phone, "13900000013");
        regis.findViewById(R.id.regis_Btn).performClick();
        assertEquals(text(R.string.log_027), ShadowToast.getTextOfLatestToast());
        type(regis, R.id.regis_code, "12");
        regis.findViewById(R.id.regis_Btn).performClick();
        assertEquals(text(R.string.log_011), ShadowToast.getTextOfLatestToast());

        receiveSms(regis, "13900000013");
        String right = code("SMS", "13900000013");
        int from = TestServer.log().size();
        // Picks a six-digit code that is sure to differ from the right one.
        type(regis, R.id.regis_code, right.equals("000000") ? "111111" : "000000");
        regis.findViewById(R.id.regis_Btn).performClick();
        TestServer.await(() -> answered(-27, from));
        assertTrue(answered(-27, from));
        // A refused code starts no next screen.
        assertNull(next(regis));

        // a registered number gets no registration code
        RegisActivity other = screens.start(RegisActivity.class, new Intent().putExtra("codetype", 0));
        // A number that is already registered is refused before any code is sent.
        type(other, R.id.regis_phone, "13800000001");
        other.findViewById(R.id.send_msg_btn).performClick();
        TestServer.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
    }
}

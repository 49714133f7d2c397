/*
 * Tests the mine tab, PersonalActivity with its editors, the invitation code and the two web
 * screens against the test server. Results are read from JPrefreUtil, Robolectric shadows and
 * fresh profile reads. Screens are started through the Screens rule, and next returns the intent a
 * screen started. Tests that change a profile first make a new phone account, blanking stored
 * profile fields so that leftovers cannot satisfy a check. profile then logs in again to read what
 * the server saved.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.http.bean.User;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;

import static com.fenmelin.skyalbum.ui.Screens.next;
import static com.fenmelin.skyalbum.Texts.text;
import static com.fenmelin.skyalbum.ui.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab, personal info with its avatar, name, signature and invitation code, and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends ServerTest {
    @Rule
    public final Screens screens = new Screens();

    private static JPrefreUtil prefs() {
        // Every helper in this class reads and writes the application's store.
        return JPrefreUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A new phone account, logged in. */
    private static User newAccount(String mobile) throws Exception {
        // Registers the number through the account-security helper, then logs in below with the
        // same password.
        AccountSecurityTest.registerPhone(mobile, "secret1");
        // The store keeps values between tests, so birthday, signature, skyid and avatar are
        // blanked to keep earlier values from passing these checks.
        prefs().setUserbirthday("");
        prefs().setDescription("");
        prefs().setSkyid("");
        prefs().setUserhead("");
        return TestServer.login(RuntimeEnvironment.getApplication(), mobile, "secret1");
    }

    private static User.UserBean profile(String mobile) throws IOException {
        // A fresh login returns the server's current profile, which is how the tests read back
        // what a screen saved.
        return TestServer.login(RuntimeEnvironment.getApplication(), mobile, "secret1").getUser();
    }

    /** Clicks the view of the dialog that shows this text. */
    private static boolean click(View v, String label) {
        // The whole text must match exactly, so a label with extra spaces or words is not found.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        // Searches the children depth-first in order; the first match is clicked and the search
        // stops.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), label)) return true;
            }
        }
        // Returns false when no view in the tree shows the label, which fails the assertTrue at
        // the call site.
        return false;
    }

    @Test
    public void mineTabShowsTheProfileCountsAndBadgesAndOpensItsScreens() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        // The skyid is blanked so the wait below ends only when the tab has fetched and stored the
        // profile again.
        prefs().setSkyid("");
        // Badge counts 3 and 2 are planted; each is shown with a plus sign, for example 3 as +3.
        prefs().setNew_fans_number(3);
        prefs().setNew_unread_msg(2);
        Tab_MineActivity mine = screens.start(Tab_MineActivity.class, new Intent());
        TestServer.await(() -> prefs().getSkyid().equals("sky100001"));
        assertEquals("sky100001", prefs().getSkyid());
        assertEquals("小天", text(mine, R.id.mine_username));
        assertEquals("+3", text(mine, R.id.fansNewNumber));
        assertEquals("+2", text(mine, R.id.tab_mine_newmsg));
        // Logged in, the fans view is visible, while the logged-out test expects INVISIBLE.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_visfans).getVisibility());
        // The follow label must match whatever count the fetch stored.
        assertEquals("" + prefs().getFollowing_count(), text(mine, R.id.followNumber));

        mine.findViewById(R.id.mine_heanview_btn).performClick();
        assertEquals(PersonalActivity.class.getName(), next(mine).getComponent().getClassName());
        mine.findViewById(R.id.mine_shopweb).performClick();
        Intent shop = next(mine);
        assertEquals(WebShopActivity.class.getName(), shop.getComponent().getClassName());
        // The title goes in as an extra; the address the shop loads is covered by the voucher shop
        // test.
        assertEquals("我的代金券", shop.getStringExtra("titleStr"));
        mine.findViewById(R.id.mine_set).performClick();
        assertEquals(SetActivity.class.getName(), next(mine).getComponent().getClassName());
    }

    @Test
    public void mineTabLoggedOutOffersLogin() {
        prefs().setToken("");
        Tab_MineActivity mine = screens.start(Tab_MineActivity.class, new Intent());
        assertEquals("登录", text(mine, R.id.mine_username));
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.mine_visfans).getVisibility());
        mine.findViewById(R.id.mine_photoBtn).performClick();
        // Logged out, the photo button leads to the login screen.
        assertEquals(LoginActivity.class.getName(), next(mine).getComponent().getClassName());
    }

    @Test
    public void anAvatarFromTheAlbumIsCroppedUploadedAndShown() throws Exception {
        newAccount("13900000031");
        PersonalActivity personal = screens.start(PersonalActivity.class, new Intent());
        personal.findViewById(R.id.Personal_headBtn).performClick();
        // btn_import in the latest dialog chooses the album, which must start a pick-for-result
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_import).performClick();
        Intent pick = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The album answers with a content URI, after which the screen asks for a crop through
        // another for-result intent.
        shadowOf(personal).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 300x300 bitmap in its data extra. Width 300 is checked again
        // on the uploaded image, so the upload must keep its size.
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xff3366cc);
        shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // Waits until the stored avatar address points at an uploaded head/ image instead of the
        // blanked value.
        TestServer.await(() -> prefs().getUserhead().contains("head/"));

        String icon = prefs().getUserhead();
        // The stored address must equal the one the server keeps for the account.
        assertEquals(icon, profile("13900000031").getIcon_image_uri());
        try (InputStream in = new URL(icon).openStream()) {
            assertEquals(300, BitmapFactory.decodeStream(in).getWidth());
        }
        personal.findViewById(R.id.back).performClick();
        // Going back hands result code 1038 to the caller.
        assertEquals(1038, shadowOf(personal).getResultCode());
    }

    @Test
    public void genderAndBirthdayPickersSaveToTheProfile() throws Exception {
        newAccount("13900000032");
        // A birthday is stored before the screen opens, so the birthday picker starts on it.
        prefs().setUserbirthday("1992-03-04");
        PersonalActivity personal = screens.start(PersonalActivity.class, new Intent());
        personal.findViewById(R.id.Personal_usersexBtn).performClick();
        // btn_import in the gender dialog picks the option shown as 女, which the server stores as
        // gender 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_import).performClick();
        TestServer.await(() -> text(personal, R.id.personal_sex).equals("女"));
        assertEquals("女", text(personal, R.id.personal_sex));
        assertEquals(1, profile("13900000032").getGender());

        // the picker opens on the stored birthday: saving it unchanged keeps it
        personal.findViewById(R.id.Personal_userbirthdayBtn).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The save button is found by its text anywhere in the dialog's view tree.
        assertTrue(click(picker.getWindow().getDecorView(), "保存"));
        // profile_birthday gives an empty string when the read fails, so the wait keeps polling
        // through IOExceptions.
        TestServer.await(() -> !profile_birthday("13900000032").isEmpty());
        assertEquals("1992-03-04", profile_birthday("13900000032"));
        // startsWith lets the label carry more text after the date.
        assertTrue(text(personal, R.id.personal_birthday).startsWith("1992-03-04"));
    }

    /**
     * Lets profile reads run inside await lambdas, which cannot throw IOException; a failed read
     * counts as no birthday yet.
     */
    private static String profile_birthday(String mobile) {
        try {
            return profile(mobile).getBirthday();
        } catch (IOException e) {
            return "";
        }
    }

    @Test
    public void nameAndSignatureAreSavedAndHandedBack() throws Exception {
        newAccount("13900000033");
        PersonalActivity personal = screens.start(PersonalActivity.class, new Intent());
        personal.findViewById(R.id.Personal_usernameBtn).performClick();
        Intent edit = shadowOf(personal).getNextStartedActivityForResult().intent;
        // Extra type 0 opens the name editor; the signature editor is started the same way from
        // its own button.
        assertEquals(0, edit.getIntExtra("type", -1));
        SetUserInfoActivity name = screens.start(SetUserInfoActivity.class, edit);
        // The name is typed with spaces around it, and both the shown and the saved name come out
        // trimmed.
        type(name, R.id.setuserinfo_edit, "  晴空  ");
        name.findViewById(R.id.action).performClick();
        TestServer.await(name::isFinishing);
        // A name edit hands back 1037 and a signature edit 1039.
        assertEquals(1037, shadowOf(name).getResultCode());
        // The editor's result is delivered to the personal screen by hand, because the two screens
        // were started separately.
        shadowOf(personal).receiveResult(edit, 1037, shadowOf(name).getResultIntent());
        assertEquals("晴空", text(personal, R.id.personal_username));
        assertEquals("晴空", profile("13900000033").getNickname());

        personal.findViewById(R.id.Personal_usersignBtn).performClick();
        Intent sign = shadowOf(personal).getNextStartedActivityForResult().intent;
        SetUserInfoActivity signature = screens.start(SetUserInfoActivity.class, sign);
        type(signature, R.id.setuserinfo_edit, "看云的人");
        signature.findViewById(R.id.action).performClick();
        TestServer.await(signature::isFinishing);
        assertEquals(1039, shadowOf(signature).getResultCode());
        assertEquals("看云的人", profile("13900000033").getDescription());
    }

    @Test
    public void anInvitationCodeMustBeAnotherUsersAndIsTakenOnce() throws Exception {
        newAccount("13900000034");
        // Both invitation flags are cleared so the editor opens in its not-yet-invited state.
        prefs().setIs_Invitation(false);
        prefs().setIs_Invitation_phone(false);
        // Extra type 2 opens SetUserInfoActivity for the invitation code.
        Intent intent = new Intent().putExtra("type", 2);
        SetUserInfoActivity wrong = screens.start(SetUserInfoActivity.class, intent);
        // The log offset is taken before sending, so the -41 answer must belong to this attempt.
        int from = TestServer.log().size();
        type(wrong, R.id.setuserinfo_edit, "NOSUCH");
        wrong.findViewById(R.id.action).performClick();
        TestServer.await(() -> RegistrationTest.answered(-41, from));
        assertTrue(RegistrationTest.answered(-41, from));
        // After the refusal the editor stays open for another try.
        assertFalse(wrong.isFinishing());

        // A code belonging to another test user is accepted and closes the editor.
        type(wrong, R.id.setuserinfo_edit, "TIAN01");
        wrong.findViewById(R.id.action).performClick();
        TestServer.await(wrong::isFinishing);
        assertTrue(prefs().getIs_Invitation());
        SetUserInfoActivity done = screens.start(SetUserInfoActivity.class, intent);
        // Opened again, the editor hides its input, so a code can only be taken once.
        assertEquals(View.GONE, done.findViewById(R.id.setuserinfo_edit).getVisibility());
    }

    @Test
    public void webPageShowsItsTitleAndAddress() {
        // isshare false leaves the title bar's action view invisible.
        Intent intent = new Intent().putExtra("titleStr", "帮助").putExtra("isshare", false)
                .putExtra("weburl", "http://m.photoapp.example:6080/help/scan.html");
        WebActivity page = screens.start(WebActivity.class, intent);
        assertEquals("帮助", text(page, R.id.title));
        assertEquals(View.INVISIBLE, page.findViewById(R.id.action).getVisibility());
        WebView web = (WebView) page.findViewById(R.id.mwebview1);
        assertEquals("http://m.photoapp.example:6080/help/scan.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void voucherShopLoadsTheShopAddressAndGivesTheUserOnlyToIt() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        // The stored shop address is what the screen loads, not the weburl extra passed below.
        prefs().setShopwebUrl("http://m.photoapp.example:6080/shop/index.html");
        WebShopActivity shop = screens.start(WebShopActivity.class,
                new Intent().putExtra("titleStr", "我的代金券").putExtra("weburl", "http://www.baidu.com"));
        WebView web = (WebView) shop.findViewById(R.id.mwebview1);
        assertEquals("http://m.photoapp.example:6080/shop/index.html", shadowOf(web).getLastLoadedUrl());
        // Page script reaches the app through the interface registered as appNative. The test
        // calls getUser by reflection because the interface's class is not referenced here.
        Object bridge = shadowOf(web).getJavascriptInterface("appNative");

        // With a page on the shop's host started, getUser answers with JSON holding the user id
        // and token.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://m.photoapp.example:6080/shop/list.html", null);
        JSONObject user = new JSONObject((String) bridge.getClass().getMethod("getUser").invoke(bridge));
        assertEquals("100001", user.getString("uid"));
        assertEquals(prefs().getToken(), user.getString("token"));

        // A page on another host makes getUser return an empty string, so the session goes only to
        // the shop's pages.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://img01.photoapp.example:6080/x.html", null);
        assertEquals("", bridge.getClass().getMethod("getUser").invoke(bridge));
    }
}

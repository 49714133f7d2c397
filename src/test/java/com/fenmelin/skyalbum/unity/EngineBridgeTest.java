/*
 * Checks the bridge between the engine and the app: each engine call given to Unity_Receive either
 * makes the AR screen start a screen, show a dialog or panel, or, for Native_Http events, send a
 * request to the server and reply to the engine under the same fun name and fun_id. Every test
 * starts logged out with an empty engine message list and a fresh AR screen from arScreen.
 * engineSends waits for the screen a call starts, serverGot waits for a matching server log line,
 * and awaitEngine waits for the engine's reply.
 */
package com.fenmelin.skyalbum.unity;

import android.content.Intent;
import android.view.View;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.ui.ARActivity;
import com.fenmelin.skyalbum.ui.BackPackListActivity;
import com.fenmelin.skyalbum.ui.LoginActivity;
import com.fenmelin.skyalbum.ui.NearbyPhotoActivity;
import com.fenmelin.skyalbum.ui.OperateActivity;
import com.fenmelin.skyalbum.ui.OperateListActivity;
import com.fenmelin.skyalbum.ui.PhotoInfoActivity;
import com.fenmelin.skyalbum.ui.PickPhotoActivity;
import com.fenmelin.skyalbum.ui.ScreenshotActivity;
import com.fenmelin.skyalbum.ui.ShareVideoActivity;
import com.fenmelin.skyalbum.ui.Tab_WorldActivity3;
import com.fenmelin.skyalbum.ui.WebActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import static com.fenmelin.skyalbum.ui.ArScreenTest.awaitEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the engine sends opens its screen, and its HTTP requests reach the server. */
@RunWith(RobolectricTestRunner.class)
public class EngineBridgeTest extends ServerTest {
    /**
     * A new AR screen per test, built in arScreen after the login state and engine messages are
     * reset.
     */
    private ARActivity ar;

    @Before
    public void arScreen() {
        // Logged out and with no earlier engine messages, so a login-gated call opens login and
        // replies from earlier tests cannot match.
        JPrefreUtil.getInstance(RuntimeEnvironment.getApplication()).setToken("");
        UnityPlayer.MESSAGES.clear();
        ar = Robolectric.buildActivity(ARActivity.class).setup().get();
    }

    /** The engine calls the app with json; returns the screen the app then opens. */
    private Intent engineSends(String json) throws Exception {
        Unity_Receive.getInstance().Unity_CallBack(json);
        ShadowActivity shadow = shadowOf(ar);
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so the lambda stores it in the
        // array slot instead of dropping it.
        TestServer.await(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        // The JSON is the failure message, naming the call that started no screen.
        assertNotNull(json, next[0]);
        return next[0];
    }

    /** Whether the server's log gets a line starting with start and holding each of parts. */
    private static boolean serverGot(String start, String... parts) throws InterruptedException {
        // A log line matches when it starts with start and contains every one of parts; with no
        // parts, the start alone decides.
        BooleanSupplier got = () -> TestServer.log().stream()
                .anyMatch(l -> l.startsWith(start) && Arrays.stream(parts).allMatch(l::contains));
        TestServer.await(got);
        // The check runs once more after the wait, so the result reflects the log as it stands
        // then.
        return got.getAsBoolean();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void engineRequestsOpenTheirScreens() throws Exception {
        assertOpens(Tab_WorldActivity3.class, engineSends("{\"fun\":\"U2N_U_OpenWorld\"}"));

        Intent story = engineSends("{\"fun\":\"U2N_U_OpenStory\",\"data\":{\"storyID\":{\"nid\":\"5001\"}}}");
        assertOpens(PhotoInfoActivity.class, story);
        assertEquals("5001", story.getStringExtra("nid"));
        assertTrue(story.getBooleanExtra("ISUnity", false));

        Intent nearby = engineSends("{\"fun\":\"U2N_U_OpenNearby\"}");
        assertOpens(NearbyPhotoActivity.class, nearby);
        // With no data the nearby list opens at the user's position 39.9087,116.3975, followed by
        // a third value.
        assertEquals("39.9087,116.3975,1000", nearby.getStringExtra("near_coordinates"));

        // Still logged out, so sending a story opens login; after any non-empty token the same
        // call opens the photo picker.
        assertOpens(LoginActivity.class, engineSends("{\"fun\":\"U2N_U_OpenSendStory\"}"));
        JPrefreUtil.getInstance(ar).setToken("t");
        assertOpens(PickPhotoActivity.class, engineSends("{\"fun\":\"U2N_U_OpenSendStory\"}"));

        assertOpens(BackPackListActivity.class, engineSends("{\"fun\":\"U2N_U_OpenBag\"}"));
        Intent project = engineSends("{\"fun\":\"U2N_U_OpenIntroduction\",\"data\":{\"id\":\"7\"}}");
        assertOpens(OperateActivity.class, project);
        assertEquals("7", project.getStringExtra("operateid"));
        String list = "{\"fun\":\"U2N_U_OpenInforList\",\"data\":{\"list\":[{\"id\":\"7\"}]}}";
        // The list screen receives the engine's whole JSON text unchanged as its extra.
        assertEquals(list, engineSends(list).getStringExtra("operate_listjson"));

        File shot = new File(ar.getCacheDir(), "shot.jpg");
        // ImageIO writes a real 40x30 JPEG, and the screen's pathimg extra must name an existing
        // file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        Intent screenshot = engineSends("{\"fun\":\"U2N_U_Cheese\",\"data\":{\"url\":\"" + shot.getPath() + "\"}}");
        assertOpens(ScreenshotActivity.class, screenshot);
        assertTrue(new File(screenshot.getStringExtra("pathimg")).isFile());

        // The video path is passed through as given; the file does not have to exist.
        Intent video = engineSends("{\"fun\":\"U2N_U_OpenVideoSharing\",\"data\":{\"file\":\"/rec/v1.mp4\"}}");
        assertOpens(ShareVideoActivity.class, video);
        assertEquals("/rec/v1.mp4", video.getStringExtra("videopath"));
        Intent web = engineSends("{\"fun\":\"U2N_U_OpenWeb\",\"data\":{\"url\":\"http://m.photoapp.example:6080/help/scan.html\",\"title\":\"帮助\"}}");
        assertOpens(WebActivity.class, web);
        assertEquals("http://m.photoapp.example:6080/help/scan.html", web.getStringExtra("weburl"));
        assertEquals("帮助", web.getStringExtra("titleStr"));

        Intent login = engineSends("{\"fun\":\"U2N_U_OpenLogin\"}");
        assertOpens(LoginActivity.class, login);
        assertEquals(1, login.getIntExtra("close_type", 0));

        // The scanning prompt shows a dialog on the AR screen rather than starting a screen.
        Unity_Receive.getInstance().Unity_CallBack("{\"fun\":\"Scene_Scanning_prompt\"}");
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The main menu call shows the AR screen's own menu panel instead of starting a screen.
        Unity_Receive.getInstance().Unity_CallBack("{\"fun\":\"U2N_U_OpenMainMenu\"}");
        View panel = ar.findViewById(R.id.myindxlayout);
        TestServer.await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void engineHttpRequestsGoToTheServerAndTheirAnswersBackToTheEngine() throws Exception {
        // type 1 with userinfo 0 goes out as a plain HTTP GET, and the data list's key/value pairs
        // become request parameters, so k=v shows in the server log.
        Unity_Receive.getInstance().Unity_CallBack("{\"event\":\"Native_Http\",\"fun\":\"GetParam\",\"fun_id\":\"11\",\"type\":1,"
                + "\"userinfo\":0,\"url\":\"v1/sys/get_sys_parameter.json\",\"data\":[{\"key\":\"k\",\"value\":\"v\"}]}");
        JSONObject reply = awaitEngine("GetParam");
        assertEquals("11", reply.getString("fun_id"));
        assertEquals("http://m.photoapp.example:6080/shop/index.html",
                reply.getJSONObject("data").getJSONObject("parameter").getJSONObject("d2_shop").getString("entry_uri"));
        assertTrue(serverGot("REQ GET http://", "get_sys_parameter", "k=v"));

        // type 4 goes out as a POST over HTTPS, again with its data pair as a parameter.
        Unity_Receive.getInstance().Unity_CallBack("{\"event\":\"Native_Http\",\"fun\":\"Version\",\"fun_id\":\"13\",\"type\":4,"
                + "\"userinfo\":0,\"url\":\"v1/sys/check_version.json\",\"data\":[{\"key\":\"version\",\"value\":\"2.1.0\"}]}");
        assertEquals("2.2.1", awaitEngine("Version").getJSONObject("data").getJSONObject("result").getString("version"));
        assertTrue(serverGot("REQ POST https://", "check_version", "version=2.1.0"));

        // a refusal reaches the engine with the server's own code
        UnityPlayer.MESSAGES.clear();
        Unity_Receive.getInstance().Unity_CallBack("{\"event\":\"Native_Http\",\"fun\":\"Version\",\"fun_id\":\"14\",\"type\":4,"
                + "\"userinfo\":0,\"url\":\"v1/sys/check_version.json\",\"data\":[{\"key\":\"version\",\"value\":\"2.2.1\"}]}");
        // Asking with the server's own latest version 2.2.1 is refused, and the engine gets the
        // server's ret_code -35 inside data.
        assertEquals(-35, awaitEngine("Version").getJSONObject("data").getInt("ret_code"));
    }

    @Test
    public void engineRequestForUserInfoAsksForLoginThenGoesSignedOverHttps() throws Exception {
        String profile = "{\"event\":\"Native_Http\",\"fun\":\"Profile\",\"fun_id\":\"12\",\"type\":3,"
                + "\"userinfo\":1,\"url\":\"v1/user/profile/get.json\",\"data\":[]}";
        // userinfo 1 while logged out opens login, carrying the engine's JSON and fun_id so the
        // request can be sent again after login.
        Intent login = engineSends(profile);
        assertOpens(LoginActivity.class, login);
        assertEquals(profile, login.getStringExtra("Unity_login_json"));
        assertEquals("12", login.getStringExtra("Unity_funid"));

        // After the login the same JSON is sent again and now goes out as a GET over HTTPS with a
        // sign parameter.
        TestServer.login(ar, "13800000001", "123456");
        Unity_Receive.getInstance().Unity_CallBack(profile);
        JSONObject reply = awaitEngine("Profile");
        assertEquals("小天", reply.getJSONObject("data").getJSONObject("user").getString("nickname"));
        assertTrue(serverGot("REQ GET https://", "profile/get", "sign="));
    }

    @Test
    public void twoEngineRequestsAtOnceEachGetTheirOwnAnswer() throws Exception {
        String param = "{\"event\":\"Native_Http\",\"fun\":\"BothParam\",\"fun_id\":\"21\",\"type\":1,"
                + "\"userinfo\":0,\"url\":\"v1/sys/get_sys_parameter.json\",\"data\":[]}";
        String version = "{\"event\":\"Native_Http\",\"fun\":\"BothVersion\",\"fun_id\":\"22\",\"type\":4,"
                + "\"userinfo\":0,\"url\":\"v1/sys/check_version.json\",\"data\":[{\"key\":\"version\",\"value\":\"2.1.0\"}]}";
        // Both calls are made back to back before either answer can arrive.
        Unity_Receive.getInstance().Unity_CallBack(param);
        Unity_Receive.getInstance().Unity_CallBack(version);
        // both requests are queued before the first answer can come back
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s until the AR screen's handler holds both requests as UNITY_SERVICE
        // messages, each with its JSON as the message object; the deadline ends the loop silently
        // and the replies are checked anyway.
        while (!(ar.mHandler.hasMessages(Unity_Receive.UNITY_SERVICE, param) && ar.mHandler.hasMessages(Unity_Receive.UNITY_SERVICE, version))
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }

        JSONObject paramReply = awaitEngine("BothParam");
        assertNotNull(paramReply);
        assertEquals("21", paramReply.getString("fun_id"));
        assertEquals("http://m.photoapp.example:6080/shop/index.html",
                paramReply.getJSONObject("data").getJSONObject("parameter").getJSONObject("d2_shop").getString("entry_uri"));
        // Each reply must carry its own fun_id and answer, so the two requests did not get mixed
        // up.
        JSONObject versionReply = awaitEngine("BothVersion");
        assertEquals("22", versionReply.getString("fun_id"));
        assertEquals("2.2.1", versionReply.getJSONObject("data").getJSONObject("result").getString("version"));
    }

    @Test
    public void anEngineRequestWithoutItsDataListStillGetsAnAnswer() throws Exception {
        // This request has no data key at all; the app still answers it, with ret_code -1 inside
        // data.
        Unity_Receive.getInstance().Unity_CallBack("{\"event\":\"Native_Http\",\"fun\":\"NoDataList\",\"fun_id\":\"31\",\"type\":1,"
                + "\"userinfo\":0,\"url\":\"v1/sys/get_sys_parameter.json\"}");
        JSONObject reply = awaitEngine("NoDataList");
        assertNotNull(reply);
        assertEquals("31", reply.getString("fun_id"));
        assertEquals(-1, reply.getJSONObject("data").getInt("ret_code"));
    }
}

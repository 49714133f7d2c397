/*
 * Starts ARActivity under Robolectric and checks what it stores and passes to the engine: system
 * parameters in JPrefreUtil, the server address, and the position given in answer to an engine GPS
 * request. The location fix follows the system property stub.location. That property is captured
 * when the class loads and put back after every test. engineGot scans the recorded engine messages
 * newest first, and awaitEngine polls it, so tests can wait for messages sent from other threads.
 */
package com.fenmelin.skyalbum.ui;

import android.os.Looper;

import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.baidu.gps.GPS_Constants;
import com.fenmelin.skyalbum.baidu.gps.GPS_Location;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.unity.Unity_Receive;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The AR main screen's start (system parameters, location, both handed to the engine). */
@RunWith(RobolectricTestRunner.class)
public class ArScreenTest extends ServerTest {
    private static final String FIX = System.getProperty("stub.location");

    @After
    public void restoreLocation() {
        // Puts back the value captured at class load, because aFixOnTheEquatorIsAFix changes the
        // property and withNoFixTheEngineIsToldThePositionFailed clears it.
        System.setProperty("stub.location", FIX);
    }

    /** The last message the engine got under the given fun name, or null. */
    public static JSONObject engineGot(String fun) throws Exception {
        // Reads under the list's monitor so the size and the indexed gets stay consistent with any
        // writer that locks the same object.
        synchronized (UnityPlayer.MESSAGES) {
            for (int i = UnityPlayer.MESSAGES.size() - 1; i >= 0; i--) {
                String msg = UnityPlayer.MESSAGES.get(i)[2];
                // The leading-brace check skips messages that are not JSON objects. A malformed
                // object would throw JSONException out of this method.
                if (msg.startsWith("{") && fun.equals(new JSONObject(msg).optString("fun"))) {
                    return new JSONObject(msg);
                }
            }
        }
        return null;
    }

    public static JSONObject awaitEngine(String fun) throws Exception {
        TestServer.await(() -> {
            try {
                return engineGot(fun) != null;
            } catch (Exception e) {
                return false;
            }
        });
        return engineGot(fun);
    }

    @Test
    public void startStoresTheSystemParametersAndGivesTheEngineItsPosition() throws Exception {
        UnityPlayer.MESSAGES.clear();
        ARActivity ar = Robolectric.buildActivity(ARActivity.class).setup().get();
        JPrefreUtil prefs = JPrefreUtil.getInstance(ar);
        // The settings message marks the point after which the preferences are read.
        assertNotNull(awaitEngine("Scene_GetSetingData"));
        // the engine gets the server's address under its own message name
        assertEquals("http://api.photoapp.example:6080", engineGot("Scene_SendURL").getJSONObject("data").getString("value"));
        assertEquals("http://m.photoapp.example:6080/share/index.html", prefs.getShareurl());
        assertEquals("http://m.photoapp.example:6080/help/scan.html", prefs.getH5_help_uri());
        assertEquals("http://ar-assets.example/AR_Explorer_1.0.0/url/ARExplorerMain.json", prefs.getnative_IndexURL());
        assertEquals(5, prefs.getDefault_interval());
        // The stub fix's latitude ends up in the static GPS_Constants field, compared to within a
        // millionth of a degree.
        assertEquals(39.9087, GPS_Constants.Latitude, 1e-6);

        // The engine's GPS request arrives as a JSON string through Unity_Receive, with mandatory
        // set to 1.
        Unity_Receive.getInstance().Unity_CallBack("{\"fun\":\"U2N_U_GPS\",\"data\":{\"mandatory\":\"1\"}}");
        JSONObject gps = awaitEngine("U2N_N_GPS").getJSONObject("data");
        // Here an isOk of "0" goes with a fix; in the last test, "-1" goes with no fix.
        assertEquals("0", gps.getString("isOk"));
        assertEquals("116.3975", gps.getString("longitude"));
    }

    @Test
    public void aFixOnTheEquatorIsAFix() throws Exception {
        // Latitude 0 with longitude 100.5: a zero latitude on its own must still be reported as a
        // fix, with that longitude passed through.
        System.setProperty("stub.location", "0,100.5");
        UnityPlayer.MESSAGES.clear();
        Robolectric.buildActivity(ARActivity.class).setup();
        Unity_Receive.getInstance().Unity_CallBack("{\"fun\":\"U2N_U_GPS\",\"data\":{\"mandatory\":\"1\"}}");
        JSONObject gps = awaitEngine("U2N_N_GPS").getJSONObject("data");
        assertEquals("0", gps.getString("isOk"));
        assertEquals("100.5", gps.getString("longitude"));
    }

    @Test
    public void withNoFixTheEngineIsToldThePositionFailed() throws Exception {
        System.clearProperty("stub.location"); // the location service answers with a server error
        // The static coordinates are zeroed and the sent flag reset, so nothing left from an
        // earlier test counts as a fix or as an answer already sent.
        GPS_Constants.Latitude = 0;
        GPS_Constants.Longitude = 0;
        GPS_Location.issendUnity = false;
        UnityPlayer.MESSAGES.clear();
        Robolectric.buildActivity(ARActivity.class).setup();
        Unity_Receive.getInstance().Unity_CallBack("{\"fun\":\"U2N_U_GPS\",\"data\":{\"mandatory\":\"1\"}}");
        TestServer.await(() -> GPS_Location.issendUnity); // the request reaches the screen from the engine's thread
        // Advances the main looper clock by six seconds so the next location report can run and
        // send the failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the next location report
        JSONObject gps = awaitEngine("U2N_N_GPS").getJSONObject("data");
        assertEquals("-1", gps.getString("isOk"));
    }
}

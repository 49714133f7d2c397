/*
 * Walks the location fix from the AR screen into the log line the photo picker sends to the test
 * server. It logs in, starts ARActivity and polls the static GPS_Constants fields until a fix
 * lands there. It then sends the engine's U2N_U_OpenSendStory request, follows the started intent
 * into PickPhotoActivity, and waits for a log entry beginning "1|". The entry is split on pipes
 * and checked field by field against the fix and the logged-in user.
 */
package com.fenmelin.skyalbum.baidu.gps;

import android.content.Intent;

import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.ui.ARActivity;
import com.fenmelin.skyalbum.ui.PickPhotoActivity;
import com.fenmelin.skyalbum.unity.Unity_Receive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The location service started by the AR screen: the fix it keeps and the log line sent with it. */
@RunWith(RobolectricTestRunner.class)
public class LocationLogTest extends ServerTest {

    /**
     * Scans the server log in order and returns the first matching entry with the fixed "LOG
     * mysky0010 " head cut off; for example "LOG mysky0010 1|a" gives "1|a". It returns null while
     * nothing matches, which is the condition the await below polls on.
     */
    private static String logged(String prefix) {
        for (String line : TestServer.log()) {
            if (line.startsWith("LOG mysky0010 " + prefix)) return line.substring("LOG mysky0010 ".length());
        }
        return null;
    }

    @Test
    public void theArScreenKeepsTheFixAndOpeningThePickerLogsItWithTheUser() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        ARActivity ar = Robolectric.buildActivity(ARActivity.class).setup().get();
        // The fix arrives asynchronously, so this polls until the latitude is no longer zero.
        TestServer.await(() -> GPS_Constants.Latitude != 0);
        assertEquals(39.9087, GPS_Constants.Latitude, 1e-9);
        assertEquals(116.3975, GPS_Constants.Longitude, 1e-9);

        Unity_Receive.getInstance().Unity_CallBack("{\"fun\":\"U2N_U_OpenSendStory\",\"type\":\"request\",\"data\":{}}");
        TestServer.await(() -> shadowOf(ar).peekNextStartedActivity() != null);
        Intent pick = shadowOf(ar).getNextStartedActivity();
        Robolectric.buildActivity(PickPhotoActivity.class, pick).setup();
        TestServer.await(() -> logged("1|") != null);
        String line = logged("1|");
        assertNotNull(line);
        // The limit of -1 keeps trailing empty fields, so the count stays exactly 14 even when the
        // last fields are empty.
        String[] f = line.split("\\|", -1);
        assertEquals(14, f.length);
        assertEquals("0", f[7]);        // status: nothing uploaded
        assertEquals("1", f[8]);        // the fix has an address position
        assertEquals("100001", f[10]);  // the logged-in user
        assertEquals("", f[11]);        // no story yet
        assertEquals("116.3975", f[12]);
        assertEquals("39.9087", f[13]);
    }
}

/*
 * Checks the two map screens, each opened by a caller and showing one marker per story cell near
 * the user. The world feed's works map opens a box-shaped nearby list for the tapped cell and
 * shows its marker again after returning from that list; the treasure map refuses a tap while the
 * story is too far and, once the device has moved close, tells the engine to jump to the story's
 * scene. Location comes from the stub.location system property, which moveTo changes and backHome
 * restores after each test.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.baidu.gps.GPS_Constants;
import com.fenmelin.skyalbum.unity.Unity_Receive;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorksMapTest {
    /**
     * Read once when the class loads, so every test can put the starting location back.
     */
    private static final String HOME = System.getProperty("stub.location");

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @After
    public void backHome() {
        // moveTo changes a JVM-wide property, so leaving it changed would move the device for
        // every later test.
        System.setProperty("stub.location", HOME);
    }

    /** The map's markers: the image views the map stand-in puts in the map view. */
    static List<View> markers(Activity map) {
        // Only ImageView children of the map view count as markers; other children are skipped.
        ViewGroup view = (ViewGroup) map.findViewById(R.id.bmapView);
        List<View> found = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof ImageView) found.add(view.getChildAt(i));
        }
        return found;
    }

    /** Moves the device and lets the next location fixes (every 5 s) arrive. */
    static void moveTo(double lat, double lng) {
        // The property is written as "lat,lng"; idling 5 s lets the next fix arrive, and the
        // latitude check proves the app took it.
        System.setProperty("stub.location", lat + "," + lng);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(lat, GPS_Constants.Latitude, 1e-9);
    }

    /** Opens the map screen that the caller started and waits for its one marker. */
    static <T extends Activity> T openMap(Activity caller, Class<T> screen) throws InterruptedException {
        // Takes the caller's next started Intent, so it must be called once per opened screen.
        Intent open = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        T map = Robolectric.buildActivity(screen, open).setup().get();
        TestServer.await(() -> markers(map).size() == 1);
        assertEquals(1, markers(map).size());
        return map;
    }

    @Test
    public void worksMapFromTheWorldFeedCountsTheStoriesAroundAndATapListsThoseInItsBox() throws Exception {
        // The feed is opened with opentype 1, and its map button then starts the works map.
        Tab_WorldActivity3 world = Robolectric.buildActivity(Tab_WorldActivity3.class, new Intent().putExtra("opentype", 1)).setup().get();
        world.findViewById(R.id.word_map).performClick();
        // within 1500 m of the user (39.9087,116.3975): one story in the cell 39.92,116.40
        MarkerClusterActivity map = openMap(world, MarkerClusterActivity.class);

        // Tapping the cell's marker opens the nearby list for that cell as a box.
        markers(map).get(0).performClick();
        Intent nearby = shadowOf(map).getNextStartedActivity();
        assertEquals(NearbyPhotoActivity.class.getName(), nearby.getComponent().getClassName());
        assertEquals("box", nearby.getStringExtra("near_shape"));
        String[] box = nearby.getStringExtra("near_coordinates").split(",");
        // The cell at 39.92,116.40 spans 0.005 each way: 39.915 to 39.925 in latitude and 116.395
        // to 116.405 in longitude; 2e-6 allows for rounding in the string.
        double[] expected = {39.915, 116.395, 39.925, 116.405};
        for (int i = 0; i < 4; i++) assertEquals(expected[i], Double.parseDouble(box[i]), 2e-6);

        NearbyPhotoActivity list = Robolectric.buildActivity(NearbyPhotoActivity.class, nearby).setup().get();
        TextView title = (TextView) list.findViewById(R.id.title);
        // The title is filled in later; the wait ends once it carries the 周边 suffix, then the
        // whole title is checked.
        TestServer.await(() -> title.getText().toString().endsWith("周边"));
        assertEquals("景山前街4号周边", title.getText().toString());
    }

    @Test
    public void worksMapShowsItsMarkersAgainOnReturnFromThePhotoList() throws Exception {
        Tab_WorldActivity3 world = Robolectric.buildActivity(Tab_WorldActivity3.class, new Intent().putExtra("opentype", 1)).setup().get();
        world.findViewById(R.id.word_map).performClick();
        // The controller is kept so the test can drive the map through leaving and returning.
        ActivityController<MarkerClusterActivity> controller = Robolectric.buildActivity(MarkerClusterActivity.class, shadowOf(world).getNextStartedActivity()).setup();
        MarkerClusterActivity map = controller.get();
        TestServer.await(() -> markers(map).size() == 1);

        // the tap opens the photo list over the map; back from it the map shows its marker again
        markers(map).get(0).performClick();
        assertEquals(NearbyPhotoActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
        // Stopping and restarting the map stands for the return from the photo list, after which
        // the marker must be drawn again.
        controller.pause().stop().restart().resume();
        TestServer.await(() -> markers(map).size() == 1);
        assertEquals(1, markers(map).size());
    }

    @Test
    public void treasureMapShowsTheStoriesAroundAndOnlyANearOneOpensAScene() throws Exception {
        ARActivity ar = Robolectric.buildActivity(ARActivity.class).setup().get();
        // The engine's U2N_U_OpenMap call makes the AR screen open the treasure map.
        Unity_Receive.getInstance().Unity_CallBack("{\"fun\":\"U2N_U_OpenMap\"}");
        TestServer.await(() -> shadowOf(ar).peekNextStartedActivity() != null);
        // within 1500 m of the user (39.9087,116.3975) lies one story, 845 m north (故宫的晚霞)
        MarkerCluster_OperateActivity map = openMap(ar, MarkerCluster_OperateActivity.class);

        markers(map).get(0).performClick();
        // At 845 m the tap only shows the too-far toast and sends nothing to the engine.
        assertEquals("太远了，走进一点才能得到哦~", ShadowToast.getTextOfLatestToast());

        // 278 m north of it the tap sends the engine to the scene for one story
        moveTo(39.9188, 116.3972);
        markers(map).get(0).performClick();
        // The last message sent to the engine is parsed as JSON to check it is the scene jump.
        JSONObject last = new JSONObject(UnityPlayer.MESSAGES.get(UnityPlayer.MESSAGES.size() - 1)[2]);
        assertEquals("U2N_N_JumpScene", last.getString("fun"));
        assertTrue(last.getJSONObject("data").getString("url").endsWith("/mapgame/lottery.sol"));
        // The map closes after sending the jump, handing control back to the engine.
        assertTrue(map.isFinishing());
    }
}

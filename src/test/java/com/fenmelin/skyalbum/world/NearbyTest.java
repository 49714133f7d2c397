package com.fenmelin.skyalbum.world;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.adapter.KDBaseAdapter;
import com.fenmelin.skyalbum.bean.world.WorldData;
import com.fenmelin.skyalbum.Texts;
import com.fenmelin.skyalbum.ui.BatchPhotoActivity;
import com.fenmelin.skyalbum.ui.NearbyPhotoActivity;
import com.fenmelin.skyalbum.ui.PhotoInfoActivity;
import com.fenmelin.skyalbum.unity.Unity_Receive;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    @After
    public void logOut() {
        TestServer.logOut();
    }

    /** The titles of the stories a list holds. */
    @SuppressWarnings("unchecked")
    static List<String> titles(AdapterView<?> list) {
        List<String> titles = new ArrayList<>();
        Object adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        if (adapter instanceof KDBaseAdapter) {
            for (WorldData story : ((KDBaseAdapter<WorldData>) adapter).getDaList()) titles.add(story.title);
        }
        return titles;
    }

    static NearbyPhotoActivity open(String shape, String coordinates) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NearbyPhotoActivity.class)
                .putExtra("near_shape", shape).putExtra("near_coordinates", coordinates);
        return Robolectric.buildActivity(NearbyPhotoActivity.class, open).setup().get();
    }

    @Test
    public void storiesAroundThePointAndInAMapBox() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        // As the engine's "nearby" opens it: 1000 m around the user (Tiananmen).
        NearbyPhotoActivity around = open("center", "39.9087,116.3975,1000");
        ListView list = (ListView) around.findViewById(R.id.nearby_listview);
        TestServer.await(() -> titles(list).contains("故宫的晚霞"));
        assertFalse(titles(list).contains("后海的湖面"));
        assertTrue(Texts.of(list).contains("云朵") || titles(list).size() > 1);
        assertEquals("附近", Texts.text(around, R.id.title));

        // As a map cluster opens it: the box of one 0.01-degree cell.
        NearbyPhotoActivity box = open("box", "39.935,116.375,39.944999,116.384999");
        ListView boxList = (ListView) box.findViewById(R.id.nearby_listview);
        TestServer.await(() -> titles(boxList).contains("后海的湖面"));
        assertFalse(titles(boxList).contains("故宫的晚霞"));
        assertEquals("后海北沿周边", Texts.text(box, R.id.title));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void photosAroundTheEnginesPositionComeThroughTheXutilsClient() throws Exception {
        // The engine's position (Tiananmen); the list asks for 2 km around it.
        Unity_Receive.GPS_X = 39.9087;
        Unity_Receive.GPS_Y = 116.3975;
        BatchPhotoActivity batch = Robolectric.buildActivity(BatchPhotoActivity.class).setup().get();
        GridView grid = (GridView) batch.findViewById(R.id.batchphoto_gird);
        TestServer.await(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        List<String> titles = titles(grid);
        assertTrue(titles.toString(), titles.contains("故宫的晚霞") && !titles.contains("后海的湖面"));
        grid.getChildAt(0).findViewById(R.id.batch_item_img).performClick();
        Intent story = shadowOf(batch).getNextStartedActivity();
        assertEquals(PhotoInfoActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(((KDBaseAdapter<WorldData>) grid.getAdapter()).getDaList().get(0).nid, story.getStringExtra("nid"));
    }
}

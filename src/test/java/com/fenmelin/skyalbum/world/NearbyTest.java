/*
 * Checks the nearby-stories list, opened around a point or over a map box, and the batch photo
 * grid around the engine's position. titles reads story titles straight from the adapter data
 * rather than from rendered rows, so stories scrolled out of view still count. open builds the
 * nearby screen with the shape and coordinate extras the app reads. One test uploads eleven
 * stories into a single box through the app's upload call and scrolls until a second page arrives;
 * another sets the engine's position and taps the first grid item.
 */
package com.fenmelin.skyalbum.world;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.adapter.KDBaseAdapter;
import com.fenmelin.skyalbum.bean.world.WorldData;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.Texts;
import com.fenmelin.skyalbum.ui.BatchPhotoActivity;
import com.fenmelin.skyalbum.ui.NearbyPhotoActivity;
import com.fenmelin.skyalbum.ui.PhotoInfoActivity;
import com.fenmelin.skyalbum.ui.Screens;
import com.fenmelin.skyalbum.unity.Unity_Receive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest extends ServerTest {

    /** The titles of the stories a list holds. */
    @SuppressWarnings("unchecked")
    static List<String> titles(AdapterView<?> list) {
        // Returns an empty list when the adapter is not a KDBaseAdapter, so callers waiting on a
        // title simply keep waiting.
        List<String> titles = new ArrayList<>();
        Object adapter = list.getAdapter();
        // A list with header or footer views wraps its adapter, so the data adapter is unwrapped
        // first.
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
        // Either 云朵 is shown as an author in the rows, or the list holds more than one story.
        assertTrue(Texts.of(list).contains("云朵") || titles(list).size() > 1);
        assertEquals("附近", Texts.text(around, R.id.title));

        // As a map cluster opens it: the box of one 0.01-degree cell.
        NearbyPhotoActivity box = open("box", "39.935,116.375,39.944999,116.384999");
        ListView boxList = (ListView) box.findViewById(R.id.nearby_listview);
        TestServer.await(() -> titles(boxList).contains("后海的湖面"));
        assertFalse(titles(boxList).contains("故宫的晚霞"));
        // The title here names the box's area, where the point search shows "附近".
        assertEquals("后海北沿周边", Texts.text(box, R.id.title));
    }

    @Test
    public void loadMoreInAMapBoxAppendsTheBoxsNextPage() throws Exception {
        // Eleven stories in one box (Harbin) by a new user, sent through the app's upload call.
        TestServer.loginThird(RuntimeEnvironment.getApplication(), "qq-harbin", "北国");
        // Read relative to the working directory the tests run in.
        byte[] jpeg = Files.readAllBytes(Paths.get("stubs/server/images/story/lake.jpg"));
        Set<String> inBox = new HashSet<>();
        // Latitudes run from 45.751 to 45.756 for i = 10, and longitude 126.621 is fixed, so all
        // eleven fall inside the box opened below.
        for (int i = 0; i < 11; i++) {
            MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("title", "冰雪" + i).addFormDataPart("pic_attribute", "3|400|300")
                    .addFormDataPart("geo_lat", "" + (45.751 + i * 0.0005)).addFormDataPart("geo_lng", "126.621")
                    .addFormDataPart("pic", "lake.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg)).build();
            ServiceApi.getInstance().getServiceContract()
                    .node_upload(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), form).execute();
            // Collects the expected titles to compare against the listed ones as a set.
            inBox.add("冰雪" + i);
        }
        NearbyPhotoActivity box = open("box", "45.75,126.62,45.759999,126.629999");
        ListView list = (ListView) box.findViewById(R.id.nearby_listview);
        // Scrolled to the end until more than the first page of ten is listed.
        TestServer.await(() -> {
            Screens.scrollToEnd(list);
            return titles(list).size() > 10;
        });
        assertEquals(11, titles(list).size());
        // The appended page must hold the remaining stories of the same box, with no story from
        // outside it.
        assertEquals(inBox, new HashSet<>(titles(list)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void photosAroundTheEnginesPositionComeThroughTheXutilsClient() throws Exception {
        // The engine's position (Tiananmen); the list asks for 2 km around it.
        Unity_Receive.GPS_X = 39.9087;
        Unity_Receive.GPS_Y = 116.3975;
        BatchPhotoActivity batch = Robolectric.buildActivity(BatchPhotoActivity.class).setup().get();
        GridView grid = (GridView) batch.findViewById(R.id.batchphoto_gird);
        // The adapter is set only once the data arrives, so the wait checks for it before reading
        // children.
        TestServer.await(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        List<String> titles = titles(grid);
        assertTrue(titles.toString(), titles.contains("故宫的晚霞") && !titles.contains("后海的湖面"));
        grid.getChildAt(0).findViewById(R.id.batch_item_img).performClick();
        Intent story = shadowOf(batch).getNextStartedActivity();
        assertEquals(PhotoInfoActivity.class.getName(), story.getComponent().getClassName());
        // The first grid child is expected to carry the first item of the adapter's data, whose
        // nid the story screen receives.
        assertEquals(((KDBaseAdapter<WorldData>) grid.getAdapter()).getDaList().get(0).nid, story.getStringExtra("nid"));
    }
}

package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.baidu.gps.GPS_Constants;
import com.fenmelin.skyalbum.baidu.gpsutils.Converter;
import com.fenmelin.skyalbum.baidu.gpsutils.Point;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.pullrefresh.PullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a story: the publish screen (job 3), its place list (job 4) and the beautify preview before it (job 5). */
@RunWith(RobolectricTestRunner.class)
public class PublishStoryTest {

    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ArrayList<String> paths(File... files) {
        ArrayList<String> list = new ArrayList<>();
        for (File f : files) list.add(f.getPath());
        return list;
    }

    /** The publish screen as the picker opens it, with its thumbnails loaded. */
    private static UpImageActivity publish(File... photos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpImageActivity.class);
        intent.putExtra(IntentCode.IMGLIST, paths(photos));
        UpImageActivity up = Robolectric.buildActivity(UpImageActivity.class, intent).setup().get();
        idle();
        return up;
    }

    @Test
    public void aPlaceTappedInTheNearbyListGoesBackToPublishWithItsNameAndPosition() throws Exception {
        GPS_Constants.Latitude = 39.9086; // the last fix (GCJ-02), by Wangfujing
        GPS_Constants.Longitude = 116.4050;
        UpImageActivity up = publish(PickPhotoTest.picture("DCIM/Camera", "a.jpg"));
        up.findViewById(R.id.select_addressBtn).performClick();
        Intent near = shadowOf(up).getNextStartedActivity();
        PoiListActivity places = Robolectric.buildActivity(PoiListActivity.class, near).setup().get();
        idle();
        ListView list = ((PullToRefreshListView) places.findViewById(R.id.poilistview)).getRefreshableView();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("链家房地产(灯市口店)", text(row, R.id.poiname));
        row.findViewById(R.id.poi_item).performClick();
        idle();
        assertEquals(1046, shadowOf(places).getResultCode());
        assertEquals(true, places.isFinishing());

        shadowOf(up).receiveResult(near, 1046, shadowOf(places).getResultIntent());
        assertEquals("链家房地产(灯市口店)", text(up.getWindow().getDecorView(), R.id.upimg_address));
        Point place = new Converter().getBDPoint(GPS_Constants.Selected_longitude, GPS_Constants.Selected_latitude);
        assertEquals(39.91700, place.getLatitude(), 1e-4); // the place itself, in the search's BD-09
        assertEquals(116.41180, place.getLongitude(), 1e-4);
    }

    @Test
    public void beautifyPreviewSwipesDeletesAndGoesOnToPublishWithThePhotosLeft() throws Exception {
        File a = PickPhotoTest.picture("DCIM/Camera", "a.jpg");
        File b = PickPhotoTest.picture("DCIM/Camera", "b.jpg");
        File c = PickPhotoTest.picture("DCIM/Camera", "c.jpg");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoBeautifyActivity.class);
        intent.putExtra("imglist", paths(a, b, c));
        PhotoBeautifyActivity beautify = Robolectric.buildActivity(PhotoBeautifyActivity.class, intent).setup().get();
        idle();
        ViewPager pager = beautify.findViewById(R.id.photoBeautifyViewPager);
        AdapterView<?> strip = beautify.findViewById(R.id.photobeautify_headhorizonview);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(4, strip.getAdapter().getCount()); // the three and "+"

        strip.performItemClick(null, 1, 1);
        idle();
        assertEquals(1, pager.getCurrentItem());
        shownPage(pager).findViewById(R.id.photobeautify_delete).performClick();
        idle();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(3, strip.getAdapter().getCount());

        beautify.findViewById(R.id.action_next).performClick();
        Intent next = shadowOf(beautify).getNextStartedActivity();
        assertEquals(UpImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(a.getPath(), c.getPath()), next.getSerializableExtra("imglist"));
    }

    /** The page of the pager's current item (pages sit side by side, one pager width apart). */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) return page;
        }
        throw new AssertionError("no page on screen");
    }
}

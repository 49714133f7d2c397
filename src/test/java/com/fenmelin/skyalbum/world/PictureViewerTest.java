/*
 * Drives the full-screen picture viewer the way a story's picture grid opens it: a list of picture
 * URLs plus the tapped index. It checks the page counter as the pager moves, and that the rotate
 * button turns the shown PhotoView by 90 degrees. It also checks that saving writes the picture
 * under DCIM/Camera on mounted external storage, hands the path to the media scanner, and shows a
 * toast naming the folder. The steps depend on each other: the rotate and save buttons act on the
 * page chosen by setCurrentItem.
 */
package com.fenmelin.skyalbum.world;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.ui.BabyPicturesActivity;
import com.fenmelin.skyalbum.view.shower.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PictureViewerTest extends ServerTest {

    @Test
    public void storyPicturesSwipeRotateAndSaveToTheGallery() throws Exception {
        // As a story's picture grid opens it: all picture addresses and the tapped index.
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(
                "http://img01.photoapp.example:6080/story/sky1.jpg", "http://img01.photoapp.example:6080/story/sky2.jpg"));
        // The extras are "urls" and "index" with index 0, which makes the first URL the starting
        // page.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BabyPicturesActivity.class)
                .putExtra("urls", urls).putExtra("index", 0);
        BabyPicturesActivity viewer = Robolectric.buildActivity(BabyPicturesActivity.class, open).setup().get();
        TextView counts = (TextView) viewer.findViewById(R.id.baby_pictures_tv_counts);
        // The counter is one-based over the list size: index 0 of 2 URLs shows "1/2".
        assertEquals("1/2", counts.getText().toString());

        ViewPager pager = (ViewPager) viewer.findViewById(R.id.baby_pictures_vp);
        // smoothScroll is false, so the page change is immediate and the counter can be read on
        // the next line. Page 1 of 2 gives "2/2".
        pager.setCurrentItem(1, false);
        assertEquals("2/2", counts.getText().toString());

        viewer.findViewById(R.id.baby_pictures_rotation).performClick();
        // ViewPager keeps neighbouring pages as children, and their child order need not match
        // page positions. The rotated view is therefore found by its rotation and not by index.
        // Each child is cast to a ViewGroup whose first child is the PhotoView.
        PhotoView turned = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            PhotoView p = (PhotoView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
            if (p.getRotationDegree() != 0) turned = p;
        }
        // turned is reassigned in the loop, so it is not effectively final. It is copied here so
        // the lambda below can capture it.
        PhotoView photo = turned;
        // One click turns the current page by 90 degrees, compared within 0.01.
        assertEquals(90f, photo.getRotationDegree(), 0.01f);

        // Storage is marked mounted before saving; otherwise the external storage directory is not
        // reported as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The expected file name is the last path segment of the second URL, sky2.jpg, because
        // page 2 is the one showing.
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/sky2.jpg");
        // The save is clicked only once the picture has a drawable to write.
        TestServer.await(() -> photo.getDrawable() != null);
        viewer.findViewById(R.id.baby_pictures_save).performClick();
        TestServer.await(saved::exists);
        assertTrue(saved.exists());
        // Handed to the media scanner, so the gallery lists it.
        TestServer.await(() -> ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text is also the failure message, so an unexpected text shows up in the
        // report.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("DCIM"));
    }
}

/*
 * Exercises PickPhotoActivity on pictures placed through the Device helpers. Folders of pictures
 * fill a grid behind a leading camera tile, and the folder list switches between folders. At most
 * nine picks are allowed. Next, or a shot returned from the camera, opens UpImageActivity with the
 * chosen paths under IntentCode.IMGLIST. The camera path is driven both through the system capture
 * intent and through TuSdkCameraActivity, and the picker's static fields are read or reset
 * directly.
 */
package com.fenmelin.skyalbum.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.base.IntentCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking photos from the device and the camera component that hands its picture to the picker. */
@RunWith(RobolectricTestRunner.class)
public class PickPhotoTest extends ServerTest {

    @Before
    public void device() {
        // Runs before every test, ahead of any Device.stored call.
        Device.mount();
    }

    /** The camera tile: the system camera writes its photo where asked, then the editor hands it back. */
    private static void cameraTile(PickPhotoActivity picker) throws Exception {
        // Grid position 0 is the camera tile, and tapping it starts the image capture intent.
        Device.tap(picker.findViewById(R.id.id_gridView), 0);
        Intent capture = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent names its output file in EXTRA_OUTPUT, which is where the photo must
        // appear.
        File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Device.picture takes a folder relative to external storage, so the root's length is cut
        // off the front. For example, root /sdcard and parent /sdcard/DCIM give /DCIM, keeping the
        // leading slash.
        Device.picture(shot.getParentFile().getPath().substring(Environment.getExternalStorageDirectory().getPath().length()), shot.getName());
        // RESULT_OK comes back with no data, so the picker has to go by the file it named itself.
        shadowOf(picker).receiveResult(capture, android.app.Activity.RESULT_OK, null);
        // The editor step finishes asynchronously, so the wait ends once the picker has started
        // its next screen, which callers then take.
        TestServer.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
    }

    @Test
    public void sendStoryShowsThePicturesOfAFolderAndNextOpensPublishWithTheSelection() throws Exception {
        File a = Device.stored("DCIM/Camera", "a.jpg");
        File b = Device.stored("DCIM/Camera", "b.jpg");
        File c = Device.stored("Pictures/Trip", "c.jpg");
        PickPhotoActivity picker = Device.openPicker();
        GridView grid = picker.findViewById(R.id.id_gridView);
        TextView next = picker.findViewById(R.id.yixuanze);
        assertEquals(3, grid.getAdapter().getCount()); // the camera tile, then the Camera folder
        assertEquals("camera", grid.getAdapter().getItem(0));
        // The order inside the folder is not fixed, so item 1 may be either a or b.
        assertTrue(Arrays.asList(a.getPath(), b.getPath()).contains((String) grid.getAdapter().getItem(1)));
        // Next stays disabled until a picture is picked.
        assertTrue(!next.isEnabled());

        // another folder from the folder list
        picker.findViewById(R.id.id_bottom_ly).performClick();
        // The folder popup is a static field of PickPhotoActivity, so it is read through the
        // class.
        ListView folders = PickPhotoActivity.mListImageDirPopupWindow.getContentView().findViewById(R.id.id_list_dir);
        // There are two folders, Camera and Trip.
        assertEquals(2, folders.getAdapter().getCount());
        // The row order is not assumed: the row whose text starts with Trip is chosen, index 0 or
        // otherwise 1.
        int trip = ((TextView) folders.getAdapter().getView(0, null, folders)).getText().toString().startsWith("Trip") ? 0 : 1;
        folders.performItemClick(null, trip, trip);
        // Trip holds one picture, so the grid shows the camera tile plus c.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(c.getPath(), grid.getAdapter().getItem(1));

        Device.tap(grid, 1);
        // The label counts the selection, here 1.
        assertEquals("1  下一步", next.getText().toString());
        next.performClick();
        Intent publish = shadowOf(picker).getNextStartedActivity();
        assertEquals(UpImageActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(Arrays.asList(c.getPath()), publish.getSerializableExtra(IntentCode.IMGLIST));

        // the camera tile: the system camera writes the photo, the editor hands it back, publish opens with both
        cameraTile(picker);
        // The camera photo is added after the earlier pick, giving c first and the new shot
        // second.
        List<?> both = (List<?>) shadowOf(picker).getNextStartedActivity().getSerializableExtra(IntentCode.IMGLIST);
        assertEquals(2, both.size());
        assertEquals(c.getPath(), both.get(0));
        // A non-empty file proves the photo was written where the capture intent asked.
        assertTrue(new File((String) both.get(1)).length() > 0);
    }

    @Test
    public void withoutACameraFolderTheCameraTileAndTheWayBackFromPublishStillWork() throws Exception {
        for (int i = 0; i < 11; i++) Device.stored("Pictures/Trip", i + ".jpg"); // the largest folder
        File c = Device.stored("Pictures/Trip", "c.jpg");
        PickPhotoActivity.mImgDir_ = null; // the app's first start: no Camera folder seen yet
        PickPhotoActivity picker = Device.openPicker();
        GridView grid = picker.findViewById(R.id.id_gridView);
        // Trip is the only folder, holding 12 pictures, so the grid shows 13 items including the
        // camera tile.
        assertEquals(13, grid.getAdapter().getCount());
        // One picture is picked before using the camera, so publish receives two paths.
        Device.tap(grid, 1);

        cameraTile(picker);
        Intent publish = shadowOf(picker).getNextStartedActivity();
        assertEquals(2, ((List<?>) publish.getSerializableExtra(IntentCode.IMGLIST)).size());

        // The publish screen's way back: a BEAUTIFY_SETRESULT list of one path, delivered with
        // result code 1035.
        Intent back = new Intent().putStringArrayListExtra(IntentCode.BEAUTIFY_SETRESULT, new ArrayList<>(Arrays.asList(c.getPath())));
        shadowOf(picker).receiveResult(publish, 1035, back);
        // Idling the main looper runs any work the result queued on the main thread before the
        // grid is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // After coming back, the grid still shows the same folder with 13 items.
        assertEquals(13, grid.getAdapter().getCount());
    }

    @Test
    public void atMostNinePhotosCanBeChosen() throws Exception {
        // Ten pictures fill grid positions 1 to 10 after the camera tile.
        for (int i = 0; i < 10; i++) Device.stored("DCIM/Camera", i + ".jpg");
        PickPhotoActivity picker = Device.openPicker();
        GridView grid = picker.findViewById(R.id.id_gridView);
        // Of the ten taps, the tenth is refused with the over-limit toast, which leaves 9 picked.
        for (int i = 1; i <= 10; i++) Device.tap(grid, i);
        assertEquals("超过限制", ShadowToast.getTextOfLatestToast());
        assertEquals("9  下一步", ((TextView) picker.findViewById(R.id.yixuanze)).getText().toString());
        picker.findViewById(R.id.yixuanze).performClick();
        assertEquals(9, ((List<?>) shadowOf(picker).getNextStartedActivity().getSerializableExtra(IntentCode.IMGLIST)).size());
    }

    @Test
    public void cameraComponentHandsItsPictureThroughTheEditorToThePickerWhichOpensPublish() throws Exception {
        Device.stored("DCIM/Camera", "a.jpg");
        PickPhotoActivity picker = Device.openPicker();
        // A camera feature is declared on the shadow package manager before the camera screen is
        // built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        TuSdkCameraActivity camera = Robolectric.buildActivity(TuSdkCameraActivity.class).setup().get();
        // Runs work the camera screen queued during setup, so the capture button is ready before
        // it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.lsq_captureButton).performClick();
        // The waiting is done on the picker opened earlier, because it receives the picture and
        // starts publish, not the camera.
        TestServer.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent publish = shadowOf(picker).getNextStartedActivity();
        assertEquals(UpImageActivity.class.getName(), publish.getComponent().getClassName());
        List<?> photos = (List<?>) publish.getSerializableExtra(IntentCode.IMGLIST);
        assertEquals(1, photos.size());
        // The single path must name a file with content.
        assertTrue(new File((String) photos.get(0)).length() > 0);
        assertEquals(null, camera.findViewById(R.id.lsq_captureButton)); // the camera closed on capture
    }
}

package com.fenmelin.skyalbum.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.unity.Unity_Receive;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking photos from the device (job 1) and the camera component that hands its picture to the picker (job 2). */
@RunWith(RobolectricTestRunner.class)
public class PickPhotoTest {
    private final List<File> media = new ArrayList<>();

    @BeforeClass
    public static void server() throws IOException {
        TestServer.start();
    }

    /** The device's media store: the pictures this test puts on it, newest first. */
    @Before
    public void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE});
                for (int i = media.size() - 1; i >= 0; i--) {
                    File f = media.get(i);
                    c.addRow(new Object[]{f.getPath(), f.length(), "image/jpeg"});
                }
                return c;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    static File picture(String folder, String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    private File stored(String folder, String name) throws IOException {
        File f = picture(folder, name);
        media.add(f);
        return f;
    }

    /** The picker as the engine's "send story" opens it for a logged-in user, with its scan done. */
    private PickPhotoActivity openPicker() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        ARActivity ar = Robolectric.buildActivity(ARActivity.class).setup().get();
        Unity_Receive.getInstance().Unity_CallBack("{\"fun\":\"U2N_U_OpenSendStory\",\"type\":\"request\",\"data\":{}}");
        TestServer.await(() -> shadowOf(ar).peekNextStartedActivity() != null);
        Intent pick = shadowOf(ar).getNextStartedActivity();
        assertEquals(PickPhotoActivity.class.getName(), pick.getComponent().getClassName());
        PickPhotoActivity picker = Robolectric.buildActivity(PickPhotoActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.id_gridView);
        TestServer.await(() -> grid.getAdapter() != null);
        return picker;
    }

    private static void tap(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.id_item_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendStoryShowsThePicturesOfAFolderAndNextOpensPublishWithTheSelection() throws Exception {
        File a = stored("DCIM/Camera", "a.jpg");
        File b = stored("DCIM/Camera", "b.jpg");
        File c = stored("Pictures/Trip", "c.jpg");
        PickPhotoActivity picker = openPicker();
        GridView grid = picker.findViewById(R.id.id_gridView);
        TextView next = picker.findViewById(R.id.yixuanze);
        assertEquals(3, grid.getAdapter().getCount()); // the camera tile, then the Camera folder
        assertEquals("camera", grid.getAdapter().getItem(0));
        assertTrue(Arrays.asList(a.getPath(), b.getPath()).contains((String) grid.getAdapter().getItem(1)));
        assertTrue(!next.isEnabled());

        // another folder from the folder list
        picker.findViewById(R.id.id_bottom_ly).performClick();
        ListView folders = PickPhotoActivity.mListImageDirPopupWindow.getContentView().findViewById(R.id.id_list_dir);
        assertEquals(2, folders.getAdapter().getCount());
        int trip = ((TextView) folders.getAdapter().getView(0, null, folders)).getText().toString().startsWith("Trip") ? 0 : 1;
        folders.performItemClick(null, trip, trip);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(c.getPath(), grid.getAdapter().getItem(1));

        tap(grid, 1);
        assertEquals("1  下一步", next.getText().toString());
        next.performClick();
        Intent publish = shadowOf(picker).getNextStartedActivity();
        assertEquals(UpImageActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(Arrays.asList(c.getPath()), publish.getSerializableExtra(IntentCode.IMGLIST));

        // the camera tile: the system camera writes the photo, the editor hands it back, publish opens with both
        tap(grid, 0);
        Intent capture = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        picture(shot.getParentFile().getPath().substring(Environment.getExternalStorageDirectory().getPath().length()), shot.getName());
        shadowOf(picker).receiveResult(capture, android.app.Activity.RESULT_OK, null);
        TestServer.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
        List<?> both = (List<?>) shadowOf(picker).getNextStartedActivity().getSerializableExtra(IntentCode.IMGLIST);
        assertEquals(2, both.size());
        assertEquals(c.getPath(), both.get(0));
        assertTrue(new File((String) both.get(1)).length() > 0);
    }

    @Test
    public void cameraComponentHandsItsPictureThroughTheEditorToThePickerWhichOpensPublish() throws Exception {
        stored("DCIM/Camera", "a.jpg");
        PickPhotoActivity picker = openPicker();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        TuSdkCameraActivity camera = Robolectric.buildActivity(TuSdkCameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.lsq_captureButton).performClick();
        TestServer.await(() -> shadowOf(picker).peekNextStartedActivity() != null);
        Intent publish = shadowOf(picker).getNextStartedActivity();
        assertEquals(UpImageActivity.class.getName(), publish.getComponent().getClassName());
        List<?> photos = (List<?>) publish.getSerializableExtra(IntentCode.IMGLIST);
        assertEquals(1, photos.size());
        assertTrue(new File((String) photos.get(0)).length() > 0);
        assertEquals(null, camera.findViewById(R.id.lsq_captureButton)); // the camera closed on capture
    }
}

/*
 * Fakes the device's picture storage and opens the photo picker over it. mount() clears the list
 * of stored files, marks external storage as mounted, and registers a media-store provider whose
 * queries return those files as JPEG rows, newest first. stored() writes a real JPEG through
 * picture() and adds it to the list, so mount() has to come before stored() in a test. openPicker
 * reaches the picker the way the engine does, tap clicks one grid tile, and leave deletes stories
 * a test published on the shared server.
 */
package com.fenmelin.skyalbum.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.unity.Unity_Receive;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The device's pictures (files on its storage, listed by its media store, newest first) and the picker over them. */
final class Device {
    /**
     * Static and shared by the provider's queries; mount() is what clears it.
     */
    private static final List<File> media = new ArrayList<>();

    private Device() {
    }

    /** Mounted storage whose media store lists the pictures added with stored(). */
    static void mount() {
        media.clear();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered under the media store's authority, so the app's MediaStore queries reach this
        // provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // Only the path, size and MIME type columns are returned; the projection,
                // selection, arguments and sort order are ignored.
                MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE});
                // Walks the list backwards so the file stored last becomes the first row. For
                // example, files a, b and c stored in that order come out as c, b, a.
                for (int i = media.size() - 1; i >= 0; i--) {
                    File f = media.get(i);
                    // The size is the real file length, and the MIME type is image/jpeg for every
                    // row.
                    c.addRow(new Object[]{f.getPath(), f.length(), "image/jpeg"});
                }
                return c;
            }

            @Override
            public String getType(Uri uri) {
                // Every other provider call is a no-op: getType and insert return null, and delete
                // and update report zero rows.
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

    /** A small JPEG photo in folder (relative to the external storage). */
    static File picture(String folder, String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // The result of mkdirs is not checked, so an existing folder is fine.
        dir.mkdirs();
        File f = new File(dir, name);
        // A 64 by 48 bitmap filled with one colour and compressed at quality 90 gives a small,
        // real JPEG file.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (OutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** A photo that the media store lists. */
    static File stored(String folder, String name) throws IOException {
        File f = picture(folder, name);
        // The provider lists only files added here; a file written by picture() alone is unknown
        // to the media store.
        media.add(f);
        return f;
    }

    /** The picker as the engine's "send story" opens it for a logged-in user, with its scan done. */
    static PickPhotoActivity openPicker() throws Exception {
        // Logs in first because the picker is opened for a logged-in user. The message below is
        // the engine's request to send a story.
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        ARActivity ar = Robolectric.buildActivity(ARActivity.class).setup().get();
        Unity_Receive.getInstance().Unity_CallBack("{\"fun\":\"U2N_U_OpenSendStory\",\"type\":\"request\",\"data\":{}}");
        // The engine's call reaches the screen through Unity_Receive, so the test waits for the
        // started intent and checks that it targets the picker.
        TestServer.await(() -> shadowOf(ar).peekNextStartedActivity() != null);
        Intent pick = shadowOf(ar).getNextStartedActivity();
        assertEquals(PickPhotoActivity.class.getName(), pick.getComponent().getClassName());
        PickPhotoActivity picker = Robolectric.buildActivity(PickPhotoActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.id_gridView);
        // The adapter appears once the picker has finished scanning the media store.
        TestServer.await(() -> grid.getAdapter() != null);
        return picker;
    }

    /** The user deletes the stories published here (so the shared server's feed is as seeded). */
    static void leave(List<String> published) throws IOException {
        // Each id is deleted with one synchronous call whose response is not checked. The list is
        // emptied afterwards, so a second call with the same list does nothing.
        for (String nid : published) {
            ServiceApi.getInstance().getServiceContract()
                    .node_destroy(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), nid).execute();
        }
        published.clear();
    }

    /** A tap on a tile of the picker's grid. */
    static void tap(GridView grid, int position) {
        // Clicks the image view of a freshly built tile, then idles the main looper so whatever
        // the click posted runs before the caller checks.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.id_item_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Exercises the publish screen, the nearby-place list and the beautify preview under Robolectric
 * against the test server, and reads back what the server stored through its node details JSON.
 * Every story id a test publishes goes into published and is handed to Device.leave after the
 * test. Publishing sends the story with its first photo, then gives the remaining paths and the
 * story id to AppUpImgService. The tests start that service by hand and poll pictures until the
 * server holds every picture. Intents that cross screens go through delivered, so each screen
 * works on a parcelled copy rather than on the sender's objects.
 */
package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.baidu.gps.GPS_Constants;
import com.fenmelin.skyalbum.baidu.gpsutils.Converter;
import com.fenmelin.skyalbum.baidu.gpsutils.Point;
import com.fenmelin.skyalbum.http.http.ServiceApi;
import com.fenmelin.skyalbum.http.utils.UInfo;
import com.fenmelin.skyalbum.base.IntentCode;
import com.fenmelin.skyalbum.pullrefresh.PullToRefreshListView;
import com.fenmelin.skyalbum.server.AppUpImgService;
import com.fenmelin.skyalbum.unity.Unity_Receive;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.fenmelin.skyalbum.Texts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a story: the publish screen, its place list and the beautify preview before it. */
@RunWith(RobolectricTestRunner.class)
public class PublishStoryTest extends ServerTest {

    /** Stories the tests publish, deleted after each test. */
    private final List<String> published = new ArrayList<>();

    @After
    public void leave() throws IOException {
        // Runs after every test, including a failing one, so the ids collected during the test are
        // always handed over.
        Device.leave(published);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ArrayList<String> paths(File... files) {
        // Returns an ArrayList rather than any List, because putStringArrayListExtra needs one and
        // the imglist extra is read back as a serializable ArrayList.
        ArrayList<String> list = new ArrayList<>();
        for (File f : files) list.add(f.getPath());
        return list;
    }

    /** The publish screen as the picker opens it, with its thumbnails loaded. */
    private static UpImageActivity publish(File... photos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpImageActivity.class);
        // Photo paths go under the IntentCode.IMGLIST key that the picker also uses; the idle
        // afterwards lets the thumbnails load.
        intent.putExtra(IntentCode.IMGLIST, paths(photos));
        UpImageActivity up = Robolectric.buildActivity(UpImageActivity.class, intent).setup().get();
        idle();
        return up;
    }

    /** A tap on "publish"; the app takes a tap less than 5 s after any guarded tap (its ClickTimer) for a double tap. */
    private static void tapPublish(UpImageActivity up) throws InterruptedException {
        // Sleeping 5.1 s puts each tap just past the 5 s window, so it counts as a fresh tap; this
        // also makes every test that publishes take at least five seconds.
        Thread.sleep(5100);
        up.findViewById(R.id.action).performClick();
    }

    /** The story as the server keeps it (its details). */
    private static JSONObject story(String nid) throws Exception {
        // Reads the details straight from the test server's HTTP endpoint rather than through the
        // app, so the check sees what was actually stored; only the node object is returned.
        try (InputStream in = new URL("http://api.photoapp.example:6080/v1/node/details/" + nid + ".json").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("node");
        }
    }

    private static int pictures(String nid) {
        try {
            // Any failure to fetch or parse gives -1, so a polling wait treats a story that is
            // missing or not yet readable as not done, instead of ending with an exception.
            return story(nid).getJSONArray("pic_ids").length();
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void publishSendsTheStoryWithTheFirstPhotoThenTheOthersAndTellsTheEngine() throws Exception {
        // Mounts storage and stores three photos before the picker opens, so its grid lists them.
        Device.mount();
        File a = Device.stored("DCIM/Camera", "a.jpg");
        File b = Device.stored("DCIM/Camera", "b.jpg");
        File c = Device.stored("DCIM/Camera", "c.jpg");
        PickPhotoActivity picker = Device.openPicker();
        TestServer.await(() -> GPS_Constants.PoiListJudge()); // the fix with its nearby places
        GridView grid = picker.findViewById(R.id.id_gridView);
        // Selects grid positions 1 to 3; the checks below expect three photos in all, one sent
        // with the story and two left for the service.
        for (int i = 1; i <= 3; i++) Device.tap(grid, i);
        picker.findViewById(R.id.yixuanze).performClick();
        // The confirm tap only records the intent, and publish is built from it.
        UpImageActivity up = Robolectric.buildActivity(UpImageActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        idle();
        String place = text(up.getWindow().getDecorView(), R.id.upimg_address);
        // With no place chosen, publish shows the first nearby place found with the fix.
        assertEquals(GPS_Constants.poiList.get(0).getName(), place);
        ((EditText) up.findViewById(R.id.upimg_edittext)).setText("长安街的早晨");
        tapPublish(up);

        // The upload service is started only after the server has accepted the story, so waiting
        // for it also waits for the story id, which arrives as upimg_nid.
        TestServer.await(() -> shadowOf(up).peekNextStartedService() != null);
        Intent more = shadowOf(up).getNextStartedService();
        String nid = more.getStringExtra("upimg_nid");
        published.add(nid);
        // The first request carries one photo and the service gets the other two paths, so the
        // stored story shows one picture until the service runs.
        assertEquals(2, more.getStringArrayListExtra("upimg_list").size());
        JSONObject first = story(nid);
        assertEquals("长安街的早晨", first.getString("content"));
        assertEquals(place, first.getJSONObject("geo").getString("address"));
        assertEquals(1, first.getJSONArray("pic_ids").length());
        boolean told = false;
        // Every engine message is searched, because other messages may follow the close message;
        // the one found must name this story's id.
        for (String[] m : UnityPlayer.MESSAGES) told |= m[2].contains("U2N_N_CloseSendStory") && m[2].contains(nid);
        assertTrue(told);

        // Robolectric does not run started services by itself, so the service is built and started
        // with the same intent.
        Robolectric.buildService(AppUpImgService.class, more).create().startCommand(0, 1);
        // Pictures are stored asynchronously, so this polls until all three are on the server.
        TestServer.await(() -> pictures(nid) == 3);
        assertEquals(3, pictures(nid));
        // the location log of the upload: type 2, uploaded, with the story
        assertTrue(TestServer.log().stream().anyMatch(l -> l.startsWith("LOG mysky0010 2|") && l.contains("|1|") && l.contains("|" + nid + "|")));
    }

    @Test
    public void theUploadServiceRunsUntilItsLastPictureIsStored() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        // The story with its first picture, as publish sends it.
        MultipartBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("title", "三张照片").addFormDataPart("pic_attribute", "3|400|300")
                .addFormDataPart("pic", "lake.jpg", RequestBody.create(MediaType.parse("image/jpeg"),
                        Files.readAllBytes(Paths.get("stubs/server/images/story/lake.jpg")))).build();
        // Creates the story's first part directly through the app's service contract, with the
        // same form that publish sends; the service test therefore starts from a known story
        // without going through the screens.
        String body = ServiceApi.getInstance().getServiceContract()
                .node_upload(UInfo.Uinfo1(), UInfo.Uinfo2(), UInfo.Uinfo3(), UInfo.Uinfo4(), form).execute().body().string();
        // The new story's id is read from the node object of the reply.
        String nid = new JSONObject(body).getJSONObject("node").getString("nid");
        published.add(nid);
        Intent more = new Intent(RuntimeEnvironment.getApplication(), AppUpImgService.class)
                .putStringArrayListExtra("upimg_list", paths(Device.picture("DCIM/Camera", "d.jpg"), Device.picture("DCIM/Camera", "e.jpg")))
                .putExtra("upimg_nid", nid);

        Robolectric.buildService(AppUpImgService.class, more).create().startCommand(0, 1);
        // the service stops itself only once its last picture is stored
        Intent[] stopped = {shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()};
        // A stop that was already seen before any waiting must come with all three pictures
        // stored; if no stop has been seen yet, nothing is asserted here.
        assertTrue(stopped[0] == null || pictures(nid) == 3);
        // The one-element array lets the lambda keep the stop it found; once a stop is held, the
        // next stopped service is not read again.
        TestServer.await(() -> stopped[0] != null || (stopped[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null);
        assertEquals(AppUpImgService.class.getName(), stopped[0].getComponent().getClassName());
        // Once the service has stopped, the story holds the first picture plus the two the service
        // sent.
        assertEquals(3, pictures(nid));
    }

    /** The engine hands over a photo it took; the AR screen opens publish with its photos so far. */
    private static Intent fromEngine(ARActivity ar, File photo) throws Exception {
        // Resets the static JIETU_TYPE to 0 before each handover, so every call starts from the
        // same value.
        Unity_Receive.JIETU_TYPE = 0;
        // Sends the engine's JSON for a photo it took, with the photo's path as data.url.
        Unity_Receive.getInstance().Unity_CallBack("{\"fun\":\"Scene_Photograph\",\"type\":\"request\",\"data\":{\"url\":\"" + photo.getPath() + "\"}}");
        // The handover is handled asynchronously, so this waits until the AR screen has started
        // publish and then takes that intent.
        TestServer.await(() -> shadowOf(ar).peekNextStartedActivity() != null);
        return shadowOf(ar).getNextStartedActivity();
    }

    /** The intent as the other screen gets it: the system hands intents between screens as parcels (copies). */
    private static Intent delivered(Intent intent) {
        Parcel p = Parcel.obtain();
        // Writes the intent to a parcel, rewinds to position 0 and reads a new intent back;
        // without the rewind, createFromParcel would read from the end of the data. The parcel is
        // recycled afterwards.
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    private static View tile(UpImageActivity up, int position) {
        GridView grid = up.findViewById(R.id.upimg_gridview);
        // Tile views come from the adapter rather than from the grid's children, so no layout pass
        // is needed to reach them.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** The user deletes every photo on publish. */
    private static void deleteAll(UpImageActivity up) {
        GridView grid = up.findViewById(R.id.upimg_gridview);
        // Stops at one tile because the last tile is the "+" tile, which holds no photo; tile 0 is
        // fetched again each round because every delete shifts the remaining photos down.
        while (grid.getAdapter().getCount() > 1) {
            tile(up, 0).findViewById(R.id.upimage_delete).performClick();
            idle();
        }
    }

    /** Publish goes back to the screen that opened it for more photos ("+" tile), handing back the photos kept. */
    private static void backForMore(Activity ar, Intent opened, UpImageActivity up) {
        GridView grid = up.findViewById(R.id.upimg_gridview);
        // The "+" tile is last, at count - 1.
        tile(up, grid.getAdapter().getCount() - 1).findViewById(R.id.upimage_imageview).performClick();
        idle();
        // Delivers publish's result to the opening screen as a result would arrive, with a
        // parcelled copy, so the opener sees only what was written into the result intent.
        shadowOf(ar).receiveResult(opened, shadowOf(up).getResultCode(), delivered(shadowOf(up).getResultIntent()));
    }

    @Test
    public void fromTheEngineAPhotoDeletedOnPublishStaysOutAndTheKeptOnesAreAllPublished() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        ARActivity ar = Robolectric.buildActivity(ARActivity.class).setup().get();
        TestServer.await(() -> GPS_Constants.PoiListJudge());
        File a = Device.picture("DCIM/Camera", "a.jpg");
        File b = Device.picture("DCIM/Camera", "b.jpg");
        File c = Device.picture("DCIM/Camera", "c.jpg");

        Intent opened = fromEngine(ar, a);
        UpImageActivity up = Robolectric.buildActivity(UpImageActivity.class, delivered(opened)).setup().get();
        idle();
        // Photo a is deleted on publish before anything is sent.
        deleteAll(up);
        tapPublish(up);
        assertEquals("请选择照片", ShadowToast.getTextOfLatestToast()); // nothing to send
        backForMore(ar, opened, up);

        opened = fromEngine(ar, b);
        // After a was deleted and the rest handed back, the next handover holds only b, so the
        // deleted photo stays out.
        assertEquals(Arrays.asList(b.getPath()), opened.getSerializableExtra(IntentCode.IMGLIST));
        up = Robolectric.buildActivity(UpImageActivity.class, delivered(opened)).setup().get();
        idle();
        backForMore(ar, opened, up);

        opened = fromEngine(ar, c);
        // The kept photo b and the new photo c both go to publish.
        assertEquals(Arrays.asList(b.getPath(), c.getPath()), opened.getSerializableExtra(IntentCode.IMGLIST));
        UpImageActivity last = Robolectric.buildActivity(UpImageActivity.class, delivered(opened)).setup().get();
        idle();
        tapPublish(last);
        TestServer.await(() -> shadowOf(last).peekNextStartedService() != null);
        Intent more = shadowOf(last).getNextStartedService();
        published.add(more.getStringExtra("upimg_nid"));
        // Publish sends the first path, b, with the story, so the service gets only c and the
        // server shows one picture before the service runs.
        assertEquals(Arrays.asList(c.getPath()), more.getStringArrayListExtra("upimg_list"));
        assertEquals(1, pictures(more.getStringExtra("upimg_nid")));
    }

    @Test
    public void onTheOldFindTabAPhotoDeletedOnPublishStaysOut() throws Exception {
        TestServer.login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        Tab_FindActivity find = Robolectric.buildActivity(Tab_FindActivity.class).setup().get();
        idle();
        // Gives the shadowed WifiManager an empty scan result list before any photos are handed
        // over.
        shadowOf((WifiManager) find.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
        File a = Device.picture("DCIM/Camera", "a.jpg");
        File b = Device.picture("DCIM/Camera", "b.jpg");
        // Posts message 1006 with a photo path to the tab's static handler; the tab answers by
        // starting publish with that photo.
        Tab_FindActivity.mHandler.obtainMessage(1006, a.getPath()).sendToTarget();
        idle();
        Intent opened = shadowOf(find).getNextStartedActivity();
        UpImageActivity up = Robolectric.buildActivity(UpImageActivity.class, delivered(opened)).setup().get();
        idle();
        deleteAll(up);
        backForMore(find, opened, up);
        Tab_FindActivity.mHandler.obtainMessage(1006, b.getPath()).sendToTarget();
        idle();
        // The second handover holds only b, so a, which was deleted on publish, is not added back.
        assertEquals(Arrays.asList(b.getPath()), shadowOf(find).getNextStartedActivity().getSerializableExtra(IntentCode.IMGLIST));
    }

    @Test
    public void ninePhotosRefusedOnPublishStayNineTiles() throws Exception {
        GPS_Constants.Latitude = 39.9086; // the last fix (GCJ-02), by Wangfujing
        GPS_Constants.Longitude = 116.4050;
        File[] photos = new File[9];
        for (int i = 0; i < 9; i++) photos[i] = Device.picture("DCIM/Camera", "n" + i + ".jpg");
        TestServer.logOut(); // the session has ended, so the server refuses the upload
        UpImageActivity up = publish(photos);
        GridView grid = up.findViewById(R.id.upimg_gridview);
        // Nine photos give nine tiles, with no extra "+" tile at this count.
        assertEquals(9, grid.getAdapter().getCount());
        tapPublish(up);

        TestServer.await(() -> shadowOf(up).peekNextStartedActivity() != null); // refused: login opens
        assertEquals(LoginActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());
        idle();
        // After the refusal the grid still has nine tiles, so no photo was dropped.
        assertEquals(9, grid.getAdapter().getCount());
    }

    @Test
    public void aPlaceTappedInTheNearbyListGoesBackToPublishWithItsNameAndPosition() throws Exception {
        GPS_Constants.Latitude = 39.9086; // the last fix (GCJ-02), by Wangfujing
        GPS_Constants.Longitude = 116.4050;
        UpImageActivity up = publish(Device.picture("DCIM/Camera", "a.jpg"));
        up.findViewById(R.id.select_addressBtn).performClick();
        // The address button starts the place list, and that intent is used to build it.
        Intent near = shadowOf(up).getNextStartedActivity();
        PoiListActivity places = Robolectric.buildActivity(PoiListActivity.class, near).setup().get();
        idle();
        // The rows live in the list inside the pull-to-refresh wrapper.
        ListView list = ((PullToRefreshListView) places.findViewById(R.id.poilistview)).getRefreshableView();
        // Row 0 is the first place the search returned for the fix set above.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("链家房地产(灯市口店)", text(row, R.id.poiname));
        row.findViewById(R.id.poi_item).performClick();
        idle();
        // Tapping a place sets result code 1046 and finishes the list.
        assertEquals(1046, shadowOf(places).getResultCode());
        assertEquals(true, places.isFinishing());

        // Hands the place list's result to publish under the request intent that opened it.
        shadowOf(up).receiveResult(near, 1046, shadowOf(places).getResultIntent());
        assertEquals("链家房地产(灯市口店)", text(up.getWindow().getDecorView(), R.id.upimg_address));
        // Selected_longitude and Selected_latitude hold the chosen place; getBDPoint takes
        // longitude first, and its result is compared with the place's coordinates to within 1e-4
        // degrees.
        Point place = new Converter().getBDPoint(GPS_Constants.Selected_longitude, GPS_Constants.Selected_latitude);
        assertEquals(39.91700, place.getLatitude(), 1e-4); // the place itself, in the search's BD-09
        assertEquals(116.41180, place.getLongitude(), 1e-4);
    }

    @Test
    public void withNoPlaceNearbyTheListOffersTheCurrentAddressAtTheUsersPosition() {
        Intent near = new Intent(RuntimeEnvironment.getApplication(), PoiListActivity.class);
        // Builds the place list's intent by hand, with a default name and a position at 30 N, 100
        // E.
        near.putExtra("DefaultPoiName", "神秘的地点");
        near.putExtra("gps_latitude", 30.0);
        near.putExtra("gps_longitude", 100.0);
        PoiListActivity places = Robolectric.buildActivity(PoiListActivity.class, near).setup().get();
        idle();
        ListView list = ((PullToRefreshListView) places.findViewById(R.id.poilistview)).getRefreshableView();
        View row = list.getAdapter().getView(0, null, list);
        // The only row offered is the default name that was passed in.
        assertEquals("神秘的地点", text(row, R.id.poiname));
        row.findViewById(R.id.poi_item).performClick();
        idle();
        Intent back = shadowOf(places).getResultIntent();
        assertEquals("神秘的地点", back.getStringExtra("poiname"));
        // A delta of 0 means the position must come back exactly as it was passed in.
        assertEquals(30.0, back.getDoubleExtra("gps_latitude", 0), 0);
        assertEquals(100.0, back.getDoubleExtra("gps_longitude", 0), 0);
    }

    @Test
    public void beautifyPreviewSwipesDeletesAndGoesOnToPublishWithThePhotosLeft() throws Exception {
        File a = Device.picture("DCIM/Camera", "a.jpg");
        File b = Device.picture("DCIM/Camera", "b.jpg");
        File c = Device.picture("DCIM/Camera", "c.jpg");
        PhotoBeautifyActivity beautify = beautify(a, b, c).get();
        idle();
        ViewPager pager = beautify.findViewById(R.id.photoBeautifyViewPager);
        AdapterView<?> strip = beautify.findViewById(R.id.photobeautify_headhorizonview);
        assertEquals(3, pager.getAdapter().getCount());
        // The strip has one more entry than the pager, because it also holds the "+" entry.
        assertEquals(4, strip.getAdapter().getCount()); // the three and "+"

        // Tapping strip entry 1 moves the pager to page 1, which shows the second photo, b.
        strip.performItemClick(null, 1, 1);
        idle();
        assertEquals(1, pager.getCurrentItem());
        // Deleting the shown page removes b, so the pager and the strip each lose one entry.
        shownPage(pager).findViewById(R.id.photobeautify_delete).performClick();
        idle();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(3, strip.getAdapter().getCount());

        beautify.findViewById(R.id.action_next).performClick();
        Intent next = shadowOf(beautify).getNextStartedActivity();
        assertEquals(UpImageActivity.class.getName(), next.getComponent().getClassName());
        // Photos a and c remain, in order, under the imglist key.
        assertEquals(Arrays.asList(a.getPath(), c.getPath()), next.getSerializableExtra("imglist"));
    }

    @Test
    public void beautifyPreviewKeepsItsDeletionAndPageWhenTheScreenTurns() throws Exception {
        File a = Device.picture("DCIM/Camera", "a.jpg");
        File b = Device.picture("DCIM/Camera", "b.jpg");
        File c = Device.picture("DCIM/Camera", "c.jpg");
        ActivityController<PhotoBeautifyActivity> screen = beautify(a, b, c);
        idle();
        ViewPager pager = screen.get().findViewById(R.id.photoBeautifyViewPager);
        AdapterView<?> strip = screen.get().findViewById(R.id.photobeautify_headhorizonview);
        strip.performItemClick(null, 1, 1);
        idle();
        shownPage(pager).findViewById(R.id.photobeautify_delete).performClick();
        idle();
        // After page 1 of three is deleted, the current item stays 1, which now shows c.
        assertEquals(1, pager.getCurrentItem());

        screen.recreate(); // the device turns
        idle();
        PhotoBeautifyActivity turned = screen.get();
        pager = turned.findViewById(R.id.photoBeautifyViewPager);
        strip = turned.findViewById(R.id.photobeautify_headhorizonview);
        // The recreated screen keeps the two photos left and page 1 instead of reloading the three
        // photos from its intent.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(3, strip.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        turned.findViewById(R.id.action_next).performClick();
        Intent next = shadowOf(turned).getNextStartedActivity();
        assertEquals(Arrays.asList(a.getPath(), c.getPath()), next.getSerializableExtra("imglist"));
    }

    /** The beautify preview as the picker opens it, with these pictures. */
    private static ActivityController<PhotoBeautifyActivity> beautify(File... pictures) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoBeautifyActivity.class);
        intent.putExtra("imglist", paths(pictures));
        // setup runs create, start and resume; the controller is returned so a test can recreate
        // the screen.
        return Robolectric.buildActivity(PhotoBeautifyActivity.class, intent).setup();
    }

    /** The page of the pager's current item (pages sit side by side, one pager width apart). */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages are matched by their left edge: item n sits at n times the pager width, so
            // item 1 of a 1080-wide pager has its left edge at 1080.
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) return page;
        }
        // No child sits at the current item's offset, so the test fails here.
        throw new AssertionError("no page on screen");
    }
}

/*
 * Checks how the app starts: MainActivity routes a first run to the guide, a later run straight to
 * the AR screen, and a later run without camera permission to the permission screen first. The
 * first run also stores the API address and phone model that the engine reads. The last test
 * checks that the AR screen hosts the engine's player view and passes the server's system
 * parameters to the engine.
 */
package com.fenmelin.skyalbum.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.ServerTest;
import com.fenmelin.skyalbum.TestServer;
import com.fenmelin.skyalbum.base.JPrefreUtil;
import com.fenmelin.skyalbum.unity.U3DController;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {

    /**
     * Takes and removes the next started Intent, so each call sees the next start, not the same
     * one again.
     */
    private static Intent started(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsGuideAndSkipOpensArScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No start flag has been set yet, so this counts as a first run.
        Intent guide = started(main);
        assertEquals(Guidepage.class.getName(), guide.getComponent().getClassName());
        // The engine reads these from the first run on.
        JPrefreUtil prefs = JPrefreUtil.getInstance(main);
        assertEquals("http://api.photoapp.example:6080", prefs.getHttp_url());
        assertEquals(Build.MODEL, prefs.getPhone_model());

        Guidepage page = Robolectric.buildActivity(Guidepage.class, guide).setup().get();
        page.findViewById(R.id.guidpage_tiaoguo).performClick();
        assertEquals(ARActivity.class.getName(), started(page).getComponent().getClassName());
        // Skipping the guide records GUIDE3D as 1.
        assertEquals(1, prefs.getGUIDE3D());
    }

    @Test
    public void laterRunGoesStraightToArScreen() {
        // Setting the flag marks a later run, and granting the camera lets the start skip the
        // permission screen.
        JPrefreUtil.getInstance(RuntimeEnvironment.getApplication()).setISFRIST_APP(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ARActivity.class.getName(), started(main).getComponent().getClassName());
        // The start screen finishes so that back from the AR screen does not return to it.
        assertTrue(main.isFinishing());
    }

    @Test
    public void withoutTheCameraPermissionTheStartAsksForItThenOpensArScreen() {
        JPrefreUtil.getInstance(RuntimeEnvironment.getApplication()).setISFRIST_APP(true);
        // The camera is not granted here, so the start opens the permission screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent ask = started(main);
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());

        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(permission).getLastRequestedPermission().requestedPermissions[0]);
        // The result is passed in directly; 0 is PackageManager.PERMISSION_GRANTED, so the screen
        // goes on to the AR screen.
        permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        assertEquals(ARActivity.class.getName(), started(permission).getComponent().getClassName());
    }

    @Test
    public void arScreenHostsTheEngineAndTellsItTheServer() throws Exception {
        ARActivity ar = Robolectric.buildActivity(ARActivity.class).setup().get();
        ViewGroup host = (ViewGroup) ar.findViewById(R.id.fl_main);
        // The engine's single player view must be the first child of the fl_main container.
        assertSame(U3DController.mUnityPlayer, host.getChildAt(0));
        // the system parameters arrive from the stand-in server and are handed to the engine
        TestServer.await(() -> !JPrefreUtil.getInstance(ar).getShopwebUrl().isEmpty());
        assertEquals("http://m.photoapp.example:6080/shop/index.html", JPrefreUtil.getInstance(ar).getShopwebUrl());
        // Scans the third field of every recorded engine message for the Scene_GetSetingData call.
        boolean sent = false;
        for (String[] m : UnityPlayer.MESSAGES) {
            sent |= m[2].contains("Scene_GetSetingData");
        }
        assertTrue(sent);
    }
}

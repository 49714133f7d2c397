/*
 * Treats the camera as usable only when the runtime permission is granted and the camera can
 * actually be opened.
 */
package com.fenmelin.skyalbum.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.content.ContextCompat;

public class CameraPermission {

    /**
     * True when the camera permission is granted and the camera can be opened now.
     */
    public static boolean cameraIsCanUse(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        Camera camera = null;
        try {
            // Opening the camera and writing its parameters back tests whether it works right now.
            // Any exception, such as another app holding the camera, counts as unusable.
            camera = Camera.open();
            if (camera == null) {
                return false;
            }
            camera.setParameters(camera.getParameters());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Released in the finally block, so the check does not keep holding the camera.
            if (camera != null) {
                camera.release();
            }
        }
    }
}

// Stand-in for the TuSdk SDK's CameraHelper: checks the device's camera feature and tells the user when there is none.
package org.lasque.tusdk.core.utils.hardware;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class CameraHelper {
    /** Returns true (after showing an alert) when the device has no camera. */
    public static boolean showAlertIfNotSupportCamera(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) return false;
        new AlertDialog.Builder(context).setMessage("该设备不支持相机").setPositiveButton(android.R.string.ok, null).show();
        return true;
    }
}

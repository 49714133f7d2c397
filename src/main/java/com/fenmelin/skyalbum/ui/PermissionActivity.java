/*
 * Asks for the camera permission as soon as the screen is created, then moves on to the AR screen
 * whatever the answer is.
 */
package com.fenmelin.skyalbum.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.fenmelin.skyalbum.R;

/**
 * 相机权限页：申请相机权限，之后进入AR主界面
 */
public class PermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result, granted or denied and under any request code, leads to ARActivity. This
        // screen finishes so that Back does not return to it.
        startActivity(new Intent(this, ARActivity.class));
        finish();
    }
}

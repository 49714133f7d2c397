/*
 * Screen that opens the TuSdk camera component once setup has run; it sets its layout in onCreate
 * and builds no views or listeners of its own.
 */
package com.fenmelin.skyalbum.ui;

import android.os.Bundle;

import com.fenmelin.skyalbum.base.StepActivity;
import com.fenmelin.skyalbum.help.MyR;
import com.fenmelin.skyalbum.tutu.CameraComponentSimple;

public class TuSdkCameraActivity extends StepActivity {

	@Override
	protected void findViews() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
		// Shows the camera component with this activity as its host.
		new CameraComponentSimple().showSimple(this);
	}

	@Override
	protected void createContent() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyR.Layout(TuSdkCameraActivity.this, "tusdk_fragement"));
	}

}

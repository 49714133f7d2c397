/*
 * Inflates the settings layout through data binding, binds a SetModel, and checks that its views
 * show the model and then follow later changes to it.
 */
package com.fenmelin.skyalbum.databinding;

import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.model.SetModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SetlayoutBindingTest {

    @Test
    public void showsTheModelAndFollowsItsChanges() {
        SetlayoutBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), R.layout.setlayout, null, false);
        SetModel model = new SetModel();
        model.setTitle("设置");
        model.setCacheSize("1.5MB");
        model.setIsExitLogin(0);
        binding.setMSetModel(model);
        // The binding applies pending changes on the main looper, so the looper is idled before
        // any view is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1.5MB", binding.setClear.getText().toString());
        assertEquals("设置", ((TextView) binding.getRoot().findViewById(R.id.title)).getText().toString());
        // With isExitLogin at 0 the close button is GONE; setting it to 1 below must make it
        // VISIBLE.
        assertEquals(View.GONE, binding.closeApp.getVisibility());

        // These changes come after setMSetModel, so they reach the views only if the model
        // notifies the binding.
        model.setCacheSize("0.0Byte");
        model.setIsExitLogin(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0.0Byte", binding.setClear.getText().toString());
        assertEquals(View.VISIBLE, binding.closeApp.getVisibility());
    }
}

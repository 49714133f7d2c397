package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenmelin.skyalbum.TestServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Starts screens with the Intent their caller built and destroys them after the test (the code screens run a countdown thread until then). */
public class Screens extends ExternalResource {
    private final List<ActivityController<?>> started = new ArrayList<>();

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    @Override
    protected void after() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        TestServer.logOut();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The Intent of the screen this one started last. */
    public static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}

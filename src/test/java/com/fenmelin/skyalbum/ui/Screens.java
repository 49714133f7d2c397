package com.fenmelin.skyalbum.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;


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
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Scrolls a list to its last row and lays it out on a 1080x1920 screen, so that its load-more sees the end. */
    public static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        layOut(list);
    }

    /** Measures and lays out a view on a 1080x1920 screen. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The rows a list holds, without its header and footer views. */
    public static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The Intent of the screen this one started last. */
    public static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }
}

/*
 * Starts TestServer and launches MainActivity under Robolectric. While each screen is finishing
 * after starting another, the test builds the started activity from its intent. It then prints the
 * class of the screen that stays, and the text of each non-empty TextView reached through visible
 * parents.
 */
package com.fenmelin.skyalbum;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmelin.skyalbum.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of `mvn test`): starts the stand-in server, runs the
 * launcher as a device would, follows it to the first screen that stays and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestServer.start();
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next;
        // The loop stops at the first screen that is not finishing, or at a finishing screen that
        // started nothing.
        while (screen.isFinishing() && (next = shadowOf(screen).getNextStartedActivity()) != null) {
            // The intent's component names the next screen's class, which is loaded by name and
            // checked to be an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
        }
        // Running the queued main-looper tasks lets the screen's posted work reach its views
        // before their text is read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder("First screen: " + screen.getClass().getSimpleName() + "\n");
        texts(screen.getWindow().getDecorView(), out);
        System.out.print(out);
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped along with its whole subtree, so text under hidden
        // parents is not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

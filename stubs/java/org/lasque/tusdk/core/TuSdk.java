// Stand-in for the TuSdk camera/filter SDK's TuSdk entry point: there are no filters to load, so the filter
// manager reports itself ready at once (on the main looper).
package org.lasque.tusdk.core;

import android.os.Handler;
import android.os.Looper;

import org.lasque.tusdk.core.seles.tusdk.FilterManager;

public class TuSdk {
    public static void messageHub() {
    }

    public static void checkFilterManager(final FilterManager.FilterManagerDelegate delegate) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) delegate.onFilterManagerInited(FilterManager.shared());
            }
        });
    }
}

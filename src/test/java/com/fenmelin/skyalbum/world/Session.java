package com.fenmelin.skyalbum.world;

import com.fenmelin.skyalbum.base.JPrefreUtil;

import org.robolectric.RuntimeEnvironment;

/** Ends the stored session as the app does on a refused token, so no test inherits another's login. */
final class Session {
    private Session() {
    }

    static void end() {
        JPrefreUtil prefs = JPrefreUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.setToken("");
        prefs.setUid("");
    }
}

package com.fenmelin.skyalbum.share;

import android.view.View;

import java.util.Map;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;

/** What the share SDK stand-in is handed. */
public final class Shares {
    private Shares() {
    }

    /** Taps the button and returns the one share it handed to the platform. */
    public static Map<String, Object> tap(View button, String platform) {
        int before = Platform.SHARES.size();
        button.performClick();
        assertEquals(before + 1, Platform.SHARES.size());
        Map<String, Object> shared = Platform.SHARES.get(before);
        assertEquals(platform, shared.get("platform"));
        return shared;
    }

    /** A QQ or QZone link share: title, text, link and image. */
    public static void assertLink(Map<String, Object> shared, String title, String text, String link, String image) {
        assertEquals(title, shared.get("title"));
        assertEquals(text, shared.get("text"));
        assertEquals(link, shared.get("titleUrl"));
        assertEquals(image, shared.get("imageUrl"));
    }
}

package com.fenmelin.skyalbum.help;

import android.content.Context;

/**
 * Looks up resource ids by type and name in the app's own package.
 */
public class MResource {

    /** The id of resource name of the given type ("id", "layout", "drawable", ...), or 0. */
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

// Stand-in for APICloud's UZResourcesIDFinder (APICloud is not served): a module's resources by
// name, in the host app's package.
package com.uzmap.pkg.uzcore;

import android.content.Context;

public class UZResourcesIDFinder {
    private static Context context;

    /** The host sets its app before modules run. */
    public static void init(Context host) {
        context = host.getApplicationContext();
    }

    public static int getResLayoutID(String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getResIdID(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}

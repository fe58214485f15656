// Stand-in for the San SDK: its start.
package com.ushareit.ads.openapi;

import android.app.Application;

public class SanAd {
    private static boolean initialized;

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static void init(Application application) {
        initialized = true;
    }
}

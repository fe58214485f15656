// Stand-in for the Smaato SDK: its start, which records what it was given.
package com.smaato.sdk.core;

import android.app.Application;

public final class SmaatoSdk {
    public static String publisherId;
    public static Config config;

    public static String getVersion() {
        return "21.5.8";
    }

    public static void init(Application application, Config config, String publisherId) {
        SmaatoSdk.config = config;
        SmaatoSdk.publisherId = publisherId;
    }

    public static void init(Application application, String publisherId) {
        init(application, Config.builder().build(), publisherId);
    }
}

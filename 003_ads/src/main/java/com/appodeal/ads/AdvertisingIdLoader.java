/*
 * Starts a background task at construction that stores the advertising ID in default shared
 * preferences.
 */
package com.appodeal.ads;

import android.content.Context;

class AdvertisingIdLoader {
    final private AdvertisingIdTask task;
    final Context context;

    AdvertisingIdLoader(Context context) {
        this.context = context;
        task = new AdvertisingIdTask(this);
        task.execute();
    }
}

// Stand-in for the MediaBrix SDK: its start answers onStarted on the main looper; then a zone loads on the main
// looper (the zone "nofill" has no ad) and a loaded zone shows.
package com.mediabrix.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class MediabrixAPI {
    private static final MediabrixAPI instance = new MediabrixAPI();

    public IAdEventsListener listener;
    public String appId;
    /** The zone shown last. */
    public String last;
    private final Set<String> readyZones = new HashSet<>();

    public static MediabrixAPI getInstance() {
        return instance;
    }

    public void initialize(Context context, String baseUrl, String appId, IAdEventsListener listener) {
        this.appId = appId;
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> listener.onStarted(null));
    }

    public void load(Context context, String zone) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if ("nofill".equals(zone)) {
                listener.onAdUnavailable(zone);
            } else {
                readyZones.add(zone);
                listener.onAdReady(zone);
            }
        });
    }

    public void show(Context context, String zone) {
        if (readyZones.remove(zone)) {
            last = zone;
            listener.onAdShown(zone);
        } else {
            listener.onAdUnavailable(zone);
        }
    }
}

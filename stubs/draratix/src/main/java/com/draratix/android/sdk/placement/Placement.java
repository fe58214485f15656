// Stand-in for the DraraTix SDK: the ad of a named placement. A load answers on the main looper (the placement
// "nofill" has no ad); showing a loaded ad reports it shown.
package com.draratix.android.sdk.placement;

import android.os.Handler;
import android.os.Looper;

public class Placement {
    public static Placement last;

    public final PlacementListener listener;
    private final String name;
    private boolean loaded;

    public Placement(String name, PlacementListener listener) {
        this.name = name;
        this.listener = listener;
        last = this;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !"nofill".equals(name);
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onAdFailedToLoad(this, "no fill");
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onAdShown(this);
    }
}

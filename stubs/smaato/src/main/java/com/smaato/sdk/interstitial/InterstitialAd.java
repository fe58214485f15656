// Stand-in for the Smaato SDK: a loaded interstitial. Showing it reports opened and impression.
package com.smaato.sdk.interstitial;

import android.app.Activity;

public class InterstitialAd {
    public static InterstitialAd last;

    public final EventListener listener;
    private boolean available = true;

    InterstitialAd(EventListener listener) {
        this.listener = listener;
        last = this;
    }

    public boolean isAvailableForPresentation() {
        return available;
    }

    public void showAd(Activity activity) {
        available = false;
        listener.onAdOpened(this);
        listener.onAdImpression(this);
    }
}

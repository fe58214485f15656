// Stand-in for the Smaato SDK: a loaded rewarded ad. Showing it reports that it started.
package com.smaato.sdk.rewarded;

import com.smaato.sdk.core.repository.AdRequestParams;

public class RewardedInterstitialAd {
    public static RewardedInterstitialAd last;

    public final EventListener listener;
    public final AdRequestParams params;
    private boolean available = true;

    RewardedInterstitialAd(EventListener listener, AdRequestParams params) {
        this.listener = listener;
        this.params = params;
        last = this;
    }

    public boolean isAvailableForPresentation() {
        return available;
    }

    public void showAd() {
        available = false;
        listener.onAdStarted(this);
    }
}

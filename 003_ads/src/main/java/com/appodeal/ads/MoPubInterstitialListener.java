package com.appodeal.ads;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Forwards interstitial lifecycle callbacks to the shared interstitial dispatcher. Every event is
 * reported for the singleton adapter, never for the interstitial passed in.
 */
class MoPubInterstitialListener implements MoPubInterstitial.InterstitialAdListener {
    @Override
    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
        Appodeal.getInstance().interstitialEvents.onAdLoaded(MoPubInterstitialNetwork.getInstance());
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
        // The error code is dropped, so every failure is reported the same way, with the flag set
        // to true.
        Appodeal.getInstance().interstitialEvents.handleLoadFailure(MoPubInterstitialNetwork.getInstance(), true);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
        Appodeal.getInstance().interstitialEvents.onAdShown(MoPubInterstitialNetwork.getInstance());
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
        Appodeal.getInstance().interstitialEvents.reportClick(MoPubInterstitialNetwork.getInstance());
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
        Appodeal.getInstance().interstitialEvents.onAdClosed(MoPubInterstitialNetwork.getInstance());
        // The instance is destroyed only after the close event is dispatched. This listener keeps
        // no reference to it.
        moPubInterstitial.destroy();
    }
}

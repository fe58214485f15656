/*
 * Maps MoPub interstitial lifecycle callbacks onto the current ad request's event dispatcher,
 * always against the MoPubInterstitialNetwork singleton. Loaded, failed, shown, clicked and
 * dismissed become onAdLoaded, handleLoadFailure(..., true), onAdShown, reportClick and
 * onAdClosed. The interstitial object passed in is ignored in every callback except dismissal.
 */
package com.appodeal.ads;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

class MoPubInterstitialListener implements MoPubInterstitial.InterstitialAdListener {
    @Override
    public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
        Appodeal.getAdRequest().eventDispatcher.onAdLoaded(MoPubInterstitialNetwork.getInstance());
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
        // The MoPubErrorCode is not inspected, so every failure reason takes the same path.
        Appodeal.getAdRequest().eventDispatcher.handleLoadFailure(MoPubInterstitialNetwork.getInstance(), true);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
        Appodeal.getAdRequest().eventDispatcher.onAdShown(MoPubInterstitialNetwork.getInstance());
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
        Appodeal.getAdRequest().eventDispatcher.reportClick(MoPubInterstitialNetwork.getInstance());
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
        // The close is reported first and the interstitial is destroyed afterwards, so a dismissed
        // interstitial is never kept around for reuse.
        Appodeal.getAdRequest().eventDispatcher.onAdClosed(MoPubInterstitialNetwork.getInstance());
        moPubInterstitial.destroy();
    }
}

package com.appodeal.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Maps ad listener events onto the shared interstitial dispatcher, always for the NativeAdapter
 * singleton.
 */
class AdMobAdListener extends AdListener {
    @Override
    public void onAdLoaded() {
        Appodeal.getInstance().interstitialEvents.onAdLoaded(NativeAdapter.getInstance());
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The error code is ignored, and failures are reported with the flag set to true.
        Appodeal.getInstance().interstitialEvents.handleLoadFailure(NativeAdapter.getInstance(), true);
    }

    @Override
    public void onAdOpened() {
        Appodeal.getInstance().interstitialEvents.onAdShown(NativeAdapter.getInstance());
    }

    @Override
    public void onAdLeftApplication() {
        // Leaving the application is the only event reported as a click.
        Appodeal.getInstance().interstitialEvents.reportClick(NativeAdapter.getInstance());
    }

    @Override
    public void onAdClosed() {
        Appodeal.getInstance().interstitialEvents.onAdClosed(NativeAdapter.getInstance());
    }
}

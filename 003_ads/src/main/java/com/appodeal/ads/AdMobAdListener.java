/*
 * Forwards the AdMob listener callbacks to the current ad request's event dispatcher and reports
 * each one against the NativeAdapter singleton. Each callback calls Appodeal.getAdRequest() again
 * when it runs. There is no null check, so a request must exist whenever the SDK calls back.
 */
package com.appodeal.ads;

import com.google.android.gms.ads.AdListener;

class AdMobAdListener extends AdListener {
    @Override
    public void onAdLoaded() {
        Appodeal.getAdRequest().eventDispatcher.onAdLoaded(NativeAdapter.getInstance());
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The AdMob error code is dropped; every failure is reported the same way, with the flag
        // set to true.
        Appodeal.getAdRequest().eventDispatcher.handleLoadFailure(NativeAdapter.getInstance(), true);
    }

    @Override
    public void onAdOpened() {
        Appodeal.getAdRequest().eventDispatcher.onAdShown(NativeAdapter.getInstance());
    }

    @Override
    public void onAdLeftApplication() {
        // Leaving the application is the only event that is counted as a click.
        Appodeal.getAdRequest().eventDispatcher.reportClick(NativeAdapter.getInstance());
    }

    @Override
    public void onAdClosed() {
        Appodeal.getAdRequest().eventDispatcher.onAdClosed(NativeAdapter.getInstance());
    }
}

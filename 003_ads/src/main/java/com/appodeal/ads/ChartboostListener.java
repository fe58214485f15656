/*
 * Forwards Chartboost's interstitial delegate events to the shared AdRequest's event dispatcher,
 * always naming the ChartboostAdapter singleton and ignoring the location. Each callback reads
 * Appodeal.getAdRequest() when it fires, so the request must exist by then.
 */
package com.appodeal.ads;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

/**
 * Reports Chartboost's interstitial events for the ChartboostAdapter singleton.
 */
class ChartboostListener extends ChartboostDelegate {
    @Override
    public void didCacheInterstitial(String location) {
        Appodeal.getAdRequest().eventDispatcher.onAdLoaded(ChartboostAdapter.getInstance());
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        // A failure goes through handleLoadFailure with true, not through a plain failure report.
        Appodeal.getAdRequest().eventDispatcher.handleLoadFailure(ChartboostAdapter.getInstance(), true);
    }

    @Override
    public void didDisplayInterstitial(String location) {
        Appodeal.getAdRequest().eventDispatcher.onAdShown(ChartboostAdapter.getInstance());
    }

    @Override
    public void didClickInterstitial(String location) {
        Appodeal.getAdRequest().eventDispatcher.reportClick(ChartboostAdapter.getInstance());
    }

    @Override
    public void didCloseInterstitial(String location) {
        Appodeal.getAdRequest().eventDispatcher.onAdClosed(ChartboostAdapter.getInstance());
    }

    @Override
    public void didDismissInterstitial(String location) {
        // A dismissal reports onAdClosed, just as a close does.
        Appodeal.getAdRequest().eventDispatcher.onAdClosed(ChartboostAdapter.getInstance());
    }
}

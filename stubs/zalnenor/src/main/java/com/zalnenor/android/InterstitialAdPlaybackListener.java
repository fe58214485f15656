// Stand-in for the FeedAd SDK: the events of a shown interstitial.
package com.zalnenor.android;

public interface InterstitialAdPlaybackListener {
    void onSkipped();

    void onPlacementComplete();

    void onError(FeedAdError error);

    void onCanceled();

    void onOpened();
}

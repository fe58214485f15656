// Stand-in for the FeedAd SDK: the events of every placement.
package com.zalnenor.android;

public interface FeedAdListener {
    void onAdLoaded(String placementId);

    void onPlacementComplete(String placementId);

    void onOpened(String placementId);

    void onError(String placementId, FeedAdError error);
}

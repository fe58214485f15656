// Stand-in for the DraraTix SDK: the events of a placement.
package com.draratix.android.sdk.placement;

public interface PlacementListener {
    void onAdLoaded(Placement placement);

    void onAdFailedToLoad(Placement placement, String error);

    void onAdShown(Placement placement);

    void onAdClicked(Placement placement);

    void onAdClosed(Placement placement);
}

// Stand-in for the DraraTix SDK: the events of a rewarded placement.
package com.draratix.android.sdk.placement;

public interface RewardedPlacementListener extends PlacementListener {
    void onAdRewarded(Placement placement, String rewardName, int rewardValue);
}

package com.mopub.mobileads;

import android.view.View;

import androidx.annotation.NonNull;

import com.mopub.nativeads.BaseNativeAd;

/**
 * Represents a MoPub native ad for FeedAd.
 */
class FeedAdNativeAd extends BaseNativeAd {

    @NonNull
    private final String placementId;
    private final boolean collapseAfterPlay;

    /**
     * Constructs a native ad for FeedAd.
     *
     * @param placementId        The FeedAd placement ID for the ad.
     * @param collapseAfterPlay  Whether the view should be collapsed after playback is complete.
     */
    public FeedAdNativeAd(@NonNull final String placementId, final boolean collapseAfterPlay) {
        this.placementId = placementId;
        this.collapseAfterPlay = collapseAfterPlay;
    }

    @NonNull
    String getPlacementId() {
        return placementId;
    }

    boolean isCollapseAfterPlay() {
        return collapseAfterPlay;
    }

    /**
     * Nothing to prepare here, because click and impression tracking arrive through the container
     * callbacks set by the renderer.
     */
    @Override
    public void prepare(@NonNull final View view) { }

    @Override
    public void clear(@NonNull final View view) {
        // Clearing only affects a FeedAdContainerView, and other views are ignored.
        if(view instanceof FeedAdContainerView) {
            FeedAdContainerView container = (FeedAdContainerView) view;
            container.onClear();
        }
    }

    @Override
    public void destroy() { }

    /**
     * Called through the container's impression callback, and forwards to the base class's
     * impression reporting.
     */
    void notifyImpression() {
        notifyAdImpressed();
    }

    void notifyClick() {
        notifyAdClicked();
    }
}

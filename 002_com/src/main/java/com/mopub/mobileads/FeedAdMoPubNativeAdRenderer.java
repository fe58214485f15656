package com.mopub.mobileads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;

/**
 * Renderer for {@link FeedAdNativeAd} objects. Ad views are created as {@link FeedAdContainerView}s.
 */
public class FeedAdMoPubNativeAdRenderer implements MoPubAdRenderer<FeedAdNativeAd> {

    @NonNull
    private final String adUnitId;

    /**
     * Constructs a new {@link MoPubAdRenderer} for the given ad unit.
     *
     * @param adUnitId The FeedAd unit id for ads to be loaded into the view.
     */
    public FeedAdMoPubNativeAdRenderer(@NonNull final String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    @NonNull
    public View createAdView(@NonNull final Context context, @Nullable final ViewGroup parent) {
        FrameLayout view = new FeedAdContainerView(context);
        // Fills the parent's width, and the height follows the FeedAd content.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void renderAdView(@NonNull final View view, @NonNull final FeedAdNativeAd ad) {
        // Views of any other type are left unchanged, so only views made by createAdView get
        // wired.
        if(view instanceof FeedAdContainerView) {
            FeedAdContainerView container = (FeedAdContainerView) view;
            // The container reports clicks and impressions through these callbacks, and the ad
            // forwards them to MoPub's tracking.
            container.setOnClick(ad::notifyClick);
            container.setOnImpression(ad::notifyImpression);
            container.setupFeedAdView(adUnitId, ad.getPlacementId(), ad.isCollapseAfterPlay());
        }
    }

    @Override
    public boolean supports(@NonNull final BaseNativeAd nativeAd) {
        // Only FeedAd ads qualify, since rendering needs their placement id and collapse flag.
        return nativeAd instanceof FeedAdNativeAd;
    }

}

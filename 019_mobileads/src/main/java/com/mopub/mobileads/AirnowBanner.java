/*
 * Adapts an Airnow banner view to MoPub's BaseAd contract. load builds and configures the Airnow
 * view, and getAdView hands that same view to the framework. Airnow's listener callbacks on this
 * object are translated into MoPub load and interaction events. The view field is created in load
 * and cleared in onInvalidate, so getAdView returns null before a load or after invalidation.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airnow.AirnowBannerAdListener;
import com.mopub.common.LifecycleListener;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.Views;

public class AirnowBanner extends BaseAd implements AirnowBannerAdListener {
    private static final String ADAPTER_NAME = AirnowBanner.class.getSimpleName();

    @Nullable
    private com.airnow.AirnowBanner mAirnowBanner;

    @NonNull
    @Override
    public String getAdNetworkId() {
        // Always empty, so every log line from this class carries an empty network id.
        return "";
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(adData);

        Integer adWidth = adData.getAdWidth();
        Integer adHeight = adData.getAdHeight();
        // The placement name is optional. getParameter returns null when it is absent or empty,
        // and the view is then left without one.
        String placementName = AirnowAdapterConfiguration.getParameter(AirnowAdapterConfiguration.AIRNOW_PLACEMENT_NAME, adData.getExtras());

        mAirnowBanner = new com.airnow.AirnowBanner(context);
        if (!TextUtils.isEmpty(placementName)) {
            mAirnowBanner.setPlacementName(placementName);
        }
        mAirnowBanner.setBannerAdListener(this);
        // Size is forwarded only when both dimensions are present and positive. A 320x50 request
        // sets 320 by 50, while a null or zero height leaves the size unset.
        if (adWidth != null && adHeight != null && adWidth > 0 && adHeight > 0) {
            mAirnowBanner.setSize(adWidth, adHeight);
        }
        mAirnowBanner.setRequestAgent("MoPub");
        mAirnowBanner.load();
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED, ADAPTER_NAME);
    }

    @Nullable
    @Override
    protected View getAdView() {
        return mAirnowBanner;
    }

    @Override
    protected void onInvalidate() {
        // Detaches the view from its parent before destroying it. The listener is cleared
        // afterwards, so this object is no longer registered with the destroyed view.
        Views.removeFromParent(mAirnowBanner);
        if (mAirnowBanner != null) {
            mAirnowBanner.destroy();
            mAirnowBanner.setBannerAdListener(null);
            mAirnowBanner = null;
        }
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull final Activity launcherActivity,
                                            @NonNull final AdData adData) {
        // Uses the per-ad extras rather than the network configuration map to start the SDK when
        // needed.
        return AirnowAdapterConfiguration.checkAndInitializeSdk(launcherActivity, adData.getExtras());
    }

    @Override
    public void onAdLoadSuccess() {
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_SUCCESS, ADAPTER_NAME);
        // This class has no separate show step for banners, so the show attempt is logged together
        // with the load success.
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED, ADAPTER_NAME);
        if (mLoadListener != null) {
            mLoadListener.onAdLoaded();
        }
    }

    @Override
    public void onAdLeaveApplication() {

    }

    @Override
    public void onAdLoadFailure(String error) {
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_FAILED, ADAPTER_NAME, error);
        if (mLoadListener != null) {
            // Every Airnow load failure, whatever its message, is reported as NO_FILL.
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NO_FILL);
        }
    }

    @Override
    public void onAdClicked() {
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.CLICKED, ADAPTER_NAME);

        if (mInteractionListener != null) {
            mInteractionListener.onAdClicked();
        }
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdOpened() {
        // Opening is reported to the framework as both a shown event and an impression.
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_SUCCESS, ADAPTER_NAME);

        if (mInteractionListener != null) {
            mInteractionListener.onAdShown();
            mInteractionListener.onAdImpression();
        }
    }

    @Override
    public void onAdCompleted() {

    }
}

/*
 * Adapts an Airnow full-screen ad to MoPub's BaseAd contract in two phases: load creates the
 * Airnow ad and starts loading it, and show displays it when the framework asks. Airnow's
 * callbacks on this object become MoPub load events through mLoadListener and display events
 * through mInteractionListener. The optional placement name read in load is kept and doubles as
 * the network id in logs. onInvalidate destroys the ad and drops the reference, after which show
 * only logs a failure.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airnow.AirnowInterstitialAdListener;
import com.mopub.common.LifecycleListener;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;

public class AirnowInterstitial extends BaseAd implements AirnowInterstitialAdListener {
    private static final String ADAPTER_NAME = AirnowInterstitial.class.getSimpleName();

    @Nullable
    private com.airnow.AirnowInterstitial mAirnowInterstitial;
    @Nullable
    private String mPlacementName;

    @NonNull
    @Override
    public String getAdNetworkId() {
        // Returns the placement name from the last load, or an empty string before any load or
        // when no name was given.
        return mPlacementName == null ? "" : mPlacementName;
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(adData);

        mPlacementName = AirnowAdapterConfiguration.getParameter(AirnowAdapterConfiguration.AIRNOW_PLACEMENT_NAME, adData.getExtras());
        // Without a placement name the placement-less constructor is used, so a missing name does
        // not fail the load, unlike in the rewarded adapter.
        if (TextUtils.isEmpty(mPlacementName)) {
            mAirnowInterstitial = new com.airnow.AirnowInterstitial(context);
        } else {
            mAirnowInterstitial = new com.airnow.AirnowInterstitial(context, mPlacementName);
        }

        mAirnowInterstitial.setInterstitialAdListener(this);
        // The listener and request agent are set before load is called, so the load result reaches
        // this object.
        mAirnowInterstitial.setRequestAgent("MoPub");
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED, ADAPTER_NAME);
        mAirnowInterstitial.load();
    }

    @Override
    protected void onInvalidate() {
        if (mAirnowInterstitial != null) {
            mAirnowInterstitial.destroy();
            mAirnowInterstitial.setInterstitialAdListener(null);
            mAirnowInterstitial = null;
        }
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull final Activity launcherActivity,
                                            @NonNull final AdData adData) {
        return AirnowAdapterConfiguration.checkAndInitializeSdk(launcherActivity, adData.getExtras());
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    protected void show() {
        // If there is no ad because it was never loaded or was invalidated, show logs a failure
        // but tells the interaction listener nothing.
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED, ADAPTER_NAME);

        if (mAirnowInterstitial != null) {
            mAirnowInterstitial.show();
        } else {
            MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_FAILED, ADAPTER_NAME);
        }
    }

    @Override
    public void onAdLoadSuccess() {
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_SUCCESS, ADAPTER_NAME);

        if (mLoadListener != null) {
            mLoadListener.onAdLoaded();
        }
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
        MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME, "Airnow Media closed ad");

        if (mInteractionListener != null) {
            // Closing is reported as a dismissal.
            mInteractionListener.onAdDismissed();
        }
    }

    @Override
    public void onAdOpened() {
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_SUCCESS, ADAPTER_NAME);

        if (mInteractionListener != null) {
            // Opening is reported as both a shown event and an impression.
            mInteractionListener.onAdShown();
            mInteractionListener.onAdImpression();
        }
    }

    @Override
    public void onAdLeaveApplication() {
        MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME, "Airnow Media left application");

        // Leaving the application is reported as a dismissal, the same as closing.
        if (mInteractionListener != null) {
            mInteractionListener.onAdDismissed();
        }
    }

    @Override
    public void onAdCompleted() {

    }

    @Override
    public void onAdShowFailure(String error) {
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_FAILED, ADAPTER_NAME, error);

        if (mInteractionListener != null) {
            // A display failure goes to the interaction listener as AD_SHOW_ERROR; the Airnow
            // error text only reaches the log.
            mInteractionListener.onAdFailed(MoPubErrorCode.AD_SHOW_ERROR);
        }
    }
}

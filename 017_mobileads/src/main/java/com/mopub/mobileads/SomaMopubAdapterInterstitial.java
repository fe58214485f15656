/*
 * Runs a Smaato interstitial inside MoPub, with the adapter itself acting as Smaato's event
 * listener. load() checks that the context is an Activity, keeps it, reads "adSpaceId" and passes
 * this object to Interstitial.loadAd. The loaded InterstitialAd arrives in onAdLoaded and is kept
 * for show(), which presents it on the stored Activity. Smaato errors are turned into MoPub codes
 * by mapToMoPubErrorCode, and the callbacks go to the load or interaction listener.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.LifecycleListener;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

import java.util.Map;

public class SomaMopubAdapterInterstitial extends BaseAd implements EventListener {
    private InterstitialAd mInterstitialAd;
    private Activity mActivity;
    private String mAdSpaceId;

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        // show() needs this ad, so show() must come after a successful load.
        mInterstitialAd = interstitialAd;
        mLoadListener.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(@NonNull InterstitialRequestError interstitialRequestError) {
        // Request errors use the same mapping as display errors. For example, NO_AD_AVAILABLE
        // becomes NO_FILL.
        mLoadListener.onAdLoadFailed(mapToMoPubErrorCode(interstitialRequestError.getInterstitialError()));
    }

    @Override
    public void onAdError(@NonNull InterstitialAd interstitialAd, @NonNull InterstitialError interstitialError) {
        // Errors during display go to the interaction listener, earlier ones to the load listener,
        // with the same mapping as load failures.
        if (mInteractionListener != null) {
            mInteractionListener.onAdFailed(mapToMoPubErrorCode(interstitialError));
        } else {
            mLoadListener.onAdLoadFailed(mapToMoPubErrorCode(interstitialError));
        }
    }

    /**
     * The open, close, click and impression callbacks below pass straight through to the MoPub
     * interaction listener.
     */
    @Override
    public void onAdOpened(@NonNull InterstitialAd interstitialAd) {
        mInteractionListener.onAdShown();
    }

    @Override
    public void onAdClosed(@NonNull InterstitialAd interstitialAd) {
        mInteractionListener.onAdDismissed();
    }

    @Override
    public void onAdClicked(@NonNull InterstitialAd interstitialAd) {
        mInteractionListener.onAdClicked();
    }

    @Override
    public void onAdImpression(@NonNull InterstitialAd interstitialAd) {
        mInteractionListener.onAdImpression();
    }

    @Override
    public void onAdTTLExpired(@NonNull InterstitialAd interstitialAd) {
        // Expiry of a loaded ad is reported through the load listener as EXPIRED.
        mLoadListener.onAdLoadFailed(MoPubErrorCode.EXPIRED);
    }

    @Override
    protected void onInvalidate() {
        // Clears the Activity and ad so neither is held after the ad is invalidated.
        mActivity = null;
        mInterstitialAd = null;
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @NonNull
    @Override
    protected String getAdNetworkId() {
        return String.valueOf(mAdSpaceId);
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) throws Exception {
        return SmaatoAdapterConfiguration.initialize(launcherActivity, adData);
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
        // showAd needs an Activity, so any other context fails the load with
        // ADAPTER_CONFIGURATION_ERROR.
        if (!(context instanceof Activity)) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        } else {
            mActivity = (Activity) context;

            Map<String, String> serverExtras = adData.getExtras();

            String adSpaceId = serverExtras.get("adSpaceId");
            // Stored before validation, so getAdNetworkId() reflects even an empty id.
            mAdSpaceId = adSpaceId;

            // Null or empty ids fail before any Smaato request, so no callback to this listener
            // follows.
            if (TextUtils.isEmpty(adSpaceId)) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            } else {
                Interstitial.loadAd(adSpaceId, this);
            }
        }
    }

    @Override
    protected void show() {
        // An ad that is no longer presentable is not shown, and the show fails.
        if (mInterstitialAd.isAvailableForPresentation()) {
            // The ad is shown on the Activity saved during load.
            mInterstitialAd.showAd(mActivity);
        } else {
            mInteractionListener.onAdFailed(MoPubErrorCode.AD_SHOW_ERROR);
        }
    }


    /**
     * Maps each Smaato error to a MoPub code. NETWORK_ERROR becomes NETWORK_TIMEOUT,
     * CREATIVE_RESOURCE_EXPIRED becomes EXPIRED, and INTERNAL_ERROR and AD_UNLOADED both become
     * INTERNAL_ERROR. Any value not listed falls through the switch to UNSPECIFIED.
     */
    private MoPubErrorCode mapToMoPubErrorCode(@NonNull InterstitialError error) {
        switch (error) {
            case NO_AD_AVAILABLE:
                return MoPubErrorCode.NO_FILL;
            case INVALID_REQUEST:
                return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
            case NETWORK_ERROR:
                return MoPubErrorCode.NETWORK_TIMEOUT;
            case CREATIVE_RESOURCE_EXPIRED:
                return MoPubErrorCode.EXPIRED;
            case INTERNAL_ERROR:
            case AD_UNLOADED:
                return MoPubErrorCode.INTERNAL_ERROR;
        }

        return MoPubErrorCode.UNSPECIFIED;
    }
}

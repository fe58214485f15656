/*
 * Loads and shows Bigo interstitial ads under MoPub's BaseAd contract, in the order load, then
 * show, then invalidate. load checks slot_id and starts an InterstitialAdLoader, and onAdLoaded
 * keeps the returned ad. show displays it only while it exists and has not expired. Otherwise show
 * builds an AdError and sends it through the same onError path Bigo errors use. Bigo's opened,
 * closed, clicked and impression callbacks become MoPub shown, dismissed, clicked and impression
 * events.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.LifecycleListener;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;

import java.util.Map;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CLICKED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CUSTOM;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_SUCCESS;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_SUCCESS;

public class BigoAdsInterstitial extends BaseAd implements AdLoadListener<InterstitialAd>, AdInteractionListener {

    private static final String ADAPTER_NAME = BigoAdsInterstitial.class.getSimpleName();

    /**
     * Extras key for the Bigo slot, required to be non-empty by extrasAreValid.
     */
    private static final String SLOT_ID_KEY = "slot_id";

    @NonNull
    private BigoAdsAdapterConfiguration mBigoAdsAdapterConfiguration;

    /**
     * Set by a valid load and used as the ad network id in logs.
     */
    private String mSlotId;
    /**
     * Null until onAdLoaded and again after onInvalidate; show depends on it.
     */
    private InterstitialAd mInterstitialAd;

    public BigoAdsInterstitial() {
        mBigoAdsAdapterConfiguration = new BigoAdsAdapterConfiguration();
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) {
        return false;
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(adData);

        // Consent goes to the SDK before the first request, and later calls do nothing.
        BigoAdsAdapterConfiguration.initGDPR(context);

        // Impression and click events then come only from the forwarding callbacks below.
        setAutomaticImpressionAndClickTracking(false);

        final Map<String, String> extras = adData.getExtras();

        if (extrasAreValid(extras)) {
            mSlotId = extras.get(SLOT_ID_KEY);
            // Stores the extras as the configuration's cached initialization parameters.
            mBigoAdsAdapterConfiguration.setCachedInitializationParameters(context, extras);

            final InterstitialAdLoader loader = new InterstitialAdLoader.Builder()
                    .withAdLoadListener(this)
                    .build();

            InterstitialAdRequest request = new InterstitialAdRequest.Builder()
                    .withSlotId(mSlotId)
                    .build();
            // Bigo reports the outcome to this object's onAdLoaded or onAdError.
            loader.loadAd(request);


            MoPubLog.log(getAdNetworkId(), LOAD_ATTEMPTED, ADAPTER_NAME);
        } else {
            // A missing slot id is reported as NETWORK_NO_FILL, but only when a load listener is
            // present.
            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
                MoPubLog.log(getAdNetworkId(), LOAD_FAILED, ADAPTER_NAME,
                        MoPubErrorCode.NETWORK_NO_FILL.getIntCode(),
                        MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    protected void show() {
        MoPubLog.log(getAdNetworkId(), SHOW_ATTEMPTED, ADAPTER_NAME);

        // Both checks are needed: a null ad means no load succeeded, and an expired one is no
        // longer shown.
        if (mInterstitialAd != null && !mInterstitialAd.isExpired()) {
            mInterstitialAd.show();
        } else {
            MoPubLog.log(getAdNetworkId(), SHOW_FAILED, ADAPTER_NAME,
                    MoPubErrorCode.NETWORK_NO_FILL.getIntCode(),
                    MoPubErrorCode.NETWORK_NO_FILL);
            MoPubLog.log(getAdNetworkId(), CUSTOM,
                    ADAPTER_NAME,
                    "Tried to show a Bigo interstitial ad when it's not ready. Please try again.");

            // The failure is raised as a Bigo-style error only when there is an interaction
            // listener to receive it.
            if (mInteractionListener != null) {
                if (mInterstitialAd == null) {
                    // Code 1005 passes through mapErrorCode and reaches the listener as
                    // INTERNAL_ERROR.
                    onError(new AdError(1005, "No ad response for mediation."));
                } else {
                    // Code 2000 maps to EXPIRED, so the listener can tell an expired ad from a
                    // missing one.
                    onError(new AdError(2000, "ad is expired for mediation."));
                }
            } else {
                MoPubLog.log(getAdNetworkId(), CUSTOM,
                        ADAPTER_NAME,
                        "Interstitial listener not instantiated. Please load interstitial again.");
            }
        }
    }

    @Override
    protected void onInvalidate() {
        // The null check makes repeated invalidation harmless and lets show detect the cleared ad.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        // Registering before storing the ad ensures callbacks from the stored ad reach this
        // object.
        ad.setAdInteractionListener(this);
        mInterstitialAd = ad;
        // With no load listener the ad is kept silently, and a later show can still display it.
        if (mLoadListener != null) {
            mLoadListener.onAdLoaded();
            MoPubLog.log(getAdNetworkId(), LOAD_SUCCESS, ADAPTER_NAME);
        }
    }

    @Override
    public void onError(@NonNull AdError adError) {
        // Shared by load errors, show-time errors and Bigo's onAdError, e.g. 1004 becomes
        // NETWORK_NO_FILL.
        MoPubErrorCode errorCode = BigoAdsAdapterConfiguration.mapErrorCode(adError);

        MoPubLog.log(getAdNetworkId(), LOAD_FAILED, ADAPTER_NAME,
                errorCode.getIntCode(), errorCode);

        // Errors before an interaction listener exists count as load failures; afterwards they go
        // to onAdFailed.
        if (mInteractionListener == null && mLoadListener != null) {
            mLoadListener.onAdLoadFailed(errorCode);
        } else if (mInteractionListener != null) {
            mInteractionListener.onAdFailed(errorCode);
        }
    }

    @Override
    public void onAdError(@NonNull AdError adError) {
        this.onError(adError);
    }

    /**
     * Forwarded by hand because automatic impression tracking was turned off in load.
     */
    public void onAdImpression() {
        MoPubLog.log(getAdNetworkId(), CUSTOM,
                ADAPTER_NAME,
                "Bigo interstitial ad logged impression.");

        if (mInteractionListener != null) {
            mInteractionListener.onAdImpression();
        }
    }

    /**
     * Bigo opening the ad is the point at which MoPub is told the show succeeded.
     */
    @Override
    public void onAdOpened() {
        MoPubLog.log(getAdNetworkId(), SHOW_SUCCESS, ADAPTER_NAME);

        if (mInteractionListener != null) {
            mInteractionListener.onAdShown();
        }
    }

    @Override
    public void onAdClosed() {
        // The closing of the ad is reported to MoPub as a dismissal.
        if (mInteractionListener != null) {
            mInteractionListener.onAdDismissed();
        }
    }

    @Override
    public void onAdClicked() {
        MoPubLog.log(getAdNetworkId(), CLICKED, ADAPTER_NAME);

        if (mInteractionListener != null) {
            mInteractionListener.onAdClicked();
        }
    }

    private boolean extrasAreValid(final Map<String, String> extras) {
        final String slotId = extras.get(SLOT_ID_KEY);
        // Accepts only a present, non-empty slot id.
        return (slotId != null && slotId.length() > 0);
    }

    @NonNull
    @Override
    public String getAdNetworkId() {
        // Returns an empty string before a slot id is known, so log calls never receive null.
        return (mSlotId == null) ? "" : mSlotId;
    }
}

/*
 * Loads and shows a full-screen ad from the ad network under the mediation framework. load takes
 * the placement id from the server extras, creates the SDK interstitial, makes this object its
 * listener and starts the request. The SDK then calls back with the result, and later with shown,
 * clicked and dismissed events, which are passed to the load or interaction listener. Nothing here
 * initializes the SDK: checkAndInitializeSdk returns false, and load goes straight to the request.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.LifecycleListener;
import com.mopub.common.logging.MoPubLog;
import com.ushareit.ads.base.AdException;

import java.util.Map;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CUSTOM;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_SUCCESS;

/**
 * Interstitial adapter. The SDK object is kept from its creation in load, and show and
 * onInvalidate act on that object.
 */
public class SanInterstitial extends BaseAd implements com.san.ads.SanInterstitial.InterstitialAdListener {


    private static final String ADAPTER_NAME = SanInterstitial.class.getSimpleName();
    private static final String PLACEMENT_ID_KEY = "placement_id";
    /**
     * The SDK object is set in load and again by the loaded callback, and cleared by onInvalidate.
     */
    private com.san.ads.SanInterstitial mInterstitial;
    private String mPlacementId;

    /**
     * True only for a non-empty placement_id entry.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras) {
        final String placementId = serverExtras.get(PLACEMENT_ID_KEY);

        return placementId != null && placementId.length() > 0;
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity,
                                            @NonNull AdData adData) {
        // Reports that no SDK initialization was done, without touching the SDK.
        return false;
    }

    @Override
    protected void load(@NonNull Context context,
                        @NonNull AdData adData) {
        Map<String, String> serverExtras = adData.getExtras();
        if (extrasAreValid(serverExtras)) {
            mPlacementId = serverExtras.get(PLACEMENT_ID_KEY);
            // Kept from the start, so onInvalidate can destroy it even before the SDK reports it
            // as loaded
            com.san.ads.SanInterstitial interstitial = new com.san.ads.SanInterstitial(context, mPlacementId);
            mInterstitial = interstitial;

            // The listener is set before load so that the result callbacks reach this object.
            interstitial.setInterstitialAdListener(this);
            interstitial.load();

            MoPubLog.log(CUSTOM, ADAPTER_NAME, "SanInterstitial Ads load " +
                    "mPlacementId = " + mPlacementId);
        } else {
            // A missing placement id is reported as NETWORK_NO_FILL. No SDK object is created, so
            // mInterstitial keeps whatever it held before.
            MoPubLog.log(getAdNetworkId(), LOAD_FAILED, ADAPTER_NAME, MoPubErrorCode.NETWORK_NO_FILL.getIntCode(),
                    MoPubErrorCode.NETWORK_NO_FILL);

            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @NonNull
    @Override
    protected String getAdNetworkId() {
        // Gives the placement id stored by the most recent valid load.
        return mPlacementId;
    }

    @Override
    protected void show() {
        // Shows only an ad that has loaded and that the SDK reports ready; otherwise the show
        // fails.
        if (mInterstitial != null && mInterstitial.isReady()) {
            mInterstitial.show();
        } else if (mInteractionListener != null) {
            // The failure goes to the interaction listener as NETWORK_INVALID_STATE; without one,
            // the show request is dropped silently.
            mInteractionListener.onAdFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
        }
    }

    @Override
    public void onInterstitialLoaded(com.san.ads.SanInterstitial interstitial) {
        MoPubLog.log(getAdNetworkId(), LOAD_SUCCESS, ADAPTER_NAME);
        // Stores the instance the SDK reports, so show and onInvalidate act on the loaded object.
        mInterstitial = interstitial;

        if (mLoadListener != null) {
            mLoadListener.onAdLoaded();
        }
    }

    @Override
    public void onInterstitialFailed(com.san.ads.SanInterstitial interstitial, AdException error) {
        MoPubErrorCode code;
        // Codes not listed here map to UNSPECIFIED.
        switch (error.getCode()) {
            // Example: 1000 maps to NO_CONNECTION, 2001 to INTERNAL_ERROR, and 1003 to
            // NETWORK_INVALID_STATE.
            case 1000:
                code = MoPubErrorCode.NO_CONNECTION;
                break;
            case 1001:
                code = MoPubErrorCode.NETWORK_NO_FILL;
                break;
            case 1003:
                code = MoPubErrorCode.NETWORK_INVALID_STATE;
                break;
            case 2000:
                code = MoPubErrorCode.SERVER_ERROR;
                break;
            case 2001:
                code = MoPubErrorCode.INTERNAL_ERROR;
                break;
            case 9000:
                code = MoPubErrorCode.CANCELLED;
                break;
            case 9014:
                code = MoPubErrorCode.VIDEO_CACHE_ERROR;
                break;
            default:
                code = MoPubErrorCode.UNSPECIFIED;
                break;
        }

        MoPubLog.log(getAdNetworkId(), LOAD_FAILED, ADAPTER_NAME, code.getIntCode(), code);

        // Every failure is reported to the load listener. The banner differs: it switches to the
        // interaction listener once that is set.
        if (mLoadListener != null) {
            mLoadListener.onAdLoadFailed(code);
        }
    }

    @Override
    public void onInterstitialShown(com.san.ads.SanInterstitial interstitial) {
        // Shown, clicked and dismissed events are dropped when no interaction listener is
        // attached.
        if (mInteractionListener == null) return;
        mInteractionListener.onAdShown();
    }

    @Override
    public void onInterstitialClicked(com.san.ads.SanInterstitial interstitial) {
        if (mInteractionListener == null) return;
        mInteractionListener.onAdClicked();
    }

    @Override
    public void onInterstitialDismissed(com.san.ads.SanInterstitial interstitial) {
        if (mInteractionListener == null) return;
        mInteractionListener.onAdDismissed();
    }

    @Override
    protected void onInvalidate() {
        // A no-op before a load. Clearing the field makes a later show fail.
        if (mInterstitial == null) return;
        // destroy is called on the held object before the reference is dropped.
        mInterstitial.destroy();
        mInterstitial = null;
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }
}

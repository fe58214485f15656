/*
 * Loads and shows a rewarded video from the ad network under the mediation framework.
 * checkAndInitializeSdk starts the SDK with the launcher activity's application if needed. load
 * then reads the placement id from the server extras, creates the SDK rewarded ad, registers this
 * object as its listener and starts the request. SDK callbacks go to the load listener during
 * loading and to the interaction listener for shown, clicked, closed and completed events. Failure
 * codes are translated by mapErrorCode.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPubReward;
import com.mopub.common.logging.MoPubLog;
import com.san.ads.SanRewardedAd;
import com.ushareit.ads.base.AdException;
import com.ushareit.ads.openapi.SanAd;

import java.util.Map;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CUSTOM;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_SUCCESS;

/**
 * The implementation of ShareIt Ads rewarded video
 */
public class SanRewardedVideo extends BaseAd implements SanRewardedAd.RewardedVideoAdListener {

    private static final String ADAPTER_NAME = SanRewardedVideo.class.getSimpleName();
    private static final String PLACEMENT_ID_KEY = "placement_id";

    /**
     * Held from load until onInvalidate; the loaded callback may replace it with the instance the
     * SDK reports.
     */
    private SanRewardedAd mRewardedVideoAd;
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
        // Skips init when the SDK reports itself initialized, and always returns true.
        if (!SanAd.isSdkInitialized()) {
            SanAd.init(launcherActivity.getApplication());
        }

        return true;
    }

    @Override
    protected void load(@NonNull Context context,
                        @NonNull AdData adData) {
        Map<String, String> serverExtras = adData.getExtras();
        if (extrasAreValid(serverExtras)) {
            mPlacementId = serverExtras.get(PLACEMENT_ID_KEY);
            // Kept from the start, so onInvalidate can destroy it even before the SDK reports it
            // as loaded
            SanRewardedAd rewardedAd = new SanRewardedAd(context, mPlacementId);
            mRewardedVideoAd = rewardedAd;
            // The listener is set before load so that its callbacks reach this object.
            rewardedAd.setRewardedAdListener(this);
            rewardedAd.load();
            MoPubLog.log(CUSTOM, ADAPTER_NAME, "SanInterstitial Ads load " +
                    "mPlacementId = " + mPlacementId);
        } else {
            // A missing placement id is reported as NETWORK_NO_FILL without creating an SDK
            // object.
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
        // Shows only a loaded ad that the SDK reports ready; otherwise the show fails.
        if (mRewardedVideoAd != null && mRewardedVideoAd.isReady()) {
            mRewardedVideoAd.show();
        } else if (mInteractionListener != null) {
            // An ad that is not ready is reported as NETWORK_INVALID_STATE; without an interaction
            // listener, nothing is reported.
            mInteractionListener.onAdFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
        }
    }

    @Override
    public void onRewardedAdLoaded(SanRewardedAd rewardedAd) {
        MoPubLog.log(getAdNetworkId(), LOAD_SUCCESS, ADAPTER_NAME);
        // Stores the instance the SDK reports, so show and onInvalidate act on the loaded object.
        mRewardedVideoAd = rewardedAd;
        if (mLoadListener == null) return;
        mLoadListener.onAdLoaded();
    }

    @Override
    public void onRewardedAdFailed(SanRewardedAd rewardedAd, AdException error) {
        // With no load listener, this returns before mapErrorCode runs, so the failure is not
        // logged either.
        if (mLoadListener == null) return;
        mLoadListener.onAdLoadFailed(mapErrorCode(error.getCode()));
    }

    @Override
    public void onRewardedAdShown(SanRewardedAd rewardedAd) {
        if (mInteractionListener == null) return;
        mInteractionListener.onAdShown();
    }

    @Override
    public void onRewardedAdClicked(SanRewardedAd rewardedAd) {
        if (mInteractionListener == null) return;
        mInteractionListener.onAdClicked();
    }

    @Override
    public void onRewardedVideoClosed(SanRewardedAd rewardedAd) {
        if (mInteractionListener == null) return;
        mInteractionListener.onAdDismissed();
    }

    @Override
    public void onRewardedVideoCompleted(SanRewardedAd rewardedAd) {
        if (mInteractionListener == null) return;
        // Every completion grants a success reward with an empty label and an amount of 0,
        // whatever the placement.
        mInteractionListener.onAdComplete(MoPubReward.success("", 0));
    }

    /**
     * Maps an SDK error code to a framework code and logs it as a load failure. For example, 9000
     * gives CANCELLED, 2000 gives SERVER_ERROR, and an unlisted value such as 42 gives
     * UNSPECIFIED.
     */
    @NonNull
    private MoPubErrorCode mapErrorCode(final int error) {
        MoPubErrorCode code;
        switch (error) {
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

        // Logging sits in the mapper, so each call writes one LOAD_FAILED entry with the chosen
        // code.
        MoPubLog.log(getAdNetworkId(), LOAD_FAILED, ADAPTER_NAME, code.getIntCode(), code);

        return code;
    }

    @Override
    protected void onInvalidate() {
        // A no-op before a load. Clearing the field makes a later show fail.
        if (mRewardedVideoAd != null) {
            // destroy is called on the held object before the reference is dropped.
            mRewardedVideoAd.destroy();
            mRewardedVideoAd = null;
        }
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }
}

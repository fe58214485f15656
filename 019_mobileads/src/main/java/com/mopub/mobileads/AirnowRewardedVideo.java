/*
 * Adapts an Airnow rewarded ad to MoPub's BaseAd contract. load requires a placement name,
 * attaches the user id stored by AirnowAdapterConfiguration and starts loading, and show plays the
 * ad. Airnow callbacks on this object drive MoPub events. onRewardedAdStarted reports the ad as
 * shown, onAdOpened reports the impression, and onReceivedReward turns the Airnow reward into a
 * MoPubReward passed to onAdComplete. Closing the ad and leaving the app both report a dismissal.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airnow.AirnowRewarded;
import com.airnow.AirnowRewardedAdListener;
import com.airnow.internal.ads.types.rewarded.AirnowReward;
import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPubReward;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;

public class AirnowRewardedVideo extends BaseAd implements AirnowRewardedAdListener {
    private static final String ADAPTER_NAME = AirnowRewardedVideo.class.getSimpleName();

    @Nullable
    private AirnowRewarded mAirnowRewarded;
    @Nullable
    private String mPlacementName;

    @NonNull
    @Override
    public String getAdNetworkId() {
        // Returns the placement name from the last load, or an empty string before any load.
        return mPlacementName == null ? "" : mPlacementName;
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(adData);

        mPlacementName = AirnowAdapterConfiguration.getParameter(AirnowAdapterConfiguration.AIRNOW_PLACEMENT_NAME, adData.getExtras());
        if (TextUtils.isEmpty(mPlacementName)) {
            // A missing placement name fails the load at once through the same path as an Airnow
            // failure. The framework therefore sees NO_FILL, and no Airnow ad is created by this
            // call.
            onAdLoadFailure("Missing or Invalid Placement Name.");
        } else {

            mAirnowRewarded = new AirnowRewarded(context, mPlacementName);
            mAirnowRewarded.setRewardedAdListener(this);
            mAirnowRewarded.setRequestAgent("MoPub");
            MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED, ADAPTER_NAME);
            // Reads the static field written by AirnowAdapterConfiguration.initializeNetwork. When
            // that method read no user id, the value is null and no user id is set on the ad.
            final String userId = AirnowAdapterConfiguration.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                mAirnowRewarded.setUserId(userId);
            }
            mAirnowRewarded.load();
        }
    }

    @Override
    protected void onInvalidate() {
        // Destroys the ad before clearing its listener and dropping the reference, after which
        // show only logs a failure.
        if (mAirnowRewarded != null) {
            mAirnowRewarded.destroy();
            mAirnowRewarded.setRewardedAdListener(null);
            mAirnowRewarded = null;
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
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED, ADAPTER_NAME);

        // If no ad exists, show logs a failure but tells the interaction listener nothing.
        if (mAirnowRewarded != null) {
            mAirnowRewarded.show();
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
            // Every load failure, including a missing placement name, is reported as NO_FILL.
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
            mInteractionListener.onAdDismissed();
        }
    }

    @Override
    public void onAdOpened() {
        if (mInteractionListener != null) {
            // Only the impression is reported here; the shown event comes from
            // onRewardedAdStarted.
            mInteractionListener.onAdImpression();
        }
    }

    @Override
    public void onAdLeaveApplication() {
        MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME, "Airnow Media left application");

        if (mInteractionListener != null) {
            // Leaving the application is reported as a dismissal, the same as closing.
            mInteractionListener.onAdDismissed();
        }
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

    @Override
    public void onAdCompleted() {

    }

    @Override
    public void onReceivedReward(AirnowReward airnowReward) {
        MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME, "Airnow Media received reward");
        // Label and amount are copied unchanged into a successful MoPubReward. For example, a
        // label of coins with amount 10 yields a success reward of 10 coins, which is handed to
        // onAdComplete.
        final MoPubReward reward = MoPubReward.success(airnowReward.getLabel(), airnowReward.getAmount());
        MoPubLog.log(MoPubLog.AdapterLogEvent.SHOULD_REWARD, ADAPTER_NAME,
                airnowReward.getLabel(), airnowReward.getAmount());

        if (mInteractionListener != null) {
            mInteractionListener.onAdComplete(reward);
        }
    }

    @Override
    public void onRewardedAdStarted() {
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_SUCCESS, ADAPTER_NAME);

        if (mInteractionListener != null) {
            // Starting playback is the point at which the ad counts as shown to the framework.
            mInteractionListener.onAdShown();
        }
    }
}

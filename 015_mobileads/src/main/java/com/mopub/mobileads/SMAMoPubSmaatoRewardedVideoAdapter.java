/*
 * Connects MoPub's rewarded video custom event flow to the Smaato rewarded interstitial SDK. A
 * load reads the ad space ID from the server extras, optionally builds request parameters from
 * per-instance mediation settings, and starts a Smaato load with one inner listener. That listener
 * stores the loaded ad and passes each Smaato event on to MoPubRewardedVideoManager, keyed by the
 * ad space ID. hasVideoAvailable and showVideo work only after onAdLoaded has stored the ad, and
 * the lifecycle listener clears the ad and the listener when the activity is destroyed.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.BaseLifecycleListener;
import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPubReward;
import com.mopub.common.logging.MoPubLog;
import com.smaato.sdk.core.repository.AdRequestParams;
import com.smaato.sdk.rewarded.EventListener;
import com.smaato.sdk.rewarded.RewardedError;
import com.smaato.sdk.rewarded.RewardedInterstitial;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.rewarded.RewardedRequestError;

import java.util.Map;
import java.util.TreeMap;

/**
 * MoPub custom event adapter that serves Smaato rewarded video ads.
 */
public class SMAMoPubSmaatoRewardedVideoAdapter extends CustomEventRewardedVideo {
    /**
     * The simple class name serves as the log tag and is also sent to Smaato as the mediation
     * network name before each load.
     */
    private static final String ADAPTER_NAME = SMAMoPubSmaatoRewardedVideoAdapter.class.getSimpleName();
    @Nullable
    private String adSpaceId;
    @Nullable
    private RewardedInterstitialEventListener eventListener;
    @Nullable
    private RewardedInterstitialAd rewardedInterstitialAd;

    @NonNull
    private final BaseLifecycleListener lifecycleListener = new BaseLifecycleListener() {
        @Override
        public void onDestroy(@NonNull final Activity activity) {
            rewardedInterstitialAd = null;
            eventListener = null;
        }
    };

    @Override
    protected void onInvalidate() {
        // Not used.
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        // Returning the listener lets MoPub forward activity lifecycle events, including the
        // onDestroy above.
        return lifecycleListener;
    }

    @NonNull
    @Override
    protected String getAdNetworkId() {
        // Falls back to an empty string before a load has set the ID or when the extras held none.
        return getValidOrEmptyAdSpaceId();
    }

    @Override
    protected boolean checkAndInitializeSdk(
            @NonNull final Activity launcherActivity,
            @NonNull final Map<String, Object> localExtras,
            @NonNull final Map<String, String> serverExtras
    ) {
        // No setup is done here, so MoPub goes straight on to loadWithSdkInitialized.
        return true;
    }

    @Override
    protected void loadWithSdkInitialized(
            @NonNull final Activity activity,
            @NonNull final Map<String, Object> localExtras,
            @NonNull final Map<String, String> serverExtras
    ) {
        if (eventListener == null) {
            // Reuse the existing listener if one was already created
            eventListener = new RewardedInterstitialEventListener();
        }

        // A case-insensitive map lets "adSpaceId", "adspaceid" or "ADSPACEID" all match. If two
        // keys differ only in case, the value copied last wins.
        final Map<String, String> caseInsensitiveServerExtras = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        caseInsensitiveServerExtras.putAll(serverExtras);
        adSpaceId = caseInsensitiveServerExtras.get("adSpaceId");

        // isEmpty catches both null and "". Returning here reports a configuration failure without
        // any Smaato request, so no listener callback follows.
        if (TextUtils.isEmpty(adSpaceId)) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME,
                    "AdSpaceId can not be extracted. Please check your configuration on MoPub dashboard.");
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(
                    SMAMoPubSmaatoRewardedVideoAdapter.class,
                    adSpaceId,
                    MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR
            );
            return;
        }

        // Settings are looked up per ad space ID. When none are registered, a null params object
        // is passed to loadAd.
        final SmaatoRewardedVideoMediationSettings smaatoRewardedVideoMediationSettings = MoPubRewardedVideoManager.getInstanceMediationSettings(
                SmaatoRewardedVideoMediationSettings.class,
                adSpaceId
        );
        final AdRequestParams adRequestParams = smaatoRewardedVideoMediationSettings == null ? null : buildAdRequestParams(smaatoRewardedVideoMediationSettings);

        // Mediation metadata is set on the static API before loadAd so it applies to this request.
        RewardedInterstitial.setMediationNetworkName(ADAPTER_NAME);
        RewardedInterstitial.setMediationNetworkSDKVersion("5.9.1");
        RewardedInterstitial.setMediationAdapterVersion("5.9.1");
        // The result arrives asynchronously on eventListener, through onAdLoaded or
        // onAdFailedToLoad.
        RewardedInterstitial.loadAd(adSpaceId, eventListener, adRequestParams);
        MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED, ADAPTER_NAME);
    }

    @Override
    protected boolean hasVideoAvailable() {
        // The null check covers the time before any load succeeds and after onDestroy. The SDK
        // check covers an ad that is stored but can no longer be shown.
        return rewardedInterstitialAd != null && rewardedInterstitialAd.isAvailableForPresentation();
    }

    @Override
    protected void showVideo() {
        MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED, ADAPTER_NAME);
        // When the ad cannot be shown, only a log entry is written and no MoPub callback is made.
        if (rewardedInterstitialAd != null && rewardedInterstitialAd.isAvailableForPresentation()) {
            rewardedInterstitialAd.showAd();
        } else {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.SHOW_FAILED, ADAPTER_NAME);
        }
    }

    /**
     * Each callback logs, then reports to MoPubRewardedVideoManager under the non-null ad space
     * ID.
     */
    private class RewardedInterstitialEventListener implements EventListener {
        @Override
        public void onAdLoaded(@NonNull final RewardedInterstitialAd ad) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.LOAD_SUCCESS, ADAPTER_NAME);
            // Storing the ad here is what makes hasVideoAvailable and showVideo work.
            rewardedInterstitialAd = ad;
            // The local variable shadows the field only from here on. The log call above still
            // uses the possibly null field, while the manager always receives a non-null ID.
            final String adSpaceId = getValidOrEmptyAdSpaceId();
            MoPubRewardedVideoManager.onRewardedVideoLoadSuccess(SMAMoPubSmaatoRewardedVideoAdapter.class, adSpaceId);
        }

        @Override
        public void onAdFailedToLoad(@NonNull final RewardedRequestError rewardedRequestError) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.LOAD_FAILED, ADAPTER_NAME, rewardedRequestError.getRewardedError().toString());
            final String adSpaceId = getValidOrEmptyAdSpaceId();
            // The Smaato error inside the request error is translated, for example NO_AD_AVAILABLE
            // becomes NO_FILL.
            final MoPubErrorCode moPubErrorCode = mapToMoPubErrorCode(rewardedRequestError.getRewardedError());
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(
                    SMAMoPubSmaatoRewardedVideoAdapter.class,
                    adSpaceId,
                    moPubErrorCode
            );
        }

        @Override
        public void onAdError(
                @NonNull final RewardedInterstitialAd rewardedInterstitialAd,
                @NonNull final RewardedError rewardedError
        ) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME, "Smaato rewarded video ad error. Error: " + rewardedError.toString());
            final String adSpaceId = getValidOrEmptyAdSpaceId();
            final MoPubErrorCode moPubErrorCode = mapToMoPubErrorCode(rewardedError);
            // Errors that reach this callback are reported to MoPub as playback errors rather than
            // load failures.
            MoPubRewardedVideoManager.onRewardedVideoPlaybackError(
                    SMAMoPubSmaatoRewardedVideoAdapter.class,
                    adSpaceId,
                    moPubErrorCode
            );
        }

        @Override
        public void onAdClosed(@NonNull final RewardedInterstitialAd rewardedInterstitialAd) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME, "Smaato rewarded video ad closed.");
            final String adSpaceId = getValidOrEmptyAdSpaceId();
            MoPubRewardedVideoManager.onRewardedVideoClosed(SMAMoPubSmaatoRewardedVideoAdapter.class, adSpaceId);
        }

        @Override
        public void onAdClicked(@NonNull final RewardedInterstitialAd rewardedInterstitialAd) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.CLICKED, ADAPTER_NAME);
            final String adSpaceId = getValidOrEmptyAdSpaceId();
            MoPubRewardedVideoManager.onRewardedVideoClicked(SMAMoPubSmaatoRewardedVideoAdapter.class, adSpaceId);
        }

        @Override
        public void onAdStarted(@NonNull final RewardedInterstitialAd rewardedInterstitialAd) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.SHOW_SUCCESS, ADAPTER_NAME);
            final String adSpaceId = getValidOrEmptyAdSpaceId();
            MoPubRewardedVideoManager.onRewardedVideoStarted(SMAMoPubSmaatoRewardedVideoAdapter.class, adSpaceId);
        }

        @Override
        public void onAdReward(@NonNull final RewardedInterstitialAd rewardedInterstitialAd) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.SHOULD_REWARD, ADAPTER_NAME);
            final String adSpaceId = getValidOrEmptyAdSpaceId();
            // The reward carries an empty label and an amount of 0, so any real reward value must
            // be set on the MoPub side.
            MoPubRewardedVideoManager.onRewardedVideoCompleted(SMAMoPubSmaatoRewardedVideoAdapter.class, adSpaceId, MoPubReward.success("", 0));
        }

        @Override
        public void onAdTTLExpired(@NonNull final RewardedInterstitialAd rewardedInterstitialAd) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.EXPIRED, ADAPTER_NAME);
            final String adSpaceId = getValidOrEmptyAdSpaceId();
            // Expiry is reported as a load failure with EXPIRED. The stored ad is not cleared
            // here, so availability afterwards depends on isAvailableForPresentation.
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(
                    SMAMoPubSmaatoRewardedVideoAdapter.class,
                    adSpaceId,
                    MoPubErrorCode.EXPIRED
            );
        }
    }

    @NonNull
    private MoPubErrorCode mapToMoPubErrorCode(@NonNull RewardedError rewardedError) {
        // Any RewardedError constant not listed here, including ones added in the future, maps to
        // UNSPECIFIED.
        switch (rewardedError){
            case INVALID_REQUEST:
                return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
            case NETWORK_ERROR:
                return MoPubErrorCode.NETWORK_TIMEOUT;
            case NO_AD_AVAILABLE:
                return MoPubErrorCode.NO_FILL;
            case INTERNAL_ERROR:
                return MoPubErrorCode.INTERNAL_ERROR;
            case CREATIVE_RESOURCE_EXPIRED:
                return MoPubErrorCode.EXPIRED;
            default:
                return MoPubErrorCode.UNSPECIFIED;
        }
    }

    @NonNull
    private AdRequestParams buildAdRequestParams(@NonNull final SmaatoRewardedVideoMediationSettings smaatoRewardedVideoMediationSettings) {
        final AdRequestParams.Builder builder = AdRequestParams.builder();
        // The settings map ignores case, so keys that differ from UNIQUE_ID_KEY only in case also
        // match.
        final Object uniqueId = smaatoRewardedVideoMediationSettings.get(SmaatoRewardedVideoMediationSettings.UNIQUE_ID_KEY);
        // Only String values are applied. A missing key or a value of another type leaves the
        // builder with its defaults.
        if (uniqueId instanceof String) {
            builder.setUBUniqueId((String) uniqueId);
        }
        return builder.build();
    }

    @NonNull
    private String getValidOrEmptyAdSpaceId() {
        // Provides the non-null ID that the MoPub manager callbacks and getAdNetworkId pass along.
        return adSpaceId == null ? "" : adSpaceId;
    }
}

/*
 * Loads and shows a WelviTo rewarded ad through MoPub's BaseAd, with set-up kept apart from
 * loading. checkAndInitializeSdk registers this object with the shared WelviToListenerAdapter,
 * sets that adapter as WelviTo's interstitial listener and stores the zone. It then starts the SDK
 * if it is not flagged initialized, returning false in that case and true otherwise. show
 * registers this object for show events and shows the reward ad for the stored zone.
 * onRewardComplete turns WelviTo's reward settings into a MoPubReward.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.welvito.ads.mediation.WelviTo;
import co.welvito.ads.mediation.RewardSettings;
import co.welvito.ads.mediation.interstitialads.WelviToListenerAdapter;
import co.welvito.ads.mediation.interstitialads.SingleListenerAdapterBase;

import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPubReward;

public class WelviToCustomEventRewardedVideo extends BaseAd
        implements SingleListenerAdapterBase.OnSingleListenerLoadEvents,
        SingleListenerAdapterBase.OnSingleListenerShowEvents {

    /**
     * Set in checkAndInitializeSdk, not in load, so show uses the zone from the last set-up call.
     */
    @Nullable
    private String zone;

    @Override
    protected void load(@NonNull Context context,
                        @NonNull AdData adData) throws Exception {

        // Without a load listener nothing is reported, and while the SDK is starting the answer
        // comes from onLoadSuccess or onLoadFail. Otherwise it comes synchronously from
        // WelviTo's availability.
        WelviToListenerAdapter welviToAdapter = WelviToListenerAdapter
                .getInstance(WelviToListenerAdapter.class);
        // A null adapter does not stop here; it falls through to the availability check below.
        if (mLoadListener == null || (welviToAdapter != null && !welviToAdapter.isInitialized())) {
            return;
        } else if (WelviTo.isAvailableAd("reward")) {
            mLoadListener.onAdLoaded();
        } else {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NO_FILL);
        }
    }

    @Override
    protected void show() {
        WelviToListenerAdapter welviToAdapter = WelviToListenerAdapter
                .getInstance(WelviToListenerAdapter.class);
        if (welviToAdapter != null) {
            // Registered before the show call, so show events reach this object.
            welviToAdapter.show(this);
        }
        // The "reward" type picks the rewarded ad for the stored zone, which may be null if set-up
        // never ran.
        WelviTo.showInterstitialAd("reward", zone);
    }

    /**
     * Nothing is released: only the zone string is held here.
     */
    @Override
    protected void onInvalidate() {
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return new LifecycleListener() {
            @Override
            public void onCreate(@NonNull Activity activity) {
            }

            @Override
            public void onStart(@NonNull Activity activity) {
            }

            @Override
            public void onPause(@NonNull Activity activity) {
                WelviTo.onPause(activity);
            }

            @Override
            public void onResume(@NonNull Activity activity) {
                WelviTo.onResume(activity);
            }

            @Override
            public void onRestart(@NonNull Activity activity) {
            }

            @Override
            public void onStop(@NonNull Activity activity) {
            }

            @Override
            public void onDestroy(@NonNull Activity activity) {
                WelviTo.onDestroy(activity);
            }

            @Override
            public void onBackPressed(@NonNull Activity activity) {
            }
        };
    }

    @NonNull
    @Override
    protected String getAdNetworkId() {
        return WelviToAdapterConfiguration.AD_NETWORK_ID;
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) throws Exception {
        WelviToListenerAdapter welviToAdapter = WelviToListenerAdapter
                .getInstance(WelviToListenerAdapter.class);

        if (welviToAdapter != null) {
            welviToAdapter.addLoadEventsListener(this);
        }

        // Set on every call, even when the adapter is null.
        WelviTo.setInterstitialListener(welviToAdapter);

        WelviTo.setLogging(true);

        zone = adData.getExtras().get("zone");

        // A worked mask: "Rewarded,Video" gives 8 | 2 = 10. Note that "Video" also matches inside
        // "RewardedVideo".
        if (welviToAdapter == null || !welviToAdapter.isInitialized()) {

            String appId = adData.getExtras().get("appId");

            int type = 0;

            String modules = adData.getExtras().get("modules");

            // Ad type bit mask passed to the SDK initialization
            if (modules != null && modules.contains("Interstitial")) {
                type |= 4;
            }
            if (modules != null && modules.contains("Image")) {
                type |= 1;
            }
            if (modules != null && modules.contains("Video")) {
                type |= 2;
            }
            if (modules != null && modules.contains("Rewarded")) {
                type |= 8;
            }
            if (modules != null && modules.contains("Banner")) {
                type |= 0x20;
            }
            if (modules != null && modules.contains("Native")) {
                type |= 0x10;
            }

            // The flag is set by onLoadSuccess, once the SDK has started and loaded.
            WelviTo.initializeSDK(launcherActivity, appId, type);
            // False is returned only in the branch that starts the SDK. True means the shared flag
            // was already set.
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onLoadSuccess() {
        // Marks the shared adapter initialized, so a later checkAndInitializeSdk returns true and
        // load answers synchronously.
        WelviToListenerAdapter.getInstance(WelviToListenerAdapter.class).setIsInitialized();
        if (mLoadListener != null) {
            mLoadListener.onAdLoaded();
        }
    }

    @Override
    public void onLoadFail(String error) {
        if (mLoadListener != null) {
            // Both load and show failures in this class report NO_FILL.
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NO_FILL);
        }
    }

    @Override
    public void onStart() {
        if (mInteractionListener != null) {
            mInteractionListener.onAdShown();
        }
    }

    @Override
    public void onClose() {
        if (mInteractionListener != null) {
            mInteractionListener.onAdDismissed();
        }
    }

    @Override
    public void onClick() {
        if (mInteractionListener != null) {
            mInteractionListener.onAdClicked();
        }
    }

    @Override
    public void onRewardComplete() {
        // Defaults to currency "" and count "0" when WelviTo has no reward settings.
        RewardSettings rewardSettings = WelviTo.getRewardSettings();

        String currency = "";
        String count = "0";

        // The name or amount from the settings may still be null, in which case the check below
        // skips the reward.
        if (rewardSettings != null) {
            currency = rewardSettings.getCurrencyName();
            count = rewardSettings.getCurrencyAmount();
        }

        if (mInteractionListener != null && currency != null && count != null) {
            // count must be a decimal integer string, or Integer.parseInt throws. For example,
            // currency "coins" and amount "10" give success("coins", 10).
            mInteractionListener
                    .onAdComplete(MoPubReward
                            .success(currency, Integer.parseInt(count)));
        }
    }

    @Override
    public void onShowFailed() {
        if (mInteractionListener != null) {
            mInteractionListener.onAdFailed(MoPubErrorCode.NO_FILL);
        }
    }
}

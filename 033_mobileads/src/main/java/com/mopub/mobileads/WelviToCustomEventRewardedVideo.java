/*
 * Loads and shows WelviTo rewarded ads through MoPub, with SDK startup done in
 * checkAndInitializeSdk instead of load. That method registers this object on the shared
 * WelviToListenerAdapter and sets the singleton as the SDK listener. It then returns true if the
 * SDK has already started, or starts the SDK and returns false. load then either waits for the
 * load callbacks or reports the result from "reward" availability. show registers this object for
 * show events and displays the "reward" placement, and onRewardComplete turns the SDK's reward
 * values into a MoPubReward.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.welvito.init.WelviTo;
import co.welvito.interstitialads.WelviToListenerAdapter;
import co.welvito.interstitialads.SingleListenerAdapterBase;
import co.welvito.interstitialads.rewarded.RewardedAdValues;

import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPubReward;

public class WelviToCustomEventRewardedVideo
        extends BaseAd
        implements SingleListenerAdapterBase.OnSingleListenerLoadEvents,
        SingleListenerAdapterBase.OnSingleListenerShowEvents {

    /**
     * No fields are held, so there is nothing to release.
     */
    @Override
    protected void onInvalidate() {
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        // Pause, resume and destroy are passed to the SDK; the other callbacks do nothing.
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
    protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity,
                                            @NonNull AdData adData) throws Exception {
        // Registration happens before initializeSDK below, so its load callbacks reach this
        // object.
        WelviToListenerAdapter adapter = WelviToListenerAdapter.getInstance(
                WelviToListenerAdapter.class);
        adapter.addLoadEventsListener(this);

        WelviTo.setInterstitialListener(adapter);
        WelviTo.setLogging(true);

        // The method returns before reading extras, so an SDK that has already started is not
        // started a second time.
        if (adapter.isInitialized()) {
            return true;
        }

        String appId = adData.getExtras().get("appId");
        // The format bits are the same as in the other adapters. For example, "Rewarded,Video"
        // gives 8 | 2 = 10.
        int adFormat = 0;
        String modules = adData.getExtras().get("modules");

        if (modules.contains("Interstitial")) {
            adFormat |= 4;
        }

        if (modules.contains("Image")) {
            adFormat |= 1;
        }

        if (modules.contains("Video")) {
            adFormat |= 2;
        }

        if (modules.contains("Rewarded")) {
            adFormat |= 8;
        }

        if (modules.contains("Banner")) {
            adFormat |= 32;
        }

        // The flag is set by onLoadSuccess, once the SDK has started and loaded.
        WelviTo.initializeSDK(launcherActivity, appId, adFormat);

        // False means the SDK is still starting, and the flag is not yet set.
        return false;
    }

    @Override
    protected void load(@NonNull final Context context,
                        @NonNull final AdData adData) throws Exception {
        // While the SDK is starting, the result comes from onLoadSuccess or onLoadFail through the
        // shared listener. Otherwise it is reported immediately from current availability.
        if (!WelviToListenerAdapter.getInstance(WelviToListenerAdapter.class).isInitialized()) {
            return;
        } else if (WelviTo.isAvailableAd("reward")) {
            mLoadListener.onAdLoaded();
        } else {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NO_FILL);
        }
    }

    @Override
    protected void show() {
        WelviToListenerAdapter adapter = WelviToListenerAdapter.getInstance(
                WelviToListenerAdapter.class);

        // This object is registered for show events before display, so onStart, onClose and
        // onRewardComplete come back here.
        adapter.show(this);
        WelviTo.showInterstitialAd("reward");
    }

    /*
     * LoadCallback
     * */
    @Override
    public void onLoadSuccess() {
        // Setting the flag makes the next checkAndInitializeSdk return true at once.
        WelviToListenerAdapter.getInstance(WelviToListenerAdapter.class).setIsInitialized();
        mLoadListener.onAdLoaded();
    }

    @Override
    public void onLoadFail(@Nullable String error) {
        // The error text is dropped and the failure is reported as NO_FILL.
        mLoadListener.onAdLoadFailed(MoPubErrorCode.NO_FILL);
    }

    /*
     * ShowCallback
     * */
    @Override
    public void onStart() {
        mInteractionListener.onAdShown();
    }

    @Override
    public void onClose() {
        mInteractionListener.onAdDismissed();
    }

    @Override
    public void onClick() {
        mInteractionListener.onAdClicked();
    }

    @Override
    public void onRewardComplete() {
        // The reward name and amount are read from the SDK when the reward completes. The value is
        // a string parsed to an int, so "10" gives 10, and a non-numeric value throws
        // NumberFormatException from this callback.
        RewardedAdValues adValues = WelviTo.getRewardedAdValues();

        mInteractionListener.onAdComplete(
                MoPubReward.success(adValues.getName(), Integer.parseInt(adValues.getValue())));
    }

    @Override
    public void onShowFailed() {
        // A failure to show is reported as NO_FILL.
        mInteractionListener.onAdFailed(MoPubErrorCode.NO_FILL);
    }
}

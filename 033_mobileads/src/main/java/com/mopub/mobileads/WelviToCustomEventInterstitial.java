/*
 * Loads and shows WelviTo interstitials through MoPub. load requires an Activity and registers
 * this object for load events on the shared WelviToListenerAdapter, which it also sets as the
 * SDK's interstitial listener. If the singleton's flag is already set, the result is reported at
 * once from interstitial availability. If not, the SDK is started and the result arrives later
 * through onLoadSuccess or onLoadFail. show registers this object for show events before asking
 * the SDK to display, and the show callbacks map onto MoPub's interaction listener.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.welvito.init.WelviTo;
import co.welvito.interstitialads.WelviToListenerAdapter;
import co.welvito.interstitialads.SingleListenerAdapterBase;

import com.mopub.common.LifecycleListener;

/**
 * Interstitial adapter. Load and show events come through the shared WelviToListenerAdapter
 * singleton, which forwards them to the listener registered on it.
 */
public class WelviToCustomEventInterstitial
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
        // Pause, resume and destroy are passed to the SDK's static calls with the current
        // Activity; the other callbacks do nothing.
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
        // Always true, because the SDK is started from load.
        return true;
    }

    @Override
    protected void load(@NonNull final Context context,
                        @NonNull final AdData adData) throws Exception {
        // The check runs before registering with the singleton, so a rejected load leaves no
        // listener registered.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException(
                    "WelviTo adapter need activity in context parameter");
        }

        WelviToListenerAdapter adapter = WelviToListenerAdapter.getInstance(
                WelviToListenerAdapter.class);
        // Registration comes before initializeSDK, so the callbacks for this load reach
        // onLoadSuccess and onLoadFail.
        adapter.addLoadEventsListener(this);

        // The SDK reports its events to the singleton, which passes them on to the object
        // registered on it.
        WelviTo.setInterstitialListener(adapter);
        WelviTo.setLogging(true);

        if (adapter.isInitialized()) {
            WelviTo.onResume((Activity) context);

            // When the SDK has already started, the result is reported right here and no load
            // callback is awaited. A missing ad gives NETWORK_NO_FILL.
            if (WelviTo.isAvailableAd("interstitial")) {
                mLoadListener.onAdLoaded();
            } else {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        } else {
            // First load builds the same format bits as the other adapters. For example,
            // "Interstitial,Video" gives 4 | 2 = 6. No result is reported here; it arrives later
            // through onLoadSuccess, which flags the SDK as initialized, or onLoadFail.
            String appId = adData.getExtras().get("appId");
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

            // This call takes no listener; its outcome arrives through the interstitial listener
            // set above.
            WelviTo.initializeSDK((Activity) context, appId, adFormat);
        }
    }

    @Override
    protected void show() {
        WelviToListenerAdapter adapter = WelviToListenerAdapter.getInstance(
                WelviToListenerAdapter.class);

        // This object is registered for show events before the ad is shown, so onStart and the
        // later callbacks come back here.
        adapter.show(this);
        // No placement name is passed, unlike the rewarded adapter, which passes "reward".
        WelviTo.showInterstitialAd();
    }

    /*
     * LoadCallback
     * */
    @Override
    public void onLoadSuccess() {
        // Once the flag is set, later loads in any adapter that checks it skip starting the SDK.
        WelviToListenerAdapter.getInstance(WelviToListenerAdapter.class).setIsInitialized();
        mLoadListener.onAdLoaded();
    }

    @Override
    public void onLoadFail(@Nullable String error) {
        // The error text is dropped; every failure is reported as NETWORK_NO_FILL.
        mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }

    /*
     * ShowCallback
     * */
    @Override
    public void onStart() {
        mInteractionListener.onAdShown();
    }

    @Override
    public void onRewardComplete() {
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
    public void onShowFailed() {
        // A failure to show is reported as NO_FILL.
        mInteractionListener.onAdFailed(MoPubErrorCode.NO_FILL);
    }
}

/*
 * Loads and shows a WelviTo interstitial through MoPub's BaseAd. load registers this object with
 * the shared WelviToListenerAdapter and hands that adapter to WelviTo as the interstitial
 * listener. If the SDK is not yet initialized, load starts it and leaves the result to
 * onLoadSuccess or onLoadFail; otherwise it answers at once from WelviTo's availability check.
 * show registers this object with the adapter again, so that start, click, close and failure
 * events come back through the show-event methods, then asks WelviTo to show the zone saved by
 * load.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.welvito.ads.mediation.WelviTo;
import co.welvito.ads.mediation.interstitialads.WelviToListenerAdapter;
import co.welvito.ads.mediation.interstitialads.SingleListenerAdapterBase;

import com.mopub.common.LifecycleListener;

/**
 * Interstitial adapter. Load and show results arrive through the shared WelviToListenerAdapter,
 * which calls back into this object.
 */
public class WelviToCustomEventInterstitial extends BaseAd
        implements SingleListenerAdapterBase.OnSingleListenerLoadEvents,
        SingleListenerAdapterBase.OnSingleListenerShowEvents {

    /**
     * Set by load from the extras and used by show. It is null if the key is missing or if show
     * runs before load.
     */
    @Nullable
    private String zone;

    @Override
    protected void load(@NonNull Context context,
                        @NonNull AdData adData) throws Exception {

        // Only an Activity is accepted, since both the SDK start and the resume call below take
        // one.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException(
                    "WelviTo adapter need activity in context parameter");
        }

        zone = adData.getExtras().get("zone");

        WelviToListenerAdapter welviToAdapter = WelviToListenerAdapter
                .getInstance(WelviToListenerAdapter.class);

        if (welviToAdapter != null) {
            // Registration comes before the SDK is started or queried, so this object is already
            // in place when the adapter forwards load events.
            welviToAdapter.addLoadEventsListener(this);
        }

        WelviTo.setInterstitialListener(welviToAdapter);

        WelviTo.setLogging(true);

        if (welviToAdapter == null || !welviToAdapter.isInitialized()) {

            String appId = adData.getExtras().get("appId");

            int type = 0;

            // Same substring mask as the other adapters. For example, "Interstitial,Image" gives 4
            // | 1 = 5, and a null value leaves 0.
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

            // In this branch the load result is not reported here. It arrives later via
            // onLoadSuccess, which flags the SDK as initialized, or onLoadFail.
            WelviTo.initializeSDK((Activity) context, appId, type);
        } else {

            // Resumes WelviTo with the current Activity before asking whether an interstitial is
            // ready.
            WelviTo.onResume((Activity) context);

            // Synchronous answer: a ready ad gives onAdLoaded, otherwise NETWORK_NO_FILL. With no
            // load listener, nothing is reported.
            if (mLoadListener != null && WelviTo.isAvailableAd("interstitial")) {
                mLoadListener.onAdLoaded();
            } else {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
                }
            }
        }
    }

    @Override
    protected void show() {
        WelviToListenerAdapter welviToAdapter = WelviToListenerAdapter
                .getInstance(WelviToListenerAdapter.class);
        if (welviToAdapter != null) {
            // Runs before showInterstitialAdForZone, so the adapter already points at this object
            // when show events arrive.
            welviToAdapter.show(this);
        }
        WelviTo.showInterstitialAdForZone(zone);
    }

    /**
     * Nothing is released here: only the zone string is held by this object.
     */
    @Override
    protected void onInvalidate() {

    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        // Activity pause, resume and destroy are always forwarded to WelviTo.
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
        return true;
    }

    /**
     * Called by the shared adapter once WelviTo finishes loading an ad.
     */
    @Override
    public void onLoadSuccess() {
        // Sets the shared flag, so the next load takes the direct availability path instead of
        // starting the SDK again.
        WelviToListenerAdapter.getInstance(WelviToListenerAdapter.class).setIsInitialized();
        if (mLoadListener != null) {
            mLoadListener.onAdLoaded();
        }
    }

    @Override
    public void onLoadFail(String error) {
        // Load failures report NETWORK_NO_FILL, while show failures below report NO_FILL.
        if (mLoadListener != null) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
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

    /**
     * Interstitials grant no reward, so this event is ignored.
     */
    @Override
    public void onRewardComplete() {
    }

    @Override
    public void onShowFailed() {
        if (mInteractionListener != null) {
            mInteractionListener.onAdFailed(MoPubErrorCode.NO_FILL);
        }
    }
}

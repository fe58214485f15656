/*
 * Loads a WelviTo banner for MoPub and exposes it as the ad view. Unless the shared
 * WelviToListenerAdapter already reports the SDK initialized, load first starts the WelviTo SDK
 * with an app id and a module bit mask taken from the ad extras. In both cases the
 * BannerAdContainer is built on the UI thread, given the zone and reported as loaded. The
 * container field is shared by load, the lifecycle listener, getAdView and onInvalidate, which
 * pause, resume, destroy or clear it.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.welvito.ads.mediation.WelviTo;
import co.welvito.ads.mediation.WelviToInitializationListener;
import co.welvito.ads.mediation.adbanner.BannerAdContainer;
import co.welvito.ads.mediation.adbanner.BannerListener;
import co.welvito.ads.mediation.interstitialads.WelviToListenerAdapter;

import com.mopub.common.LifecycleListener;

/**
 * Banner adapter. The banner view is created only after WelviTo is initialized. If initialization is
 * already flagged, it is created straight away on the UI thread.
 */
public class WelviToCustomEventBanner extends BaseAd {

    /**
     * Null until a load's UI-thread runnable has run, and set back to null by onInvalidate. Every
     * reader checks it for null first.
     */
    private BannerAdContainer bannerAdContainer;

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData)
            throws Exception {

        // Only an Activity is accepted, because WelviTo initialization and UI-thread posting both
        // need one. Any other Context throws before any SDK call is made.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException(
                    "WelviTo adapter need activity in context parameter");
        }

        final Activity activity = (Activity) context;

        WelviTo.setLogging(true);

        // A process-wide adapter whose initialized flag decides whether this load must start the
        // SDK. A null adapter is treated as not initialized.
        WelviToListenerAdapter welviToAdapter = WelviToListenerAdapter
                .getInstance(WelviToListenerAdapter.class);

        // Only whole-banner failure and clicks reach MoPub. onBannerLoad and per-provider failures
        // are ignored, because loaded is already reported as soon as the container is created.
        final BannerListener bannerListener = new BannerListener() {
            @Override
            public void onBannerLoad() {
            }

            @Override
            public void onBannerFailedToLoadProvider(String provider) {
            }

            @Override
            public void onBannerFailedToLoad() {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.NO_FILL);
                }
            }

            @Override
            public void onBannerClicked() {
                if (mInteractionListener != null) {
                    mInteractionListener.onAdClicked();
                }
            }
        };

        // Read once here and captured by both runnables, so the zone applies whether or not the
        // SDK must be started first. A missing key gives null.
        final String zone = adData.getExtras().get("zone");

        if (welviToAdapter == null || !welviToAdapter.isInitialized()) {

            String appId = adData.getExtras().get("appId");

            int type = 0;

            // The mask is built by substring search. A null string leaves type at 0.
            // "Interstitial,Video" gives 4 | 2 = 6, and a name such as "RewardedVideo" matches
            // both Rewarded and Video, giving 8 | 2 = 10.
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

            WelviTo.initializeSDK(activity, appId, type);

            // This listener is added after initializeSDK is called. Success flags the SDK as
            // initialized and creates the banner, and failure reports NO_FILL, so a later load
            // starts the SDK again.
            WelviTo.addInitializationListener(new WelviToInitializationListener() {
                @Override
                public void onInitializationSuccess(int adTypeMask) {
                    if (welviToAdapter != null) {
                        // Setting the shared flag lets later loads that check this adapter take
                        // the direct else branch.
                        welviToAdapter.setIsInitialized();
                    }

                    // Creating the container touches views, so it is posted to the UI thread
                    // instead of running on the callback's thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            bannerAdContainer = createBanner(context, bannerListener);
                            bannerAdContainer.setZone(zone);

                            if (mLoadListener != null) {
                                mLoadListener.onAdLoaded();
                            }
                        }
                    });
                }

                @Override
                public void onInitializationFail(int adTypeMask) {
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoadFailed(MoPubErrorCode.NO_FILL);
                    }
                }
            });
        } else {
            // Already initialized: the same steps as the success callback, without waiting for the
            // SDK.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerAdContainer = createBanner(context, bannerListener);
                    bannerAdContainer.setZone(zone);
                    if (mLoadListener != null) {
                        mLoadListener.onAdLoaded();
                    }
                }
            });
        }
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        // A new listener is returned on each call. It reads the field at callback time, so it acts
        // on whichever container is current and does nothing before a load or after invalidation.
        return new LifecycleListener() {

            @Override
            public void onCreate(@NonNull Activity activity) {
            }

            @Override
            public void onStart(@NonNull Activity activity) {
            }

            @Override
            public void onPause(@NonNull Activity activity) {
                if (bannerAdContainer != null) {
                    bannerAdContainer.pause();
                }
            }

            @Override
            public void onResume(@NonNull Activity activity) {
                if (bannerAdContainer != null) {
                    bannerAdContainer.resume();
                }
            }

            @Override
            public void onRestart(@NonNull Activity activity) {
            }

            @Override
            public void onStop(@NonNull Activity activity) {
            }

            @Override
            public void onDestroy(@NonNull Activity activity) {
                if (bannerAdContainer != null) {
                    bannerAdContainer.destroy();
                }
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
        // Reports true unconditionally; SDK start-up is handled inside load instead.
        return true;
    }

    @Nullable
    @Override
    protected View getAdView() {
        // Null before the UI-thread runnable has run and after onInvalidate.
        return bannerAdContainer;
    }

    @Override
    protected void onInvalidate() {
        if (bannerAdContainer != null) {
            bannerAdContainer.destroy();
            // Clearing the field keeps the lifecycle callbacks and getAdView from reaching a
            // destroyed container.
            bannerAdContainer = null;
        }
    }

    private BannerAdContainer createBanner(Context context, BannerListener bannerListener) {
        // The listener is attached before the container is returned, so click and failure events
        // reach this load's callbacks.
        BannerAdContainer bannerAdContainer = new BannerAdContainer(context);
        bannerAdContainer.setBannerListener(bannerListener);
        return bannerAdContainer;
    }
}

/*
 * Loads a WelviTo banner view and hands it to MoPub as the ad view. load first checks that the
 * context is an Activity and builds a BannerListener that passes full load failures and clicks to
 * MoPub. If the shared WelviToListenerAdapter reports the SDK as started, the banner container is
 * created at once on the UI thread. Otherwise the SDK is started with format bits parsed from the
 * "modules" extra, and the container is created in its success callback. The bannerAdContainer
 * field links load, getAdView, the lifecycle listener and onInvalidate.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.welvito.adbanner.BannerAdContainer;
import co.welvito.adbanner.BannerListener;
import co.welvito.init.WelviTo;
import co.welvito.init.WelviToInitializationListener;
import co.welvito.interstitialads.WelviToListenerAdapter;

import com.mopub.common.LifecycleListener;

/**
 * Banner adapter. The SDK is initialized on the first load, and later loads use the initialized
 * flag kept on the shared WelviToListenerAdapter.
 */
public class WelviToCustomEventBanner extends BaseAd {

    /**
     * Set on the UI thread once load succeeds, and null before that and after onInvalidate.
     * getAdView, the lifecycle callbacks and onInvalidate all read it.
     */
    private BannerAdContainer bannerAdContainer;

    @Override
    protected void onInvalidate() {
        // The field is cleared after destroy, so a second invalidation or a later lifecycle
        // callback skips the container that was already destroyed.
        if (bannerAdContainer != null) {
            bannerAdContainer.destroy();
            bannerAdContainer = null;
        }
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        // Each call returns a new listener. Only pause, resume and destroy do anything, and each
        // one null-checks the container because it may not have been created yet.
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
                // The field stays set here; only onInvalidate clears it.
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
        // Always true, because this adapter starts the SDK inside load.
        return true;
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
        // SDK initialization and the banner view both take an Activity, so any other context is
        // rejected before any WelviTo call.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("WelviTo adapter need activity in context parameter");
        }

        final Activity activity = (Activity) context;

        // Logging is switched on for every load, not only the first.
        WelviTo.setLogging(true);
        // The same singleton is used by the interstitial and rewarded adapters, and their
        // onLoadSuccess sets the same initialized flag checked below.
        WelviToListenerAdapter adapter = WelviToListenerAdapter.getInstance(WelviToListenerAdapter.class);

        // onBannerLoad and per-provider failures are ignored, because load success is reported
        // when the container is created, not when banner content arrives.
        BannerListener bannerListener = new BannerListener() {
            @Override
            public void onBannerLoad() {

            }

            @Override
            public void onBannerFailedToLoadProvider(String providerAdapterName) {

            }

            @Override
            public void onBannerFailedToLoad() {
                // This can fire after onAdLoaded has already been reported, since success is sent
                // as soon as the container exists.
                mLoadListener.onAdLoadFailed(MoPubErrorCode.NO_FILL);
            }

            @Override
            public void onBannerClicked() {
                mInteractionListener.onAdClicked();
            }
        };

        // If the singleton is null, the code takes the initialization branch.
        if (adapter != null && adapter.isInitialized()) {
            // The view is built on the UI thread, and onAdLoaded follows directly after it is
            // created.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bannerAdContainer = createBanner(context, bannerListener);
                    mLoadListener.onAdLoaded();
                }
            });
        } else {
            String appId = adData.getExtras().get("appId");

            // Each module name found as a case-sensitive substring adds one bit: Image 1, Video 2,
            // Interstitial 4, Rewarded 8, Banner 32. For example, "Banner,Image" gives 32 | 1 =
            // 33.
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

            // Load success is reported only after the SDK reports its initialization result.
            // Success also flags the SDK as initialized, so later loads take the first branch;
            // after a failure a later load starts the SDK again.
            WelviTo.initializeSDK(activity, appId, adFormat, new WelviToInitializationListener() {
                @Override
                public void onInitializationSuccess(int adFormat) {
                    // When the singleton is null, no flag is recorded, so every later load starts
                    // the SDK again.
                    if (adapter != null) {
                        adapter.setIsInitialized();
                    }
                    // Creation is posted to the UI thread, as in the initialized branch, whatever
                    // thread this callback runs on.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bannerAdContainer = createBanner(context, bannerListener);
                            mLoadListener.onAdLoaded();
                        }
                    });
                }

                @Override
                public void onInitializationFail(int adFormat) {
                    // No container is created, so getAdView keeps returning null.
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.NO_FILL);
                }
            });
        }
    }

    @Nullable
    @Override
    protected View getAdView() {
        // Null until the UI-thread step in load has run.
        return bannerAdContainer;
    }

    /**
     * The listener is attached before the container is returned, so events from the new banner go
     * to the listener built in load.
     */
    private BannerAdContainer createBanner(Context context, BannerListener bannerListener) {
        BannerAdContainer bannerAdContainer = new BannerAdContainer(context);
        bannerAdContainer.setBannerListener(bannerListener);
        return bannerAdContainer;
    }
}

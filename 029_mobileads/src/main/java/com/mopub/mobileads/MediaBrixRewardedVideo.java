/*
 * Rewarded video adapter that hands all SDK work to the shared MediaBrixMoPubWrapper singleton.
 * Loading reads the app id and reward zone from the server extras and asks the wrapper to load
 * with them. Availability is the wrapper's adloaded flag, and showing asks the wrapper to show the
 * stored zone. The zone is kept in RALLY between load and show and also serves as the ad network
 * id.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.util.Log;

import com.mopub.common.LifecycleListener;

import java.util.Map;

/**
 * Rewarded video of the MediaBrix reward zone. Its events reach MoPubRewardedVideoManager through
 * the shared MediaBrixMoPubWrapper.
 */
public class MediaBrixRewardedVideo extends CustomEventRewardedVideo {
    /**
     * Both fields start empty and keep their last value when a later load lacks the key.
     */
    private String APP_ID = "";
    private String RALLY = "";
    private static final String BASE_URL = "http://mobile.mediabrix.com/v2/manifest/";

    public MediaBrixRewardedVideo() {
    }

    @Override
    protected boolean checkAndInitializeSdk(final Activity launcherActivity,
                                            final Map<String, Object> localExtras,
                                            final Map<String, String> serverExtras) {
        // The wrapper starts the SDK with the first load.
        return false;
    }

    @Override
    protected void loadWithSdkInitialized(final Activity activity,
                                          final Map<String, Object> localExtras,
                                          final Map<String, String> serverExtras) {
        // A missing key only writes a debug log; the load still goes ahead with whatever value the
        // field holds.
        if (serverExtras.containsKey("app")) {
            APP_ID = serverExtras.get("app");
        } else {
            Log.d("MediaBrix", "Please define app id in MoPub dashboard");
        }

        if (serverExtras.containsKey("zone")) {
            RALLY = serverExtras.get("zone");
        } else {
            Log.d("MediaBrix", "Please define zone in MoPub dashboard");
        }

        // A null interstitial zone makes the wrapper treat RALLY as the reward zone.
        MediaBrixMoPubWrapper.getInstance().loadMediaBrixSDK(activity, BASE_URL, APP_ID, null, RALLY, null);
    }

    @Override
    protected boolean hasVideoAvailable() {
        // The flag belongs to the shared wrapper rather than to this instance, so it reflects that
        // wrapper's load state.
        return MediaBrixMoPubWrapper.getInstance().adloaded;
    }

    @Override
    protected void showVideo() {
        MediaBrixMoPubWrapper.getInstance().showMediaBrixAd(RALLY);
    }

    @Override
    protected String getAdNetworkId() {
        // Empty until a load has read a zone.
        return RALLY;
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    protected void onInvalidate() {
    }
}

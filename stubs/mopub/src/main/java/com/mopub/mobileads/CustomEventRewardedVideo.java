// Stand-in for the MoPub host SDK: the base of the older generation's rewarded adapters, with the host's entry points.
// They report through MoPubRewardedVideoManager.
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.LifecycleListener;

import java.util.Map;

public abstract class CustomEventRewardedVideo {
    protected abstract void onInvalidate();

    protected abstract LifecycleListener getLifecycleListener();

    protected abstract String getAdNetworkId();

    protected abstract boolean checkAndInitializeSdk(Activity launcherActivity, Map<String, Object> localExtras,
                                                     Map<String, String> serverExtras) throws Exception;

    protected abstract void loadWithSdkInitialized(Activity activity, Map<String, Object> localExtras,
                                                   Map<String, String> serverExtras) throws Exception;

    protected abstract boolean hasVideoAvailable();

    protected abstract void showVideo();

    /** The host's load: the SDK check, then the load. */
    public final void loadAd(Activity activity, Map<String, Object> localExtras, Map<String, String> serverExtras)
            throws Exception {
        checkAndInitializeSdk(activity, localExtras, serverExtras);
        loadWithSdkInitialized(activity, localExtras, serverExtras);
    }

    /** Whether the host may show. */
    public final boolean hasVideo() {
        return hasVideoAvailable();
    }

    /** The host's show. */
    public final void showAd() {
        showVideo();
    }

    /** The host's end of a rewarded ad. */
    public final void invalidate() {
        onInvalidate();
    }
}

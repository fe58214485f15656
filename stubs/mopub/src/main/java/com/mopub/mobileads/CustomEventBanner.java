// Stand-in for the MoPub host SDK: the base of the older generation's banner adapters, with the host's entry points.
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

import java.util.Map;

public abstract class CustomEventBanner {
    protected abstract void loadBanner(Context context, CustomEventBannerListener listener,
                                       Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void onInvalidate();

    protected void setAutomaticImpressionAndClickTracking(boolean enabled) {
        // The real host then counts the banner's impression itself; this stand-in leaves it to the adapter.
    }

    /** The host's load of a banner. */
    public final void loadAd(Context context, CustomEventBannerListener listener,
                             Map<String, Object> localExtras, Map<String, String> serverExtras) {
        loadBanner(context, listener, localExtras, serverExtras);
    }

    /** The host's end of a banner. */
    public final void invalidate() {
        onInvalidate();
    }

    public interface CustomEventBannerListener {
        void onBannerLoaded(View bannerView);

        void onBannerFailed(MoPubErrorCode errorCode);

        void onBannerClicked();

        void onBannerImpression();

        void onLeaveApplication();
    }
}

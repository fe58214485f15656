// Stand-in for the MoPub host SDK: the base of the older generation's interstitial adapters, with the host's entry points.
package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventInterstitial {
    protected abstract void loadInterstitial(Context context, CustomEventInterstitialListener listener,
                                             Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void showInterstitial();

    protected abstract void onInvalidate();

    /** The host's load of an interstitial. */
    public final void loadAd(Context context, CustomEventInterstitialListener listener,
                             Map<String, Object> localExtras, Map<String, String> serverExtras) {
        loadInterstitial(context, listener, localExtras, serverExtras);
    }

    /** The host's show. */
    public final void showAd() {
        showInterstitial();
    }

    /** The host's end of an interstitial. */
    public final void invalidate() {
        onInvalidate();
    }

    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(MoPubErrorCode errorCode);

        void onInterstitialShown();

        void onInterstitialClicked();

        void onInterstitialImpression();

        void onInterstitialDismissed();

        void onLeaveApplication();
    }
}

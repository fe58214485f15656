// Stand-in for the Liftoff SDK: a full-screen ad. A load answers on the main looper (no fill for the ad unit
// "nofill"); showing it reports shown and impression, or a display failure without an ad.
package io.liftoff.liftoffads.interstitials;

import android.os.Handler;
import android.os.Looper;

public class LOInterstitial {
    public static LOInterstitial last;

    public final LOInterstitialListener listener;
    private final String adUnitID;
    private boolean loaded;

    public LOInterstitial(String adUnitID, LOInterstitialListener listener) {
        this.adUnitID = adUnitID;
        this.listener = listener;
        last = this;
    }

    public void load(String adm) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !"nofill".equals(adUnitID);
            if (loaded) {
                listener.onInterstitialLoaded(this);
            } else {
                listener.onInterstitialFailed(this, "no fill");
            }
        });
    }

    public void showAd() {
        if (!loaded) {
            listener.onInterstitialDisplayFailed(this, "no ad loaded");
            return;
        }
        loaded = false;
        // Shown and impression come at once with nothing on screen, so onInterstitialDismissed,
        // onInterstitialClicked and onRewardEarned never come from this stub, unlike the Liftoff
        // SDK's full-screen ad.
        listener.onInterstitialShown(this);
        listener.onInterstitialImpression(this);
    }

    public void destroy() {
        loaded = false;
    }

    public interface LOInterstitialListener {
        void onInterstitialLoaded(LOInterstitial interstitial);

        void onInterstitialFailed(LOInterstitial interstitial, String error);

        void onInterstitialDisplayFailed(LOInterstitial interstitial, String error);

        void onInterstitialShown(LOInterstitial interstitial);

        void onInterstitialDismissed(LOInterstitial interstitial);

        void onInterstitialImpression(LOInterstitial interstitial);

        void onInterstitialClicked(LOInterstitial interstitial);

        default void onRewardEarned(LOInterstitial interstitial) {
        }
    }
}

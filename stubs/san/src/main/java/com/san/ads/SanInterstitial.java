// Stand-in for the San SDK: an interstitial. A load answers on the main looper; a show reports it shown.
package com.san.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ushareit.ads.base.AdException;

public class SanInterstitial {
    public static SanInterstitial last;

    public InterstitialAdListener listener;
    private final String placementId;
    private boolean ready;

    public SanInterstitial(Context context, String placementId) {
        this.placementId = placementId;
        last = this;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdException failure = AdException.of(placementId);
            ready = failure == null;
            if (ready) {
                listener.onInterstitialLoaded(this);
            } else {
                listener.onInterstitialFailed(this, failure);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        listener.onInterstitialShown(this);
    }

    public void destroy() {
        ready = false;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(SanInterstitial interstitial);

        void onInterstitialFailed(SanInterstitial interstitial, AdException exception);

        void onInterstitialShown(SanInterstitial interstitial);

        void onInterstitialClicked(SanInterstitial interstitial);

        void onInterstitialDismissed(SanInterstitial interstitial);
    }
}

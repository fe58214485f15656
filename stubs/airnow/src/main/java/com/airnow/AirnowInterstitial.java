// Stand-in for the Airnow SDK: an interstitial. Showing a loaded one reports it opened, else a show failure.
package com.airnow;

import android.content.Context;

public class AirnowInterstitial {
    public static AirnowInterstitial last;

    public AirnowInterstitialAdListener listener;
    private final String placementName;
    private boolean loaded;

    public AirnowInterstitial(Context context) {
        this(context, null);
    }

    public AirnowInterstitial(Context context, String placementName) {
        this.placementName = placementName;
        last = this;
    }

    public void setInterstitialAdListener(AirnowInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setRequestAgent(String agent) {
    }

    public void load() {
        Loads.answer(placementName, () -> {
            loaded = true;
            listener.onAdLoadSuccess();
        }, () -> listener.onAdLoadFailure("no fill"));
    }

    /**
     * Puts no ad on screen, unlike the real SDK: it only calls onAdOpened at once, and never
     * closed, clicked or completed.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdOpened();
        } else {
            listener.onAdShowFailure("no ad loaded");
        }
    }

    public void destroy() {
        loaded = false;
    }
}

/*
 * Adapts one interstitial network to AdNetworkAdapter. loadAd builds the network's interstitial
 * from the current ad entry and starts its load, and showAd later shows that same object once it
 * reports ready. The single shared instance keeps the interstitial between the two calls, so each
 * new load replaces the previous one. Failures found before the load starts go straight to the
 * request's event dispatcher.
 */
package com.appodeal.ads;

import android.app.Activity;

import com.mopub.mobileads.MoPubInterstitial;

import org.json.JSONException;

/**
 * MoPub interstitials, for entries with the status "mopub" and the ad unit in "mopub_id". The results
 * come through MoPubInterstitialListener.
 */
class MoPubInterstitialNetwork extends AdNetworkAdapter {
    /**
     * One adapter per process; the private constructor leaves getInstance as the only way to
     * obtain it.
     */
    private static MoPubInterstitialNetwork instance = null;
    /**
     * Set by loadAd and read by showAd; null until a load gets as far as constructing it.
     */
    private MoPubInterstitial interstitial;

    private MoPubInterstitialNetwork() {
    }

    static MoPubInterstitialNetwork getInstance() {
        if (instance == null) {
            instance = new MoPubInterstitialNetwork();
        }
        return instance;
    }

    @Override
    String getName() {
        return "mopub";
    }

    @Override
    String[] getActivityClasses() {
        // No network activity has to be declared in the manifest for this adapter.
        return new String[0];
    }

    @Override
    String[] getRequiredClasses() {
        return new String[]{"com.mopub.mobileads.MoPubInterstitial"};
    }

    @Override
    void loadAd(Activity activity, AdRequest adRequest) {
        // Without the network's SDK the entry fails at once, and the request can move on to its
        // next ad.
        if (!isSdkAvailable(activity)) {
            adRequest.eventDispatcher.onAdFailed(this);
            return;
        }
        try {
            // getString throws JSONException when the entry has no mopub_id; the catch turns that
            // into a failure for this entry.
            interstitial = new MoPubInterstitial(activity, adRequest.currentAd.getString("mopub_id"));
            interstitial.setInterstitialAdListener(new MoPubInterstitialListener());
            interstitial.load();
        } catch (JSONException e) {
            Appodeal.logException(e);
            adRequest.eventDispatcher.onAdFailed(this);
        }
    }

    @Override
    void showAd(Activity activity, AdRequest adRequest) {
        // Showing before the load finished does nothing, and no failure is reported for it.
        if (interstitial != null && interstitial.isReady()) {
            interstitial.show();
        }
    }
}

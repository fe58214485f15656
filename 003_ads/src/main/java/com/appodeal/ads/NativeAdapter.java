/*
 * Uses the same load and show shape as MoPubInterstitialNetwork. One shared instance keeps the
 * network's InterstitialAd from loadAd to showAd. A missing SDK or a missing unit id fails the
 * entry at once through the dispatcher; every later outcome comes through the listener attached
 * during the load.
 */
package com.appodeal.ads;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONException;

/**
 * Google AdMob interstitials, for entries with the status "admob" and the ad unit in "admob_id". The
 * results come through AdMobAdListener.
 */
final class NativeAdapter extends AdNetworkAdapter {
    private static NativeAdapter instance = null;
    private InterstitialAd interstitial;

    private NativeAdapter() {
    }

    static NativeAdapter getInstance() {
        if (instance == null) {
            instance = new NativeAdapter();
        }
        return instance;
    }

    @Override
    String getName() {
        return "admob";
    }

    @Override
    String[] getActivityClasses() {
        // The network's own activity, which the manifest check needs declared for this network.
        return new String[]{"com.google.android.gms.ads.AdActivity"};
    }

    @Override
    String[] getRequiredClasses() {
        return new String[]{"com.google.android.gms.ads.InterstitialAd"};
    }

    @Override
    void loadAd(Activity activity, AdRequest adRequest) {
        if (!isSdkAvailable(activity)) {
            adRequest.eventDispatcher.onAdFailed(this);
            return;
        }
        try {
            // A new InterstitialAd on each load; the one from the previous load is dropped.
            interstitial = new InterstitialAd(activity);
            // A missing admob_id throws here, before any listener is set or any load is started.
            interstitial.setAdUnitId(adRequest.currentAd.getString("admob_id"));
            interstitial.setAdListener(new AdMobAdListener());
            // A default ad request with nothing added to it.
            interstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        } catch (JSONException e) {
            Appodeal.logException(e);
            adRequest.eventDispatcher.onAdFailed(this);
        }
    }

    @Override
    void showAd(Activity activity, AdRequest adRequest) {
        // isLoaded guards against a show before the load completed; nothing is reported in that
        // case.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}

package com.appodeal.ads;

import android.app.Activity;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDInterstitial;

/**
 * Shows an HTML interstitial whose ad JSON is fetched by a TapSenseRequestLoader with JSON
 * expected. TapSenseLoadCallback copies the tracking URLs here and builds an MRAIDInterstitial.
 * setInterstitial receives that interstitial, and showInActivity shows it in the ad activity.
 * onPreShow copies the current URLs, and onShown and onClicked request them with JSON off and a
 * NoOpCallback, skipping absent ones. One lazily created instance is shared across loads.
 */
class TapSenseInterstitialNetwork extends AdNetworkAdapter {
    private static TapSenseInterstitialNetwork instance = null;
    private MRAIDInterstitial interstitial;
    private AdActivity adActivity;
    /**
     * Written by TapSenseLoadCallback on each response and not cleared by loadAd.
     */
    String impUrl;
    String clickUrl;
    private String savedImpUrl;
    private String savedClickUrl;

    private TapSenseInterstitialNetwork() {
    }

    static TapSenseInterstitialNetwork getInstance() {
        if (instance == null) {
            instance = new TapSenseInterstitialNetwork();
        }
        return instance;
    }

    @Override
    String getName() {
        return "tapsense";
    }

    @Override
    String[] getActivityClasses() {
        return new String[0];
    }

    @Override
    String[] getRequiredClasses() {
        return new String[]{
                "org.nexage.sourcekit.mraid.MRAIDInterstitial"
        };
    }

    @Override
    void loadAd(Activity activity, AdRequest adRequest) {
        // Cleared first so a failed or pending load can never show an earlier interstitial.
        interstitial = null;
        if (!isSdkAvailable(activity)) {
            adRequest.eventDispatcher.onAdFailed(this);
            return;
        }

        try {
            if (adRequest.currentAd.has("url")) {
                String adUrl = adRequest.currentAd.getString("url");
                // JSON is expected, so the fetch task parses the body into a TapSenseAdResponse.
                new TapSenseRequestLoader(new TapSenseLoadCallback(this), adUrl, true);
            } else {
                adRequest.eventDispatcher.onAdFailed(this);
            }
        } catch (JSONException e) {
            Appodeal.logException(e);
            adRequest.eventDispatcher.onAdFailed(this);
        }
    }

    @Override
    void showAd(Activity activity, AdRequest adRequest) {
        DeviceInfoUtils.startAdActivity(activity, adRequest, this);   
    }

    @Override
    void showInActivity(AdActivity activity) {
        adActivity = activity;
        AdActivityHelper.createLayout(activity);
        // When no interstitial has been set, the layout stays empty and no shown event is sent.
        if (interstitial != null) {
            interstitial.show(activity);
            if (Appodeal.getAdRequest() != null && Appodeal.getAdRequest().eventDispatcher != null) {
                Appodeal.getAdRequest().eventDispatcher.onAdShown(this);
            }
        }
    }

    @Override
    AdActivity getAdActivity() {
        return adActivity;
    }

    @Override
    void setInterstitial(MRAIDInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    void onShown() {
        // The ad unit's imp_url is optional, so this can be null; in that case no request is made.
        if (savedImpUrl != null) {
            // JSON is off, so the body is not parsed and the NoOpCallback receives onLoadFailed
            // even when the request succeeds.
            new TapSenseRequestLoader(new NoOpCallback(), savedImpUrl, false);
        }
    }

    @Override
    void onClicked() {
        if (savedClickUrl != null) {
            new TapSenseRequestLoader(new NoOpCallback(), savedClickUrl, false);
        }
    }

    @Override
    void onPreShow() {
        // Snapshots the URLs at show time, so a later load cannot change what this ad's impression
        // and click requests use.
        savedImpUrl = impUrl;
        savedClickUrl = clickUrl;
    }
}

/*
 * Runs an MRAID HTML interstitial. loadAd reads url, width and height from the current ad's JSON
 * and starts a UrlLoader. Its NexageLoadCallback builds an MRAIDInterstitial from the fetched HTML
 * at the stored size. setInterstitial receives the built interstitial; showAd starts the ad
 * activity through DeviceInfoUtils, and showInActivity lays that activity out and shows the
 * interstitial. One lazily created instance is shared, so its fields carry over from one load to
 * the next.
 */
package com.appodeal.ads;

import android.app.Activity;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDInterstitial;

class NexageInterstitialNetwork extends AdNetworkAdapter {
    private static NexageInterstitialNetwork instance = null;
    private MRAIDInterstitial interstitial;
    private AdActivity adActivity;
    /**
     * Package-private so NexageLoadCallback can read them when it builds the interstitial. They
     * are set before the fetch starts, so the callback sees this load's size.
     */
    int width;
    int height;

    private NexageInterstitialNetwork() {
    }

    static NexageInterstitialNetwork getInstance() {
        if (instance == null) {
            instance = new NexageInterstitialNetwork();
        }
        return instance;
    }

    @Override
    String getName() {
        return "nexage";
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
        // Cleared first so that a failed or pending load can never leave an earlier interstitial
        // to be shown.
        interstitial = null;
        if (!isSdkAvailable(activity)) {
            adRequest.eventDispatcher.onAdFailed(this);
            return;
        }

        try {
            if (adRequest.currentAd.has("url")) {
                String adUrl = adRequest.currentAd.getString("url");
                // Both values are JSON strings holding decimal integers; for example
                // {"width":"320","height":"480"} gives width 320 and height 480. A missing key
                // throws JSONException and the load is reported as failed.
                width = Integer.parseInt(adRequest.currentAd.getString("width"));
                height = Integer.parseInt(adRequest.currentAd.getString("height"));
                // The fetch runs asynchronously. loadAd returns at once, and the outcome arrives
                // later through NexageLoadCallback.
                new UrlLoader(new NexageLoadCallback(this), adUrl);
            } else {
                // An ad entry without a url fails immediately, and no request is made.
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
        // The layout is created even when no interstitial has been set; in that case the activity
        // stays empty and no shown event is sent.
        AdActivityHelper.createLayout(activity);
        if (interstitial != null) {
            interstitial.show(activity);
            // The request and its dispatcher are checked, because the activity can reach this
            // point after the request is gone.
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
}

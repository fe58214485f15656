/*
 * Loads and shows interstitials through the Chartboost SDK, using the app id and signature from
 * the ad JSON, with a new ChartboostListener set as the SDK delegate.
 */
package com.appodeal.ads;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;

import org.json.JSONException;

class ChartboostAdapter extends AdNetworkAdapter {
    private static ChartboostAdapter instance = null;

    private ChartboostAdapter() {
    }

    static ChartboostAdapter getInstance() {
        if (instance == null) {
            instance = new ChartboostAdapter();
        }
        return instance;
    }

    @Override
    String getName() {
        return "chartboost";
    }

    @Override
    String[] getActivityClasses() {
        return new String[]{"com.chartboost.sdk.CBImpressionActivity"};
    }

    @Override
    String[] getRequiredClasses() {
        return new String[]{"com.chartboost.sdk.Chartboost"};
    }

    @Override
    void loadAd(Activity activity, AdRequest adRequest) {
        // Fails the ad when the Chartboost class cannot be found.
        if (!isSdkAvailable(activity)) {
            adRequest.eventDispatcher.onAdFailed(this);
            return;
        }
        try {
            // Starts the SDK, sets the delegate and sends the lifecycle calls, then caches the
            // interstitial, in that order. A missing id or signature fails the ad.
            Chartboost.startWithAppId(activity, adRequest.currentAd.getString("chartboost_id"), adRequest.currentAd.getString("chartboost_signature"));
            Chartboost.setImpressionsUseActivities(true);
            Chartboost.setDelegate(new ChartboostListener());
            Chartboost.onCreate(activity);
            Chartboost.onStart(activity);
            Chartboost.cacheInterstitial("Default");
        } catch (JSONException e) {
            Appodeal.logException(e);
            adRequest.eventDispatcher.onAdFailed(this);
        }
    }

    @Override
    void showAd(Activity activity, AdRequest adRequest) {
        // Shows the interstitial cached under "Default"; the activity and request passed in are
        // not used.
        Chartboost.showInterstitial("Default");
    }
}

/*
 * Loads an ad by downloading the markup at the ad's "url" and showing it as an MRAIDInterstitial
 * inside an AdActivity. loadAd starts an AdUrlRequest, whose AppNexusLoadListener builds the
 * interstitial. The interstitial reaches this adapter through setInterstitial. showAd opens an
 * AdActivity through DeviceInfoUtils.startAdActivity, and showInActivity, given that activity,
 * builds its layout, shows the interstitial and reports the show.
 */
package com.appodeal.ads;

import android.app.Activity;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDInterstitial;

class AppNexusAdapter extends AdNetworkAdapter {
    private static AppNexusAdapter instance = null;

    private AdActivity adActivity;
    private MRAIDInterstitial interstitial;

    private AppNexusAdapter() {
    }

    static AppNexusAdapter getInstance() {
        if (instance == null) {
            instance = new AppNexusAdapter();
        }
        return instance;
    }

    @Override
    String getName() {
        return "appnexus";
    }

    @Override
    String[] getActivityClasses() {
        return new String[0];
    }

    @Override
    String[] getRequiredClasses() {
        return new String[]{"org.nexage.sourcekit.mraid.MRAIDInterstitial"};
    }

    @Override
    void loadAd(Activity activity, AdRequest request) {
        // Clearing the interstitial first ensures a failed load cannot show the previous ad.
        this.interstitial = null;
        // A missing MRAIDInterstitial class, a missing "url" or an unreadable one each fail the
        // ad.
        if (!isSdkAvailable(activity)) {
            request.eventDispatcher.onAdFailed(this);
        } else if (request.currentAd.has("url")) {
            try {
                new AdUrlRequest(new AppNexusLoadListener(this), request.currentAd.getString("url"));
            } catch (JSONException e) {
                Appodeal.logException(e);
                request.eventDispatcher.onAdFailed(this);
            }
        } else {
            request.eventDispatcher.onAdFailed(this);
        }
    }

    @Override
    void showAd(Activity activity, AdRequest request) {
        DeviceInfoUtils.startAdActivity(activity, request, this);
    }

    @Override
    void showInActivity(AdActivity activity) {
        this.adActivity = activity;
        AdActivityHelper.createLayout(activity);
        // With no interstitial set, the layout is built but nothing is shown and no show is
        // reported.
        if (this.interstitial != null) {
            this.interstitial.show(activity);
            // The show is reported only when a request and its dispatcher exist.
            if (!(Appodeal.getAdRequest() == null || Appodeal.getAdRequest().eventDispatcher == null)) {
                Appodeal.getAdRequest().eventDispatcher.onAdShown(this);
            }
        }
    }

    @Override
    AdActivity getAdActivity() {
        return this.adActivity;
    }

    @Override
    void setInterstitial(MRAIDInterstitial interstitial) {
        this.interstitial = interstitial;
    }
}

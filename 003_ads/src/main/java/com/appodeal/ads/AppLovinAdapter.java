/*
 * Adapts AppLovin's interstitial ads to the AdNetworkAdapter contract. Loading reports failure
 * when the SDK is unavailable; otherwise it initializes the SDK and requests the next
 * interstitial. Showing presents the stored ad in an AppLovin dialog. One lazily created instance
 * is shared through getInstance.
 */
package com.appodeal.ads;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

class AppLovinAdapter extends AdNetworkAdapter {
    private static AppLovinAdapter instance = null;

    private AppLovinAdapter() {
        super();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    static AppLovinAdapter getInstance() {
        if (instance == null)
            instance = new AppLovinAdapter();
        return instance;
    }

    @Override
    String getName() {
        return "applovin";
    }

    @Override
    String[] getActivityClasses() {
        return new String[]{"com.applovin.adview.AppLovinInterstitialActivity"};
    }

    @Override
    String[] getRequiredClasses() {
        return new String[]{"com.applovin.sdk.AppLovinSdk"};
    }

    AppLovinAd ad;

    @Override
    void loadAd(Activity activity, AdRequest request) {
        // When the SDK check fails, the dispatcher gets onAdFailed and no AppLovin call is made.
        if (!isSdkAvailable(activity)) {
            request.eventDispatcher.onAdFailed(this);
            return;
        }
        // The SDK is initialized before its ad service is fetched, and the load result goes to a
        // new AppLovinListener.
        AppLovinSdk.initializeSdk(activity);
        AppLovinSdk.getInstance(activity).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinListener());
    }

    @Override
    void showAd(Activity activity, AdRequest request) {
        // Display and click events go to two separate AppLovinListener instances, and the dialog
        // renders whatever the ad field holds.
        AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity), activity);
        adDialog.setAdDisplayListener(new AppLovinListener());
        adDialog.setAdClickListener(new AppLovinListener());
        adDialog.showAndRender(ad);
    }
}

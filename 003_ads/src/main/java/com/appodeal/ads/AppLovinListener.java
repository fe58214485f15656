/*
 * Routes the AppLovin SDK's load, display, click and hide events to the current request's
 * AdEventDispatcher, always naming the AppLovinAdapter singleton.
 */
package com.appodeal.ads;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;

class AppLovinListener implements AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdLoadListener {
    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        // The received ad is stored on the adapter before onAdLoaded, so it is already there if a
        // pending show runs.
        AppLovinAdapter.getInstance().ad = appLovinAd;
        Appodeal.getAdRequest().eventDispatcher.onAdLoaded(AppLovinAdapter.getInstance());
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // The error code is not passed on; the failure moves on to the next queued ad or ends the
        // request.
        Appodeal.getAdRequest().eventDispatcher.handleLoadFailure(AppLovinAdapter.getInstance(), true);
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        Appodeal.getAdRequest().eventDispatcher.onAdShown(AppLovinAdapter.getInstance());
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        Appodeal.getAdRequest().eventDispatcher.reportClick(AppLovinAdapter.getInstance());
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        Appodeal.getAdRequest().eventDispatcher.onAdClosed(AppLovinAdapter.getInstance());
    }
}

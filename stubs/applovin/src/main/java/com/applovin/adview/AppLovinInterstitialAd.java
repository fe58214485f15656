// Stand-in for the AppLovin SDK: makes the full-screen display of ads; showing one reports it displayed. What the
// user does later comes through the newest display's listeners (last).
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd implements AppLovinInterstitialAdDialog {
    public static AppLovinInterstitialAd last;

    public AppLovinAdDisplayListener displayListener;
    public AppLovinAdClickListener clickListener;
    public AppLovinAd ad;

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        last = new AppLovinInterstitialAd();
        return last;
    }

    @Override
    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    @Override
    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void showAndRender(AppLovinAd ad) {
        this.ad = ad;
        displayListener.adDisplayed(ad);
    }
}

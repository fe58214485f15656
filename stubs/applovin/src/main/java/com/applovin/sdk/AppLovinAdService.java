// Stand-in for the AppLovin SDK: loads ads.
package com.applovin.sdk;

public interface AppLovinAdService {
    void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener);
}

// Stand-in for the WelviTo SDK 1.x, the same SDK as 2.x under its older package names: the facade; its start also takes the listener of its result, its shows take no zone
// and its reward comes as RewardedAdValues (zero until set).
package co.welvito.init;

import android.app.Activity;

import co.welvito.interstitialads.rewarded.RewardedAdValues;

public class WelviTo extends co.welvito.ads.mediation.WelviTo {
    public static RewardedAdValues rewardedAdValues = new RewardedAdValues("", "0");

    public static void initializeSDK(Activity activity, String appId, int adTypeMask,
                                     WelviToInitializationListener listener) {
        addInitializationListener(listener);
        initializeSDK(activity, appId, adTypeMask);
    }

    public static void showInterstitialAd() {
        showInterstitialAd("interstitial");
    }

    public static void showInterstitialAd(String adType) {
        showInterstitialAd(adType, null);
    }

    public static RewardedAdValues getRewardedAdValues() {
        return rewardedAdValues;
    }
}

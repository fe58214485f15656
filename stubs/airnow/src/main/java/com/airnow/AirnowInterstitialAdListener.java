// Stand-in for the Airnow SDK: the interstitial's events.
package com.airnow;

public interface AirnowInterstitialAdListener {
    void onAdLoadSuccess();

    void onAdLoadFailure(String error);

    void onAdClicked();

    void onAdClosed();

    void onAdOpened();

    void onAdLeaveApplication();

    void onAdCompleted();

    void onAdShowFailure(String error);
}

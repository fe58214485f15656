// Stand-in for the Airnow SDK: the banner's events.
package com.airnow;

public interface AirnowBannerAdListener {
    void onAdLoadSuccess();

    void onAdLeaveApplication();

    void onAdLoadFailure(String error);

    void onAdClicked();

    void onAdClosed();

    void onAdOpened();

    void onAdCompleted();
}

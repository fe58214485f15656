// Stand-in for the Airnow SDK: the rewarded ad's events.
package com.airnow;

import com.airnow.internal.ads.types.rewarded.AirnowReward;

public interface AirnowRewardedAdListener {
    void onAdLoadSuccess();

    void onAdLoadFailure(String error);

    void onAdClicked();

    void onAdClosed();

    void onAdOpened();

    void onAdLeaveApplication();

    void onAdShowFailure(String error);

    void onAdCompleted();

    void onReceivedReward(AirnowReward reward);

    void onRewardedAdStarted();
}

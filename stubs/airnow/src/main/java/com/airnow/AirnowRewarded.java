// Stand-in for the Airnow SDK: a rewarded ad for a user. Showing a loaded one reports it opened and started,
// else a show failure.
package com.airnow;

import android.content.Context;

public class AirnowRewarded {
    public static AirnowRewarded last;

    public AirnowRewardedAdListener listener;
    public String userId;
    private final String placementName;
    private boolean loaded;

    public AirnowRewarded(Context context, String placementName) {
        this.placementName = placementName;
        last = this;
    }

    public void setRewardedAdListener(AirnowRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRequestAgent(String agent) {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void load() {
        Loads.answer(placementName, () -> {
            loaded = true;
            listener.onAdLoadSuccess();
        }, () -> listener.onAdLoadFailure("no fill"));
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdOpened();
            listener.onRewardedAdStarted();
        } else {
            listener.onAdShowFailure("no ad loaded");
        }
    }

    public void destroy() {
        loaded = false;
    }
}

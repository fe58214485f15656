// Stand-in for the FeedAd SDK: a loaded interstitial; what happens while it plays comes through its listener.
package com.zalnenor.android;

import android.content.Context;

public class InterstitialAdPresenter {
    public static InterstitialAdPresenter last;

    public InterstitialAdPlaybackListener listener;
    public boolean cancelable;

    public void show(Context context, InterstitialAdPlaybackListener listener, boolean cancelable) {
        this.listener = listener;
        this.cancelable = cancelable;
        last = this;
    }
}

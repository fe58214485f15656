// Stand-in for the FeedAd SDK: a pending interstitial request.
package com.zalnenor.android;

public class InterstitialAd {
    boolean canceled;

    public void cancel() {
        canceled = true;
    }
}

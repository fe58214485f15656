// Stand-in for the San SDK: a rewarded video. A load answers on the main looper; a show reports it shown.
package com.san.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ushareit.ads.base.AdException;

public class SanRewardedAd {
    public static SanRewardedAd last;

    public RewardedVideoAdListener listener;
    private final String placementId;
    private boolean ready;

    public SanRewardedAd(Context context, String placementId) {
        this.placementId = placementId;
        last = this;
    }

    public void setRewardedAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdException failure = AdException.of(placementId);
            ready = failure == null;
            if (ready) {
                listener.onRewardedAdLoaded(this);
            } else {
                listener.onRewardedAdFailed(this, failure);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        listener.onRewardedAdShown(this);
    }

    public void destroy() {
        ready = false;
    }

    public interface RewardedVideoAdListener {
        void onRewardedAdLoaded(SanRewardedAd ad);

        void onRewardedAdFailed(SanRewardedAd ad, AdException exception);

        void onRewardedAdShown(SanRewardedAd ad);

        void onRewardedAdClicked(SanRewardedAd ad);

        void onRewardedVideoClosed(SanRewardedAd ad);

        void onRewardedVideoCompleted(SanRewardedAd ad);
    }
}

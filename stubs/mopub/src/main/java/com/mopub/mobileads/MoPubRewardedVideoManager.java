// Stand-in for the MoPub host SDK: where the older rewarded adapters report; it hands each report to the app's
// listener, and keeps the mediation settings the app hands it.
package com.mopub.mobileads;

import com.mopub.common.MediationSettings;
import com.mopub.common.MoPubReward;

public class MoPubRewardedVideoManager {
    private static MediationSettings[] mediationSettings = new MediationSettings[0];
    private static RewardedVideoListener listener;

    /** The app's: the settings its adapters may ask for. */
    public static void init(MediationSettings... settings) {
        mediationSettings = settings;
    }

    /** The app's: where the reports go. */
    public static void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    /**
     * This stub ignores adUnitId and returns the first setting of the class among all those handed
     * to init. MoPub keeps instance settings for each ad unit.
     */
    public static <T extends MediationSettings> T getInstanceMediationSettings(Class<T> clazz, String adUnitId) {
        for (MediationSettings settings : mediationSettings) {
            if (clazz.isInstance(settings)) {
                return clazz.cast(settings);
            }
        }
        return null;
    }

    /**
     * The class is ignored here and the network id goes straight to the listener, unlike MoPub,
     * which maps the adapter class and network id to the ad unit ids it reports.
     */
    public static void onRewardedVideoLoadSuccess(Class<? extends CustomEventRewardedVideo> clazz, String adNetworkId) {
        listener.onRewardedVideoLoadSuccess(adNetworkId);
    }

    public static void onRewardedVideoLoadFailure(Class<? extends CustomEventRewardedVideo> clazz, String adNetworkId,
                                                  MoPubErrorCode errorCode) {
        listener.onRewardedVideoLoadFailure(adNetworkId, errorCode);
    }

    public static void onRewardedVideoPlaybackError(Class<? extends CustomEventRewardedVideo> clazz, String adNetworkId,
                                                    MoPubErrorCode errorCode) {
        listener.onRewardedVideoPlaybackError(adNetworkId, errorCode);
    }

    public static void onRewardedVideoStarted(Class<? extends CustomEventRewardedVideo> clazz, String adNetworkId) {
        listener.onRewardedVideoStarted(adNetworkId);
    }

    public static void onRewardedVideoClicked(Class<? extends CustomEventRewardedVideo> clazz, String adNetworkId) {
        listener.onRewardedVideoClicked(adNetworkId);
    }

    public static void onRewardedVideoClosed(Class<? extends CustomEventRewardedVideo> clazz, String adNetworkId) {
        listener.onRewardedVideoClosed(adNetworkId);
    }

    public static void onRewardedVideoCompleted(Class<? extends CustomEventRewardedVideo> clazz, String adNetworkId,
                                                MoPubReward reward) {
        listener.onRewardedVideoCompleted(adNetworkId, reward);
    }

    /** The app's listener of rewarded ads. */
    public interface RewardedVideoListener {
        void onRewardedVideoLoadSuccess(String adNetworkId);

        void onRewardedVideoLoadFailure(String adNetworkId, MoPubErrorCode errorCode);

        void onRewardedVideoPlaybackError(String adNetworkId, MoPubErrorCode errorCode);

        void onRewardedVideoStarted(String adNetworkId);

        void onRewardedVideoClicked(String adNetworkId);

        void onRewardedVideoClosed(String adNetworkId);

        void onRewardedVideoCompleted(String adNetworkId, MoPubReward reward);
    }
}

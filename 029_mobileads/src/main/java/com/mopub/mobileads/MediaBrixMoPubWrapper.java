/*
 * Bridges MoPub adapters and the MediaBrix SDK as one shared instance that receives every SDK ad
 * event. The first loadMediaBrixSDK call initializes the SDK. Zones requested before onStarted are
 * queued, and zones requested after it are loaded directly. Each callback is routed by zone: a
 * zone equal to the stored interstitial zone goes to the interstitial listener, and any other zone
 * goes to MoPubRewardedVideoManager as a rewarded event. Only one interstitial zone and listener
 * are held, so a later interstitial load replaces the earlier one.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.mediabrix.android.api.IAdEventsListener;
import com.mediabrix.android.api.MediabrixAPI;
import com.mopub.common.MoPubReward;

import java.util.ArrayList;

public class MediaBrixMoPubWrapper implements IAdEventsListener {
    private boolean hasStarted;
    private boolean calledInit;
    private static MediaBrixMoPubWrapper singleton;
    /**
     * Set true on a ready rewarded zone and false when that zone is unavailable or closed.
     */
    public boolean adloaded = false;
    private CustomEventInterstitial.CustomEventInterstitialListener interstitialListener;
    private Context context;
    private String interstitialZone;
    private String rewardZone;
    /**
     * Holds the zones requested before the SDK reports start. onStarted drains and clears it.
     */
    private ArrayList<String> zoneList = new ArrayList<>();

    /**
     * The method is synchronized so that concurrent first calls share one instance.
     */
    public static synchronized MediaBrixMoPubWrapper getInstance() {
        if (singleton != null)
            return singleton;
        return (singleton = new MediaBrixMoPubWrapper());
    }

    /**
     * Handles three states: not initialized, initialized but waiting for start, and started. The
     * listener is replaced only when an interstitial zone is given, so a rewarded-only call keeps
     * the earlier interstitial listener.
     */
    public synchronized void loadMediaBrixSDK(Context context, String baseURL, String appID, String interstitialZone, String rewardZone, CustomEventInterstitial.CustomEventInterstitialListener customEventInterstitialListener) {
        if (interstitialZone != null)  {
            this.interstitialListener = customEventInterstitialListener;
        }

        if (!hasStarted && !calledInit) {
            this.context = context;
            this.interstitialZone = interstitialZone;
            this.rewardZone = rewardZone;
            calledInit = true;
            // This instance is registered as the events listener. The context stored just above
            // comes from this first call and is reused for every later load and show.
            MediabrixAPI.getInstance().initialize(context, baseURL, appID, this);
            addToList(interstitialZone, rewardZone);

        // If already initialized but not started
        } else if (!hasStarted && calledInit) {
            addToList(interstitialZone, rewardZone);

        // Already started, just load
        } else {
            // Once started, non-null zones overwrite the stored ones, and the reward zone takes
            // priority. For example, interstitial "A" with a null reward zone loads "A", while
            // reward "R" loads "R" even when "A" is also given.
            if (interstitialZone != null) {
                this.interstitialZone = interstitialZone;
            }

            if (rewardZone != null) {
                this.rewardZone = rewardZone;
            }

            if (rewardZone != null) {
                loadMediaBrixAd(this.rewardZone);
            } else {
                loadMediaBrixAd(this.interstitialZone);
            }
        }
    }

    /**
     * Each non-null zone becomes the current one and is queued. Repeated requests are not filtered
     * out, so the same zone can be queued twice.
     */
    private void addToList(String interstitialZone, String rewardZone) {
        if (interstitialZone != null) {
            this.interstitialZone = interstitialZone;
            zoneList.add(interstitialZone);
        }

        if (rewardZone != null) {
            this.rewardZone = rewardZone;
            zoneList.add(rewardZone);
        }
    }

    public void loadMediaBrixAd(String zone) {
        MediabrixAPI.getInstance().load(context, zone);
    }

    public void showMediaBrixAd(String zone) {
        MediabrixAPI.getInstance().show(context, zone);
    }

    @Override
    public void onStarted(String adZone) {
        // The flag is set before draining so that later requests skip the queue.
        hasStarted = true;
        for (String zone:zoneList) {
            loadMediaBrixAd(zone);
        }
        zoneList.clear();
    }

    @Override
    public void onAdReady(String adZone) {
        // Routing uses equals on the incoming zone. A null stored interstitial zone therefore
        // sends every event down the rewarded branch.
        if (adZone.equals(interstitialZone)) {
            interstitialListener.onInterstitialLoaded();
        } else {
            adloaded = true;
            MoPubRewardedVideoManager.onRewardedVideoLoadSuccess(MediaBrixRewardedVideo.class, adZone);
        }
    }

    @Override
    public void onAdUnavailable(String adZone) {
        if (adZone.equals(interstitialZone)) {
            interstitialListener.onInterstitialFailed(MoPubErrorCode.UNSPECIFIED);
        } else {
            adloaded = false;
            MoPubRewardedVideoManager.onRewardedVideoLoadFailure(MediaBrixRewardedVideo.class, adZone, MoPubErrorCode.UNSPECIFIED);
        }
    }

    @Override
    public void onAdClosed(String adZone) {
        if (adZone.equals(interstitialZone)) {
            interstitialListener.onInterstitialDismissed();
        } else {
            adloaded = false;
            MoPubRewardedVideoManager.onRewardedVideoClosed(MediaBrixRewardedVideo.class, adZone);
        }
    }

    @Override
    public void onAdShown(String adZone) {
        if (adZone.equals(interstitialZone)) {
            interstitialListener.onInterstitialShown();
        } else {
            MoPubRewardedVideoManager.onRewardedVideoStarted(MediaBrixRewardedVideo.class, adZone);
        }
    }

    @Override
    public void onAdClicked(String adZone) {
        if (adZone.equals(interstitialZone)) {
            interstitialListener.onInterstitialClicked();
        } else {
            MoPubRewardedVideoManager.onRewardedVideoClicked(MediaBrixRewardedVideo.class, adZone);
        }
    }

    @Override
    public void onAdRewardConfirmation(String adZone) {
        // Only non-interstitial zones produce a reward, always a success with amount 1.
        if(!adZone.equals(interstitialZone)) {
            MoPubRewardedVideoManager.onRewardedVideoCompleted(MediaBrixRewardedVideo.class, adZone, MoPubReward.success("Success", 1));
        }
    }

}

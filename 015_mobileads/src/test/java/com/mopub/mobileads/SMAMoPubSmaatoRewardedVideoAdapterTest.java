/*
 * Exercises SMAMoPubSmaatoRewardedVideoAdapter through MoPubRewardedVideoManager. Before each load
 * the manager gets the Recorder as its listener and is initialized, with or without mediation
 * settings. Events are fired on RewardedInterstitialAd.last's listener, and the tests compare the
 * ordered rewarded-video callbacks.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static recorder.Recorder.idle;

import android.app.Activity;

import com.smaato.sdk.rewarded.RewardedInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class SMAMoPubSmaatoRewardedVideoAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();
    private final SMAMoPubSmaatoRewardedVideoAdapter adapter = new SMAMoPubSmaatoRewardedVideoAdapter();

    /**
     * The ad space id travels in the third map under "AdSpaceId", while the second map stays
     * empty.
     */
    private void load(String adSpaceId) throws Exception {
        MoPubRewardedVideoManager.setRewardedVideoListener(host);
        adapter.loadAd(activity, Collections.emptyMap(), Collections.singletonMap("AdSpaceId", adSpaceId));
        idle();
    }

    @Test
    public void loadsShowsAndRewards() throws Exception {
        // Initializing without settings is expected to leave the ad's params null, as asserted
        // after the close.
        MoPubRewardedVideoManager.init();
        load("1");
        adapter.showAd();
        RewardedInterstitialAd ad = RewardedInterstitialAd.last;
        ad.listener.onAdClicked(ad);
        ad.listener.onAdReward(ad);
        ad.listener.onAdClosed(ad);
        // After the close the adapter must report no video, and the completion must carry
        // MoPubReward.success("", 0).
        assertFalse(adapter.hasVideo());
        assertNull(ad.params);
        assertEquals(Arrays.asList("onRewardedVideoLoadSuccess", "onRewardedVideoStarted", "onRewardedVideoClicked",
                "onRewardedVideoCompleted " + com.mopub.common.MoPubReward.success("", 0), "onRewardedVideoClosed"),
                host.lines);
    }

    @Test
    public void asksWithTheUniqueIdOfTheAppsMediationSettings() throws Exception {
        SmaatoRewardedVideoMediationSettings settings = new SmaatoRewardedVideoMediationSettings();
        settings.put("SMA_UB_UNIQUE_ID", "user-7");
        // The SMA_UB_UNIQUE_ID setting must reach the ad's params as ubUniqueId, "user-7" here.
        MoPubRewardedVideoManager.init(settings);
        load("1");
        assertEquals("user-7", RewardedInterstitialAd.last.params.ubUniqueId);
    }

    @Test
    public void failsWithoutIdOrAd() throws Exception {
        // An empty id gives ADAPTER_CONFIGURATION_ERROR and "nofill" gives NO_FILL.
        load("");
        load("nofill");
        assertEquals(Arrays.asList("onRewardedVideoLoadFailure ADAPTER_CONFIGURATION_ERROR",
                "onRewardedVideoLoadFailure NO_FILL"), host.lines);
    }
}

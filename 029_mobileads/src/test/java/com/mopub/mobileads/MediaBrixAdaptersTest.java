/*
 * Tests the MediaBrix interstitial and rewarded video adapters together, since both reach the SDK
 * through one MediaBrixMoPubWrapper singleton. Before each test the singleton is dropped by
 * reflection and the Recorder is set as the rewarded video manager's listener, so rewarded events
 * land in the same list as interstitial ones. Events are fired through the listener held by the
 * MediabrixAPI test instance, keyed by zone name.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static recorder.Recorder.idle;

import android.app.Activity;

import com.mediabrix.android.api.MediabrixAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class MediaBrixAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();

    @Before
    public void freshWrapper() {
        // Clearing the static singleton field keeps the wrapper state of one test from reaching
        // the next.
        ReflectionHelpers.setStaticField(MediaBrixMoPubWrapper.class, "singleton", null);
        MoPubRewardedVideoManager.setRewardedVideoListener(host);
    }

    /**
     * Builds extras with a fixed app id and the given zone; the zone named nofill makes the load
     * fail.
     */
    private static Map<String, String> zone(String zone) {
        Map<String, String> extras = new HashMap<>();
        extras.put("app", "app-1");
        extras.put("zone", zone);
        return extras;
    }

    @Test
    public void interstitialStartsTheSdkThenLoadsShowsAndReportsTheUsersActions() {
        MediaBrixInterstitial interstitial = new MediaBrixInterstitial();
        interstitial.loadAd(activity, host, Collections.emptyMap(), zone("z1"));
        idle();
        interstitial.showAd();
        MediabrixAPI.getInstance().listener.onAdClicked("z1");
        MediabrixAPI.getInstance().listener.onAdClosed("z1");
        // A second interstitial on the nofill zone is expected to report its failure as
        // UNSPECIFIED.
        new MediaBrixInterstitial().loadAd(activity, host, Collections.emptyMap(), zone("nofill"));
        idle();
        assertEquals("app-1", MediabrixAPI.getInstance().appId);
        assertEquals(Arrays.asList("onInterstitialLoaded", "onInterstitialShown", "onInterstitialClicked",
                "onInterstitialDismissed", "onInterstitialFailed UNSPECIFIED"), host.lines);
    }

    @Test
    public void rewardedVideoOfTheRewardZoneReachesTheRewardedVideoManager() throws Exception {
        MediaBrixRewardedVideo video = new MediaBrixRewardedVideo();
        video.loadAd(activity, Collections.emptyMap(), zone("r1"));
        idle();
        assertTrue(video.hasVideo());
        video.showAd();
        // A reward confirmation for the zone reaches the manager as one completed reward, recorded
        // as 1 Success, before the close.
        MediabrixAPI.getInstance().listener.onAdRewardConfirmation("r1");
        MediabrixAPI.getInstance().listener.onAdClosed("r1");
        assertEquals(Arrays.asList("onRewardedVideoLoadSuccess", "onRewardedVideoStarted",
                "onRewardedVideoCompleted 1 Success", "onRewardedVideoClosed"), host.lines);
    }

    @Test
    public void zonesAskedForBeforeTheSdkStartedLoadOnceItStarts() throws Exception {
        new MediaBrixInterstitial().loadAd(activity, host, Collections.emptyMap(), zone("z1"));
        new MediaBrixRewardedVideo().loadAd(activity, Collections.emptyMap(), zone("r1"));
        // No callback is expected before idle(). Both zones requested while the SDK was starting
        // are then expected to load, in request order.
        assertTrue(host.lines.isEmpty());
        idle();
        assertEquals(Arrays.asList("onInterstitialLoaded", "onRewardedVideoLoadSuccess"), host.lines);
    }
}

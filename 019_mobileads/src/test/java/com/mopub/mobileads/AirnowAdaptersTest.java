/*
 * Drives the Airnow banner, interstitial, rewarded video and network configuration adapters under
 * Robolectric against a Recorder host, which collects each callback it receives as a line of text.
 * Each test loads through an adapter and calls idle() before showing or asserting. It then fires
 * listener events on the last SDK object that the test double exposes. Finally it compares the
 * whole recorded list, so the events and their order are both checked. AirnowSdk.apiKey and the
 * .last fields are static, so their state is shared between adapter instances.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static recorder.Recorder.idle;

import android.app.Activity;

import com.airnow.AirnowRewarded;
import com.airnow.AirnowSdk;
import com.airnow.internal.ads.types.rewarded.AirnowReward;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class AirnowAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();

    /**
     * Puts placementName in the extras only when one is given, so null tests how each adapter
     * handles a missing placement; width and height go to AdData as the requested size.
     */
    private static AdData placement(String placementName, Integer width, Integer height) {
        return new AdData("unit", placementName == null ? Collections.emptyMap()
                : Collections.singletonMap("placementName", placementName), width, height);
    }

    @Test
    public void configurationStartsTheSdkWithItsKeysAndTheRewardedUser() throws Exception {
        // The key is static, so it is cleared to make the final assertion depend only on the calls
        // below.
        AirnowSdk.apiKey = null;
        Map<String, String> configuration = new HashMap<>();
        configuration.put("appId", "app-1");
        // A null map, and then a map holding only appId, each yield ADAPTER_CONFIGURATION_ERROR.
        // The same map is then extended, so the third call sees appId, apiKey and rewardedUserId
        // and succeeds.
        new AirnowAdapterConfiguration().initializeNetwork(activity, null, host);
        new AirnowAdapterConfiguration().initializeNetwork(activity, configuration, host);
        configuration.put("apiKey", "key-1");
        configuration.put("rewardedUserId", "user-1");
        new AirnowAdapterConfiguration().initializeNetwork(activity, configuration, host);
        // The rewarded user id given at configuration is expected on the rewarded object that this
        // load creates.
        new AirnowRewardedVideo().loadAd(activity, placement("p1", null, null), host);
        idle();

        assertEquals("key-1", AirnowSdk.apiKey);
        assertEquals("user-1", AirnowRewarded.last.userId);
        assertEquals(Arrays.asList(
                "onNetworkInitializationFinished AirnowAdapterConfiguration ADAPTER_CONFIGURATION_ERROR",
                "onNetworkInitializationFinished AirnowAdapterConfiguration ADAPTER_CONFIGURATION_ERROR",
                "onNetworkInitializationFinished AirnowAdapterConfiguration ADAPTER_INITIALIZATION_SUCCESS",
                "onAdLoaded"), host.lines);
    }

    @Test
    public void bannerOfTheAdSizeIsOpenedAndClicked() throws Exception {
        AirnowBanner banner = new AirnowBanner();
        banner.loadAd(activity, placement("p1", 320, 50), host);
        idle();
        // adView() returns the SDK's own banner view, cast so the test can read the size it was
        // given and attach it to the activity.
        com.airnow.AirnowBanner view = (com.airnow.AirnowBanner) banner.adView();
        activity.setContentView(view);
        banner.showAd(host);
        idle();
        view.performClick();
        assertEquals(Arrays.asList(320, 50), Arrays.asList(view.width, view.height));
        // Two impressions are expected, one before onAdShown and one after it, with the click
        // last.
        assertEquals(Arrays.asList("onAdLoaded", "onAdImpression", "onAdShown", "onAdImpression", "onAdClicked"),
                host.lines);
    }

    @Test
    public void interstitialIsShownClickedAndDismissedOrFailsToShow() throws Exception {
        AirnowInterstitial interstitial = new AirnowInterstitial();
        // The interstitial loads with no placement name; the rewarded video in the last test fails
        // in that case.
        interstitial.loadAd(activity, placement(null, null, null), host);
        idle();
        interstitial.showAd(host);
        com.airnow.AirnowInterstitial.last.listener.onAdClicked();
        com.airnow.AirnowInterstitial.last.listener.onAdClosed();
        // A show failure arriving after the close is still reported, mapped to AD_SHOW_ERROR.
        com.airnow.AirnowInterstitial.last.listener.onAdShowFailure("gone");
        assertEquals(Arrays.asList("onAdLoaded", "onAdShown", "onAdImpression", "onAdClicked", "onAdDismissed",
                "onAdFailed AD_SHOW_ERROR"), host.lines);
    }

    @Test
    public void rewardedVideoRewardsWhatTheNetworkGives() throws Exception {
        AirnowRewardedVideo video = new AirnowRewardedVideo();
        video.loadAd(activity, placement("p1", null, null), host);
        idle();
        video.showAd(host);
        // The amount and label of the network's reward pass through unchanged: 25 coins gives
        // onAdComplete 25 coins. Rewarded reports onAdImpression before onAdShown, the reverse of
        // the interstitial.
        AirnowRewarded.last.listener.onReceivedReward(new AirnowReward("coins", 25));
        AirnowRewarded.last.listener.onAdClosed();
        assertEquals(Arrays.asList("onAdLoaded", "onAdImpression", "onAdShown", "onAdComplete 25 coins", "onAdDismissed"),
                host.lines);
    }

    @Test
    public void everyLoadFailureIsNoFill() throws Exception {
        // Each of the three formats turns its load failure into NO_FILL: the rewarded video
        // through a missing placement name, the other two through the placement named nofill.
        new AirnowRewardedVideo().loadAd(activity, placement(null, null, null), host);
        new AirnowInterstitial().loadAd(activity, placement("nofill", null, null), host);
        new AirnowBanner().loadAd(activity, placement("nofill", null, null), host);
        idle();
        assertEquals(Collections.nCopies(3, "onAdLoadFailed NO_FILL"), host.lines);
    }
}

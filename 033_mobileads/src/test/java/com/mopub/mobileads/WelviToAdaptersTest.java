/*
 * Tests the WelviTo configuration, banner, interstitial and rewarded video adapters with a
 * Recorder host. The SDK keeps its state in static fields, so before each test @Before clears them
 * by reflection. It empties the listener instances, initialization listeners and available ads,
 * and resets the initialization mask and starting flag. Extras carry an appId and a
 * comma-separated modules list, and events are fired through SingleListenerAdapterBase.last.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static recorder.Recorder.idle;

import android.app.Activity;

import co.welvito.init.WelviTo;
import co.welvito.interstitialads.SingleListenerAdapterBase;
import co.welvito.interstitialads.rewarded.RewardedAdValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class WelviToAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();

    @Before
    public void freshSdk() {
        // The instances map is read from the superclass of SingleListenerAdapterBase. The mask and
        // starting flag are set to 0 and false so that no start from an earlier test carries over.
        Class<?> sdk = co.welvito.ads.mediation.WelviTo.class;
        ((Map<?, ?>) ReflectionHelpers.getStaticField(SingleListenerAdapterBase.class.getSuperclass(), "instances")).clear();
        ((Collection<?>) ReflectionHelpers.getStaticField(sdk, "initializationListeners")).clear();
        ((Collection<?>) ReflectionHelpers.getStaticField(sdk, "availableAds")).clear();
        ReflectionHelpers.setStaticField(sdk, "initializedMask", 0);
        ReflectionHelpers.setStaticField(sdk, "starting", false);
    }

    /** Loads a banner, the host taking its view when it hears of the load, and puts the view on screen. */
    private List<String> loadBanner(Map<String, String> extras) throws Exception {
        WelviToCustomEventBanner banner = new WelviToCustomEventBanner();
        // The host takes the banner's view when the load is reported, so a line reading onAdLoaded
        // with view shows that the view existed at that moment.
        Recorder host = Recorder.viewAtLoad(banner);
        banner.loadAd(activity, new AdData("unit", extras, null, null), host);
        idle();
        // The view is attached only when adView() returns one, as a failed load can leave it null.
        if (banner.adView() != null) {
            activity.setContentView(banner.adView());
        }
        return host.lines;
    }

    private static AdData adData(String modules) {
        Map<String, String> extras = new HashMap<>();
        extras.put("appId", "app");
        extras.put("modules", modules);
        return new AdData("unit", extras, null, null);
    }

    @Test
    public void configurationRegistersThePluginAndReportsTheNetworkInitialized() {
        // A null configuration still registers the plugin name mopub and reports success.
        new WelviToAdapterConfiguration().initializeNetwork(activity, null, host);
        assertEquals("mopub", WelviTo.pluginName);
        assertEquals(Collections.singletonList(
                "onNetworkInitializationFinished WelviToAdapterConfiguration ADAPTER_INITIALIZATION_SUCCESS"), host.lines);
    }

    @Test
    public void bannerLoadsOnlyWithTheBannerModuleAndIsClicked() throws Exception {
        WelviToCustomEventBanner banner = new WelviToCustomEventBanner();
        banner.loadAd(activity, adData("Banner"), host);
        idle();
        activity.setContentView(banner.adView());
        // The view is attached before showAd; the expected list has the impression after the load
        // and the click last.
        banner.showAd(host);
        banner.adView().performClick();
        assertEquals(Arrays.asList("onAdLoaded", "onAdImpression", "onAdClicked"), host.lines);
    }

    @Test
    public void bannerHasItsViewAtLoadAndAfterAFailedStartStartsTheSdkAgain() throws Exception {
        // Extras without appId fail as NO_FILL. The next two loads, with appId, are expected to
        // deliver the view with the load each time, so a start after the failed one works and so
        // does a repeat.
        assertEquals(Collections.singletonList("onAdLoadFailed NO_FILL"),
                loadBanner(Collections.singletonMap("modules", "Banner")));
        assertEquals(Collections.singletonList("onAdLoaded with view"), loadBanner(adData("Banner").getExtras()));
        assertEquals(Collections.singletonList("onAdLoaded with view"), loadBanner(adData("Banner").getExtras()));
    }

    @Test
    public void interstitialLoadsThroughTheStartThenFromAvailability() throws Exception {
        WelviToCustomEventInterstitial interstitial = new WelviToCustomEventInterstitial();
        // The first load completes after idle(). The second, made after the ad was shown and
        // closed and with no idle() after it, is expected to fail straight away with
        // NETWORK_NO_FILL.
        interstitial.loadAd(activity, adData("Interstitial,Image"), host);
        idle();
        interstitial.showAd(host);
        SingleListenerAdapterBase.last.onClick();
        SingleListenerAdapterBase.last.onClose();
        interstitial.loadAd(activity, adData("Interstitial,Image"), host);
        assertEquals(Arrays.asList("onAdLoaded", "onAdShown", "onAdClicked", "onAdDismissed",
                "onAdLoadFailed NETWORK_NO_FILL"), host.lines);
    }

    @Test
    public void rewardedVideoRewardsWithTheRewardedAdValues() throws Exception {
        // The reward comes from the SDK's static rewardedAdValues, set before the load: label gems
        // and amount 3 give onAdComplete 3 gems.
        WelviTo.rewardedAdValues = new RewardedAdValues("gems", "3");
        WelviToCustomEventRewardedVideo video = new WelviToCustomEventRewardedVideo();
        video.loadAd(activity, adData("Rewarded,Video"), host);
        idle();
        video.showAd(host);
        SingleListenerAdapterBase.last.onRewardComplete();
        SingleListenerAdapterBase.last.onClose();
        assertEquals(Arrays.asList("onAdLoaded", "onAdShown", "onAdComplete 3 gems",
                "onAdDismissed"), host.lines);
    }
}

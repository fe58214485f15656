/*
 * Drives the WelviTo adapters (configuration, banner, interstitial, rewarded video and native)
 * under Robolectric and checks the ordered callback lines each Recorder host receives. freshSdk
 * empties the SDK's static registries and start flags before every test, so each test begins with
 * an unstarted SDK and its outcome does not depend on test order. The usual call order is loadAd,
 * then idle() so the queued start and load work runs, then putting the view on screen, showAd and
 * clicks.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static recorder.Recorder.idle;

import android.app.Activity;
import android.view.View;

import co.welvito.ads.mediation.RewardSettings;
import co.welvito.ads.mediation.WelviTo;
import co.welvito.ads.mediation.WelviToInitializationListener;
import co.welvito.ads.mediation.interstitialads.SingleListenerAdapterBase;
import co.welvito.ads.mediation.nativeads.NativeAd;

import com.mopub.nativeads.StaticNativeAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class WelviToAdaptersTest {
    /**
     * JUnit builds a new test object per test, so each test gets its own set-up Activity and an
     * empty shared host.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();

    @Before
    public void freshSdk() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(SingleListenerAdapterBase.class, "instances")).clear();
        ((Collection<?>) ReflectionHelpers.getStaticField(WelviTo.class, "initializationListeners")).clear();
        ((Collection<?>) ReflectionHelpers.getStaticField(WelviTo.class, "availableAds")).clear();
        // A zero mask means no ad type counts as initialized, and starting set to false lets the
        // next load begin a start.
        ReflectionHelpers.setStaticField(WelviTo.class, "initializedMask", 0);
        ReflectionHelpers.setStaticField(WelviTo.class, "starting", false);
        WelviTo.rewardSettings = null;
    }

    /** Loads a banner and puts its view, if any, on screen; what its host heard. */
    private List<String> loadBanner(AdData adData) throws Exception {
        WelviToCustomEventBanner banner = new WelviToCustomEventBanner();
        Recorder host = Recorder.viewAtLoad(banner);
        banner.loadAd(activity, adData, host);
        // Without idle() the queued start and load would not have run yet, adView() could still be
        // null and the host would have heard nothing.
        idle();
        // A failed load leaves no view, so nothing is put on screen and only the failure line is
        // returned.
        if (banner.adView() != null) {
            activity.setContentView(banner.adView());
        }
        return host.lines;
    }

    /**
     * Builds extras with all three keys the start needs; modules is a comma-separated list of ad
     * types.
     */
    private static AdData adData(String modules, String zone) {
        Map<String, String> extras = new HashMap<>();
        extras.put("appId", "app");
        extras.put("modules", modules);
        extras.put("zone", zone);
        return new AdData("unit", extras, null, null);
    }

    @Test
    public void configurationRegistersThePluginAndReportsTheNetworkInitialized() {
        // A null configuration is enough here: the call sets the plugin name and reports success
        // at once, with no idle().
        new WelviToAdapterConfiguration().initializeNetwork(activity, null, host);
        assertEquals("mopub", WelviTo.pluginName);
        assertEquals(Collections.singletonList(
                "onNetworkInitializationFinished WelviToAdapterConfiguration ADAPTER_INITIALIZATION_SUCCESS"), host.lines);
    }

    @Test
    public void bannerStartsTheSdkWithTheModulesMaskThenLoadsAndIsClicked() throws Exception {
        List<Integer> masks = new ArrayList<>();
        // Records the mask of every successful start, so the assertion below also proves there was
        // exactly one start.
        WelviTo.addInitializationListener(new WelviToInitializationListener() {
            @Override
            public void onInitializationSuccess(int adTypeMask) {
                masks.add(adTypeMask);
            }

            @Override
            public void onInitializationFail(int adTypeMask) {
            }
        });
        WelviToCustomEventBanner banner = new WelviToCustomEventBanner();
        Recorder host = Recorder.viewAtLoad(banner);
        banner.loadAd(activity, adData("Banner,Native,Video", "z1"), host);
        idle();
        activity.setContentView(banner.adView());
        banner.showAd(host);
        banner.adView().performClick();
        // The three modules become one start whose mask ORs their bits: 0x20 | 0x10 | 2 = 0x32.
        assertEquals(Collections.singletonList(0x20 | 0x10 | 2), masks);
        // The impression comes only after the view is on screen and showAd is called; performClick
        // on the banner's view yields the click.
        assertEquals(Arrays.asList("onAdLoaded with view", "onAdImpression", "onAdClicked"), host.lines);
    }

    @Test
    public void bannerAfterAFailedStartStartsTheSdkAgainAndLaterOnesLoadAtOnce() throws Exception {
        // These extras lack appId and zone, so the start fails and the host hears NO_FILL; the
        // next banner must start the SDK again rather than treat it as started.
        assertEquals(Collections.singletonList("onAdLoadFailed NO_FILL"),
                loadBanner(new AdData("unit", Collections.singletonMap("modules", "Banner"), null, null)));
        assertEquals(Collections.singletonList("onAdLoaded with view"), loadBanner(adData("Banner", "z1")));
        assertEquals(Collections.singletonList("onAdLoaded with view"), loadBanner(adData("Banner", "z1")));
    }

    @Test
    public void interstitialLoadsThroughTheStartThenFromAvailability() throws Exception {
        WelviToCustomEventInterstitial interstitial = new WelviToCustomEventInterstitial();
        interstitial.loadAd(activity, adData("Interstitial", "z1"), host);
        idle();
        interstitial.showAd(host);
        // last is the most recently created adapter listener; its click and close reach the host
        // as onAdClicked and onAdDismissed.
        SingleListenerAdapterBase.last.onClick();
        SingleListenerAdapterBase.last.onClose();
        // No idle() follows, so NETWORK_NO_FILL is reported while loadAd runs, from the SDK's
        // availability and not from a new start.
        interstitial.loadAd(activity, adData("Interstitial", "z1"), host);
        assertEquals(Arrays.asList("onAdLoaded", "onAdShown", "onAdClicked", "onAdDismissed",
                "onAdLoadFailed NETWORK_NO_FILL"), host.lines);
    }

    @Test
    public void rewardedVideoRewardsWithOrWithoutRewardSettings() throws Exception {
        WelviToCustomEventRewardedVideo video = new WelviToCustomEventRewardedVideo();
        video.loadAd(activity, adData("Rewarded", "z1"), host);
        idle();
        video.showAd(host);
        // With no reward settings the host hears an amount of 0 and an empty label ("onAdComplete
        // 0 "); with ("coins", "25") it hears "onAdComplete 25 coins".
        SingleListenerAdapterBase.last.onRewardComplete();
        WelviTo.rewardSettings = new RewardSettings("coins", "25");
        SingleListenerAdapterBase.last.onRewardComplete();
        assertEquals(Arrays.asList("onAdLoaded", "onAdShown", "onAdComplete 0 ",
                "onAdComplete 25 coins"), host.lines);
    }

    @Test
    public void nativeAdCarriesTheFieldsAndHandsImpressionAndClickToTheSdk() {
        new WelviToCustomEventNative().loadAd(activity, host, Collections.emptyMap(), adData("Native", "z1").getExtras());
        idle();
        StaticNativeAd ad = (StaticNativeAd) host.nativeAd;
        View view = new View(activity);
        ad.recordImpression(view);
        ad.handleClick(view);
        assertEquals("WelviTo ad of zone z1", ad.getTitle());
        assertEquals("Open", ad.getCallToAction());
        assertEquals(4.5, ad.getStarRating(), 0);
        // Each of recordImpression and handleClick reaches the SDK's native ad exactly once.
        assertEquals(1, NativeAd.last.impressions);
        assertEquals(1, NativeAd.last.clicks);

        // The zone "nofill" makes this second load fail with NETWORK_NO_FILL.
        new WelviToCustomEventNative().loadAd(activity, host, Collections.emptyMap(), adData("Native", "nofill").getExtras());
        idle();
        assertEquals(Arrays.asList("onNativeAdLoaded", "onNativeAdFailed NETWORK_NO_FILL"), host.lines);
    }

    @Test
    public void nativeLoadThatComesWhileTheSdkStartsWaitsForTheStart() {
        // Both loads come before idle(), while the start is still pending; both still load, so the
        // second waits for the same start instead of failing.
        new WelviToCustomEventNative().loadAd(activity, host, Collections.emptyMap(), adData("Native", "z1").getExtras());
        new WelviToCustomEventNative().loadAd(activity, host, Collections.emptyMap(), adData("Native", "z2").getExtras());
        idle();
        assertEquals(Arrays.asList("onNativeAdLoaded", "onNativeAdLoaded"), host.lines);
    }
}

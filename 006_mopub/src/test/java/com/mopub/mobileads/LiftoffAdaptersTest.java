/*
 * Tests the Liftoff adapter configuration, banner, interstitial and rewarded interstitial against
 * a Recorder host. The configuration test checks that initializeNetwork starts the SDK with the
 * apiKey and debug flag, and with a log level copied from MoPubLog at the time of each call. The
 * ad tests load through AdData and wait with idle(). They then show the ad and either click the
 * banner view or call the listener of LOInterstitial.last by hand. Finally they compare the
 * recorded callback list.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static recorder.Recorder.idle;

import android.app.Activity;

import com.mopub.common.MoPub;
import com.mopub.common.logging.MoPubLog;

import io.liftoff.liftoffads.Liftoff;
import io.liftoff.liftoffads.banners.LOBanner;
import io.liftoff.liftoffads.common.AdSize;
import io.liftoff.liftoffads.interstitials.LOInterstitial;
import io.liftoff.liftoffads.privacy.LOPrivacySettings;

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
public class LiftoffAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();

    /**
     * The ad unit id goes under adUnitID. The fourth AdData argument is the height that the banner
     * size test varies; full screen tests pass null.
     */
    private static AdData adData(String adUnitId, Integer height) {
        return new AdData("unit", Collections.singletonMap("adUnitID", adUnitId), null, height);
    }

    @Test
    public void configurationStartsTheSdkWithTheHostsLogLevelOnlyWithAnApiKey() {
        Map<String, String> configuration = new HashMap<>();
        configuration.put("apiKey", "key-1");
        configuration.put("debug", "TRUE");
        LiftoffAdapterConfiguration adapterConfiguration = new LiftoffAdapterConfiguration();
        // The SDK log level follows MoPubLog at each call: DEBUG for this call, and NONE for the
        // second call after MoPubLog is switched off.
        MoPubLog.setLogLevel(MoPubLog.LogLevel.DEBUG);
        adapterConfiguration.initializeNetwork(activity, configuration, host);
        assertEquals(Liftoff.LogLevel.DEBUG, Liftoff.logLevel);
        MoPubLog.setLogLevel(MoPubLog.LogLevel.NONE);
        adapterConfiguration.initializeNetwork(activity, configuration, host);
        assertEquals(Liftoff.LogLevel.NONE, Liftoff.logLevel);
        // A null map and a blank apiKey of one space both report ADAPTER_CONFIGURATION_ERROR. The
        // assertion below shows that key-1 from the earlier call is still in place afterwards.
        adapterConfiguration.initializeNetwork(activity, null, host);
        adapterConfiguration.initializeNetwork(activity, Collections.singletonMap("apiKey", " "), host);

        assertEquals("key-1", Liftoff.apiKey);
        assertTrue(Liftoff.debug);
        // The adapter's bidding token is expected to equal what Liftoff.biddingToken returns for
        // the same context.
        assertEquals(Liftoff.biddingToken(activity), adapterConfiguration.getBiddingToken(activity));
        assertEquals(Arrays.asList(
                "onNetworkInitializationFinished LiftoffAdapterConfiguration ADAPTER_INITIALIZATION_SUCCESS",
                "onNetworkInitializationFinished LiftoffAdapterConfiguration ADAPTER_INITIALIZATION_SUCCESS",
                "onNetworkInitializationFinished LiftoffAdapterConfiguration ADAPTER_CONFIGURATION_ERROR",
                "onNetworkInitializationFinished LiftoffAdapterConfiguration ADAPTER_CONFIGURATION_ERROR"), host.lines);
    }

    @Test
    public void bannerCarriesTheHostsPrivacyIsShownClickedAndRemoved() throws Exception {
        // GDPR is forced on and consent is granted before the load, so the banner load is expected
        // to copy both flags into LOPrivacySettings.
        MoPub.getPersonalInformationManager().forceGdprApplies();
        MoPub.getPersonalInformationManager().grantConsent();
        LiftoffBanner banner = new LiftoffBanner();
        banner.loadAd(activity, adData("u1", 50), host);
        idle();
        activity.setContentView(banner.adView());
        // showAd followed by idle() yields onAdImpression; the click after it yields onAdClicked.
        banner.showAd(host);
        idle();
        banner.adView().performClick();
        // The view is captured before invalidate so that its parent can still be checked after the
        // banner has released it.
        LOBanner view = (LOBanner) banner.adView();
        banner.invalidate();

        assertTrue(LOPrivacySettings.gdprApplicable && LOPrivacySettings.hasUserConsent);
        assertNull(view.getParent());
        assertEquals(Arrays.asList("onAdLoaded", "onAdImpression", "onAdClicked"), host.lines);
    }

    @Test
    public void bannerSizeFollowsTheAdHeight() throws Exception {
        // Expected sizes by height: 50 gives the phone banner, 90 the tablet banner and 250 the
        // medium rectangle, while 100 and a missing height both give FLEX_ALL.
        Integer[] heights = {50, 90, 250, 100, null};
        AdSize[] sizes = new AdSize[heights.length];
        for (int i = 0; i < heights.length; i++) {
            LiftoffBanner banner = new LiftoffBanner();
            banner.loadAd(activity, adData("u1", heights[i]), host);
            idle();
            sizes[i] = ((LOBanner) banner.adView()).size;
        }
        assertEquals(Arrays.asList(AdSize.PHONE_BANNER_FLEX_WIDTH, AdSize.TABLET_BANNER_FLEX_WIDTH,
                AdSize.MRECT_FLEX_WIDTH, AdSize.FLEX_ALL, AdSize.FLEX_ALL), Arrays.asList(sizes));
    }

    @Test
    public void bannerFailsOutsideAnActivityOrWithoutAd() throws Exception {
        // Loading with the application context instead of an activity gives
        // ADAPTER_CONFIGURATION_ERROR; the "nofill" unit gives UNSPECIFIED.
        new LiftoffBanner().loadAd(activity.getApplication(), adData("u1", 50), host);
        new LiftoffBanner().loadAd(activity, adData("nofill", 50), host);
        idle();
        assertEquals(Arrays.asList("onAdLoadFailed ADAPTER_CONFIGURATION_ERROR", "onAdLoadFailed UNSPECIFIED"),
                host.lines);
    }

    @Test
    public void rewardedInterstitialIsShownClickedRewardedAndDismissed() throws Exception {
        LiftoffRewardedInterstitial interstitial = new LiftoffRewardedInterstitial();
        interstitial.loadAd(activity, adData("u1", null), host);
        idle();
        interstitial.showAd(host);
        LOInterstitial.last.listener.onInterstitialClicked(LOInterstitial.last);
        LOInterstitial.last.listener.onRewardEarned(LOInterstitial.last);
        LOInterstitial.last.listener.onInterstitialDismissed(LOInterstitial.last);
        // The show yields onAdShown and then onAdImpression. onRewardEarned is recorded as
        // onAdComplete with 0 and an empty last field, and the dismiss callback comes last.
        assertEquals(Arrays.asList("onAdLoaded", "onAdShown", "onAdImpression", "onAdClicked", "onAdComplete 0 ",
                "onAdDismissed"), host.lines);
    }

    @Test
    public void interstitialReportsWhatHappensOnItWithoutReward() throws Exception {
        LiftoffInterstitial interstitial = new LiftoffInterstitial();
        interstitial.loadAd(activity, adData("u1", null), host);
        idle();
        interstitial.showAd(host);
        // The plain interstitial drops onRewardEarned, so no onAdComplete appears between
        // onAdImpression and onAdDismissed.
        LOInterstitial.last.listener.onRewardEarned(LOInterstitial.last);
        LOInterstitial.last.listener.onInterstitialDismissed(LOInterstitial.last);
        new LiftoffInterstitial().loadAd(activity, adData("nofill", null), host);
        idle();
        assertEquals(Arrays.asList("onAdLoaded", "onAdShown", "onAdImpression", "onAdDismissed",
                "onAdLoadFailed UNSPECIFIED"), host.lines);
    }
}

/*
 * Tests the SAN adapter configuration, banner, interstitial and rewarded video against a Recorder
 * host. The configuration test resets the SDK's static flag and then checks that only a non-empty
 * app_id starts the SDK, and that later calls still succeed once it is started. The banner tests
 * cover size selection from the banner_size extra. They also cover how SDK error codes are mapped,
 * first through the load path and then, once showAd has run, through the interaction path. The
 * full screen tests call the listener of the SDK's last ad by hand to play clicks, completion and
 * closing.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static recorder.Recorder.idle;

import android.app.Activity;

import com.san.ads.SanBannerView;
import com.san.ads.SanRewardedAd;
import com.ushareit.ads.base.AdException;
import com.ushareit.ads.openapi.SanAd;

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
public class SanAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();

    /**
     * Both keys are always put, even with null values, so a null banner_size reaches the adapter
     * as a present key holding null.
     */
    private static AdData adData(String placementId, String bannerSize) {
        Map<String, String> extras = new HashMap<>();
        extras.put("placement_id", placementId);
        extras.put("banner_size", bannerSize);
        return new AdData("unit", extras, null, null);
    }

    @Test
    public void configurationStartsTheSdkOnceWithAnAppId() {
        // The static initialized flag is reset by reflection so that an SDK started by another
        // test cannot turn the first two calls into successes.
        ReflectionHelpers.setStaticField(SanAd.class, "initialized", false);
        SanAdapterConfiguration configuration = new SanAdapterConfiguration();
        configuration.initializeNetwork(activity, null, host);
        configuration.initializeNetwork(activity, Collections.singletonMap("app_id", ""), host);
        // Only this call with app_id a1 starts the SDK. The next call with a null map still
        // succeeds, because the SDK is already started.
        configuration.initializeNetwork(activity, Collections.singletonMap("app_id", "a1"), host);
        configuration.initializeNetwork(activity, null, host);
        assertTrue(SanAd.isSdkInitialized());
        assertEquals(Arrays.asList(
                "onNetworkInitializationFinished SanAdapterConfiguration ADAPTER_CONFIGURATION_ERROR",
                "onNetworkInitializationFinished SanAdapterConfiguration ADAPTER_CONFIGURATION_ERROR",
                "onNetworkInitializationFinished SanAdapterConfiguration ADAPTER_INITIALIZATION_SUCCESS",
                "onNetworkInitializationFinished SanAdapterConfiguration ADAPTER_INITIALIZATION_SUCCESS"), host.lines);
    }

    @Test
    public void bannerOfTheChosenSizeIsShownAndClicked() throws Exception {
        SanBanner banner = new SanBanner();
        // The size string banner-300x250 maps to HEIGHT_250, and plain 320x50 maps to HEIGHT_50
        // further down.
        banner.loadAd(activity, adData("p1", "banner-300x250"), host);
        idle();
        assertEquals(SanBannerView.AdSize.HEIGHT_250, ((SanBannerView) banner.adView()).adSize);
        // Tracking is turned to manual before showAd; the impression and click asserted below are
        // then expected from the adapter's own reporting.
        banner.setAutomaticImpressionAndClickTracking(false);
        activity.setContentView(banner.adView());
        banner.showAd(host);
        idle();
        banner.adView().performClick();

        SanBanner other = new SanBanner();
        other.loadAd(activity, adData("p1", "320x50"), host);
        idle();
        assertEquals(SanBannerView.AdSize.HEIGHT_50, ((SanBannerView) other.adView()).adSize);
        assertEquals(Arrays.asList("onAdLoaded", "onAdImpression", "onAdClicked", "onAdLoaded"), host.lines);
    }

    @Test
    public void bannerMapsTheErrorCodesToTheLoadThenTheInteractionListener() throws Exception {
        SanBanner banner = new SanBanner();
        // The empty placement id fails as NETWORK_NO_FILL. The second load on the same object then
        // receives the codes that are fed in directly, without idle().
        banner.loadAd(activity, adData("", null), host);
        banner.loadAd(activity, adData("p1", null), host);
        // Before showAd, failures go to the load listener: 1000 becomes NO_CONNECTION, 1001
        // NETWORK_NO_FILL, 1003 NETWORK_INVALID_STATE, 2000 SERVER_ERROR, 2001 INTERNAL_ERROR and
        // 9000 CANCELLED.
        for (int code : new int[] {1000, 1001, 1003, 2000, 2001, 9000}) {
            banner.onBannerFailed(null, new AdException(code));
        }
        banner.setAutomaticImpressionAndClickTracking(false);
        banner.showAd(host);
        // After showAd the same callback reports through onAdFailed instead: 9014 becomes
        // VIDEO_CACHE_ERROR and 7, which is not in the table above, becomes UNSPECIFIED.
        banner.onBannerFailed(null, new AdException(9014));
        banner.onBannerFailed(null, new AdException(7));
        assertEquals(Arrays.asList("onAdLoadFailed NETWORK_NO_FILL", "onAdLoadFailed NO_CONNECTION",
                "onAdLoadFailed NETWORK_NO_FILL", "onAdLoadFailed NETWORK_INVALID_STATE", "onAdLoadFailed SERVER_ERROR",
                "onAdLoadFailed INTERNAL_ERROR", "onAdLoadFailed CANCELLED", "onAdFailed VIDEO_CACHE_ERROR",
                "onAdFailed UNSPECIFIED"), host.lines);
    }

    @Test
    public void interstitialIsShownClickedAndDismissed() throws Exception {
        // Fully qualified names keep the adapter apart from the SDK class of the same simple name,
        // which is used two lines below.
        com.mopub.mobileads.SanInterstitial interstitial = new com.mopub.mobileads.SanInterstitial();
        interstitial.loadAd(activity, adData("p1", null), host);
        idle();
        interstitial.showAd(host);
        com.san.ads.SanInterstitial ad = com.san.ads.SanInterstitial.last;
        ad.listener.onInterstitialClicked(ad);
        ad.listener.onInterstitialDismissed(ad);
        new com.mopub.mobileads.SanInterstitial().loadAd(activity, adData("nofill", null), host);
        idle();
        assertEquals(Arrays.asList("onAdLoaded", "onAdShown", "onAdClicked", "onAdDismissed",
                "onAdLoadFailed NETWORK_NO_FILL"), host.lines);
    }

    @Test
    public void rewardedVideoRewardsOnCompletion() throws Exception {
        SanRewardedVideo video = new SanRewardedVideo();
        video.loadAd(activity, adData("p1", null), host);
        idle();
        video.showAd(host);
        SanRewardedAd ad = SanRewardedAd.last;
        // Completion is recorded as onAdComplete with 0, and closing as onAdDismissed; neither an
        // impression nor a click is expected in this flow.
        ad.listener.onRewardedVideoCompleted(ad);
        ad.listener.onRewardedVideoClosed(ad);
        assertEquals(Arrays.asList("onAdLoaded", "onAdShown", "onAdComplete 0 ", "onAdDismissed"), host.lines);
    }
}

/*
 * Tests the Bigo adapter configuration, the two error code tables, and the banner, interstitial
 * and rewarded video adapters against a Recorder host. The configuration test resets static state
 * and then checks that GDPR consent is sent only once, even when that first call fails. It also
 * checks that a successful call copies app_key, channel and debug into the SDK config. The ad
 * tests load by slot_id and play the SDK's callbacks through the listener of each SDK class's last
 * instance. The last test uses the main looper's virtual clock to reach the one hour expiry of an
 * unshown rewarded video.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static recorder.Recorder.idle;

import android.app.Activity;
import android.os.Looper;

import com.mopub.common.MoPub;
import com.mopub.nativeads.NativeErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import recorder.Recorder;
import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.RewardVideoAd;

@RunWith(RobolectricTestRunner.class)
public class BigoAdsAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();

    /**
     * The slot id goes under slot_id; the height drives the banner size and is null for full
     * screen ads.
     */
    private static AdData slot(String slotId, Integer height) {
        return new AdData("unit", Collections.singletonMap("slot_id", slotId), null, height);
    }

    @Test
    public void configurationSendsConsentOnceAndStartsTheSdkWithAnAppKey() {
        // Resetting the static gdprInited flag and the SDK config lets the once-only consent step
        // run again in this test.
        ReflectionHelpers.setStaticField(BigoAdsAdapterConfiguration.class, "gdprInited", false);
        BigoAdSdk.config = null;
        MoPub.getPersonalInformationManager().grantConsent();
        Map<String, String> configuration = new HashMap<>();
        configuration.put("app_key", "key-1");
        configuration.put("channel", "store");
        configuration.put("debug", "true");
        BigoAdsAdapterConfiguration adapterConfiguration = new BigoAdsAdapterConfiguration();
        // An empty map has no app_key, so this call reports ADAPTER_CONFIGURATION_ERROR but still
        // sends the consent that was just granted.
        adapterConfiguration.initializeNetwork(activity, Collections.emptyMap(), host);
        // Consent is revoked before the successful call, yet gdprConsent stays true, because
        // consent is not sent a second time.
        MoPub.getPersonalInformationManager().revokeConsent();
        adapterConfiguration.initializeNetwork(activity, configuration, host);

        assertTrue(BigoAdSdk.gdprConsent);
        // app_key becomes the SDK's appId; channel and debug are copied as given.
        assertEquals("key-1", BigoAdSdk.config.appId);
        assertEquals("store", BigoAdSdk.config.channel);
        assertTrue(BigoAdSdk.config.debug);
        assertEquals(Arrays.asList(
                "onNetworkInitializationFinished BigoAdsAdapterConfiguration ADAPTER_CONFIGURATION_ERROR",
                "onNetworkInitializationFinished BigoAdsAdapterConfiguration ADAPTER_INITIALIZATION_SUCCESS"), host.lines);
    }

    @Test
    public void mapsTheErrorCodesByTheirTables() {
        List<Object> codes = new ArrayList<>();
        List<Object> nativeCodes = new ArrayList<>();
        // Each code goes through both tables, and 9 comes out as UNSPECIFIED in each.
        for (int code : new int[] {1000, 1001, 1002, 1003, 1004, 1005, 1006, 2000, 2001, 2002, 9}) {
            codes.add(BigoAdsAdapterConfiguration.mapErrorCode(new AdError(code, "")));
            nativeCodes.add(BigoAdsAdapterConfiguration.mapNativeErrorCode(new AdError(code, "")));
        }
        // The tables agree only on 1001, 1004 and 9. For example, 1002 gives AD_NOT_AVAILABLE here
        // but UNSPECIFIED for native, and 1003 gives NETWORK_INVALID_STATE here but
        // CONNECTION_ERROR for native.
        assertEquals(Arrays.asList(MoPubErrorCode.INTERNAL_ERROR, MoPubErrorCode.NETWORK_INVALID_STATE,
                MoPubErrorCode.AD_NOT_AVAILABLE, MoPubErrorCode.NETWORK_INVALID_STATE, MoPubErrorCode.NETWORK_NO_FILL,
                MoPubErrorCode.INTERNAL_ERROR, MoPubErrorCode.INTERNAL_ERROR, MoPubErrorCode.EXPIRED,
                MoPubErrorCode.INTERNAL_ERROR, MoPubErrorCode.VIDEO_PLAYBACK_ERROR, MoPubErrorCode.UNSPECIFIED), codes);
        assertEquals(Arrays.asList(NativeErrorCode.UNSPECIFIED, NativeErrorCode.NETWORK_INVALID_STATE,
                NativeErrorCode.UNSPECIFIED, NativeErrorCode.CONNECTION_ERROR, NativeErrorCode.NETWORK_NO_FILL,
                NativeErrorCode.UNSPECIFIED, NativeErrorCode.UNSPECIFIED, NativeErrorCode.UNSPECIFIED,
                NativeErrorCode.UNSPECIFIED, NativeErrorCode.UNSPECIFIED, NativeErrorCode.UNSPECIFIED), nativeCodes);
    }

    @Test
    public void bannerIsShownAndClicked() throws Exception {
        BigoAdsBanner banner = new BigoAdsBanner();
        banner.loadAd(activity, slot("s1", 50), host);
        idle();
        activity.setContentView(banner.adView());
        banner.showAd(host);
        idle();
        banner.adView().performClick();
        // An empty slot id fails as NETWORK_NO_FILL, and the assertion needs no idle() after it.
        new BigoAdsBanner().loadAd(activity, slot("", 50), host);
        assertEquals(Arrays.asList("onAdLoaded", "onAdImpression", "onAdClicked", "onAdLoadFailed NETWORK_NO_FILL"),
                host.lines);
    }

    @Test
    public void bannerSizeIsTheTallestThatFits() throws Exception {
        // Expected sizes: 300 gives LARGE_RECTANGLE, 260 MEDIUM_RECTANGLE and 120 LARGE_BANNER,
        // while 60 and a missing height both give BANNER.
        Integer[] heights = {300, 260, 120, 60, null};
        List<AdSize> sizes = new ArrayList<>();
        for (Integer height : heights) {
            new BigoAdsBanner().loadAd(activity, slot("s1", height), host);
            idle();
            // BannerAd.last is the SDK banner created by the latest load; its size is the one the
            // adapter asked for.
            sizes.add(BannerAd.last.size);
        }
        assertEquals(Arrays.asList(AdSize.LARGE_RECTANGLE, AdSize.MEDIUM_RECTANGLE, AdSize.LARGE_BANNER, AdSize.BANNER,
                AdSize.BANNER), sizes);
    }

    @Test
    public void interstitialShowsOnlyALoadedUnexpiredAd() throws Exception {
        BigoAdsInterstitial interstitial = new BigoAdsInterstitial();
        interstitial.loadAd(activity, slot("s1", null), host);
        idle();
        interstitial.showAd(host);
        InterstitialAd.last.listener.onAdClicked();
        InterstitialAd.last.listener.onAdClosed();
        // Marking the loaded ad as expired makes the second showAd report EXPIRED instead of
        // showing it.
        InterstitialAd.last.expired = true;
        interstitial.showAd(host);
        BigoAdsInterstitial notLoaded = new BigoAdsInterstitial();
        notLoaded.loadAd(activity, slot("nofill", null), host);
        idle();
        // Showing after a failed load reports INTERNAL_ERROR.
        notLoaded.showAd(host);
        assertEquals(Arrays.asList("onAdLoaded", "onAdShown", "onAdImpression", "onAdClicked", "onAdDismissed",
                "onAdFailed EXPIRED", "onAdLoadFailed NETWORK_NO_FILL", "onAdFailed INTERNAL_ERROR"), host.lines);
    }

    @Test
    public void rewardedVideoRewardsReportsAPlaybackErrorAndFailsToShowWithoutAd() throws Exception {
        BigoAdsRewardedVideo video = new BigoAdsRewardedVideo();
        video.loadAd(activity, slot("s1", null), host);
        idle();
        video.showAd(host);
        RewardVideoAd.last.listener.onAdRewarded();
        // An error during playback is mapped with the full-ad table, so 1001 becomes
        // NETWORK_INVALID_STATE, and it does not block the onAdDismissed that follows.
        RewardVideoAd.last.listener.onAdError(new AdError(1001, "playback"));
        RewardVideoAd.last.listener.onAdClosed();
        // A video that was never loaded fails to show with VIDEO_PLAYBACK_ERROR, unlike the
        // interstitial's INTERNAL_ERROR in the same case.
        new BigoAdsRewardedVideo().showAd(host);
        assertEquals(Arrays.asList("onAdLoaded", "onAdShown", "onAdImpression", "onAdComplete 0 ",
                "onAdFailed NETWORK_INVALID_STATE", "onAdDismissed", "onAdFailed VIDEO_PLAYBACK_ERROR"), host.lines);
    }

    @Test
    public void rewardedVideoLeftUnshownExpiresAfterAnHour() throws Exception {
        BigoAdsRewardedVideo shown = new BigoAdsRewardedVideo();
        // The shown video reports to its own Recorder, so host sees only the second video, which
        // stays unshown.
        shown.loadAd(activity, slot("s1", null), new Recorder());
        BigoAdsRewardedVideo unused = new BigoAdsRewardedVideo();
        unused.loadAd(activity, slot("s2", null), host);
        idle();
        shown.showAd(new Recorder());
        // At 59 minutes the unshown ad has not yet expired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        assertFalse(host.has("onAdLoadFailed VIDEO_PLAYBACK_ERROR"));
        // One more minute makes a full hour, and the expiry is reported as onAdLoadFailed
        // VIDEO_PLAYBACK_ERROR; showing the other video did not cancel this timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(Arrays.asList("onAdLoaded", "onAdLoadFailed VIDEO_PLAYBACK_ERROR"), host.lines);
    }
}

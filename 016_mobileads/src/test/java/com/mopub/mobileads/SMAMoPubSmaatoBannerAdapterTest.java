/*
 * Tests the loadAd(activity, host, localExtras, serverExtras) form of SMAMoPubSmaatoBannerAdapter.
 * The slot size comes from the local extras and the ad space id from the server extras. A new
 * adapter is built for each load, and the Recorder host exposes the banner it was handed as
 * host.bannerView.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static recorder.Recorder.idle;

import android.app.Activity;

import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerView;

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
public class SMAMoPubSmaatoBannerAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();

    /**
     * Width and height go in as boxed integers under com_mopub_ad_width and com_mopub_ad_height; a
     * null id sends empty server extras under a lower-case key.
     */
    private void load(String adSpaceId, int width, int height) {
        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("com_mopub_ad_width", width);
        localExtras.put("com_mopub_ad_height", height);
        Map<String, String> serverExtras = adSpaceId == null
                ? Collections.emptyMap() : Collections.singletonMap("adspaceid", adSpaceId);
        new SMAMoPubSmaatoBannerAdapter().loadAd(activity, host, localExtras, serverExtras);
        idle();
    }

    @Test
    public void loadsABannerThatReportsImpressionClickAndExpiry() {
        load("1", 320, 50);
        // There is no showAd here: attaching the banner and idling is expected to record the
        // impression.
        activity.setContentView(host.bannerView);
        idle();
        host.bannerView.performClick();
        BannerView.last.listener.onAdTTLExpired(BannerView.last);
        assertEquals(Arrays.asList("onBannerLoaded", "onBannerImpression", "onBannerClicked", "onBannerFailed EXPIRED"),
                host.lines);
    }

    @Test
    public void takesTheSizeFromTheLocalExtras() {
        // A 300 by 249 slot still maps to MEDIUM_RECTANGLE_300x250, while 728 by 88 falls back to
        // XX_LARGE_320x50 instead of the leaderboard.
        load("1", 300, 249);
        assertEquals(BannerAdSize.MEDIUM_RECTANGLE_300x250, BannerView.last.size);
        load("1", 728, 90);
        assertEquals(BannerAdSize.LEADERBOARD_728x90, BannerView.last.size);
        load("1", 728, 88);
        assertEquals(BannerAdSize.XX_LARGE_320x50, BannerView.last.size);
    }

    @Test
    public void failsWithoutIdOrAd() {
        // A missing id gives ADAPTER_CONFIGURATION_ERROR and "nofill" gives NO_FILL, both through
        // onBannerFailed.
        load(null, 320, 50);
        load("nofill", 320, 50);
        assertEquals(Arrays.asList("onBannerFailed ADAPTER_CONFIGURATION_ERROR", "onBannerFailed NO_FILL"), host.lines);
    }
}

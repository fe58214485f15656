/*
 * Drives SMAMoPubSmaatoBannerAdapter through load, show, click, expiry and failure under
 * Robolectric. A Recorder stands in for the host and turns each adapter callback into a line in
 * host.lines. One activity, recorder and adapter are shared by every load in a test, so later
 * loads see earlier state. Size checks read BannerView.last after each load, and callback checks
 * compare the whole ordered list.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
    private final SMAMoPubSmaatoBannerAdapter adapter = new SMAMoPubSmaatoBannerAdapter();

    /**
     * Sends the unit "unit" with the given extras and slot size, then calls Recorder.idle before
     * any assertion reads what the load reported.
     */
    private void load(Map<String, String> extras, Integer width, Integer height) throws Exception {
        adapter.loadAd(activity, new AdData("unit", extras, width, height), host);
        idle();
    }

    /**
     * The key is all capitals, so the tests expect the ad space id to be found whatever the key's
     * case.
     */
    private static Map<String, String> id(String adSpaceId) {
        Map<String, String> extras = new HashMap<>();
        extras.put("ADSPACEID", adSpaceId);
        return extras;
    }

    @Test
    public void loadsShowsAndClicksABannerWithTheImpressionHeldUntilShow() throws Exception {
        load(id("130626424"), 320, 50);
        // Attaching the view and idling still records only onAdLoaded; the impression is expected
        // only after showAd.
        activity.setContentView(adapter.adView());
        idle();
        assertEquals(Collections.singletonList("onAdLoaded"), host.lines);

        adapter.showAd(host);
        adapter.adView().performClick();
        assertEquals(Arrays.asList("onAdLoaded", "onAdImpression", "onAdClicked"), host.lines);

        adapter.invalidate();
        assertNull(adapter.adView());
    }

    @Test
    public void choosesTheLargestSizeTheSlotHolds() throws Exception {
        load(id("1"), 300, 250);
        assertEquals(BannerAdSize.MEDIUM_RECTANGLE_300x250, BannerView.last.size);
        load(id("1"), 728, 90);
        assertEquals(BannerAdSize.LEADERBOARD_728x90, BannerView.last.size);
        // A 300 by 100 slot and a slot with no size are both expected to fall back to
        // XX_LARGE_320x50.
        load(id("1"), 300, 100);
        assertEquals(BannerAdSize.XX_LARGE_320x50, BannerView.last.size);
        load(id("1"), null, null);
        assertEquals(BannerAdSize.XX_LARGE_320x50, BannerView.last.size);
    }

    @Test
    public void reportsExpiryAfterShow() throws Exception {
        load(id("1"), null, null);
        adapter.showAd(host);
        // After show, the TTL callback must reach the host as onAdFailed EXPIRED.
        BannerView.last.listener.onAdTTLExpired(BannerView.last);
        assertTrue(host.has("onAdFailed EXPIRED"));
    }

    @Test
    public void failsWithoutIdOrAd() throws Exception {
        // Empty extras give ADAPTER_CONFIGURATION_ERROR and "nofill" gives NO_FILL; neither may
        // record onAdLoaded.
        load(new HashMap<>(), null, null);
        load(id("nofill"), null, null);
        assertEquals(Arrays.asList("onAdLoadFailed ADAPTER_CONFIGURATION_ERROR", "onAdLoadFailed NO_FILL"), host.lines);
        assertFalse(host.has("onAdLoaded"));
    }
}

/*
 * Runs one end-to-end pass of SMAMoPubSmaatoBannerAdapter, recording each host callback in a
 * Recorder. It loads with ad space id "1" in a 320 by 50 slot, attaches the view, shows, clicks
 * and then invalidates.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static recorder.Recorder.idle;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class SMAMoPubSmaatoBannerAdapterTest {
    @Test
    public void loadsShowsAndClicksABannerWithTheImpressionHeldUntilShow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder host = new Recorder();
        SMAMoPubSmaatoBannerAdapter adapter = new SMAMoPubSmaatoBannerAdapter();
        adapter.loadAd(activity, new AdData("unit", Collections.singletonMap("adSpaceId", "1"), 320, 50), host);
        idle();
        activity.setContentView(adapter.adView());
        idle();
        // Being on screen is not enough for an impression; it is expected only once showAd runs,
        // and invalidate must leave adView null.
        assertEquals(Collections.singletonList("onAdLoaded"), host.lines);

        adapter.showAd(host);
        adapter.adView().performClick();
        assertEquals(Arrays.asList("onAdLoaded", "onAdImpression", "onAdClicked"), host.lines);
        adapter.invalidate();
        assertNull(adapter.adView());
    }
}

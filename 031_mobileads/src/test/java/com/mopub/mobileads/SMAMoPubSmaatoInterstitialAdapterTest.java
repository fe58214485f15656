/*
 * Tests the Smaato interstitial adapter through the map-based loadAd and the argument-less showAd,
 * with its onInterstitial callbacks recorded by a Recorder host. Events are fired on
 * InterstitialAd.last after show, and one adapter serves every load in a test.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static recorder.Recorder.idle;

import android.app.Activity;
import android.content.Context;

import com.smaato.sdk.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class SMAMoPubSmaatoInterstitialAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();
    private final SMAMoPubSmaatoInterstitialAdapter adapter = new SMAMoPubSmaatoInterstitialAdapter();

    /**
     * The id is always put under adSpaceId, so an empty string stands in for a missing id here.
     */
    private void load(Context context, String adSpaceId) {
        adapter.loadAd(context, host, Collections.emptyMap(), Collections.singletonMap("adSpaceId", adSpaceId));
        idle();
    }

    @Test
    public void loadsShowsAndReportsWhatHappensOnTheAd() {
        load(activity, "1");
        adapter.showAd();
        InterstitialAd ad = InterstitialAd.last;
        ad.listener.onAdClicked(ad);
        ad.listener.onAdClosed(ad);
        // The impression is reported right after the show, and a TTL expiry after the close still
        // arrives as onInterstitialFailed EXPIRED.
        ad.listener.onAdTTLExpired(ad);
        assertEquals(Arrays.asList("onInterstitialLoaded", "onInterstitialShown", "onInterstitialImpression",
                "onInterstitialClicked", "onInterstitialDismissed", "onInterstitialFailed EXPIRED"), host.lines);
    }

    @Test
    public void failsWithoutActivityIdOrAd() {
        // An application context fails as UNSPECIFIED, while an empty id gives
        // ADAPTER_CONFIGURATION_ERROR. The nofill id gives NO_FILL, and a show after it fails with
        // ADAPTER_CONFIGURATION_ERROR.
        load(activity.getApplication(), "1");
        load(activity, "");
        load(activity, "nofill");
        adapter.showAd();
        assertEquals(Arrays.asList("onInterstitialFailed UNSPECIFIED", "onInterstitialFailed ADAPTER_CONFIGURATION_ERROR",
                "onInterstitialFailed NO_FILL", "onInterstitialFailed ADAPTER_CONFIGURATION_ERROR"), host.lines);
    }
}

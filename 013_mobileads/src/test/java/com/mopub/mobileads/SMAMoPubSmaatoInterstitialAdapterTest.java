/*
 * Checks how SMAMoPubSmaatoInterstitialAdapter turns Smaato interstitial events into host
 * callbacks. A Recorder plays the host, and the events are fired by hand on InterstitialAd.last's
 * listener. One adapter serves every load in a test, and each expectation compares the full
 * ordered host.lines list.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static recorder.Recorder.idle;

import android.app.Activity;
import android.content.Context;

import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class SMAMoPubSmaatoInterstitialAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();
    private final SMAMoPubSmaatoInterstitialAdapter adapter = new SMAMoPubSmaatoInterstitialAdapter();

    /**
     * A null id sends empty extras rather than a null value, so it is the missing-key path that is
     * tested.
     */
    private void load(Context context, String adSpaceId) throws Exception {
        Map<String, String> extras = adSpaceId == null
                ? Collections.emptyMap() : Collections.singletonMap("adSpaceId", adSpaceId);
        adapter.loadAd(context, new AdData("unit", extras, null, null), host);
        idle();
    }

    @Test
    public void loadsShowsAndReportsWhatHappensOnTheAd() throws Exception {
        load(activity, "1");
        adapter.showAd(host);
        InterstitialAd ad = InterstitialAd.last;
        ad.listener.onAdClicked(ad);
        // AD_UNLOADED is expected to reach the host as onAdFailed INTERNAL_ERROR, between the
        // click and the dismissal.
        ad.listener.onAdError(ad, InterstitialError.AD_UNLOADED);
        ad.listener.onAdClosed(ad);
        ad.listener.onAdTTLExpired(ad);
        assertEquals(Arrays.asList("onAdLoaded", "onAdShown", "onAdImpression", "onAdClicked",
                "onAdFailed INTERNAL_ERROR", "onAdDismissed", "onAdFailed EXPIRED"), host.lines);
    }

    @Test
    public void failsWithoutActivityIdOrAd() throws Exception {
        // An Application context, a missing id and "nofill" each fail the load. A showAd after
        // them must report ADAPTER_CONFIGURATION_ERROR through onAdFailed, not through a load
        // failure.
        load(activity.getApplication(), "1");
        load(activity, null);
        load(activity, "nofill");
        adapter.showAd(host);
        assertEquals(Arrays.asList("onAdLoadFailed ADAPTER_CONFIGURATION_ERROR", "onAdLoadFailed ADAPTER_CONFIGURATION_ERROR",
                "onAdLoadFailed NO_FILL", "onAdFailed ADAPTER_CONFIGURATION_ERROR"), host.lines);
    }
}

/*
 * Checks how SomaMopubAdapterInterstitial maps Smaato interstitial events onto host callbacks and
 * how it turns away bad loads. Each test uses one adapter and one Recorder. Events are fired on
 * InterstitialAd.last's listener, and the ordered host.lines list is compared.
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
public class SomaMopubAdapterInterstitialTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();
    private final SomaMopubAdapterInterstitial adapter = new SomaMopubAdapterInterstitial();

    /**
     * The id always goes into the map, so the empty-id case arrives as "" and not as a missing
     * key.
     */
    private void load(Context context, String adSpaceId) throws Exception {
        adapter.loadAd(context, new AdData("unit", Collections.singletonMap("adSpaceId", adSpaceId), null, null), host);
        idle();
    }

    @Test
    public void loadsShowsAndReportsWhatHappensOnTheAd() throws Exception {
        load(activity, "1");
        adapter.showAd(host);
        InterstitialAd ad = InterstitialAd.last;
        ad.listener.onAdClicked(ad);
        ad.listener.onAdClosed(ad);
        ad.listener.onAdTTLExpired(ad);
        // Expiry is expected through onAdLoadFailed EXPIRED, not through onAdFailed, even after
        // the ad was shown.
        assertEquals(Arrays.asList("onAdLoaded", "onAdShown", "onAdImpression", "onAdClicked", "onAdDismissed",
                "onAdLoadFailed EXPIRED"), host.lines);
    }

    @Test
    public void failsWithoutActivityIdOrAd() throws Exception {
        // An Application context and an empty id both give ADAPTER_CONFIGURATION_ERROR, and
        // "nofill" gives NO_FILL.
        load(activity.getApplication(), "1");
        load(activity, "");
        load(activity, "nofill");
        assertEquals(Arrays.asList("onAdLoadFailed ADAPTER_CONFIGURATION_ERROR", "onAdLoadFailed ADAPTER_CONFIGURATION_ERROR",
                "onAdLoadFailed NO_FILL"), host.lines);
    }
}

/*
 * Checks AdFitAdapterConfiguration's initialization report and AdFitBanner's load, show, click,
 * invalidate and error mapping. Host callbacks are recorded in a Recorder. Errors are fired
 * through the listener field of the BannerAdView that adView returns, so the same view serves both
 * the load and the interaction phases.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static recorder.Recorder.idle;

import android.app.Activity;
import android.view.View;

import com.kakao.adfit.ads.ba.BannerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class AdFitAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();

    private AdFitBanner load(String clientId) throws Exception {
        AdFitBanner banner = new AdFitBanner();
        banner.loadAd(activity, new AdData("unit", Collections.singletonMap("clientId", clientId), null, null), host);
        idle();
        return banner;
    }

    @Test
    public void configurationReportsTheNetworkInitialized() {
        new AdFitAdapterConfiguration().initializeNetwork(activity, null, host);
        assertEquals(Collections.singletonList(
                "onNetworkInitializationFinished AdFitAdapterConfiguration ADAPTER_INITIALIZATION_SUCCESS"), host.lines);
    }

    @Test
    public void bannerIsShownClickedAndRemovedOnInvalidate() throws Exception {
        AdFitBanner banner = load("c1");
        View view = banner.adView();
        activity.setContentView(view);
        banner.showAd(host);
        view.performClick();
        // invalidate must detach the view from its parent.
        banner.invalidate();
        assertNull(view.getParent());
        assertEquals(Arrays.asList("onAdLoaded", "onAdImpression", "onAdClicked"), host.lines);
    }

    @Test
    public void bannerMapsTheAdFitErrorCodesToTheLoadThenTheInteractionListener() throws Exception {
        // The empty client id itself records ADAPTER_CONFIGURATION_ERROR. After that, the codes
        // 302, 501, 202, 601 and 7 are expected to give NETWORK_NO_FILL, INLINE_LOAD_ERROR,
        // NO_CONNECTION, NETWORK_INVALID_STATE and UNSPECIFIED, in that order.
        AdFitBanner banner = load("");
        BannerAdView view = (BannerAdView) banner.adView();
        for (int code : new int[] {302, 501, 202, 601, 7}) {
            view.listener.onAdFailed(code);
        }
        // Even for this failed banner, showAd records an impression. After it, the same code 302
        // goes to the interaction listener as onAdFailed NETWORK_NO_FILL.
        banner.showAd(host);
        view.listener.onAdFailed(302);
        assertEquals(Arrays.asList("onAdLoadFailed ADAPTER_CONFIGURATION_ERROR", "onAdLoadFailed NETWORK_NO_FILL",
                "onAdLoadFailed INLINE_LOAD_ERROR", "onAdLoadFailed NO_CONNECTION", "onAdLoadFailed NETWORK_INVALID_STATE",
                "onAdLoadFailed UNSPECIFIED", "onAdImpression", "onAdFailed NETWORK_NO_FILL"), host.lines);
    }
}

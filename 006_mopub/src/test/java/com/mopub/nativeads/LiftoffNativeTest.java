/*
 * Tests the Liftoff native adapter. A load with adUnitID hands a LiftoffNativeAd to the Recorder.
 * LiftoffNativeAdRenderer, configured with the SDK's LONative.ViewBinder, builds and fills the
 * view, and prepare(view) sets up impression and click reporting. The second test covers three
 * load failures: an application context, a missing id and "nofill".
 */
package com.mopub.nativeads;

import static org.junit.Assert.assertEquals;
import static recorder.Recorder.idle;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import io.liftoff.liftoffads.nativeads.LONative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class LiftoffNativeTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();

    @Test
    public void nativeAdIsRenderedByTheSdkAndReportsImpressionAndClick() {
        new LiftoffNative().loadAd(activity, host, Collections.emptyMap(), Collections.singletonMap("adUnitID", "u1"));
        idle();
        LiftoffNativeAd ad = (LiftoffNativeAd) host.nativeAd;
        // The layout, text1 and text2 ids are passed positionally; text2 receives the body text
        // that is asserted below.
        LiftoffNativeAdRenderer renderer = new LiftoffNativeAdRenderer(
                new LONative.ViewBinder(android.R.layout.simple_list_item_2, android.R.id.text1, android.R.id.text2));
        View view = renderer.createAdView(activity, null);
        renderer.renderAdView(view, ad);
        // prepare is called after rendering and before the view is attached, so the impression and
        // click counted below depend on it.
        ad.prepare(view);
        activity.setContentView(view);
        // A click on the root view is recorded as onAdClicked, following onAdImpressed.
        view.performClick();

        // The call to action is read from the ad itself, since this layout has no view for it.
        assertEquals("Install", ad.getCallToAction());
        assertEquals("Served for ad unit u1", ((TextView) view.findViewById(android.R.id.text2)).getText().toString());
        assertEquals(Arrays.asList("onNativeAdLoaded", "onAdImpressed", "onAdClicked"), host.lines);
    }

    @Test
    public void nativeAdFailsOutsideAnActivityWithoutIdOrAd() {
        new LiftoffNative().loadAd(activity.getApplication(), host, Collections.emptyMap(),
                Collections.singletonMap("adUnitID", "u1"));
        new LiftoffNative().loadAd(activity, host, Collections.emptyMap(), Collections.emptyMap());
        new LiftoffNative().loadAd(activity, host, Collections.emptyMap(), Collections.singletonMap("adUnitID", "nofill"));
        idle();
        // The application context and the missing adUnitID both give
        // NATIVE_ADAPTER_CONFIGURATION_ERROR; "nofill" gives NETWORK_NO_FILL.
        assertEquals(Arrays.asList("onNativeAdFailed NATIVE_ADAPTER_CONFIGURATION_ERROR",
                "onNativeAdFailed NATIVE_ADAPTER_CONFIGURATION_ERROR", "onNativeAdFailed NETWORK_NO_FILL"), host.lines);
    }
}

/*
 * Checks the Bigo native adapter together with BigoAdsNativeAdRenderer. A load by slot_id hands a
 * BigoAdsNativeAd to the Recorder, and the renderer wraps the app layout in Bigo's view and
 * registers it. Once the view is attached, the impression and then the click are recorded. A
 * second load with "nofill" appends its failure to the same list.
 */
package com.mopub.nativeads;

import static org.junit.Assert.assertEquals;
import static recorder.Recorder.idle;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class BigoAdsNativeTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();

    @Test
    public void nativeAdIsRenderedAndCountedOnceItsViewsAreRegistered() {
        new BigoAdsNative().loadAd(activity, host, Collections.emptyMap(), Collections.singletonMap("slot_id", "s1"));
        idle();
        BigoAdsNativeAdRenderer renderer = new BigoAdsNativeAdRenderer(
                new ViewBinder.Builder(android.R.layout.simple_list_item_2)
                        .titleId(android.R.id.text1).textId(android.R.id.text2).build());
        View view = renderer.createAdView(activity, null);
        // No prepare call is made; renderAdView registers the views with the ad, and that
        // registration alone is what gets the impression and click counted.
        renderer.renderAdView(view, (BigoAdsNative.BigoAdsNativeAd) host.nativeAd);
        activity.setContentView(view);
        // The impression is expected once the view is attached and idle() has run, and before the
        // click.
        idle();
        view.findViewById(android.R.id.text1).performClick();

        // The second load uses the same host, so its NETWORK_NO_FILL comes after the first ad's
        // events.
        new BigoAdsNative().loadAd(activity, host, Collections.emptyMap(), Collections.singletonMap("slot_id", "nofill"));
        idle();
        assertEquals("Bigo ad of s1", ((TextView) view.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(Arrays.asList("onNativeAdLoaded", "onAdImpressed", "onAdClicked", "onNativeAdFailed NETWORK_NO_FILL"),
                host.lines);
    }
}

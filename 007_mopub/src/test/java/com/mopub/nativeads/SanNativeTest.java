/*
 * Checks the SAN native adapter. A load with placement_id hands a SanNativeAd to the Recorder.
 * SanAdRender inflates the app layout through its own SanViewBinder and fills it. A click on a
 * child view is recorded after the impression. The second test asserts the codes for "nofill" and
 * for a missing placement_id.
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
public class SanNativeTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();

    @Test
    public void nativeAdIsRenderedInTheAppLayoutAndReportsImpressionAndClick() {
        new SanNative().loadAd(activity, host, Collections.emptyMap(), Collections.singletonMap("placement_id", "p1"));
        idle();
        SanNative.SanNativeAd ad = (SanNative.SanNativeAd) host.nativeAd;
        // SanAdRender takes its own SanViewBinder, built like the MoPub ViewBinder from a layout
        // plus title and text ids.
        SanAdRender renderer = new SanAdRender(new SanAdRender.SanViewBinder.Builder(android.R.layout.simple_list_item_2)
                .titleId(android.R.id.text1).textId(android.R.id.text2).build());
        View view = renderer.createAdView(activity, null);
        // No prepare call follows; the impression and click below come from rendering and
        // attaching alone.
        renderer.renderAdView(view, ad);
        activity.setContentView(view);
        // The click goes to the title view rather than the root and is still recorded as
        // onAdClicked.
        view.findViewById(android.R.id.text1).performClick();

        assertEquals("Download", ad.getCallToAction());
        assertEquals("Served for placement p1", ((TextView) view.findViewById(android.R.id.text2)).getText().toString());
        assertEquals(Arrays.asList("onNativeAdLoaded", "onAdImpressed", "onAdClicked"), host.lines);
    }

    @Test
    public void nativeAdMapsTheErrorCodes() {
        new SanNative().loadAd(activity, host, Collections.emptyMap(), Collections.singletonMap("placement_id", "nofill"));
        new SanNative().loadAd(activity, host, Collections.emptyMap(), Collections.emptyMap());
        idle();
        // "nofill" gives NETWORK_NO_FILL and a missing placement_id gives NETWORK_INVALID_REQUEST,
        // in call order.
        assertEquals(Arrays.asList("onNativeAdFailed NETWORK_NO_FILL", "onNativeAdFailed NETWORK_INVALID_REQUEST"),
                host.lines);
    }
}

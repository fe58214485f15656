/*
 * Checks the Zucks native adapter end to end. A load with frame_id hands a ZucksStaticNativeAd to
 * the Recorder, and ZucksAdRenderer inflates an app layout and fills it. prepare(view) then hooks
 * the view up so that a click opens the ad's landing page as a started activity. The failure test
 * asserts the codes for an empty frame id and for "nofill".
 */
package com.mopub.nativeads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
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
public class ZucksNativeTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();

    @Test
    public void nativeAdIsRenderedInTheAppLayoutAndOpensItsLandingPageOnClick() {
        new ZucksNative().loadAd(activity, host, Collections.emptyMap(), Collections.singletonMap("frame_id", "f1"));
        idle();
        // host.nativeAd holds the ad delivered on load; this cast fails if the adapter hands over
        // another type.
        ZucksNative.ZucksStaticNativeAd ad = (ZucksNative.ZucksStaticNativeAd) host.nativeAd;
        // simple_list_item_2 offers only text1 and text2, so only the title and text ids are
        // bound.
        ZucksAdRenderer renderer = new ZucksAdRenderer(new ViewBinder.Builder(android.R.layout.simple_list_item_2)
                .titleId(android.R.id.text1).textId(android.R.id.text2).build());
        View view = renderer.createAdView(activity, null);
        renderer.renderAdView(view, ad);
        // prepare runs after renderAdView and before the view is shown and clicked; the impression
        // and click are asserted only after this call.
        ad.prepare(view);
        activity.setContentView(view);
        view.performClick();

        assertEquals("Zucks ad of frame f1", ((TextView) view.findViewById(android.R.id.text1)).getText().toString());
        // Robolectric keeps the intent the click started, and its data is the landing URL built
        // from the frame id, f1 here.
        assertEquals("https://ads.zucks.invalid/f1", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("onNativeAdLoaded", "onAdImpressed", "onAdClicked"), host.lines);
    }

    @Test
    public void nativeAdFailsWithoutFrameOrAd() {
        new ZucksNative().loadAd(activity, host, Collections.emptyMap(), Collections.singletonMap("frame_id", ""));
        new ZucksNative().loadAd(activity, host, Collections.emptyMap(), Collections.singletonMap("frame_id", "nofill"));
        idle();
        // The empty frame id gives NATIVE_ADAPTER_CONFIGURATION_ERROR and "nofill" gives
        // NETWORK_NO_FILL, in that order.
        assertEquals(Arrays.asList("onNativeAdFailed NATIVE_ADAPTER_CONFIGURATION_ERROR", "onNativeAdFailed NETWORK_NO_FILL"),
                host.lines);
    }
}

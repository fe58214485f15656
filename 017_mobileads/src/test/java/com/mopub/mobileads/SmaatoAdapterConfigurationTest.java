/*
 * Checks that SmaatoAdapterConfiguration reports success from initializeNetwork even with a null
 * map. It also checks that its static initialize starts the SDK only for the first ad, keeping
 * that ad's publisher id.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.smaato.sdk.core.SmaatoSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class SmaatoAdapterConfigurationTest {
    @Test
    public void reportsTheNetworkInitialized() {
        Recorder host = new Recorder();
        new SmaatoAdapterConfiguration().initializeNetwork(Robolectric.buildActivity(Activity.class).get(), null, host);
        assertEquals(Collections.singletonList(
                "onNetworkInitializationFinished SmaatoAdapterConfiguration ADAPTER_INITIALIZATION_SUCCESS"), host.lines);
    }

    @Test
    public void startsTheSdkOnceWithThePublisherIdOfTheFirstAd() {
        // The flag is static and may already be set by earlier loads, so it is cleared by
        // reflection before counting calls.
        ReflectionHelpers.setStaticField(SmaatoAdapterConfiguration.class, "isInitialized", false);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertTrue(SmaatoAdapterConfiguration.initialize(activity,
                new AdData("unit", Collections.singletonMap("publisherId", "1100042525"), null, null)));
        // A second call must return false and leave SmaatoSdk.publisherId at the first id.
        assertFalse(SmaatoAdapterConfiguration.initialize(activity,
                new AdData("unit", Collections.singletonMap("publisherId", "2"), null, null)));
        assertEquals("1100042525", SmaatoSdk.publisherId);
    }
}

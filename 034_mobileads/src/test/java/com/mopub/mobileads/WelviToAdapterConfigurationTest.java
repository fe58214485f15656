/*
 * Checks under Robolectric that initializing the WelviTo adapter configuration with null extras
 * sets WelviTo.pluginName to "mopub" and makes the recording host receive a success report for
 * initialization.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;

import co.welvito.ads.mediation.WelviTo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class WelviToAdapterConfigurationTest {
    @Test
    public void registersThePluginAndReportsTheNetworkInitialized() {
        Recorder host = new Recorder();
        new WelviToAdapterConfiguration().initializeNetwork(RuntimeEnvironment.getApplication(), null, host);
        assertEquals("mopub", WelviTo.pluginName);
        // Comparing whole lists makes the test fail on a duplicate or extra callback as well as on
        // a missing one.
        assertEquals(Collections.singletonList(
                "onNetworkInitializationFinished WelviToAdapterConfiguration ADAPTER_INITIALIZATION_SUCCESS"), host.lines);
    }
}

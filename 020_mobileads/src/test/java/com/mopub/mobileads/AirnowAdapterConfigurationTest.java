/*
 * Checks that the Airnow network configuration starts the SDK only when both apiKey and appId are
 * present, with a Recorder host capturing each initialization result in order.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;

import com.airnow.AirnowSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class AirnowAdapterConfigurationTest {
    @Test
    public void startsTheSdkOnlyWithBothKeys() {
        // The static key is cleared so the outcome depends only on these calls.
        AirnowSdk.apiKey = null;
        Recorder host = new Recorder();
        Map<String, String> configuration = new HashMap<>();
        configuration.put("apiKey", "key-1");
        new AirnowAdapterConfiguration().initializeNetwork(RuntimeEnvironment.getApplication(), configuration, host);
        // The same map gains appId, so the second call has both keys and succeeds, while the first
        // call, with apiKey alone, fails.
        configuration.put("appId", "app-1");
        new AirnowAdapterConfiguration().initializeNetwork(RuntimeEnvironment.getApplication(), configuration, host);
        assertEquals("app-1", AirnowSdk.appId);
        assertEquals(Arrays.asList(
                "onNetworkInitializationFinished AirnowAdapterConfiguration ADAPTER_CONFIGURATION_ERROR",
                "onNetworkInitializationFinished AirnowAdapterConfiguration ADAPTER_INITIALIZATION_SUCCESS"), host.lines);
    }
}

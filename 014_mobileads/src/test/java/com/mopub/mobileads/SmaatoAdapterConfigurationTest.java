/*
 * Checks that SmaatoAdapterConfiguration.initializeNetwork reads the configuration map into the
 * static SmaatoSdk state and reports one outcome to the listener. Because SmaatoSdk.publisherId
 * and config are static and outlive a single test, each test sets or checks them directly. A
 * missing or empty publisher id must stop the SDK state from being set and yield
 * ADAPTER_CONFIGURATION_ERROR.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.smaato.sdk.core.AdContentRating;
import com.smaato.sdk.core.SmaatoSdk;
import com.smaato.sdk.core.log.LogLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class SmaatoAdapterConfigurationTest {
    private final Recorder host = new Recorder();

    @Test
    public void startsTheSdkWithTheParsedConfiguration() {
        Map<String, String> configuration = new HashMap<>();
        // The keys come in mixed case and are still expected to be read. "TRUE" must turn on
        // httpsOnly while "yes" leaves logging off, and an unknown rating leaves adContentRating
        // null.
        configuration.put("PUBLISHERID", "1100042525");
        configuration.put("httpsonly", "TRUE");
        configuration.put("enableLogging", "yes");
        configuration.put("LogLevel", "DEBUG");
        configuration.put("maxAdContentRating", "unknown");
        new SmaatoAdapterConfiguration().initializeNetwork(RuntimeEnvironment.getApplication(), configuration, host);

        assertEquals("1100042525", SmaatoSdk.publisherId);
        assertTrue(SmaatoSdk.config.httpsOnly);
        assertEquals(false, SmaatoSdk.config.loggingEnabled);
        assertEquals(LogLevel.DEBUG, SmaatoSdk.config.logLevel);
        assertNull(SmaatoSdk.config.adContentRating);
        assertEquals(Collections.singletonList(
                "onNetworkInitializationFinished SmaatoAdapterConfiguration ADAPTER_INITIALIZATION_SUCCESS"), host.lines);
    }

    @Test
    public void reportsAConfigurationErrorWithoutPublisherId() {
        // publisherId is static and may still hold the other test's value, so it is cleared first.
        // A null map and an empty id must each report ADAPTER_CONFIGURATION_ERROR and keep it
        // null.
        SmaatoSdk.publisherId = null;
        new SmaatoAdapterConfiguration().initializeNetwork(RuntimeEnvironment.getApplication(), null, host);
        new SmaatoAdapterConfiguration().initializeNetwork(RuntimeEnvironment.getApplication(),
                Collections.singletonMap("publisherId", ""), host);

        assertNull(SmaatoSdk.publisherId);
        assertEquals(Collections.nCopies(2,
                "onNetworkInitializationFinished SmaatoAdapterConfiguration ADAPTER_CONFIGURATION_ERROR"), host.lines);
    }
}

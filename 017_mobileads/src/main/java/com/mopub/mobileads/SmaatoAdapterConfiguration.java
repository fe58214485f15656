/*
 * Configures the Smaato network for MoPub and starts the Smaato SDK once per process.
 * initializeNetwork() only reports success to MoPub. The real SmaatoSdk.init call happens in the
 * static initialize(), which the banner and interstitial adapters call with an Activity and their
 * ad data. A static flag makes sure only the first successful call starts the SDK.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.common.logging.MoPubLog;
import com.smaato.sdk.core.SmaatoSdk;

import java.util.Map;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CUSTOM_WITH_THROWABLE;

public class SmaatoAdapterConfiguration extends BaseAdapterConfiguration {

    private static final String ADAPTER_NAME = SmaatoAdapterConfiguration.class.getSimpleName();
    /**
     * Read once when the class loads, and used for both the network SDK version and the adapter
     * version.
     */
    private static final String SDK_VERSION = SmaatoSdk.getVersion();

    /**
     * Shared by every Smaato adapter in the process. It becomes true only after SmaatoSdk.init
     * returns without throwing.
     */
    private static boolean isInitialized = false;


    @NonNull
    @Override
    public String getAdapterVersion() {
        // The adapter version is the SDK version with ".0" added, so an SDK version "X" gives
        // "X.0".
        return String.format("%s.%s", getNetworkSdkVersion(), "0");
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull final Context context) {
        return null;
    }

    @NonNull
    @Override
    public String getMoPubNetworkName() {
        return "smaato";
    }

    @NonNull
    @Override
    public String getNetworkSdkVersion() {
        return SDK_VERSION;
    }



    // The SDK itself is started in initialize(), once an Activity is available
    @Override
    public void initializeNetwork(@NonNull final Context context, @Nullable final Map<String, String> configuration, @NonNull final OnNetworkInitializationFinishedListener listener) {
        boolean success = false;
        // The try block only sets success, so the listener is always told
        // ADAPTER_INITIALIZATION_SUCCESS.
        synchronized (SmaatoAdapterConfiguration.class) {
            try {
                success = true;
            } catch (Exception exception) {
                MoPubLog.log(CUSTOM_WITH_THROWABLE, "Initializing Smaato has encountered an exception.", exception);
            }
        }

        if (success) {
            listener.onNetworkInitializationFinished(SmaatoAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
        } else {
            listener.onNetworkInitializationFinished(SmaatoAdapterConfiguration.class, MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }

    }


    /**
     * Returns true only on the call that actually starts the SDK; calls after that return false.
     * The publisher id comes from the "publisherId" server extra. If init throws, the flag stays
     * false, so the next call tries again.
     */
    public static boolean initialize(Activity activity, AdData adData) {
        if (isInitialized) {
            return false;
        }

        try {
            SmaatoSdk.init(activity.getApplication(), adData.getExtras().get("publisherId"));

            isInitialized = true;

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
}

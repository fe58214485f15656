/*
 * Reports the AdFit adapter's identity to MoPub and answers MoPub's initialization request. The
 * identity is the adapter version, the network name and the SDK version. initializeNetwork checks
 * its arguments and runs an initialization block under a class-wide lock. It then tells the
 * listener whether setup succeeded or hit a configuration error. No bidding token is supplied.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.logging.MoPubLog.AdapterLogEvent;

import java.util.Map;

/**
 * MoPub Network configuration for AdFit. Handles AdFit initialization and collection of relevant metadata.
 */

public class AdFitAdapterConfiguration extends BaseAdapterConfiguration {
    /**
     * Logcat tag for the debug trace written by each getter and by initializeNetwork.
     */
    private static final String TAG = AdFitAdapterConfiguration.class.getSimpleName();

    private static final String ADAPTER_VERSION = "3.4.0.0";
    private static final String MOPUB_NETWORK_NAME = "adfit";
    private static final String SDK_VERSION = "3.4.0";

    @NonNull
    @Override
    public String getAdapterVersion() {
        Log.d(TAG, "getAdapterVersion");
        return ADAPTER_VERSION;
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull Context context) {
        // Returning null gives MoPub no bidding token from this adapter.
        return null;
    }

    @NonNull
    @Override
    public String getMoPubNetworkName() {
        Log.d(TAG, "getMoPubNetworkName");
        return MOPUB_NETWORK_NAME;
    }

    @NonNull
    @Override
    public String getNetworkSdkVersion() {
        Log.d(TAG, "getNetworkSdkVersion");
        return SDK_VERSION;
    }

    @Override
    public void initializeNetwork(@NonNull final Context context, @Nullable final Map<String, String> configuration, @NonNull final OnNetworkInitializationFinishedListener listener) {
        Log.d(TAG, "initializeNetwork");
        // Fails fast on a null context or listener before taking the lock, since the listener is
        // called on every path below.
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(listener);

        boolean bSuccessInit = true;
        // Locking on the class object makes concurrent calls from any instance run this block one
        // at a time.
        synchronized (AdFitAdapterConfiguration.class) {
            try {
                // No network initialization is performed here
            } catch (Exception e) {
                MoPubLog.log(AdapterLogEvent.CUSTOM_WITH_THROWABLE, "Initializing AdFit has encountered an exception.", e);
            }
        }
        // The listener is notified after the synchronized block ends, so the callback never runs
        // while the class lock is held.
        if (bSuccessInit) {
            // Pass adapter initialization success message to mopub.
            listener.onNetworkInitializationFinished(AdFitAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
        } else {
            // Pass adapter initialization failure to mopub
            listener.onNetworkInitializationFinished(AdFitAdapterConfiguration.class, MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }
}

/*
 * Sets up the ad network SDK for the mediation framework and reports its network name, SDK version
 * and adapter version. initializeNetwork runs its checks under a class-wide lock. It first asks
 * whether the SDK is already running, then whether the configuration map and its app_id entry are
 * present, and only then initializes the SDK with the application context. Each early exit reports
 * either success (already initialized) or a configuration error. Any exception thrown inside the
 * locked block, including a failed cast of the application context, is also reported as a
 * configuration error.
 */
package com.mopub.mobileads;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.common.logging.MoPubLog;
import com.ushareit.ads.openapi.SanAd;
import com.ushareit.ads.utils.AppInfoUtils;

import java.util.Map;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CUSTOM;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CUSTOM_WITH_THROWABLE;

/**
 * The implementation of ShareIt Ads adapter configuration to initialize the ShareIt Ads SDK
 */
public class SanAdapterConfiguration extends BaseAdapterConfiguration {

    private static final String ADAPTER_VERSION = "3.1.0.4";
    private static final String MOPUB_NETWORK_NAME = "san-sdk";
    private static final String ADAPTER_NAME = SanAdapterConfiguration.class.getSimpleName();
    /**
     * Key of the configuration entry that must be present and non-empty before initialization
     * proceeds; protected, so other classes in this package can read the same key.
     */
    protected static final String APP_ID_KEY = "app_id";

    @Nullable
    @Override
    public String getBiddingToken(@NonNull Context context) {
        // No bidding token is offered; the method always returns null.
        return null;
    }

    @NonNull
    @Override
    public String getMoPubNetworkName() {
        return MOPUB_NETWORK_NAME;
    }

    @NonNull
    @Override
    public String getNetworkSdkVersion() {
        // The reported version comes from the SDK's own utility rather than from a constant here.
        return AppInfoUtils.getSdkVerName();
    }

    @NonNull
    @Override
    public String getAdapterVersion() {
        return ADAPTER_VERSION;
    }

    @Override
    public void initializeNetwork(@NonNull final Context context,
                                  @Nullable final Map<String, String> configuration,
                                  @NonNull final OnNetworkInitializationFinishedListener listener) {
        // Locking on the class object serializes concurrent calls of this method, so two calls
        // cannot both see the SDK as uninitialized and both call init.
        synchronized (SanAdapterConfiguration.class) {
            try {
                // An already-initialized SDK counts as success, so repeated calls succeed without
                // reading the configuration.
                if (SanAd.isSdkInitialized()) {
                    MoPubLog.log(CUSTOM, ADAPTER_NAME,
                            "San Ads already initialized. Not attempting to reinitialize.");
                    listener.onNetworkInitializationFinished(SanAdapterConfiguration.class,
                            MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
                    return;
                }

                if (configuration == null) {
                    MoPubLog.log(CUSTOM, ADAPTER_NAME,
                            "San Ads initialization failed. Configuration is null." +
                                    "Note that initialization on the first app launch is a no-op. " +
                                    "It will attempt again on first ad request.");
                    listener.onNetworkInitializationFinished(SanAdapterConfiguration.class,
                            MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                    return;
                }

                String appId = configuration.get(APP_ID_KEY);
                // Both a missing key and an empty string fail here; the id is only checked, and
                // init below receives just the Application.
                if (appId == null || appId.isEmpty()) {
                    MoPubLog.log(CUSTOM, ADAPTER_NAME,
                            "San Ads initialization failed. " +
                                    "Parameter gameId is missing or entered incorrectly in the " +
                                    "ShareIt Ads network configuration.");
                    listener.onNetworkInitializationFinished(SanAdapterConfiguration.class,
                            MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                    return;
                }

                // The result of getApplicationContext is cast to Application; if that cast fails,
                // the ClassCastException lands in the catch below.
                SanAd.init((Application) context.getApplicationContext());
            } catch (Exception e) {
                MoPubLog.log(CUSTOM_WITH_THROWABLE, "Initializing ShareIt Ads has encountered an " +
                        "exception.", e);
                listener.onNetworkInitializationFinished(SanAdapterConfiguration.class,
                        MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            }
        }

        // Reached only when init returned normally; the success callback runs after the lock is
        // released.
        listener.onNetworkInitializationFinished(SanAdapterConfiguration.class,
                MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }
}

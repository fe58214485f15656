/*
 * Registers the Airnow Media network with the MoPub mediation layer and starts the Airnow SDK from
 * server-supplied keys. The framework calls initializeNetwork with the network configuration map.
 * That method reads appId, apiKey and an optional rewarded user id, starts the SDK once, and
 * reports success or a configuration error to the listener. The ad classes in this package reuse
 * getParameter to read their extras. Before loading they call checkAndInitializeSdk, which starts
 * the SDK from ad extras if it is not running yet. The rewarded user id sits in a static field
 * that initializeNetwork writes and the rewarded ad reads when it loads.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airnow.AirnowSdk;
import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;

import java.util.Map;

public class AirnowAdapterConfiguration extends BaseAdapterConfiguration {
    private static final String ADAPTER_NAME = AirnowAdapterConfiguration.class.getSimpleName();
    /**
     * Four-part version; getNetworkSdkVersion drops its last part when the Airnow SDK reports no
     * version of its own.
     */
    private static final String ADAPTER_VERSION = "11.4.3.0";

    private static final String MOPUB_NETWORK_NAME = "airnow_media";

    /**
     * These keys are looked up through getParameter, both in the network configuration map and in
     * per-ad extras.
     */
    public static final String AIRNOW_APP_ID = "appId";
    public static final String AIRNOW_API_KEY = "apiKey";
    public static final String AIRNOW_REWARDED_USER_ID = "rewardedUserId";
    protected static final String AIRNOW_PLACEMENT_NAME = "placementName";

    @Nullable
    @Override
    public String getBiddingToken(@NonNull final Context context) {
        return null;
    }

    @NonNull
    @Override
    public String getMoPubNetworkName() {
        return MOPUB_NETWORK_NAME;
    }

    @NonNull
    @Override
    public String getAdapterVersion() {
        return ADAPTER_VERSION;
    }

    @Override
    @NonNull
    public String getNetworkSdkVersion() {
        String sdkVersion = AirnowSdk.getSDKVersion();
        if (!TextUtils.isEmpty(sdkVersion)) {
            return sdkVersion;
        }

        String adapterVersion = getAdapterVersion();
        return !TextUtils.isEmpty(adapterVersion)
                ? adapterVersion.substring(0, adapterVersion.lastIndexOf('.'))
                : "";
    }

    @NonNull
    protected static String getUserId() {
        return mUserId;
    }

    /**
     * Shared by every adapter instance. Only initializeNetwork writes it, and it stays null when
     * the key is absent or empty, because getParameter returns null then.
     */
    private static String mUserId = null;

    @Override
    public void initializeNetwork(@NonNull final Context context,
                                  @Nullable final Map<String, String> configuration,
                                  @NonNull OnNetworkInitializationFinishedListener listener) {

        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(listener);

        boolean sdkInitialized = false;

        try {
            // Locking on the class means two concurrent initializeNetwork calls cannot both see
            // the SDK as not started and both call init.
            synchronized (AirnowAdapterConfiguration.class) {
                //Only START the AirnowSdk if not already inited
                if (AirnowSdk.isInited()) {
                    sdkInitialized = true;
                } else if (configuration != null && !configuration.isEmpty()) {
                    // The user id is stored before appId and apiKey are validated, so it is kept
                    // even when validation then fails.
                    mUserId = getParameter(AIRNOW_REWARDED_USER_ID, configuration);
                    String appId = getParameter(AIRNOW_APP_ID, configuration);
                    String apiKey = getParameter(AIRNOW_API_KEY, configuration);

                    // Check that main parameters are non-empty.
                    if (TextUtils.isEmpty(appId)) {
                        logAndFail("initialization", AIRNOW_APP_ID);
                    } else if (TextUtils.isEmpty(apiKey)) {
                        logAndFail("initialization", AIRNOW_API_KEY);
                    } else {
                        AirnowSdk.init(context, apiKey, appId);
                        sdkInitialized = true;
                    }
                } else {
                    MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM,
                            ADAPTER_NAME,
                            "Airnow Media's initialization via " + ADAPTER_NAME
                                    + " not started. No configuration information present to initialize."
                                    + "Make sure to pass in Airnow Media appId and apiKey parameters to MoPub initialization via network configuration"
                    );
                }
            }
        } catch (final Exception e) {
            // Any exception from reading the map or starting the SDK is logged and leaves
            // sdkInitialized false. The listener below is then still called, with a configuration
            // error.
            MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM_WITH_THROWABLE,
                    "Initializing Airnow Media SDK has encountered an exception.", e
            );
        }

        // Reached on every path through the try block. An SDK that was already started counts as
        // success even if configuration is null.
        if (sdkInitialized) {
            listener.onNetworkInitializationFinished(AirnowAdapterConfiguration.class,
                    MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
        } else {
            listener.onNetworkInitializationFinished(AirnowAdapterConfiguration.class,
                    MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    /**
     * Returns null when the map is null, lacks the key, or maps it to null or an empty string, and
     * otherwise returns the value. Callers therefore need only one isEmpty check.
     */
    protected static String getParameter(final String parameterName,
                                         @Nullable final Map<String, String> configuration) {
        // Ensure server extras are non-null.
        if (configuration == null || !configuration.containsKey(parameterName)
                || TextUtils.isEmpty(configuration.get(parameterName))) {
            return null;
        }
        return configuration.get(parameterName);
    }

    /**
     * Logs which parameter was empty for the named operation. It only logs; callers decide the
     * outcome themselves.
     */
    protected static void logAndFail(final String operation, final String parameter) {
        MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM,
                ADAPTER_NAME,
                "Aborting Airnow Media " + operation
                        + ", because " + parameter
                        + " is empty. "
                        + "Please make sure you enter the correct " + parameter
                        + " on the MoPub Dashboard under the Airnow Media network settings."
        );
    }


    /**
     * Starts the SDK from ad extras when it is not already running, and returns whether it is
     * running afterwards. Unlike initializeNetwork, it does not store the rewarded user id. An
     * exception, or an empty appId or apiKey, yields false.
     */
    protected static boolean checkAndInitializeSdk(@NonNull final Context context,
                                                   @Nullable final Map<String, String> configuration) {
        boolean sdkInitialized = true;
        //Only START the AirnowSdk if not already inited
        if (!AirnowSdk.isInited()) {
            sdkInitialized = false;
            try {
                final String appId = getParameter(AIRNOW_APP_ID, configuration);
                final String apiKey = getParameter(AIRNOW_API_KEY, configuration);

                // Check that main parameters are non-empty.
                if (TextUtils.isEmpty(appId)) {
                    logAndFail("initialization", AIRNOW_APP_ID);
                } else if (TextUtils.isEmpty(apiKey)) {
                    logAndFail("initialization", AIRNOW_API_KEY);
                } else {
                    AirnowSdk.init(context, apiKey, appId);
                    sdkInitialized = true;
                }
            } catch (final Exception e) {
                MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM_WITH_THROWABLE,
                        "Initializing Airnow Media SDK has encountered an exception.", e
                );
            }
        }
        return sdkInitialized;
    }
}

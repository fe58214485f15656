/*
 * Connects the Airnow Media SDK to MoPub mediation by reporting the adapter's name and versions
 * and by starting the SDK from the dashboard's key-value configuration. initializeNetwork reads
 * appId, apiKey and an optional rewarded user id, calls AirnowSdk.init under a class-wide lock,
 * and reports success or a configuration error to the listener. checkAndInitializeSdk repeats the
 * same checks without locking or notifying anyone, and returns a boolean instead. The rewarded
 * user id sits in a static field shared by all instances, and only initializeNetwork writes it.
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

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CUSTOM;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CUSTOM_WITH_THROWABLE;

public class AirnowAdapterConfiguration extends BaseAdapterConfiguration {

    private static final String ADAPTER_NAME = AirnowAdapterConfiguration.class.getSimpleName();
    /**
     * getNetworkSdkVersion falls back to this value with its last dot-separated part removed.
     */
    private static final String ADAPTER_VERSION = "11.4.0.0";
    private static final String MOPUB_NETWORK_NAME = "airnow_media";

    public static final String AIRNOW_APP_ID = "appId";
    public static final String AIRNOW_API_KEY = "apiKey";
    public static final String AIRNOW_REWARDED_USER_ID =  "rewardedUserId";
    protected static final String AIRNOW_PLACEMENT_NAME= "placementName";

    /**
     * Stays null until initializeNetwork runs with a non-empty configuration while the SDK is not
     * yet initialized, and becomes null again if that configuration lacks the key or has it empty.
     */
    private static String mUserId = null;

    @NonNull
    @Override
    public String getAdapterVersion() {
        return ADAPTER_VERSION;
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull final Context context) {
        // No bidding token is offered for this network.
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
        final String  airnowSDKVersion = AirnowSdk.getSDKVersion();
        if (!TextUtils.isEmpty(airnowSDKVersion)) {
            return airnowSDKVersion;
        }

        // Fallback in case version doesn't exist
        String adapterVersion = getAdapterVersion();
        return TextUtils.isEmpty(adapterVersion) ? "" : adapterVersion.substring(0, adapterVersion.lastIndexOf("."));
    }

    @NonNull
    protected static String getUserId() {
        return mUserId;
    }

    /**
     * Initializes the Airnow Media SDK from the network configuration and reports the result to the listener.
     */
    public void initializeNetwork(
            @NonNull final Context context,
            @Nullable final Map<String, String> configuration,
            @NonNull OnNetworkInitializationFinishedListener listener) {

        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(listener);

        // Stays false unless the SDK was already initialized or init returned normally, so a
        // missing parameter or any exception leads to ADAPTER_CONFIGURATION_ERROR.
        boolean networkInitializationSucceeded = false;

        // Locking on the class object stops two concurrent calls of this method from both seeing
        // isInited false and both calling init.
        synchronized (AirnowAdapterConfiguration.class) {

            try {
                // 1. Check if Airnow Media is already initialized.
                if (AirnowSdk.isInited()) {
                    networkInitializationSucceeded = true;
                } else if (configuration==null || configuration.isEmpty()){
                    MoPubLog.log(CUSTOM, ADAPTER_NAME, "Airnow Media's initialization via " + ADAPTER_NAME
                            + " not started. No configuration information present to initialize." +
                            "Make sure to pass in Airnow Media appId and apiKey parameters to MoPub " +
                            "initialization via network configuration");
                } else {
                    // 2. Set appIds
                    mUserId = getParameter(AIRNOW_REWARDED_USER_ID, configuration);
                    // The user id is stored before appId and apiKey are checked, so it is kept
                    // even when initialization then fails.
                    String appId = getParameter(AIRNOW_APP_ID, configuration);
                    String apiKey = getParameter(AIRNOW_API_KEY, configuration);

                    // 3. check empty or null appId
                    if (TextUtils.isEmpty(appId)) {
                        logAndFail("initialization", AIRNOW_APP_ID);
                    } else if (TextUtils.isEmpty(apiKey)) { // 4. check empty or null apiKey
                        logAndFail("initialization", AIRNOW_API_KEY);
                    } else {// 5. init sdk
                        // The SDK takes apiKey first and appId second, which is the reverse of the
                        // order the values were read.
                        AirnowSdk.init(context, apiKey, appId);
                        networkInitializationSucceeded = true;
                    }
                }
            } catch (Exception e) {
                MoPubLog.log(CUSTOM_WITH_THROWABLE, "Initializing Airnow Media SDK has encountered an exception.", e);
            }
        }

        // The listener is called outside the lock, once per call, and is called on every path,
        // including after a caught exception.
        if (networkInitializationSucceeded) {
            listener.onNetworkInitializationFinished(AirnowAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
        } else {
            listener.onNetworkInitializationFinished(AirnowAdapterConfiguration.class, MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    protected static String getParameter(final String parameter, final Map<String, String> map) {
        // An empty value is treated the same as a missing key, so callers only need a
        // TextUtils.isEmpty check on the result.
        if (map != null && map.containsKey(parameter) && !TextUtils.isEmpty(map.get(parameter))) {
            return map.get(parameter);
        }
        return null;
    }

    // log and fail initialization
    protected static void logAndFail(final String stage, final String parameter) {
        MoPubLog.log(CUSTOM, ADAPTER_NAME, "Aborting Airnow Media " + stage + ", because " + parameter + " is empty. "
            + "Please make sure you enter the correct "  + parameter + " on the MoPub Dashboard under the Airnow Media network settings.");
    }

    // check if sdk is initialized.
    // if not, attempt to initialize the sdk.
    // return true if sdk is initialized successfully.
    // return false if initialization fails.
    protected static boolean checkAndInitializeSdk(
            @NonNull final Context context,
            @Nullable final Map<String, String> configuration) {

        // There is no lock and no listener here, and the stored user id is left unchanged. A null
        // configuration makes getParameter return null, so it logs the missing appId and returns
        // false.
        if (AirnowSdk.isInited()) {
            return true;
        }

        boolean sdkInit = false;
        try {
            String appId = getParameter(AIRNOW_APP_ID, configuration);
            String apiKey = getParameter(AIRNOW_API_KEY, configuration);

            if (TextUtils.isEmpty(appId)) {
                logAndFail("initialization", AIRNOW_APP_ID);
            } else if (TextUtils.isEmpty(apiKey)) {
                logAndFail("initialization", AIRNOW_API_KEY);
            } else {
                AirnowSdk.init(context, apiKey, appId);
                // sdkInit becomes true only after init returns without throwing. If init throws,
                // the catch logs the exception and false is returned.
                sdkInit = true; //we have found the keys/ids
            }
        } catch (Exception e) {
            MoPubLog.log(CUSTOM_WITH_THROWABLE, "Initializing Airnow Media SDK has encountered an exception.", e);
        }
        return sdkInit;
    }
}

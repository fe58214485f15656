/*
 * Sets up the Bigo ads SDK for MoPub mediation and converts Bigo error codes into MoPub error
 * enums for the banner, interstitial and native adapters. initializeNetwork applies GDPR consent,
 * reads the app key, channel and debug flag from the configuration map, and initializes the SDK
 * once. It then reports exactly one outcome to the listener. The static gdprInited flag is shared
 * by every caller of initGDPR, so whichever runs first, network initialization or an ad load,
 * fixes the consent value this class passes to the SDK.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.MoPub;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.NativeErrorCode;

import java.util.Map;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.ConsentOptions;
import sg.bigo.ads.api.AdConfig;
import sg.bigo.ads.api.AdError;

public class BigoAdsAdapterConfiguration extends BaseAdapterConfiguration {

    private static final String MOPUB_NETWORK_NAME = "bigoads";
    /**
     * Read once when the class loads and returned unchanged by getNetworkSdkVersion.
     */
    private static final String SDK_VERSION = BigoAdSdk.getSDKVersionName();

    /**
     * Keys looked up in the configuration map passed to initializeNetwork.
     */
    private static final String APP_KEY = "app_key";
    private static final String CHANNEL_KEY = "channel";
    private static final String DEBUG_KEY = "debug";

    /**
     * Process-wide and never reset, so after the first initGDPR call every later call returns at
     * once.
     */
    private static boolean gdprInited = false;


    /**
     * Passes MoPub's current personal-information permission to Bigo as GDPR consent. Because of
     * the flag, a permission change after the first call is not forwarded by this method.
     */
    public static void initGDPR(Context context) {
        if (gdprInited){
            return;
        }
        gdprInited = true;

        BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, MoPub.canCollectPersonalInformation());
    }

    /**
     * Maps the Bigo code through a switch, and several codes share one result: 1001 and 1003 both
     * give NETWORK_INVALID_STATE, 1004 gives NETWORK_NO_FILL, and any code not listed gives
     * UNSPECIFIED.
     */
    public static MoPubErrorCode mapErrorCode(@NonNull final AdError adError) {
        MoPubErrorCode errorCode;

        switch (adError.getCode()) {
            case 1000:
            case 1005:
            case 1006:
            case 2001:
                errorCode = MoPubErrorCode.INTERNAL_ERROR;
                break;

            case 1001:
                errorCode = MoPubErrorCode.NETWORK_INVALID_STATE;
                break;

            case 1002:
                errorCode = MoPubErrorCode.AD_NOT_AVAILABLE;
                break;

            case 1003:
                errorCode = MoPubErrorCode.NETWORK_INVALID_STATE;
                break;

            case 1004:
                errorCode = MoPubErrorCode.NETWORK_NO_FILL;
                break;

            case 2000:
                errorCode = MoPubErrorCode.EXPIRED;
                break;

            case 2002:
                errorCode = MoPubErrorCode.VIDEO_PLAYBACK_ERROR;
                break;

            default:
                errorCode = MoPubErrorCode.UNSPECIFIED;

                break;
        }

        return errorCode;
    }

    @NonNull
    public static NativeErrorCode mapNativeErrorCode(@NonNull final AdError adError){
        NativeErrorCode errorCode;

        switch (adError.getCode()){

            case 1001:
                errorCode = NativeErrorCode.NETWORK_INVALID_STATE;
                break;

            case 1003:
                errorCode = NativeErrorCode.CONNECTION_ERROR;
                break;

            case 1004:
                errorCode = NativeErrorCode.NETWORK_NO_FILL;
                break;

            default:
                errorCode = NativeErrorCode.UNSPECIFIED;
                break;

        }

        return errorCode;
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull Context context) {
        // Checks the context only; no token is produced, so the result is always null.
        Preconditions.checkNotNull(context);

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
        return SDK_VERSION;
    }

    public void initializeNetwork(@NonNull final Context context,
                                  @Nullable final Map<String, String> configuration,
                                  @NonNull final OnNetworkInitializationFinishedListener listener) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(listener);

        // The class-wide lock serializes initialization across all configuration instances,
        // including those the ad adapters create.
        synchronized (BigoAdsAdapterConfiguration.class) {
            try {
                initGDPR(context);

                // These defaults remain when the map is null or empty, and the null app key then
                // leads to the configuration error below.
                boolean debug = false;
                String appKey = null;
                String channel = null;

                if (configuration != null && !configuration.isEmpty()) {
                    final String debugString = configuration.get(DEBUG_KEY);
                    // Only the exact string "true" enables debug; "TRUE" or "1" leave it off.
                    if ("true".equals(debugString)){
                        debug = true;
                    }


                    appKey = configuration.get(APP_KEY);
                    channel = configuration.get(CHANNEL_KEY);
                }

                // isEmpty covers both a missing key and an empty value; the early return also
                // releases the lock.
                if(TextUtils.isEmpty(appKey)){
                    listener.onNetworkInitializationFinished(this.getClass(),MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                    return;
                }

                // An SDK that is already initialized is not reconfigured with a new app key or
                // channel, yet success is still reported.
                if (!BigoAdSdk.isInitialized()) {
                    BigoAdSdk.initialize(context,
                            new AdConfig.Builder()
                                    .setDebug(debug)
                                    .setAppId(appKey)
                                    .setChannel(channel)
                                    .build(),
                            null
                    );
                }
            } catch (final Throwable t) {
                // Anything thrown by consent or SDK setup, Errors included, is logged here and
                // reported as a failed initialization.
                MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM_WITH_THROWABLE, "Initializing BigoAds has encountered an exception.", t);
                listener.onNetworkInitializationFinished(this.getClass(), MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                return;
            }
        }
        // Reached after setup. A missing app_key or a caught throwable returns early.
        listener.onNetworkInitializationFinished(this.getClass(), MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }

    @NonNull
    @Override
    public String getAdapterVersion() {
        return "2.1.0.0";
    }
}

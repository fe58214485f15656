/*
 * Starts the Smaato SDK from MoPub's network configuration map and reports the outcome to MoPub's
 * listener, and also gives MoPub the adapter's network name and version strings. initializeNetwork
 * copies the map into a case-insensitive view and requires a non-empty publisher ID. It then turns
 * the optional flag and enum-name entries into a Smaato Config before starting the SDK with the
 * application context. The adapter version is built from the network SDK version.
 */
package com.mopub.mobileads;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.common.logging.MoPubLog;
import com.smaato.sdk.core.AdContentRating;
import com.smaato.sdk.core.Config;
import com.smaato.sdk.core.SmaatoSdk;
import com.smaato.sdk.core.log.LogLevel;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import static com.mopub.common.logging.MoPubLog.AdLogEvent.CUSTOM;
import static com.mopub.mobileads.MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
import static com.mopub.mobileads.MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS;

public class SmaatoAdapterConfiguration extends BaseAdapterConfiguration {
    public static final String KEY_PUBLISHER_ID = "publisherId";
    public static final String KEY_HTTPS_ONLY = "httpsOnly";
    public static final String KEY_ENABLE_LOGGING = "enableLogging";
    public static final String KEY_LOG_LEVEL = "logLevel";
    public static final String KEY_MAX_AD_CONTENT_RATING = "maxAdContentRating";

    @NonNull
    @Override
    public String getAdapterVersion() {
        return String.format("%s.%s", getNetworkSdkVersion(), "0");
    }

    @Nullable
    @Override
    public String getBiddingToken(@NonNull final Context context) {
        // Bidding is currently not supported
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
        return SmaatoSdk.getVersion();
    }

    @Override
    public void initializeNetwork(@NonNull final Context context,
                                  @Nullable final Map<String, String> configuration,
                                  @NonNull final OnNetworkInitializationFinishedListener listener) {
        // Keys are matched case-insensitively
        final Map<String, String> parsedConfiguration;
        if (configuration == null) {
            parsedConfiguration = Collections.emptyMap();
        } else {
            // Keys that differ only by case collapse into one entry, and the entry the source map
            // yields last wins.
            parsedConfiguration = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            parsedConfiguration.putAll(configuration);
        }

        final String publisherId = parsedConfiguration.get(KEY_PUBLISHER_ID);
        // A null or empty ID ends setup here with a configuration error, so the SDK is never
        // started and no Config is built.
        if (TextUtils.isEmpty(publisherId)) {
            final String message = String.format("'%s' is not available for SDK initialization via MoPub SDK. "
                            + "Ignore this message if you have already initialized Smaato SDK in your application code.",
                    KEY_PUBLISHER_ID);
            MoPubLog.log(CUSTOM, message);
            listener.onNetworkInitializationFinished(SmaatoAdapterConfiguration.class,
                    ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // Boolean.parseBoolean returns true only for "true" in any case, so a missing, empty or
        // misspelled value turns the flag off.
        final boolean httpsOnly = Boolean.parseBoolean(parsedConfiguration.get(KEY_HTTPS_ONLY));
        final boolean enableLogging = Boolean.parseBoolean(parsedConfiguration.get(KEY_ENABLE_LOGGING));

        LogLevel logLevel = null;
        final String logLevelConfiguration = parsedConfiguration.get(KEY_LOG_LEVEL);
        if (!TextUtils.isEmpty(logLevelConfiguration)) {
            try {
                // Enum valueOf matches the constant name exactly, so a differently-cased value
                // such as "debug" lands in the catch.
                logLevel = LogLevel.valueOf(logLevelConfiguration);
            } catch (IllegalArgumentException ignored) {
                // Unknown value: keep the default log level
            }
        }

        AdContentRating maxAdContentRating = null;
        final String maxAdContentRatingConfiguration = parsedConfiguration.get(KEY_MAX_AD_CONTENT_RATING);
        if (!TextUtils.isEmpty(maxAdContentRatingConfiguration)) {
            try {
                maxAdContentRating = AdContentRating.valueOf(maxAdContentRatingConfiguration);
            } catch (IllegalArgumentException ignored) {
                // Unknown value: keep the default content rating
            }
        }

        // Settings that are absent, empty or unparsable reach the builder as null rather than as a
        // chosen fallback.
        final Config config = Config.builder()
                .setHttpsOnly(httpsOnly)
                .enableLogging(enableLogging)
                .setLogLevel(logLevel)
                .setAdContentRating(maxAdContentRating)
                .build();

        // The cast requires the application context to be an Application instance, or it throws
        // ClassCastException.
        SmaatoSdk.init((Application) context.getApplicationContext(), config, publisherId);
        // Success is reported as soon as init returns, and nothing here waits for or checks a
        // result from the SDK.
        listener.onNetworkInitializationFinished(SmaatoAdapterConfiguration.class, ADAPTER_INITIALIZATION_SUCCESS);
    }
}

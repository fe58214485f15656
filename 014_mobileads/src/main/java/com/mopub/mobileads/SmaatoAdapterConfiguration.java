/*
 * Connects the Smaato SDK to MoPub's adapter configuration contract by reporting version details
 * and initializing Smaato from a string settings map. initializeNetwork copies the map into a
 * case-insensitive view and requires a publisher id. It then builds a Smaato Config from optional
 * boolean flags and enum names, calls SmaatoSdk.init, and reports the outcome to the listener. The
 * two private parsers turn empty or unknown enum names into null instead of throwing.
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
        // No bidding token is offered, so every caller gets null.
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
    public void initializeNetwork(
            @NonNull final Context context,
            @Nullable final Map<String, String> configuration,
            @NonNull final OnNetworkInitializationFinishedListener listener) {
        // Configuration keys are looked up case-insensitively.
        final Map<String, String> parsedConfiguration = (configuration == null) ?
                Collections.emptyMap() :
                new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER) {{
                    // The anonymous TreeMap subclass fills itself in an instance initializer, so
                    // "PublisherId" and "publisherid" find the same entry; if the input holds both
                    // spellings, the one copied last wins.
                    putAll(configuration);
                }};
        final String publisherId = parsedConfiguration.get(KEY_PUBLISHER_ID);
        // A null or empty id skips SmaatoSdk.init entirely, but the listener is still notified
        // once, with a configuration error.
        if (TextUtils.isEmpty(publisherId)) {
            final String msg = String.format(
                    "'%s' is not available for SDK initialization via MoPub SDK. Ignore this " +
                    "message if you have already initialized Smaato SDK in your application code.",
                    KEY_PUBLISHER_ID
            );
            MoPubLog.log(CUSTOM, msg);
            listener.onNetworkInitializationFinished(
                    SmaatoAdapterConfiguration.class,
                    ADAPTER_CONFIGURATION_ERROR
            );
        } else {
            // Boolean.parseBoolean gives false for a missing value or anything other than "true"
            // in any case, so both flags default to off.
            final Config config = Config.builder()
                    .setHttpsOnly(Boolean.parseBoolean(parsedConfiguration.get(KEY_HTTPS_ONLY)))
                    .enableLogging(Boolean.parseBoolean(parsedConfiguration.get(KEY_ENABLE_LOGGING)))
                    .setLogLevel(getLogLevel(parsedConfiguration.get(KEY_LOG_LEVEL)))
                    .setAdContentRating(getAdContentRating(parsedConfiguration.get(KEY_MAX_AD_CONTENT_RATING)))
                    .build();
            // The application context is cast to Application, and success is reported right after
            // init returns, without waiting for any callback from Smaato.
            SmaatoSdk.init((Application) context.getApplicationContext(), config, publisherId);
            listener.onNetworkInitializationFinished(
                    SmaatoAdapterConfiguration.class,
                    ADAPTER_INITIALIZATION_SUCCESS
            );
        }
    }

    @Nullable
    private static LogLevel getLogLevel(@Nullable final String logLevelString) {
        if (TextUtils.isEmpty(logLevelString)) {
            return null;
        }
        try {
            // Enum.valueOf matches constant names exactly, including case, even though the
            // configuration keys themselves are case-insensitive.
            return Enum.valueOf(LogLevel.class, logLevelString);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Nullable
    private static AdContentRating getAdContentRating(@Nullable final String adContentRatingString) {
        if (TextUtils.isEmpty(adContentRatingString)) {
            return null;
        }
        try {
            // Same rule as the log level: an empty or unrecognized name becomes null rather than
            // an exception.
            return Enum.valueOf(AdContentRating.class, adContentRatingString);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

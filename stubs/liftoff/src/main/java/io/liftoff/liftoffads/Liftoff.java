// Stand-in for the Liftoff SDK: its start, log level and ad factories. It records the key, level and debug flag
// it is given; its bidding token exists once it has started.
package io.liftoff.liftoffads;

import android.content.Context;

import io.liftoff.liftoffads.banners.LOBanner;
import io.liftoff.liftoffads.common.AdSize;
import io.liftoff.liftoffads.interstitials.LOInterstitial;
import io.liftoff.liftoffads.nativeads.LONative;

import java.util.UUID;

public class Liftoff {
    public static String apiKey;
    public static LogLevel logLevel = LogLevel.ERROR;
    public static boolean debug;
    private static String biddingToken;

    public enum LogLevel {
        NONE, ERROR, INFO, DEBUG
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    /**
     * Only records the key and makes a random bidding token, so biddingToken is null before this
     * runs; unlike the Liftoff SDK, it starts nothing.
     */
    public static void initializeSDK(Context context, String key) {
        apiKey = key;
        biddingToken = UUID.randomUUID().toString();
    }

    public static String biddingToken(Context context) {
        return biddingToken;
    }

    public static LOBanner newBanner(Context context, String adUnitID, AdSize size, LOBanner.LOBannerListener listener) {
        return new LOBanner(context, adUnitID, size, listener);
    }

    public static LOInterstitial newInterstitial(Context context, String adUnitID,
                                                 LOInterstitial.LOInterstitialListener listener) {
        return new LOInterstitial(adUnitID, listener);
    }

    public static LONative newNative(Context context, String adUnitID, LONative.ViewBinder viewBinder,
                                     LONative.LONativeListener listener) {
        return new LONative(adUnitID, listener);
    }
}

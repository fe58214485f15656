// Stand-in for the Chartboost SDK: its static API. Caching answers on the main looper: the app id "nofill" has no
// ad; showing a cached location reports it displayed. Its delegate takes what happens later.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    public static ChartboostDelegate delegate;
    public static String appId;
    private static final Set<String> cached = new HashSet<>();

    public static void startWithAppId(Activity activity, String id, String signature) {
        appId = id;
    }

    public static void setImpressionsUseActivities(boolean useActivities) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void cacheInterstitial(String location) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if ("nofill".equals(appId)) {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            } else {
                cached.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static void showInterstitial(String location) {
        if (cached.remove(location)) {
            delegate.didDisplayInterstitial(location);
        }
    }
}

// Stand-in for the AppLovin SDK: the SDK. Once started, its ad service answers each load on the main looper with
// an ad; without a start it fails (-1).
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static AppLovinSdk instance;

    private boolean initialized;

    public static void initializeSdk(Context context) {
        getInstance(context).initialized = true;
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinAdService getAdService() {
        return (size, listener) -> new Handler(Looper.getMainLooper()).post(() -> {
            if (initialized) {
                listener.adReceived(new AppLovinAd() {
                });
            } else {
                listener.failedToReceiveAd(-1);
            }
        });
    }
}

/*
 * Connects a MoPub interstitial custom event to the shared MediaBrix wrapper singleton.
 * loadInterstitial reads the app id and zone from the server extras, keeps the listener, and
 * passes them to the wrapper with no reward zone. showInterstitial then asks the wrapper to show
 * the zone stored during load, so it relies on a load having run first.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MediaBrixInterstitial extends CustomEventInterstitial {
    private Context context;
    private CustomEventInterstitialListener interstitialListener;
    private String APP_ID = "";
    private String RALLY = "";
    private static final String BASE_URL = "http://mobile.mediabrix.com/v2/manifest/";

    private boolean init = false;

    public MediaBrixInterstitial() {
    }

    @Override
    protected void loadInterstitial(final Context context,
                                    final CustomEventInterstitialListener customEventInterstitialListener,
                                    final Map<String, Object> localExtras,
                                    final Map<String, String> serverExtras) {
        this.context = context;
        this.interstitialListener = customEventInterstitialListener;

        // When a key is missing, the field keeps its earlier value and only a debug line is
        // logged. Loading still goes ahead.
        if (serverExtras.containsKey("app")) {
            APP_ID = serverExtras.get("app");
        } else {
            Log.d("MediaBrix", "Please define app id in MoPub dashboard");
        }

        if(serverExtras.containsKey("zone")) {
            RALLY = serverExtras.get("zone");
        } else {
            Log.d("MediaBrix", "Please define zone in MoPub dashboard");
        }

        // The null reward zone makes this an interstitial-only request, so the wrapper keeps this
        // listener for the interstitial callbacks.
        MediaBrixMoPubWrapper.getInstance().loadMediaBrixSDK(context, BASE_URL, APP_ID, RALLY, null,  interstitialListener);
    }

    @Override
    protected void showInterstitial() {
        MediaBrixMoPubWrapper.getInstance().showMediaBrixAd(RALLY);
    }

    @Override
    protected void onInvalidate() {
    }
}

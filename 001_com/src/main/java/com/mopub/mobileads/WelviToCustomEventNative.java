/*
 * Loads one WelviTo native ad and hands MoPub a WelviToMopubNative filled from it. If the shared
 * WelviToListenerAdapter is flagged initialized, loadNativeAd stores the zone and posts
 * loadWelviToNativeAd to the UI thread at once. Otherwise it starts the SDK and posts the same
 * call from the initialization success callback. loadWelviToNativeAd copies title, text, images,
 * call to action and star rating from the first returned ad and reports it, or reports
 * NETWORK_NO_FILL when every provider fails.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.welvito.ads.mediation.WelviTo;
import co.welvito.ads.mediation.WelviToInitializationListener;
import co.welvito.ads.mediation.interstitialads.WelviToListenerAdapter;
import co.welvito.ads.mediation.nativeads.WelviToNative;
import co.welvito.ads.mediation.nativeads.NativeAd;

import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;

import java.util.List;
import java.util.Map;

/**
 * Native adapter. It initializes WelviTo if needed, then loads a native ad on the UI thread and
 * wraps it for MoPub.
 */
public class WelviToCustomEventNative extends CustomEventNative {

    /**
     * Read by loadWelviToNativeAd when the posted runnable runs, not when it is posted. A second
     * loadNativeAd on the same object before then changes the zone that the first request uses.
     */
    @Nullable
    private String zone;

    @Override
    protected void loadNativeAd(@NonNull Context context,
                                @NonNull CustomEventNativeListener customEventNativeListener,
                                @NonNull Map<String, Object> localExtras,
                                @NonNull Map<String, String> serverExtras) {
        // A non-Activity Context throws here, before any SDK call and without a listener error.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException(
                    "WelviTo adapter need activity in context parameter");
        }

        zone = serverExtras.get("zone");

        final Activity activity = (Activity) context;

        WelviTo.setLogging(true);

        WelviToListenerAdapter welviToAdapter = WelviToListenerAdapter
                .getInstance(WelviToListenerAdapter.class);

        // Initialized path: the SDK is not started again, and the load is only moved to the UI
        // thread.
        if (welviToAdapter != null && welviToAdapter.isInitialized()) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    loadWelviToNativeAd(context, customEventNativeListener);
                }
            });

        } else {

            String appId = serverExtras.get("appId");

            int type = 0;

            // Same substring mask as the other adapters. For example, "Native,Image" gives 0x10 |
            // 1 = 17, and a null value leaves 0.
            String modules = serverExtras.get("modules");

            // Ad type bit mask passed to the SDK initialization
            if (modules != null && modules.contains("Interstitial")) {
                type |= 4;
            }
            if (modules != null && modules.contains("Image")) {
                type |= 1;
            }
            if (modules != null && modules.contains("Video")) {
                type |= 2;
            }
            if (modules != null && modules.contains("Rewarded")) {
                type |= 8;
            }
            if (modules != null && modules.contains("Banner")) {
                type |= 0x20;
            }
            if (modules != null && modules.contains("Native")) {
                type |= 0x10;
            }

            WelviTo.initializeSDK(activity, appId, type);

            // Success flags the SDK as initialized and posts the load to the UI thread. Failure
            // reports NETWORK_NO_FILL directly from the SDK's callback, and a later load starts
            // the SDK again.
            WelviTo.addInitializationListener(new WelviToInitializationListener() {
                @Override
                public void onInitializationSuccess(int adTypeMask) {
                    if (welviToAdapter != null) {
                        welviToAdapter.setIsInitialized();
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadWelviToNativeAd(context, customEventNativeListener);
                        }
                    });
                }

                @Override
                public void onInitializationFail(int adTypeMask) {

                    customEventNativeListener
                            .onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
                }
            });
        }
    }

    private void loadWelviToNativeAd(@NonNull final Context context,
                                   @NonNull final CustomEventNativeListener customEventNativeListener) {

        WelviTo.loadNativeAd(context, this.zone, new WelviToNative.AdLoadListener() {
            @Override
            public void onLoadAd(List<NativeAd> list, String provider) {
                // Only the first ad is used, so the list must hold at least one element.
                final NativeAd ad = list.get(0);

                // The wrapper keeps the NativeAd, so later clicks and impressions go back to it.
                final WelviToMopubNative mopubNative = new WelviToMopubNative(ad);

                mopubNative.setTitle(ad.getTitle());
                mopubNative.setText(ad.getDescriptionText());
                mopubNative.setIconImageUrl(ad.getIconUrl());
                mopubNative.setMainImageUrl(ad.getImageUrl());

                // A null call-to-action text falls back to "Open". Title, text and image URLs are
                // copied as given, nulls included.
                if (ad.getCtaText() != null) {
                    mopubNative.setCallToAction(ad.getCtaText());
                } else {
                    mopubNative.setCallToAction("Open");
                }

                // The rating is converted through Float to the double that setStarRating takes.
                mopubNative.setStarRating(Float.valueOf(ad.getStarRaiting()).doubleValue());

                customEventNativeListener.onNativeAdLoaded(mopubNative);
            }

            // Per-provider failures return NONE and are not reported to MoPub. Only
            // onFailLoadAdAllProviders ends the request with a failure.
            @Override
            public WelviToNative.Action onFailLoadAd(String error, String provider) {
                return WelviToNative.Action.NONE;
            }

            @Override
            public void onFailLoadAdAllProviders() {
                customEventNativeListener
                        .onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
            }

            @Override
            public boolean onShouldSkipRTBProviders() {
                return false;
            }
        });
    }
}

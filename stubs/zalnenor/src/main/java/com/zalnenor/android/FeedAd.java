// Stand-in for the FeedAd SDK: its static API. A placement id is lowercase letters, digits, '-' and '_'. A
// request answers on the main looper to every listener: the placement "nofill" fails with no fill
// (code 7), any other becomes active until it completes.
package com.zalnenor.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FeedAd {
    public static String clientToken;

    private static final List<FeedAdListener> listeners = new ArrayList<>();
    private static final Set<String> active = new HashSet<>();
    private static final Set<String> requesting = new HashSet<>();
    private static final CustomParameters customParameters = new CustomParameters();

    /**
     * This stub only stores the client token and ignores the context, logging and consent flags,
     * unlike FeedAd, which sets itself up with them.
     */
    public static void init(Context context, String clientToken, boolean enableLogging, boolean waitForConsent) {
        FeedAd.clientToken = clientToken;
    }

    public static CustomParameters customParameters() {
        return customParameters;
    }

    public static boolean validatePlacementId(String placementId) {
        return placementId != null && placementId.matches("[a-z0-9_-]+");
    }

    public static boolean isActive(String placementId) {
        return active.contains(placementId);
    }

    public static boolean isRequesting(String placementId) {
        return requesting.contains(placementId);
    }

    public static void addListener(FeedAdListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(FeedAdListener listener) {
        listeners.remove(listener);
    }

    public static void requestAd(String placementId) {
        requesting.add(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            requesting.remove(placementId);
            for (FeedAdListener listener : new ArrayList<>(listeners)) {
                if ("nofill".equals(placementId)) {
                    listener.onError(placementId, new FeedAdError(7, "no fill"));
                } else {
                    active.add(placementId);
                    listener.onAdLoaded(placementId);
                }
            }
        });
    }

    public static InterstitialAd requestInterstitialAd(Context context, String placementId,
                                                       InterstitialAdRequestListener listener) {
        InterstitialAd request = new InterstitialAd();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (request.canceled) {
                return;
            }
            if ("nofill".equals(placementId)) {
                listener.onError(new FeedAdError(7, "no fill"));
            } else {
                listener.onAdLoaded(new InterstitialAdPresenter());
            }
        });
        return request;
    }

    /** A user opened the ad of a placement. */
    static void opened(String placementId) {
        for (FeedAdListener listener : new ArrayList<>(listeners)) {
            listener.onOpened(placementId);
        }
    }
}

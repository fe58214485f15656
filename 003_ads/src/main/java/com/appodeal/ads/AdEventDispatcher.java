/*
 * Turns ad network events into updates of the shared ad request state, stats reports and app
 * callbacks. Adapters and listeners call onAdLoaded, handleLoadFailure (directly or through
 * onNoAdAvailable and onAdFailed), onAdShown, onAdClicked and onAdClosed. Each reads and writes
 * the flags of the object returned by Appodeal.getAdRequest(), and forwards the event when
 * Appodeal.callbacks is set. Outside debug mode, a failure with ads still queued in
 * AdRequest.pendingAds moves on to the next ad. The request is reported as failed only when that
 * queue is empty. onAdLoaded clears the shown, clicked and closed flags, so each of those events
 * is reported once per loaded ad.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdEventDispatcher {
    /**
     * Activity passed to AdStatsSender and to showBanner, and used by the cache tasks when they
     * call Appodeal.cache.
     */
    final Activity activity;

    AdEventDispatcher(Activity activity) {
        this.activity = activity;
    }

    /**
     * Marks the request loaded and clears the per-ad flags so that the next show, click and close
     * are reported. It then reports a successful load, closes pendingActivity without animation,
     * and shows the ad if a show was requested while it was still loading.
     */
    void onAdLoaded(AdNetworkAdapter adNetworkAdapter) {
        try {
            Appodeal.log(String.format("%s onAdLoaded", DeviceInfoUtils.capitalize(adNetworkAdapter.getName())));
            Appodeal.getAdRequest().loaded = true;
            Appodeal.getAdRequest().loading = false;
            // CacheTimeoutTask compares this time against its four-minute limit before re-caching.
            Appodeal.getAdRequest().loadedTime = System.currentTimeMillis();
            Appodeal.getAdRequest().shown = false;
            Appodeal.getAdRequest().clicked = false;
            Appodeal.getAdRequest().closed = false;
            // Starts a new HandlerThread on every load. After 240000 ms (four minutes),
            // CacheTimeoutTask re-caches the ad if it is still unshown, and the thread then ends.
            HandlerThread handlerThread = new HandlerThread("CachingThread");
            handlerThread.start();
            new Handler(handlerThread.getLooper()).postDelayed(new CacheTimeoutTask(this), 240000);
            new Handler(handlerThread.getLooper()).postDelayed(handlerThread::quitSafely, 240000);
            // Reports every ad id tried since startLoad as successful, including ids of earlier
            // ads in the queue that failed.
            sendLoadStats(true);
            if (Appodeal.callbacks != null) {
                Appodeal.callbacks.onAdLoaded();
            }
            if (Appodeal.getAdRequest().pendingActivity != null) {
                Appodeal.getAdRequest().pendingActivity.finish();
                Appodeal.getAdRequest().pendingActivity.overridePendingTransition(0, 0);
                Appodeal.getAdRequest().pendingActivity = null;
            }
            // showPending is set by startLoad or showBanner, so a show that was asked for during
            // loading is completed here.
            if (Appodeal.getAdRequest().showPending) {
                Appodeal.showBanner(this.activity);
            }
        } catch (Exception e) {
            Appodeal.logException(e);
        }
    }

    void onNoAdAvailable() {
        handleLoadFailure(null, false);
    }

    void onAdFailed(AdNetworkAdapter adNetworkAdapter) {
        handleLoadFailure(adNetworkAdapter, false);
    }

    /**
     * Clears loaded, then either ends the whole request as failed when the queue is empty, or,
     * outside debug mode, loads the next queued ad.
     */
    void handleLoadFailure(AdNetworkAdapter adNetworkAdapter, boolean sdkFailure) {
        try {
            if (adNetworkAdapter == null) {
                Appodeal.log("onAdFailedToLoad");
            } else {
                Appodeal.log(String.format("%s onAdFailedToLoad", DeviceInfoUtils.capitalize(adNetworkAdapter.getName())));
            }
            // In debug mode a failure never schedules a retry or advances the queue, but it still
            // reports the failure when the queue is empty.
            boolean isDebug = "debug".equals(Appodeal.getAdRequest().debugType);
            Appodeal.getAdRequest().loaded = false;
            if (AdRequest.pendingAds.isEmpty()) {
                Appodeal.getAdRequest().loading = false;
                sendLoadStats(false);
                if (!isDebug) {
                    AdRequest request = Appodeal.getAdRequest();
                    // A retry is chosen only when loaded is false and debugType is null, or
                    // debugType is "banner" and either no load is running or the running one
                    // started over 60000 ms ago. For example, debugType null retries, while
                    // "video" never does.
                    boolean shouldRetry = request != null && !request.loaded && (request.debugType == null || (request.debugType.equals("banner") && (!request.loading || System.currentTimeMillis() - request.loadStartTime > 60000)));
                    if (shouldRetry) {
                        request.loading = true;
                        // loadStartTime is set 5000 ms ahead, to the moment the retry runs, so the
                        // 60000 ms windows here and in showBanner count from the retry.
                        request.loadStartTime = System.currentTimeMillis() + 5000;
                        HandlerThread handlerThread = new HandlerThread("CachingThread");
                        handlerThread.start();
                        // CacheRetryTask re-checks the request state before caching; the thread
                        // then ends.
                        new Handler(handlerThread.getLooper()).postDelayed(new CacheRetryTask(this), 5000);
                        new Handler(handlerThread.getLooper()).postDelayed(handlerThread::quitSafely, 5000);
                    }
                }
                // The waiting pendingActivity is also finished on a final failure, with no
                // transition animation.
                if (Appodeal.getAdRequest().pendingActivity != null) {
                    Appodeal.getAdRequest().pendingActivity.finish();
                    Appodeal.getAdRequest().pendingActivity.overridePendingTransition(0, 0);
                    Appodeal.getAdRequest().pendingActivity = null;
                }
                if (Appodeal.callbacks != null) {
                    Appodeal.callbacks.onAdFailedToLoad();
                }
            } else if (!isDebug) {
                // Moves on to the next queued ad without sending stats or calling the app, so only
                // the final outcome is reported.
                Appodeal.getAdRequest().loadNextAd();
            }
        } catch (Exception e) {
            Appodeal.logException(e);
        }
    }

    /**
     * Guarded by shown, so it runs once per loaded ad. It clears loaded so that showBanner cannot
     * show the same ad twice, and records shownAdId for later clicks. It sends a "show" stat
     * between onPreShow and onShown, and outside debug mode it starts caching the next ad at once.
     */
    void onAdShown(AdNetworkAdapter adNetworkAdapter) {
        try {
            if (!Appodeal.getAdRequest().shown) {
                Appodeal.log(String.format("%s onAdShown", DeviceInfoUtils.capitalize(adNetworkAdapter.getName())));
                Appodeal.getAdRequest().loaded = false;
                AdRequest.shownAdId = Appodeal.getAdRequest().adId;
                adNetworkAdapter.onPreShow();
                new AdStatsSender(this.activity, new NoOpCallback(), "show", Appodeal.getAdRequest().adId);
                adNetworkAdapter.onShown();
                Appodeal.getAdRequest().shown = true;
                if (!"debug".equals(Appodeal.getAdRequest().debugType)) {
                    Appodeal.cache(this.activity);
                }
                if (Appodeal.callbacks != null) {
                    Appodeal.callbacks.onAdShown();
                }
            }
        } catch (Exception e) {
            Appodeal.logException(e);
        }
    }

    /**
     * Click entry point that passes a NoOpCallback as the stats callback.
     */
    void reportClick(AdNetworkAdapter adNetworkAdapter) {
        onAdClicked(adNetworkAdapter, new NoOpCallback());
    }

    /**
     * Reports only the first click per loaded ad. It uses AdRequest.shownAdId rather than adId,
     * because onAdShown already starts caching the next ad, and loadAdAt then replaces adId.
     */
    void onAdClicked(AdNetworkAdapter adNetworkAdapter, RequestCallback requestCallback) {
        try {
            if (!Appodeal.getAdRequest().clicked) {
                Appodeal.log(String.format("%s onAdClicked", DeviceInfoUtils.capitalize(adNetworkAdapter.getName())));
                new AdStatsSender(this.activity, requestCallback, "click", AdRequest.shownAdId);
                adNetworkAdapter.onClicked();
                Appodeal.getAdRequest().clicked = true;
                if (Appodeal.callbacks != null) {
                    Appodeal.callbacks.onAdClicked();
                }
            }
        } catch (Exception e) {
            Appodeal.logException(e);
        }
    }

    /**
     * closed is set before logging and callbacks, so a repeated close from the network is ignored.
     */
    void onAdClosed(AdNetworkAdapter adNetworkAdapter) {
        try {
            if (!Appodeal.getAdRequest().closed) {
                Appodeal.getAdRequest().closed = true;
                Appodeal.log(String.format("%s onAdClosed", DeviceInfoUtils.capitalize(adNetworkAdapter.getName())));
                if (Appodeal.callbacks != null) {
                    Appodeal.callbacks.onAdClosed();
                }
            }
        } catch (Exception e) {
            Appodeal.logException(e);
        }
    }

    /**
     * The loaded ad could not be shown. It stays loaded, and the show is no longer pending.
     */
    void onShowFailed(AdNetworkAdapter adNetworkAdapter) {
        Appodeal.log(String.format("%s onShowFailed", DeviceInfoUtils.capitalize(adNetworkAdapter.getName())));
        Appodeal.getAdRequest().showPending = false;
    }

    /**
     * Sends one "stats" report listing every ad id tried since startLoad, with the outcome;
     * nothing is sent when no ad was tried. For example, ids "a" and "b" with a failure give
     * {"requests":["a","b"],"success":false}.
     */
    void sendLoadStats(boolean success) {
        if (!AdRequest.requestIds.isEmpty()) {
            JSONObject stats = new JSONObject();
            JSONArray requests = new JSONArray();
            for (String requestId : AdRequest.requestIds) {
                requests.put(requestId);
            }
            try {
                stats.put("requests", requests);
                stats.put("success", success);
                new AdStatsSender(this.activity, new NoOpCallback(), "stats", stats.toString());
            } catch (JSONException e) {
                Appodeal.logException(e);
            }
        }
    }
}

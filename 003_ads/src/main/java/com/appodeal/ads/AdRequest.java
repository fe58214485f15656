/*
 * Holds the state of the single ad request and drives its load. startLoad clears the queues and
 * creates an AdStatsSender with this object as its callback. closeWithResult queues the returned
 * ads, and loadAdAt hands each one, on the UI thread, to the adapter in Appodeal.adapters whose
 * name equals the ad's status. AdEventDispatcher then updates the flags here as the ad loads,
 * shows, is clicked or is closed, and calls loadNextAd while ads remain. pendingAds, requestIds
 * and shownAdId are static, so they are shared with the dispatcher and outlive init.
 */
package com.appodeal.ads;

import android.app.Activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class AdRequest implements RequestCallback {
    private static AdRequest instance = null;
    /**
     * Ads still to try for the current request, in the order the server sent them; loadNextAd
     * takes them from the front.
     */
    static ArrayList<JSONObject> pendingAds = new ArrayList<>();
    /**
     * Ids of every ad tried since the last startLoad, reported by sendLoadStats.
     */
    static ArrayList<String> requestIds = new ArrayList<>();
    /**
     * Id of the last ad shown; clicks are reported against it.
     */
    static String shownAdId;
    Activity activity;
    String adId;

    AdEventDispatcher eventDispatcher;
    long loadStartTime;
    boolean loaded = false;
    boolean loading = false;
    long loadedTime;
    private String status;
    boolean showPending = false;
    Activity pendingActivity;
    boolean shown = false;
    boolean clicked = false;
    boolean closed = false;

    JSONObject currentAd;
    /**
     * null for normal requests. "debug" hands the reply to DebugAdRequest instead of the queue,
     * and "banner" turns on the retry and the 60000 ms pending-show rules.
     */
    String debugType = null;

    private AdRequest(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the instance, dropping any earlier request and its dispatcher; getInstance returns
     * null until this has run.
     */
    static void init(Activity activity) {
        instance = new AdRequest(activity);
        instance.loading = false;
        instance.loaded = false;
        instance.status = null;
        instance.eventDispatcher = new AdEventDispatcher(activity);
    }

    static AdRequest getInstance() {
        return instance;
    }

    /**
     * Starts a fresh load: it records the start time used by the 60000 ms checks and replaces both
     * queues, so ids from an earlier load are not mixed in.
     */
    void startLoad(boolean showPending) {
        this.loading = true;
        this.loadStartTime = System.currentTimeMillis();
        this.showPending = showPending;
        pendingAds = new ArrayList<>();
        requestIds = new ArrayList<>();
        String requestType = this.debugType != null ? this.debugType : "banner";
        // Images cached by the previous load are cleared before the new request starts.
        BannerAdapter.getInstance().bitmap = null;
        OpenXInterstitialNetwork.getInstance().image = null;
        new AdStatsSender(this.activity, this, requestType, null);
    }

    /**
     * Ending without a reply is handled as a failed load with no adapter named.
     */
    @Override
    public void close() {
        this.eventDispatcher.onNoAdAvailable();
    }

    /**
     * Ads are appended to pendingAds. An empty "ads" array logs the message and, outside debug
     * mode, fails the request like a reply without ads.
     */
    @Override
    public void closeWithResult(JSONObject response) {
        try {
            // A reply without "ads" is a failed load; its message, if any, is logged first.
            if (!response.has("ads")) {
                if (response.has("message")) {
                    Appodeal.log(response.getString("message"));
                }
                this.eventDispatcher.onNoAdAvailable();
                return;
            }
            JSONArray ads = response.getJSONArray("ads");
            if ((ads == null || ads.length() == 0) && response.has("message")) {
                Appodeal.log(response.getString("message"));
            }
            if (ads != null) {
                for (int i = 0; i < ads.length(); i++) {
                    pendingAds.add(ads.getJSONObject(i));
                }
            }
            // Outside debug mode the queue is worked through from the front; ads from this reply
            // are added after any that are still queued.
            if (this.debugType == null || !this.debugType.equals("debug")) {
                if (!pendingAds.isEmpty()) {
                    loadNextAd();
                } else {
                    this.eventDispatcher.onNoAdAvailable();
                }
                return;
            }
            // In debug mode the queued ads are not loaded here; DebugAdRequest takes over with
            // this request.
            DebugAdRequest.getInstance().loadAd(this.activity, this);
        } catch (Exception e) {
            // Any parsing error also ends the request as a failed load.
            Appodeal.logException(e);
            this.eventDispatcher.onNoAdAvailable();
        }
    }

    void loadNextAd() {
        loadAdAt(0, false);
    }

    // Takes the ad at index from the queue and hands it to the adapter whose name matches its status
    void loadAdAt(int index, boolean clearPending) {
        // The id goes into requestIds before an adapter is found, so it is reported even if no
        // adapter matches. clearPending drops the rest of the queue, so a failure of this ad ends
        // the request. An index outside the queue throws and counts as no ad available.
        try {
            this.currentAd = pendingAds.get(index);
            pendingAds.remove(index);
            this.adId = this.currentAd.getString("id");
            requestIds.add(this.adId);
            if (clearPending) {
                pendingAds = new ArrayList<>();
            }
            this.status = this.currentAd.getString("status");
            boolean started = false;
            for (AdNetworkAdapter adNetworkAdapter : Appodeal.adapters) {
                if (adNetworkAdapter.getName().equals(this.status)) {
                    // LoadAdTask runs the load on the UI thread; the first adapter with a matching
                    // name is used.
                    this.activity.runOnUiThread(new LoadAdTask(this, adNetworkAdapter));
                    started = true;
                    break;
                }
            }
            // An unknown status fails this ad, which moves on to the next queued ad or ends the
            // request.
            if (!started) {
                this.eventDispatcher.onNoAdAvailable();
            }
        } catch (Exception e) {
            Appodeal.logException(e);
            this.eventDispatcher.onNoAdAvailable();
        }
    }

    /**
     * Remembers activity, then shows the loaded ad through the adapter whose name equals status,
     * on the UI thread. If nothing matches, nothing is shown.
     */
    void showBanner(Activity activity) {
        this.activity = activity;
        Appodeal.log(String.format("Showing Banner (debugType: %s, isLoaded: %s, isLoading: %s)", this.debugType, this.loaded, this.loading));
        try {
            if (this.loaded) {
                for (AdNetworkAdapter adNetworkAdapter : Appodeal.adapters) {
                    if (adNetworkAdapter.getName().equals(this.status)) {
                        activity.runOnUiThread(new ShowAdTask(this, adNetworkAdapter, activity));
                        return;
                    }
                }
            } else if (this.debugType != null && (!this.debugType.equals("banner") || (this.loading && System.currentTimeMillis() - Appodeal.getAdRequest().loadStartTime <= 60000))) {
                if (this.debugType == null || (this.debugType.equals("banner") && this.loading && System.currentTimeMillis() - Appodeal.getAdRequest().loadStartTime < 60000)) {
                    this.showPending = true;
                    DeviceInfoUtils.startLoaderActivity(activity);
                }
            } else {
                Appodeal.startCaching(activity, true);
                DeviceInfoUtils.startLoaderActivity(activity);
            }
        } catch (Exception e) {
            Appodeal.logException(e);
        }
    }
}

/*
 * Runnable that calls the adapter's showAd with the given activity and request, so that
 * AdRequest.showBanner can run the show on the UI thread.
 */
package com.appodeal.ads;

import android.app.Activity;

class ShowAdTask implements Runnable {
    final AdNetworkAdapter adapter;
    final Activity activity;
    final AdRequest request;

    ShowAdTask(AdRequest adRequest, AdNetworkAdapter adNetworkAdapter, Activity activity) {
        this.request = adRequest;
        this.adapter = adNetworkAdapter;
        this.activity = activity;
    }

    @Override
    public void run() {
        this.adapter.showAd(this.activity, this.request);
    }
}

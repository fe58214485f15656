/*
 * Runnable that calls the adapter's loadAd with the request's activity, so that AdRequest can run
 * the load on the UI thread.
 */
package com.appodeal.ads;

class LoadAdTask implements Runnable {
    final AdNetworkAdapter adapter;
    final AdRequest request;

    LoadAdTask(AdRequest adRequest, AdNetworkAdapter adNetworkAdapter) {
        this.request = adRequest;
        this.adapter = adNetworkAdapter;
    }

    @Override
    public void run() {
        this.adapter.loadAd(this.request.activity, this.request);
    }
}

package com.appodeal.ads;

/**
 * Reads request.activity when run on the UI thread, not when posted.
 */
class LoadAdTask implements Runnable {
    final AdNetworkAdapter unityads;
    final AdRequest request;

    LoadAdTask(AdRequest adRequest, AdNetworkAdapter adNetworkAdapter) {
        this.request = adRequest;
        this.unityads = adNetworkAdapter;
    }

    @Override
    public void run() {
        this.unityads.loadAd(this.request.activity, this.request);
    }
}

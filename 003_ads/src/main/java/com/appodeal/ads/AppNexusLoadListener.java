/*
 * Passes an AdFetchTask result to AppNexusAdapter: a failure fails the ad, and a success builds an
 * MRAIDInterstitial in the request's activity.
 */
package com.appodeal.ads;

import android.util.Pair;

import org.nexage.sourcekit.mraid.MRAIDInterstitial;

class AppNexusLoadListener implements AdLoadCallback {
    final AppNexusAdapter adapter;

    AppNexusLoadListener(AppNexusAdapter appNexusAdapter) {
        this.adapter = appNexusAdapter;
    }

    @Override
    public void onFailed() {
        Appodeal.getAdRequest().eventDispatcher.onAdFailed(this.adapter);
    }

    /**
     * Both listener arguments are new MraidListener instances tied to this adapter.
     */
    @Override
    public void onLoaded(Pair pair) {
        // pair holds the ad markup and a (width, height) pair
        new MRAIDInterstitial(Appodeal.getAdRequest().activity, null, (String) pair.first, null, ((Integer) ((Pair) pair.second).first).intValue(), ((Integer) ((Pair) pair.second).second).intValue(), new MraidListener(this.adapter), new MraidListener(this.adapter));
    }
}

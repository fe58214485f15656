/*
 * Bridges the MRAID interstitial and native-feature callbacks into the ad request's event
 * dispatcher for one adapter. A load hands the new interstitial to the adapter and reports it
 * loaded. A hide closes the adapter's AdActivity through AdActivityHelper. A browser request
 * counts as a click before the URL is opened. Each callback looks up the current request through
 * Appodeal.getAdRequest() when it fires instead of keeping one.
 */
package com.appodeal.ads;

import org.nexage.sourcekit.mraid.MRAIDInterstitial;
import org.nexage.sourcekit.mraid.MRAIDInterstitialListener;
import org.nexage.sourcekit.mraid.MRAIDNativeFeatureListener;

/**
 * Reports an adapter's MRAID creative: loaded, closed, and the browser it opens as the ad's click. The
 * other native features are not offered.
 */
class MraidListener implements MRAIDInterstitialListener, MRAIDNativeFeatureListener {
    final AdNetworkAdapter adapter;

    MraidListener(AdNetworkAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void mraidInterstitialLoaded(MRAIDInterstitial interstitial) {
        // The adapter holds the interstitial before onAdLoaded runs, so anything the dispatcher
        // starts from the load finds it set.
        adapter.setInterstitial(interstitial);
        Appodeal.getAdRequest().eventDispatcher.onAdLoaded(adapter);
    }

    @Override
    public void mraidInterstitialShow(MRAIDInterstitial interstitial) {
        // The adapters report the show themselves right after interstitial.show().
    }

    @Override
    public void mraidInterstitialHide(MRAIDInterstitial interstitial) {
        // When there is no AdActivity there is nothing to close, and a hide reports nothing.
        if (adapter.getAdActivity() != null) {
            AdActivityHelper.closeAd(adapter.getAdActivity(), adapter);
        }
    }

    @Override
    public void mraidNativeFeatureOpenBrowser(String url) {
        // The click is reported before the page opens; the URL is opened with the context stored
        // on the Appodeal instance, not with an activity.
        Appodeal.getAdRequest().eventDispatcher.reportClick(adapter);
        DeviceInfoUtils.openUrl(Appodeal.getInstance().context, url);
    }

    /**
     * Phone, calendar, video, picture and SMS requests from the creative are ignored.
     */
    @Override
    public void mraidNativeFeatureCallTel(String url) {
    }

    @Override
    public void mraidNativeFeatureCreateCalendarEvent(String eventJSON) {
    }

    @Override
    public void mraidNativeFeaturePlayVideo(String url) {
    }

    @Override
    public void mraidNativeFeatureStorePicture(String url) {
    }

    @Override
    public void mraidNativeFeatureSendSms(String url) {
    }
}

package com.appodeal.ads;

import org.nexage.sourcekit.mraid.MRAIDInterstitial;

/**
 * Handles the parsed ad response for TapSenseInterstitialNetwork. It first copies the impression
 * and click URLs onto the network, so they change even if building the interstitial fails. It then
 * builds an MRAIDInterstitial from the HTML and size with two separate MraidListener instances, or
 * reports a failure when there is no HTML. Exceptions are logged and reported as a failed load.
 */
class TapSenseLoadCallback implements TapSenseResponseListener {
    final TapSenseInterstitialNetwork network;

    TapSenseLoadCallback(TapSenseInterstitialNetwork network) {
        this.network = network;
    }

    @Override
    public void onLoadFailed() {
        Appodeal.getAdRequest().eventDispatcher.onAdFailed(network);
    }

    @Override
    public void onResponse(TapSenseAdResponse response) {
        try {
            network.impUrl = response.impUrl;
            network.clickUrl = response.clickUrl;

            // TapSenseFetchTask reads html with getString, so its responses reach this branch; the
            // else branch covers a response without HTML.
            if (response.html != null) {
                String html = response.html;
                new MRAIDInterstitial(
                        Appodeal.getInstance().context,
                        null,
                        html,
                        null,
                        response.width,
                        response.height,
                        new MraidListener(network),
                        new MraidListener(network));
            } else {
                Appodeal.getAdRequest().eventDispatcher.onAdFailed(network);
            }
        } catch (Exception e) {
            Appodeal.logException(e);
            Appodeal.getAdRequest().eventDispatcher.onAdFailed(network);
        }
    }
}

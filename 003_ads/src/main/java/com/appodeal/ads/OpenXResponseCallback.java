/*
 * Turns a parsed ad response into a loaded ad. It copies the tracking URLs and HTML onto the
 * network first, then picks the image path, the MRAID path or a failure. Any exception on the way
 * is logged and reported as a failed load.
 */
package com.appodeal.ads;

import org.nexage.sourcekit.mraid.MRAIDInterstitial;

class OpenXResponseCallback implements OpenXResponseListener {
    final OpenXInterstitialNetwork network;

    OpenXResponseCallback(OpenXInterstitialNetwork network) {
        this.network = network;
    }

    @Override
    public void onLoadFailed() {
        Appodeal.getAdRequest().eventDispatcher.onAdFailed(network);
    }

    @Override
    public void onResponse(OpenXAdResponse response) {
        try {
            network.impUrl = response.impUrl;
            network.clickUrl = response.clickUrl;
            network.html = response.html;

            // The image path needs both URLs and wins even when mraidHtml is also present. For
            // example, imageUrl set with imageClickUrl null and mraidHtml set goes to MRAID;
            // neither usable leads to the failure branch.
            if (response.imageUrl != null && response.imageClickUrl != null) {
                network.clickTarget = response.imageClickUrl;
                new ImageLoader(new OpenXImageCallback(network), response.imageUrl);
            } else if (response.mraidHtml != null) {
                // Only this branch sets network.mraidHtml, which loadAd cleared, and that is what
                // steers showInActivity between the two display paths.
                network.mraidHtml = response.mraidHtml;
                new MRAIDInterstitial(
                        Appodeal.getInstance().context,
                        null,
                        network.mraidHtml,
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

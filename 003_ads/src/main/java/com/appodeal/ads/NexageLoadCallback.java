/*
 * Receives the HTML fetch result for NexageInterstitialNetwork. A failure is reported to the
 * dispatcher. On success an MRAIDInterstitial is built from the app context, the HTML and the size
 * the network stored, with two separate MraidListener instances for that network. The new
 * interstitial is not stored here.
 */
package com.appodeal.ads;

import org.nexage.sourcekit.mraid.MRAIDInterstitial;

class NexageLoadCallback implements UrlLoadListener {
    final NexageInterstitialNetwork network;

    NexageLoadCallback(NexageInterstitialNetwork network) {
        this.network = network;
    }

    @Override
    public void onLoadFailed() {
        Appodeal.getAdRequest().eventDispatcher.onAdFailed(network);
    }

    @Override
    public void onContentLoaded(String content) {
        new MRAIDInterstitial(
                Appodeal.getInstance().context,
                null,
                content,
                null,
                network.width,
                network.height,
                new MraidListener(network),
                new MraidListener(network));
    }
}

/*
 * Receives the bitmap for an image ad. It stores the bitmap on the network and then reports the ad
 * as loaded; any exception is logged and the load is reported as failed.
 */
package com.appodeal.ads;

import android.graphics.Bitmap;

class OpenXImageCallback implements BitmapCallback {
    final OpenXInterstitialNetwork network;

    OpenXImageCallback(OpenXInterstitialNetwork network) {
        this.network = network;
    }

    @Override
    public void onLoadFailed() {
        // OpenXInterstitialNetwork has a private constructor and is only created in getInstance,
        // so this is the same object as the network field.
        Appodeal.getAdRequest().eventDispatcher.onAdFailed(OpenXInterstitialNetwork.getInstance());
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        try {
            // The bitmap is stored before the loaded event, so anything showing the ad on that
            // event already finds the image.
            network.image = bitmap;
            Appodeal.getAdRequest().eventDispatcher.onAdLoaded(OpenXInterstitialNetwork.getInstance());
        } catch (Exception e) {
            Appodeal.logException(e);
            Appodeal.getAdRequest().eventDispatcher.onAdFailed(OpenXInterstitialNetwork.getInstance());
        }
    }
}

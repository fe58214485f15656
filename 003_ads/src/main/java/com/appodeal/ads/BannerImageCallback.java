/*
 * Receives the banner image load: a success stores the bitmap on the adapter and reports the ad
 * loaded, and a failure reports it failed.
 */
package com.appodeal.ads;

import android.graphics.Bitmap;

class BannerImageCallback implements BitmapCallback {
    final BannerAdapter adapter;

    BannerImageCallback(BannerAdapter bannerAdapter) {
        this.adapter = bannerAdapter;
    }

    @Override
    public void onLoadFailed() {
        Appodeal.getAdRequest().eventDispatcher.onAdFailed(BannerAdapter.getInstance());
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // Any exception while storing the bitmap or reporting the load turns the load into a
        // failure.
        try {
            this.adapter.bitmap = bitmap;
            Appodeal.getAdRequest().eventDispatcher.onAdLoaded(BannerAdapter.getInstance());
        } catch (Exception e) {
            Appodeal.logException(e);
            Appodeal.getAdRequest().eventDispatcher.onAdFailed(BannerAdapter.getInstance());
        }
    }
}

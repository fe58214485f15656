package com.appodeal.ads;

import android.graphics.Bitmap;

/**
 * Receives the image an ImageLoader fetched, or its failure.
 */
interface BitmapCallback {
    void onLoadFailed();

    void onImageLoaded(Bitmap bitmap);
}

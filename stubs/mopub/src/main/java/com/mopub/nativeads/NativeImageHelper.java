// Stand-in for the MoPub host SDK: puts the image at a URL into an ImageView; it stays empty while the image
// loads, and when it can't.
package com.mopub.nativeads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

class NativeImageHelper {
    static void loadImageView(String url, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(null);
        if (url == null) {
            return;
        }
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                new Handler(Looper.getMainLooper()).post(() -> imageView.setImageBitmap(bitmap));
            } catch (Exception cannotLoad) {
                // The view stays empty.
            }
        }).start();
    }
}

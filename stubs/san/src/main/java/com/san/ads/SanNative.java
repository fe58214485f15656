// Stand-in for the San SDK: loads a native ad for a placement on the main looper.
package com.san.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ushareit.ads.base.AdException;
import com.ushareit.ads.base.BaseNativeAd;

public class SanNative {
    private final String placementId;
    private final NativeNetworkListener listener;

    public SanNative(Context context, String placementId, NativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdException failure = AdException.of(placementId);
            if (failure != null) {
                listener.onNativeFailed(failure);
                return;
            }
            listener.onNativeLoaded(new BaseNativeAd(placementId, new BaseNativeAd.Listener() {
                @Override
                public void onImpression(BaseNativeAd ad) {
                    listener.onImpression(ad);
                }

                @Override
                public void onClick(BaseNativeAd ad) {
                    listener.onClick(ad);
                }
            }));
        });
    }

    public interface NativeNetworkListener {
        void onNativeLoaded(BaseNativeAd ad);

        void onNativeFailed(AdException exception);

        void onImpression(BaseNativeAd ad);

        void onClick(BaseNativeAd ad);
    }
}

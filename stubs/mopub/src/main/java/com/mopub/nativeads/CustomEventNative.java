// Stand-in for the MoPub host SDK: the base of the native adapters, with the host's entry points.
package com.mopub.nativeads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventNative {
    protected abstract void loadNativeAd(Context context, CustomEventNativeListener listener,
                                         Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected void onInvalidate() {
    }

    /** The host's load of a native ad. */
    public final void loadAd(Context context, CustomEventNativeListener listener,
                             Map<String, Object> localExtras, Map<String, String> serverExtras) {
        loadNativeAd(context, listener, localExtras, serverExtras);
    }

    /** The host's end of a native ad. */
    public final void invalidate() {
        onInvalidate();
    }

    public interface CustomEventNativeListener {
        void onNativeAdLoaded(BaseNativeAd nativeAd);

        void onNativeAdFailed(NativeErrorCode errorCode);
    }
}

// Stand-in for the MoPub host SDK: a loaded native ad. It tells the host's listener of its impression and clicks.
package com.mopub.nativeads;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseNativeAd {
    private final Map<String, Object> extras = new HashMap<>();
    private NativeEventListener nativeEventListener;

    public abstract void prepare(View view);

    public abstract void clear(View view);

    public abstract void destroy();

    /** The host's: where the ad's impression and clicks go. */
    public void setNativeEventListener(NativeEventListener listener) {
        nativeEventListener = listener;
    }

    public void notifyAdImpressed() {
        if (nativeEventListener != null) {
            nativeEventListener.onAdImpressed();
        }
    }

    public void notifyAdClicked() {
        if (nativeEventListener != null) {
            nativeEventListener.onAdClicked();
        }
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    public Map<String, Object> getExtras() {
        return new HashMap<>(extras);
    }

    public void addExtra(String key, Object value) {
        extras.put(key, value);
    }

    public interface NativeEventListener {
        void onAdImpressed();

        void onAdClicked();
    }
}

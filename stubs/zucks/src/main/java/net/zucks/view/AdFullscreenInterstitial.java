// Stand-in for the Zucks SDK: the full-screen ad of a frame. A load answers on the main looper; a show reports
// it shown, or fails without a loaded ad.
package net.zucks.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.zucks.internal.common.Platform;
import net.zucks.listener.AdFullscreenInterstitialListener;

public class AdFullscreenInterstitial {
    public static AdFullscreenInterstitial last;

    public final AdFullscreenInterstitialListener listener;
    private final String frameId;
    private boolean loaded;

    public AdFullscreenInterstitial(Context context, String frameId, AdFullscreenInterstitialListener listener) {
        this.frameId = frameId;
        this.listener = listener;
        last = this;
    }

    public void setPlatform(Platform platform, String platformVersion, String adapterVersion) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Exception failure = Frames.failureOf(frameId);
            loaded = failure == null;
            if (loaded) {
                listener.onReceiveAd();
            } else {
                listener.onLoadFailure(failure);
            }
        });
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onShowAd();
        } else {
            listener.onShowFailure(new IllegalStateException("no ad loaded"));
        }
    }

    public void dismiss() {
        loaded = false;
    }
}

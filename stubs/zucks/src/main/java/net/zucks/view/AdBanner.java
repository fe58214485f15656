// Stand-in for the Zucks SDK: the banner view of a frame. A load answers on the main looper; a tap on it reports
// the tap.
package net.zucks.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import net.zucks.internal.common.Platform;
import net.zucks.listener.AdBannerListener;

public class AdBanner extends View {
    private final String frameId;
    private AdBannerListener listener;

    public AdBanner(Context context, String frameId, AdBannerListener listener) {
        super(context);
        this.frameId = frameId;
        this.listener = listener;
        setOnClickListener(view -> {
            if (this.listener != null) {
                this.listener.onTapAd(this);
            }
        });
    }

    public void setPlatform(Platform platform, String platformVersion, String adapterVersion) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            Exception failure = Frames.failureOf(frameId);
            if (failure == null) {
                listener.onReceiveAd(this);
            } else {
                listener.onFailure(this, failure);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}

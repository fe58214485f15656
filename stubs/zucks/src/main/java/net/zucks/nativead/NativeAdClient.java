// Stand-in for the Zucks SDK: loads the native ad of a frame on the main looper; the frame "nofill" has none.
package net.zucks.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.zucks.exception.FrameIdNotFoundException;
import net.zucks.internal.common.Platform;

public class NativeAdClient {
    private final String frameId;
    private NativeAdListener listener;

    /**
     * The context, platform and version arguments are ignored in this stub; only the frame id and
     * the listener are kept.
     */
    public NativeAdClient(Context context, String frameId, Platform platform, String platformVersion,
                          String adapterVersion, NativeAdListener listener) {
        this.frameId = frameId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (frameId == null || frameId.isEmpty()) {
                listener.onFailure(new FrameIdNotFoundException(frameId));
            } else if ("nofill".equals(frameId)) {
                listener.onNotExistAd();
            } else {
                NativeAd ad = new NativeAd();
                ad.title = "Zucks ad of frame " + frameId;
                ad.bodyText = "Served for frame " + frameId;
                ad.imageSrc = "https://ads.zucks.invalid/" + frameId + "/image.png";
                ad.linkButtonText = "Learn more";
                ad.landingUrl = "https://ads.zucks.invalid/" + frameId;
                listener.onLoadAd(ad);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}

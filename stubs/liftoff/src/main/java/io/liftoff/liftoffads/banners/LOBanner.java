// Stand-in for the Liftoff SDK: a banner view. A load answers on the main looper (no fill for the ad unit
// "nofill"); a loaded banner reports its impression once it is on screen and its clicks.
package io.liftoff.liftoffads.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import io.liftoff.liftoffads.common.AdSize;

public class LOBanner extends FrameLayout {
    public final AdSize size;
    private final String adUnitID;
    private LOBannerListener listener;
    private boolean loaded;

    public LOBanner(Context context, String adUnitID, AdSize size, LOBannerListener listener) {
        super(context);
        this.adUnitID = adUnitID;
        this.size = size;
        this.listener = listener;
        setOnClickListener(view -> {
            if (loaded) {
                this.listener.onBannerClicked(this);
            }
        });
    }

    /**
     * adm is ignored here: only whether the ad unit is "nofill" decides the result, and no ad is
     * ever drawn into the view, unlike the Liftoff SDK, which renders the served ad.
     */
    public void load(String adm) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if ("nofill".equals(adUnitID)) {
                listener.onBannerFailed(this, "no fill");
                return;
            }
            loaded = true;
            listener.onBannerLoaded(this);
            if (isAttachedToWindow()) {
                listener.onBannerImpression(this);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(() -> {
            if (loaded) {
                listener.onBannerImpression(this);
            }
        });
    }

    public void destroy() {
        loaded = false;
    }

    public interface LOBannerListener {
        void onBannerLoaded(LOBanner banner);

        void onBannerFailed(LOBanner banner, String error);

        void onBannerDisplayFailed(LOBanner banner, String error);

        void onBannerImpression(LOBanner banner);

        void onBannerClicked(LOBanner banner);
    }
}

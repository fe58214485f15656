// Stand-in for the San SDK: the banner view. A load answers on the main looper; a loaded banner reports its
// impression once on screen, and its clicks.
package com.san.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ushareit.ads.base.AdException;

public class SanBannerView extends View {
    public AdSize adSize;
    private String adUnitId;
    private BannerAdListener listener;
    private boolean loaded;

    public SanBannerView(Context context) {
        super(context);
        setOnClickListener(view -> {
            if (loaded) {
                listener.onBannerClicked(this);
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdException failure = AdException.of(adUnitId);
            if (failure != null) {
                listener.onBannerFailed(this, failure);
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

    public enum AdSize {
        HEIGHT_50, HEIGHT_250
    }

    public interface BannerAdListener {
        void onBannerLoaded(SanBannerView view);

        void onBannerFailed(SanBannerView view, AdException exception);

        void onBannerClicked(SanBannerView view);

        void onBannerImpression(SanBannerView view);
    }
}

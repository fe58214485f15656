// Stand-in for the Smaato SDK: the banner view. A load answers on the main looper (no fill for "nofill"),
// the impression comes once the loaded banner is on screen, a click on the view reports the click.
package com.smaato.sdk.banner.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.core.repository.AdRequestParams;

public class BannerView extends View {
    public static BannerView last;

    public EventListener listener;
    public BannerAdSize size;
    private boolean loaded;

    public BannerView(Context context) {
        super(context);
        last = this;
    }

    /**
     * Empty here, so a banner never reloads itself; in the Smaato SDK the interval sets how often
     * it reloads.
     */
    public void setAutoReloadInterval(AutoReloadInterval interval) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public void setMediationNetworkName(String name) {
    }

    public void setMediationNetworkSDKVersion(String version) {
    }

    public void setMediationAdapterVersion(String version) {
    }

    public void loadAd(String adSpaceId, BannerAdSize size, AdRequestParams params) {
        loadAd(adSpaceId, size);
    }

    /**
     * Only the ad space id decides the result here, unlike the Smaato SDK, which requests the
     * banner from its ad server.
     */
    public void loadAd(String adSpaceId, BannerAdSize size) {
        this.size = size;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adSpaceId)) {
                listener.onAdFailedToLoad(this, BannerError.INVALID_REQUEST);
            } else if ("nofill".equals(adSpaceId)) {
                listener.onAdFailedToLoad(this, BannerError.NO_AD_AVAILABLE);
            } else {
                loaded = true;
                listener.onAdLoaded(this);
                if (isAttachedToWindow()) {
                    listener.onAdImpression(this);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(() -> {
            if (loaded && listener != null) {
                listener.onAdImpression(this);
            }
        });
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (listener != null) {
            listener.onAdClicked(this);
        }
        return true;
    }

    public void destroy() {
        loaded = false;
    }

    public interface EventListener {
        void onAdLoaded(BannerView bannerView);

        void onAdFailedToLoad(BannerView bannerView, BannerError bannerError);

        void onAdImpression(BannerView bannerView);

        void onAdClicked(BannerView bannerView);

        void onAdTTLExpired(BannerView bannerView);
    }
}

// Stand-in for the AdFit SDK: the banner view. A load answers on the main looper: no client id is invalid
// (301), the client id "nofill" has no ad (302); a click on the loaded banner reports the click.
package com.kakao.adfit.ads.ba;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.kakao.adfit.ads.AdListener;

public class BannerAdView extends View {
    private String clientId;
    public AdListener listener;
    private boolean loaded;

    public BannerAdView(Context context) {
        super(context);
        setOnClickListener(view -> {
            if (loaded && listener != null) {
                listener.onAdClicked();
            }
        });
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(clientId)) {
                listener.onAdFailed(301);
            } else if ("nofill".equals(clientId)) {
                listener.onAdFailed(302);
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        loaded = false;
    }
}

// Stand-in for the SuezX SDK: an interstitial. A load answers on the main looper as the banner's does; a
// show reports it shown. It records the request's GDPR values.
package io.tpmn.suezx;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class SuezXInterstitialAd {
    public static SuezXInterstitialAd last;

    public SuezXInterstitialListener listener;
    public boolean gdpr;
    public boolean gdprConsent;
    private String publisherId;
    private String inventoryId;
    private boolean loaded;

    public SuezXInterstitialAd(Activity activity) {
        last = this;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setInventoryId(String inventoryId) {
        this.inventoryId = inventoryId;
    }

    public void setFullSize(boolean fullSize) {
    }

    public void setInterstitialListener(SuezXInterstitialListener listener) {
        this.listener = listener;
    }

    public void setGdpr(boolean gdpr) {
        this.gdpr = gdpr;
    }

    public void setGdprConsent(boolean gdprConsent) {
        this.gdprConsent = gdprConsent;
    }

    public void setYob(String yob) {
    }

    public void setGender(String gender) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            SuezXError error = SuezXError.of(publisherId, inventoryId);
            loaded = error == null;
            if (loaded) {
                listener.onInterstitialLoaded();
            } else {
                listener.onInterstitialFailed(error);
            }
        });
    }

    public void showAd() {
        if (loaded) {
            loaded = false;
            listener.onInterstitialShown();
        } else {
            listener.onInterstitialFailed(SuezXError.INTERSTITIAL_SHOW_ERROR);
        }
    }

    public interface SuezXInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialFailed(SuezXError error);

        void onInterstitialShown();

        void onInterstitialClicked();

        void onInterstitialDismissed();
    }
}

// Stand-in for the SuezX SDK: the banner view. A load answers on the main looper (ids missing: INVALID_ID; the
// inventory "nofill": NO_FILL); a click on the loaded banner reports the click. It records the
// request's GDPR values.
package io.tpmn.suezx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class SuezXBannerAd extends View {
    public boolean gdpr;
    public boolean gdprConsent;
    private String publisherId;
    private String inventoryId;
    private SuezXBannerListener listener;
    private boolean loaded;

    public SuezXBannerAd(Context context) {
        super(context);
        setOnClickListener(view -> {
            if (loaded && listener != null) {
                listener.onBannerClicked();
            }
        });
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public void setInventoryId(String inventoryId) {
        this.inventoryId = inventoryId;
    }

    public void setUseCache(boolean useCache) {
    }

    public void setRefreshInterval(int seconds) {
    }

    public void setBannerListener(SuezXBannerListener listener) {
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
                listener.onBannerLoaded();
            } else {
                listener.onBannerFailed(error);
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface SuezXBannerListener {
        void onBannerLoaded();

        void onBannerFailed(SuezXError error);

        void onBannerClicked();

        void onBannerClosed();
    }
}

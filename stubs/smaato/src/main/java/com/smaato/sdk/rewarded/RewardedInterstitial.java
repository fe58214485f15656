// Stand-in for the Smaato SDK: rewarded loading. A load answers on the main looper, with no ad for "nofill".
package com.smaato.sdk.rewarded;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.smaato.sdk.core.repository.AdRequestParams;

public final class RewardedInterstitial {
    public static void setMediationNetworkName(String name) {
    }

    public static void setMediationNetworkSDKVersion(String version) {
    }

    public static void setMediationAdapterVersion(String version) {
    }

    /**
     * Only the ad space id decides the result; the Smaato SDK requests the ad from its server.
     */
    public static void loadAd(String adSpaceId, EventListener listener, AdRequestParams params) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adSpaceId)) {
                listener.onAdFailedToLoad(new RewardedRequestError(RewardedError.INVALID_REQUEST));
            } else if ("nofill".equals(adSpaceId)) {
                listener.onAdFailedToLoad(new RewardedRequestError(RewardedError.NO_AD_AVAILABLE));
            } else {
                listener.onAdLoaded(new RewardedInterstitialAd(listener, params));
            }
        });
    }
}

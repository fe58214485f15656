/*
 * Loads an AdFit banner on MoPub's behalf and relays its events back to MoPub. load reads the
 * client id from the ad data extras and builds a BannerAdView. It attaches a listener that
 * forwards load success, clicks and failures (translated into MoPub error codes) to the load and
 * interaction listeners inherited from BaseAd, then starts the request. getAdView hands the view
 * to MoPub, and onInvalidate detaches and destroys it. The stored client id also serves as the
 * network id in every log call.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.adfit.ads.AdListener;
import com.kakao.adfit.ads.ba.BannerAdView;
import com.mopub.common.LifecycleListener;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.logging.MoPubLog.AdapterLogEvent;
import com.mopub.common.util.Views;

import java.util.Map;

/**
 * MoPub Adapter for loading and showing AdFit Banner Ads
 */

public class AdFitBanner extends BaseAd {
    // AdFit private data
    private static final String ADAPTER_NAME = AdFitBanner.class.getSimpleName();
    /**
     * Extras key under which MoPub's ad data carries the AdFit client id.
     */
    public static final String CLIENT_ID_KEY = "clientId";
    /**
     * Set by load and read by getAdNetworkId and the failure log, so it stays null until load
     * runs.
     */
    private String clientId;

    /**
     * Created in load, returned by getAdView, and released and nulled in onInvalidate.
     */
    private BannerAdView bannerAdView;

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) {
        Log.d(ADAPTER_NAME, "checkAndInitializeSdk");
        // Does no SDK setup here; all AdFit work happens in load.
        return false;
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) {
        Log.d(ADAPTER_NAME, "load");
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(adData);

        Map<String, String> extras = adData.getExtras();

        // A missing key yields null, which is passed to setClientId and makes getAdNetworkId
        // report an empty id.
        clientId = extras.get(CLIENT_ID_KEY);

        bannerAdView = new BannerAdView(context);
        bannerAdView.setClientId(clientId);
        // Attached before loadAd below so this request's callbacks reach the listener.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                MoPubLog.log(getAdNetworkId(), AdapterLogEvent.CUSTOM, ADAPTER_NAME,
                        "AdFit banner ad loaded successfully. Showing ad...");
                // Success is forwarded only when MoPub has set a load listener.
                if (mLoadListener != null) {
                    mLoadListener.onAdLoaded();
                    MoPubLog.log(getAdNetworkId(), AdapterLogEvent.LOAD_SUCCESS, ADAPTER_NAME);
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                Log.d(ADAPTER_NAME, "AdFit banner " + clientId + " failed with errorCode " + errorCode);

                MoPubLog.log(getAdNetworkId(), AdapterLogEvent.CUSTOM, ADAPTER_NAME, "AdFit banner ad failed to load.");

                // Map AdFit error codes to MoPub error codes
                MoPubErrorCode moPubErrorCode;
                // Translates the AdFit code to a MoPub code; for example 302 becomes
                // NETWORK_NO_FILL, while an unlisted value such as 999 falls to UNSPECIFIED.
                switch (errorCode) {
                    case 301:
                        moPubErrorCode = MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
                        break;
                    case 302:
                        moPubErrorCode = MoPubErrorCode.NETWORK_NO_FILL;
                        break;
                    case 501:
                        moPubErrorCode = MoPubErrorCode.INLINE_LOAD_ERROR;
                        break;
                    case 202:
                        moPubErrorCode = MoPubErrorCode.NO_CONNECTION;
                        break;
                    case 601:
                        moPubErrorCode = MoPubErrorCode.NETWORK_INVALID_STATE;
                        break;
                    default:
                        moPubErrorCode = MoPubErrorCode.UNSPECIFIED;
                        break;
                }

                MoPubLog.log(getAdNetworkId(), AdapterLogEvent.LOAD_FAILED, ADAPTER_NAME, moPubErrorCode.getIntCode(), moPubErrorCode);
                // Before an interaction listener exists, the failure is reported as a load
                // failure; once one is set, it receives the failure instead, and the load listener
                // is skipped.
                if (mInteractionListener == null && mLoadListener != null) {
                    mLoadListener.onAdLoadFailed(moPubErrorCode);
                } else if (mInteractionListener != null) {
                    mInteractionListener.onAdFailed(moPubErrorCode);
                }
            }

            @Override
            public void onAdClicked() {
                // The click is forwarded only when an interaction listener is set, but it is
                // logged either way.
                if (mInteractionListener != null) {
                    mInteractionListener.onAdClicked();
                }
                MoPubLog.log(getAdNetworkId(), AdapterLogEvent.CLICKED, ADAPTER_NAME);
            }
        });

        // Starts the request; its outcome arrives only through the listener callbacks above.
        bannerAdView.loadAd();
    }

    @Override
    @Nullable
    protected LifecycleListener getLifecycleListener() {
        Log.d(ADAPTER_NAME, "getLifecycleListener");
        // Null means this adapter registers no activity lifecycle callbacks.
        return null;
    }

    @Override
    @NonNull
    public String getAdNetworkId() {
        Log.d(ADAPTER_NAME, "getAdNetworkId");
        // The empty fallback keeps the NonNull contract before load or when the extras lacked a
        // client id.
        return clientId == null ? "" : clientId;
    }

    @Override
    protected void onInvalidate() {
        Log.d(ADAPTER_NAME, "onInvalidate");

        // Detaches the view from its layout before it is destroyed.
        Views.removeFromParent(bannerAdView);

        if (bannerAdView != null) {
            // Clearing the listener before destroy keeps late AdFit callbacks from reaching MoPub
            // listeners after invalidation.
            bannerAdView.setAdListener(null);
            bannerAdView.destroy();
            // After this, getAdView returns null.
            bannerAdView = null;
        }
    }

    @Override
    public View getAdView() {
        Log.d(ADAPTER_NAME, "getAdView");
        // Null before load has run and after onInvalidate.
        return bannerAdView;
    }
}

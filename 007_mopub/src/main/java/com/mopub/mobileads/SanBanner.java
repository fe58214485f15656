/*
 * Shows a banner from the ad network inside the mediation framework. load makes sure the SDK is
 * initialized and reads the placement id and size from the server extras. It then creates a banner
 * view, registers this object as its listener and starts the request, and getAdView hands that
 * view to the framework. SDK callbacks become calls on the load or interaction listener, with SDK
 * error codes mapped to framework codes. onInvalidate detaches and destroys the view.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.LifecycleListener;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.Views;
import com.san.ads.SanBannerView;
import com.ushareit.ads.base.AdException;
import com.ushareit.ads.openapi.SanAd;

import java.util.Map;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CLICKED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CUSTOM;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_SUCCESS;

public class SanBanner extends BaseAd implements SanBannerView.BannerAdListener {

    private static final String ADAPTER_NAME = SanBanner.class.getSimpleName();
    private static final String PLACEMENT_ID_KEY = "placement_id";

    /**
     * Server-extras key for the requested size; only the value held in BANNER_300_250 changes the
     * result of getBannerSize.
     */
    private static final String BANNER_SIZE = "banner_size";
    private static final String BANNER_300_250 = "banner-300x250";
    private SanBannerView sanBannerView;
    private String mPlacementId;

    /**
     * True only for a non-empty placement_id entry; the map itself must not be null.
     */
    private boolean extrasAreValid(Map<String, String> serverExtras) {
        final String placementId = serverExtras.get(PLACEMENT_ID_KEY);

        return placementId != null && placementId.length() > 0;
    }

    /**
     * For example, a banner_size of "banner-300x250" gives HEIGHT_250, while an absent key or
     * "banner-320x50" gives HEIGHT_50, since TextUtils.equals accepts null.
     */
    private SanBannerView.AdSize getBannerSize(Map<String, String> serverExtras) {
        // Defaults to height 50 unless 300x250 is requested
        if (TextUtils.equals(BANNER_300_250, serverExtras.get(BANNER_SIZE))) {
            return SanBannerView.AdSize.HEIGHT_250;
        }
        return SanBannerView.AdSize.HEIGHT_50;
    }

    @Override
    protected void load(@NonNull Context context,
                        @NonNull AdData adData) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(adData);
        // Initializes the SDK on demand if checkAndInitializeSdk has not already done so; unlike
        // in the configuration class, a failed Application cast here is not caught.
        if(!SanAd.isSdkInitialized()) {
            SanAd.init((Application) context.getApplicationContext());
        }

        Map<String, String> serverExtras = adData.getExtras();
        if (extrasAreValid(serverExtras)) {
            mPlacementId = serverExtras.get(PLACEMENT_ID_KEY);
            sanBannerView = new SanBannerView(context);
            sanBannerView.setAdUnitId(mPlacementId);
            sanBannerView.setAdSize(getBannerSize(serverExtras));
            // The listener is set before loadAd so that load results reach this object.
            sanBannerView.setBannerAdListener(this);
            sanBannerView.loadAd();

            MoPubLog.log(CUSTOM, ADAPTER_NAME, "SanBanner Ads load " +
                    "mPlacementId = " + mPlacementId);
        } else {
            // A missing placement id is reported as NETWORK_NO_FILL and no view is created; on a
            // first load, getAdNetworkId yields "" here.
            MoPubLog.log(getAdNetworkId(), LOAD_FAILED, ADAPTER_NAME, MoPubErrorCode.NETWORK_NO_FILL.getIntCode(),
                    MoPubErrorCode.NETWORK_NO_FILL);

            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    protected void onInvalidate() {
        // The view is removed from its parent before destroy, and the field is cleared so
        // getAdView returns null and a second call does nothing.
        if (sanBannerView != null) {
            Views.removeFromParent(sanBannerView);
            sanBannerView.destroy();
            sanBannerView = null;
        }
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @NonNull
    @Override
    protected String getAdNetworkId() {
        // Returns "" when no placement id is stored yet, keeping the non-null contract.
        return TextUtils.isEmpty(mPlacementId) ? "" : mPlacementId;
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity,
                                            @NonNull AdData adData) {
        // Initializes with the launcher activity's application and always reports success.
        if(!SanAd.isSdkInitialized()) {
            SanAd.init(launcherActivity.getApplication());
        }

        return true;
    }

    @Nullable
    @Override
    protected View getAdView() {
        return sanBannerView;
    }

    @Override
    public void onBannerLoaded(@NonNull SanBannerView bannerView) {
        MoPubLog.log(getAdNetworkId(), LOAD_SUCCESS, ADAPTER_NAME);
        if (mLoadListener != null) {
            mLoadListener.onAdLoaded();
        }
    }

    @Override
    public void onBannerFailed(SanBannerView bannerView, AdException error) {
        MoPubErrorCode code;
        // Example: code 1001 maps to NETWORK_NO_FILL, 9014 to VIDEO_CACHE_ERROR, and any unlisted
        // code such as 1002 to UNSPECIFIED.
        switch (error.getCode()) {
            case 1000:
                code = MoPubErrorCode.NO_CONNECTION;
                break;
            case 1001:
                code = MoPubErrorCode.NETWORK_NO_FILL;
                break;
            case 1003:
                code = MoPubErrorCode.NETWORK_INVALID_STATE;
                break;
            case 2000:
                code = MoPubErrorCode.SERVER_ERROR;
                break;
            case 2001:
                code = MoPubErrorCode.INTERNAL_ERROR;
                break;
            case 9000:
                code = MoPubErrorCode.CANCELLED;
                break;
            case 9014:
                code = MoPubErrorCode.VIDEO_CACHE_ERROR;
                break;
            default:
                code = MoPubErrorCode.UNSPECIFIED;
                break;
        }
        MoPubLog.log(getAdNetworkId(), LOAD_FAILED, ADAPTER_NAME, code.getIntCode(), code);
        // While no interaction listener is attached, the failure counts as a load failure. Once
        // one is attached, it is reported as an ad failure instead. With neither listener set, it
        // is only logged.
        if (mInteractionListener == null && mLoadListener != null) {
            mLoadListener.onAdLoadFailed(code);
        } else {
            if (mInteractionListener != null) {
                mInteractionListener.onAdFailed(code);
            }
        }
    }

    @Override
    public void onBannerClicked(SanBannerView bannerView) {
        // The click is forwarded first and logged afterwards; without an interaction listener it
        // is only logged.
        if (mInteractionListener != null) {
            mInteractionListener.onAdClicked();
        }
        MoPubLog.log(getAdNetworkId(), CLICKED, ADAPTER_NAME);
    }

    @Override
    public void onBannerImpression(SanBannerView bannerView) {
        // The impression is logged even when no interaction listener is set to receive it.
        MoPubLog.log(getAdNetworkId(), CUSTOM, ADAPTER_NAME, "San banner " +
                "ad logged impression.");
        if (mInteractionListener != null) {
            mInteractionListener.onAdImpression();
        }
    }
}

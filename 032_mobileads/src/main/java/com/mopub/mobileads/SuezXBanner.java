/*
 * Adapts the SuezX SDK banner to MoPub's BaseAd contract. load reads publisher, inventory,
 * birth-year and gender values from the server extras and configures a SuezXBannerAd with them
 * plus GDPR state. It then attaches a listener and starts the request. The listener turns SDK
 * callbacks into MoPub load or interaction events, and getMoPubErrorCode translates SDK errors.
 * The same SuezXBannerAd object is the view getAdView hands back, and onInvalidate detaches and
 * destroys it, after which getAdView returns null.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.LifecycleListener;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.Views;

import io.tpmn.suezx.SuezXBannerAd;
import io.tpmn.suezx.SuezXError;

import java.util.Map;

public class SuezXBanner extends BaseAd {

    /**
     * Log tag and MoPub adapter name, the simple class name "SuezXBanner".
     */
    private final static String ADAPTER_NAME = SuezXBanner.class.getSimpleName();

    // Server extras keys
    public static final String PUBLISHER_ID_KEY     = "pi";
    public static final String INVENTORY_ID_KEY     = "ii";
    /**
     * Optional targeting extras; a missing key makes extras.get return null, and that null is
     * passed to the SDK setter.
     */
    public static final String YOB_KEY              = "yob";
    public static final String GENDER_KEY           = "gender";

    /**
     * These start empty and are replaced in load by the extras values; getAdNetworkId reports
     * inventoryId, so before load it reports an empty string.
     */
    private String publisherId = "";
    private String inventoryId = "";

    private SuezXBannerAd suezXBannerAd;

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) {
        // No SDK setup happens here; load creates and configures the ad object itself.
        return false;
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) {
        Log.d(ADAPTER_NAME, "load");
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(adData);

        Map<String, String> extras = adData.getExtras();
        // Map.get returns null for an absent key, so these fields can hold null after load even
        // though they start as empty strings.
        publisherId = extras.get(PUBLISHER_ID_KEY);
        inventoryId = extras.get(INVENTORY_ID_KEY);

        suezXBannerAd = new SuezXBannerAd(context);
        suezXBannerAd.setPublisherId(publisherId);
        suezXBannerAd.setInventoryId(inventoryId);
        suezXBannerAd.setUseCache(true);
        suezXBannerAd.setRefreshInterval(30);
        // The listener is attached before loadAd so the outcome of this request reaches MoPub.
        suezXBannerAd.setBannerListener(new SuezXBannerAd.SuezXBannerListener() {
            @Override
            public void onBannerLoaded() {
                MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME, "SuezX banner ad loaded successfully. Showing ad...");
                if (mLoadListener != null) {
                    mLoadListener.onAdLoaded();
                    MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_SUCCESS, ADAPTER_NAME);
                }
            }

            @Override
            public void onBannerFailed(SuezXError suezXError) {
                MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME, "SuezX banner ad failed to load.");
                MoPubErrorCode moPubErrorCode = getMoPubErrorCode(suezXError);
                MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_FAILED, ADAPTER_NAME, moPubErrorCode.getIntCode(), moPubErrorCode);

                // A failure goes to the load listener only while no interaction listener is set;
                // once one is set, it gets onAdFailed instead, and with neither set the failure is
                // only logged. Example: a NO_FILL error with only the load listener set calls
                // onAdLoadFailed(NETWORK_NO_FILL).
                if (mInteractionListener == null && mLoadListener != null) {
                    mLoadListener.onAdLoadFailed(moPubErrorCode);
                } else if (mInteractionListener != null) {
                    mInteractionListener.onAdFailed(moPubErrorCode);
                }
            }

            @Override
            public void onBannerClicked() {
                if (mInteractionListener != null) {
                    mInteractionListener.onAdClicked();
                }

                MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.CLICKED, ADAPTER_NAME);
            }

            @Override
            public void onBannerClosed() {
                if (mInteractionListener != null) {
                    mInteractionListener.onAdCollapsed();
                }
            }
        });

        // Consent and targeting values are set before loadAd so the request is made with them.
        suezXBannerAd.setGdpr(SuezXAdapterConfiguration.fetchGdprAppliance());
        suezXBannerAd.setGdprConsent(SuezXAdapterConfiguration.fetchGdprConsent());
        suezXBannerAd.setYob(extras.get(YOB_KEY));
        suezXBannerAd.setGender(extras.get(GENDER_KEY));

        suezXBannerAd.loadAd();
    }

    @NonNull
    @Override
    public String getAdNetworkId() {
        return inventoryId;
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    protected void onInvalidate() {
        // Detaches the view from any parent layout first. The listener is cleared before destroy
        // so no later callback reaches MoPub listeners, and nulling the field makes getAdView
        // return null.
        Views.removeFromParent(suezXBannerAd);
        if (suezXBannerAd != null) {
            suezXBannerAd.setBannerListener(null);
            suezXBannerAd.destroy();
            suezXBannerAd = null;
        }
    }

    @Override
    public View getAdView() {
        return suezXBannerAd;
    }

    private MoPubErrorCode getMoPubErrorCode(SuezXError suezXError) {
        // PERMISSION_DENIED shares INTERNAL_ERROR's MoPub code; any other SuezXError value falls
        // through to UNSPECIFIED.
        switch (suezXError) {
            case PERMISSION_DENIED:
            case INTERNAL_ERROR:
                return MoPubErrorCode.INTERNAL_ERROR;
            case SERVER_ERROR:
                return MoPubErrorCode.NETWORK_INVALID_STATE;
            case INVALID_ID:
                return MoPubErrorCode.MISSING_AD_UNIT_ID;
            case NETWORK_ERROR:
                return MoPubErrorCode.NO_CONNECTION;
            case NO_FILL:
                return MoPubErrorCode.NETWORK_NO_FILL;
            default:
                return MoPubErrorCode.UNSPECIFIED;
        }
    }
}

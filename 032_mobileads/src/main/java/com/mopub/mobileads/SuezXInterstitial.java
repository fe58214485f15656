/*
 * Adapts the SuezX SDK interstitial to MoPub's BaseAd contract in two steps: load, then show. load
 * builds a full-size SuezXInterstitialAd from the server extras and GDPR state, binds it to the
 * Activity found by unwrapping the given Context, and starts the request. show then displays it. A
 * listener converts SDK callbacks into MoPub load, show, click, dismiss and failure events, and
 * getMoPubErrorCode maps SDK errors. onInvalidate drops the listener and the ad reference, so a
 * later show reports a no-fill failure instead of displaying anything.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.LifecycleListener;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;

import io.tpmn.suezx.SuezXError;
import io.tpmn.suezx.SuezXInterstitialAd;

import java.util.Map;

public class SuezXInterstitial extends BaseAd {

    /**
     * Log tag and MoPub adapter name, the simple class name "SuezXInterstitial".
     */
    private final static String ADAPTER_NAME = SuezXInterstitial.class.getSimpleName();

    // Server extras keys
    public static final String PUBLISHER_ID_KEY     = "pi";
    public static final String INVENTORY_ID_KEY     = "ii";
    public static final String YOB_KEY              = "yob";
    public static final String GENDER_KEY           = "gender";

    /**
     * These start empty and are replaced in load; a key absent from the extras makes Map.get store
     * null here.
     */
    private String publisherId = "";
    private String inventoryId = "";
    private SuezXInterstitialAd suezXInterstitialAd;

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) {
        Log.d(ADAPTER_NAME, "checkAndInitializeSdk");
        // Performs no SDK setup; returning false leaves all work to load.
        return false;
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) {
        Log.d(ADAPTER_NAME, "load");
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(adData);

        Map<String, String> extras = adData.getExtras();
        publisherId = extras.get(PUBLISHER_ID_KEY);
        inventoryId = extras.get(INVENTORY_ID_KEY);

        // The SDK is given an Activity rather than the raw Context; if unwrapping finds none, null
        // is passed.
        suezXInterstitialAd = new SuezXInterstitialAd(getActivityFromContext(context));
        suezXInterstitialAd.setPublisherId(publisherId);
        suezXInterstitialAd.setInventoryId(inventoryId);
        suezXInterstitialAd.setFullSize(true);
        // The listener is attached before loadAd so the outcome of this request reaches MoPub.
        suezXInterstitialAd.setInterstitialListener(new SuezXInterstitialAd.SuezXInterstitialListener() {
            @Override
            public void onInterstitialLoaded() {
                if (mLoadListener != null) {
                    mLoadListener.onAdLoaded();
                    MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_SUCCESS, ADAPTER_NAME);
                }
            }

            @Override
            public void onInterstitialFailed(SuezXError suezXError) {
                MoPubErrorCode moPubErrorCode = getMoPubErrorCode(suezXError);
                MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_FAILED, ADAPTER_NAME, moPubErrorCode.getIntCode(), moPubErrorCode);

                // A failure goes to the load listener only while no interaction listener is set;
                // otherwise onAdFailed is used, and with neither set it is only logged. Example:
                // INTERSTITIAL_LOAD_ERROR with only the load listener set calls
                // onAdLoadFailed(FULLSCREEN_LOAD_ERROR).
                if (mInteractionListener == null && mLoadListener != null) {
                    mLoadListener.onAdLoadFailed(moPubErrorCode);
                } else if (mInteractionListener != null) {
                    mInteractionListener.onAdFailed(moPubErrorCode);
                }
            }

            @Override
            public void onInterstitialShown() {
                MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_SUCCESS, ADAPTER_NAME);
                if (mInteractionListener != null) {
                    mInteractionListener.onAdShown();
                }
            }

            @Override
            public void onInterstitialClicked() {
                if (mInteractionListener != null) {
                    mInteractionListener.onAdClicked();
                }

                MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.CLICKED, ADAPTER_NAME);
            }

            @Override
            public void onInterstitialDismissed() {
                if (mInteractionListener != null) {
                    mInteractionListener.onAdDismissed();
                }
            }
        });
        // Consent and targeting values are set before loadAd so the request is made with them.
        suezXInterstitialAd.setGdpr(SuezXAdapterConfiguration.fetchGdprAppliance());
        suezXInterstitialAd.setGdprConsent(SuezXAdapterConfiguration.fetchGdprConsent());
        suezXInterstitialAd.setYob(extras.get(YOB_KEY));
        suezXInterstitialAd.setGender(extras.get(GENDER_KEY));
        suezXInterstitialAd.loadAd();
    }

    @Override
    protected void show() {
        Log.d(ADAPTER_NAME, "show");
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED, ADAPTER_NAME);
        // A null ad object means load never ran or onInvalidate has cleared it. That case is
        // logged as SHOW_FAILED and reported as NETWORK_NO_FILL instead of calling the SDK.
        if (suezXInterstitialAd != null) {
            suezXInterstitialAd.showAd();
        } else {
            MoPubErrorCode moPubErrorCode = MoPubErrorCode.NETWORK_NO_FILL;
            MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_FAILED, ADAPTER_NAME, moPubErrorCode.getIntCode(), moPubErrorCode);
            if (mInteractionListener != null) {
                mInteractionListener.onAdFailed(moPubErrorCode);
            }
        }
    }

    @NonNull
    @Override
    public String getAdNetworkId() {
        Log.d(ADAPTER_NAME, "getAdNetworkId");
        // Returns an empty string before load; after load it returns the inventory extra, or null
        // if that key was absent.
        return inventoryId;
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        // No activity lifecycle events are forwarded to this adapter.
        return null;
    }

    @Override
    protected void onInvalidate() {
        // Clearing the listener stops SDK callbacks from reaching MoPub listeners, and dropping
        // the reference sends any later show down its failure branch.
        if (suezXInterstitialAd != null) {
            suezXInterstitialAd.setInterstitialListener(null);
            suezXInterstitialAd = null;
        }
    }

    /**
     * Walks down the ContextWrapper chain through getBaseContext until it reaches an Activity; a
     * null context, or one that is not a ContextWrapper, yields null. Example: a
     * ContextThemeWrapper around an Activity is not itself an Activity, so the method recurses on
     * its base context, and the second call returns that Activity.
     */
    public Activity getActivityFromContext(Context context) {
        if (null == context) {
            return null;
        } else if (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else {
                return getActivityFromContext(((ContextWrapper) context).getBaseContext());
            }
        }
        return null;
    }

    private MoPubErrorCode getMoPubErrorCode(SuezXError suezXError) {
        // PERMISSION_DENIED shares INTERNAL_ERROR's code, and the two interstitial-specific errors
        // map to MoPub's fullscreen load and show codes; any other value becomes UNSPECIFIED.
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
            case INTERSTITIAL_LOAD_ERROR:
                return MoPubErrorCode.FULLSCREEN_LOAD_ERROR;
            case INTERSTITIAL_SHOW_ERROR:
                return MoPubErrorCode.FULLSCREEN_SHOW_ERROR;
            default:
                return MoPubErrorCode.UNSPECIFIED;
        }
    }
}

/*
 * Connects the Smaato interstitial SDK to MoPub's BaseAd mediation lifecycle. load copies the
 * server extras into a case-insensitive map, requires an Activity context and a non-empty ad space
 * id, then calls Interstitial.loadAd, whose results arrive on one inner listener. That listener
 * keeps the loaded ad, which show later presents on the stored Activity. It also forwards each
 * Smaato event to the MoPub load or interaction listener, translating Smaato error values into
 * MoPub error codes. show can succeed only after a successful load and before onInvalidate clears
 * the ad and activity.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.LifecycleListener;
import com.mopub.common.logging.MoPubLog;
import com.smaato.sdk.core.repository.AdRequestParams;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

import java.util.Map;
import java.util.TreeMap;

@Keep
public class SMAMoPubSmaatoInterstitialAdapter extends BaseAd {
    private static final String ADAPTER_NAME = SMAMoPubSmaatoInterstitialAdapter.class.getSimpleName();
    private static final String SMA_MOPUB_INTERSTITIAL_ADAPTER_VERSION = "5.13.1";

    private static final String AD_SPACE_ID_KEY = "adSpaceId";
    private static final String UNIQUE_ID_KEY = "sma_ub_unique_id";

    @Nullable
    private Activity activity;
    @Nullable
    private InterstitialAd interstitialAd;
    @Nullable
    private InterstitialEventListener eventListener;
    @Nullable
    private String adSpaceId;

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) throws Exception {
        // No setup is done here; the static Interstitial setters in load are the only SDK
        // configuration this class performs.
        return false;
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
        // Extras keys are matched case-insensitively
        final Map<String, String> caseInsensitiveMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // For example, an extra keyed "AdSpaceId" or "ADSPACEID" still resolves for
        // AD_SPACE_ID_KEY here and for UNIQUE_ID_KEY in buildAdRequestParams. If two keys differ
        // only in case, whichever is copied last supplies the value.
        caseInsensitiveMap.putAll(adData.getExtras());

        // show later passes this Activity to showAd, so other contexts are rejected before any
        // field is assigned.
        if (!(context instanceof Activity)) {
            MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME, "Error: Context is not an instance of Activity.");
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        activity = (Activity) context;
        // One listener instance is created lazily and kept across repeated loads, since
        // onInvalidate does not clear it.
        eventListener = eventListener == null ? new InterstitialEventListener() : eventListener;

        adSpaceId = caseInsensitiveMap.get(AD_SPACE_ID_KEY);
        // isEmpty covers both a missing key, which yields null, and a key with an empty value.
        if (TextUtils.isEmpty(adSpaceId)) {
            MoPubLog.log(
                    adSpaceId,
                    MoPubLog.AdapterLogEvent.CUSTOM,
                    ADAPTER_NAME,
                    "AdSpaceId can not be extracted. Please check your configuration on MoPub dashboard."
            );
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        AdRequestParams params = buildAdRequestParams(caseInsensitiveMap);

        // The mediation name and versions are set on the static Interstitial entry point before
        // every request.
        Interstitial.setMediationNetworkName(ADAPTER_NAME);
        Interstitial.setMediationNetworkSDKVersion(SMA_MOPUB_INTERSTITIAL_ADAPTER_VERSION);
        Interstitial.setMediationAdapterVersion(SMA_MOPUB_INTERSTITIAL_ADAPTER_VERSION);
        // loadAd returns nothing; success or failure arrives later through eventListener's
        // onAdLoaded or onAdFailedToLoad.
        Interstitial.loadAd(adSpaceId, eventListener, params);
        MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED, ADAPTER_NAME);
    }

    @Override
    protected void show() {
        MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED, ADAPTER_NAME);
        // Both fields are non-null only after onAdLoaded has run and onInvalidate has not.
        // Otherwise the attempt fails through the interaction listener instead of the load
        // listener.
        if (interstitialAd != null && activity != null) {
            interstitialAd.showAd(activity);
        } else {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.SHOW_FAILED, ADAPTER_NAME);
            mInteractionListener.onAdFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Override
    @Nullable
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    @NonNull
    protected String getAdNetworkId() {
        // Falls back to an empty string so the @NonNull contract holds before load has extracted
        // an id, or when extraction failed.
        return adSpaceId != null ? adSpaceId : "";
    }

    @Override
    protected void onInvalidate() {
        // adSpaceId and eventListener survive invalidation, so a later load reuses the same
        // listener.
        interstitialAd = null;
        activity = null;
    }

    @NonNull
    private AdRequestParams buildAdRequestParams(@NonNull final Map<String, String> extras) {
        final AdRequestParams.Builder builder = AdRequestParams.builder();
        // A missing key gives null, which is passed to the builder unchanged.
        final String uniqueId = extras.get(UNIQUE_ID_KEY);
        builder.setUBUniqueId(uniqueId);
        return builder.build();
    }

    @NonNull
    private MoPubErrorCode mapToMoPubErrorCode(@NonNull InterstitialError interstitialError) {
        // INTERNAL_ERROR and AD_UNLOADED collapse to the same MoPub code, and any value not listed
        // maps to UNSPECIFIED.
        switch (interstitialError) {
            case NO_AD_AVAILABLE:
                return MoPubErrorCode.NO_FILL;
            case INVALID_REQUEST:
                return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
            case NETWORK_ERROR:
                return MoPubErrorCode.NETWORK_TIMEOUT;
            case INTERNAL_ERROR:
            case AD_UNLOADED:
                return MoPubErrorCode.INTERNAL_ERROR;
            case CREATIVE_RESOURCE_EXPIRED:
                return MoPubErrorCode.EXPIRED;
            default:
                return MoPubErrorCode.UNSPECIFIED;
        }
    }

    private final class InterstitialEventListener implements EventListener {
        @Override
        public final void onAdLoaded(@NonNull InterstitialAd ad) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.LOAD_SUCCESS, ADAPTER_NAME);
            // The ad is stored before MoPub is notified, so a show triggered from the onAdLoaded
            // callback finds it.
            interstitialAd = ad;
            mLoadListener.onAdLoaded();
        }

        @Override
        public final void onAdFailedToLoad(@NonNull InterstitialRequestError error) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.LOAD_FAILED, ADAPTER_NAME, error.getInterstitialError().toString());
            // Request failures go to the load listener, while errors on an already loaded ad, in
            // onAdError, go to the interaction listener.
            mLoadListener.onAdLoadFailed(mapToMoPubErrorCode(error.getInterstitialError()));
        }

        @Override
        public final void onAdError(@NonNull InterstitialAd interstitialAd, @NonNull InterstitialError error) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME, "Smaato interstitial ad error. Error: " + error.toString());
            mInteractionListener.onAdFailed(mapToMoPubErrorCode(error));
        }

        @Override
        public final void onAdOpened(@NonNull InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.SHOW_SUCCESS, ADAPTER_NAME);
            mInteractionListener.onAdShown();
        }

        @Override
        public final void onAdClosed(@NonNull InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME, "Smaato interstitial ad closed.");
            mInteractionListener.onAdDismissed();
        }

        @Override
        public final void onAdClicked(@NonNull InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.CLICKED, ADAPTER_NAME);
            mInteractionListener.onAdClicked();
        }

        @Override
        public final void onAdImpression(@NonNull InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME, "Smaato interstitial ad impression.");
            mInteractionListener.onAdImpression();
        }

        @Override
        public final void onAdTTLExpired(@NonNull InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.EXPIRED, ADAPTER_NAME);
            // Expiry of the ad's time-to-live is reported to MoPub as an interaction failure with
            // the EXPIRED code.
            mInteractionListener.onAdFailed(MoPubErrorCode.EXPIRED);
        }
    }
}

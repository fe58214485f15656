/*
 * Connects a mediation interstitial request to the Smaato interstitial SDK and reports the SDK's
 * results back to MoPub. loadInterstitial checks the context and server extras, then stores the
 * activity, listener and ad space id in fields. It then starts an SDK load with an inner listener.
 * When the load succeeds, that listener stores the ad so showInterstitial can display it. Each SDK
 * callback becomes the matching CustomEventInterstitialListener call, and SDK errors are mapped to
 * MoPubErrorCode values. showInterstitial only shows after a successful load, and onInvalidate
 * clears the ad, activity and listener.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.logging.MoPubLog;
import com.smaato.sdk.core.repository.AdRequestParams;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

import java.util.Map;
import java.util.TreeMap;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CLICKED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CUSTOM;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.EXPIRED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_SUCCESS;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_SUCCESS;
import static com.smaato.sdk.core.util.Objects.onNotNull;

/**
 * {@link CustomEventInterstitial} using Smaato SDK interstitial ads.
 */
public class SMAMoPubSmaatoInterstitialAdapter extends CustomEventInterstitial {
    /**
     * Tag used in every log line, and passed to the SDK as the mediation network name.
     */
    private static final String ADAPTER_NAME = SMAMoPubSmaatoInterstitialAdapter.class.getSimpleName();

    /**
     * Set from the context on each load and needed to show the ad.
     */
    @Nullable
    private Activity activity;
    /**
     * Filled only when the SDK reports a successful load, and checked by showInterstitial before
     * showing.
     */
    @Nullable
    private InterstitialAd interstitialAd;
    /**
     * Created on the first load and reused afterwards, because it is only replaced while null.
     */
    @Nullable
    private InterstitialEventListener eventListener;
    /**
     * The mediation listener for the current load, which the SDK callbacks forward to.
     */
    @Nullable
    private CustomEventInterstitialListener customEventListener;
    /**
     * Read from the server extras on each load and attached to log lines.
     */
    @Nullable
    private String adSpaceId;


    @NonNull
    private AdRequestParams buildAdRequestParams(@NonNull Map<String, Object> localExtras) {
        // Copies the extras into a case-insensitive map, so a key such as SMA_UB_UNIQUE_ID matches
        // the lookup below.
        final Map<String, Object> caseInsensitiveLocalExtras = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        caseInsensitiveLocalExtras.putAll(localExtras);
        final AdRequestParams.Builder requestParamsBuilder = AdRequestParams.builder();
        Object ubUniqueId = caseInsensitiveLocalExtras.get("sma_ub_unique_id");
        // A missing key or a non-string value leaves the unique id unset on the builder.
        if (ubUniqueId instanceof String) {
            requestParamsBuilder.setUBUniqueId((String) ubUniqueId);
        }

        return requestParamsBuilder.build();
    }

    @NonNull
    private MoPubErrorCode mapToMoPubErrorCode(@NonNull InterstitialError interstitialError) {
        // Translates the SDK error into a mediation error code, and any value not listed falls
        // back to UNSPECIFIED. For example, NETWORK_ERROR becomes NETWORK_TIMEOUT, while both
        // INTERNAL_ERROR and AD_UNLOADED become INTERNAL_ERROR.
        switch (interstitialError) {
            case NO_AD_AVAILABLE:
                return MoPubErrorCode.NO_FILL;
            case INVALID_REQUEST:
                return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
            case NETWORK_ERROR:
                return MoPubErrorCode.NETWORK_TIMEOUT;
            case INTERNAL_ERROR:
                return MoPubErrorCode.INTERNAL_ERROR;
            case CREATIVE_RESOURCE_EXPIRED:
                return MoPubErrorCode.EXPIRED;
            case AD_UNLOADED:
                return MoPubErrorCode.INTERNAL_ERROR;
            default:
                return MoPubErrorCode.UNSPECIFIED;
        }
    }

    @Override
    protected void loadInterstitial(@NonNull final Context context,
                                    @NonNull final CustomEventInterstitialListener interstitialListener,
                                    @NonNull final Map<String, Object> localExtras,
                                    @NonNull final Map<String, String> serverExtras) {
        // Server extras are looked up case-insensitively, so adSpaceId, adspaceid and ADSPACEID
        // all resolve to the same entry.
        final Map<String, String> caseInsensitiveServerExtras = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        caseInsensitiveServerExtras.putAll(serverExtras);

        // The ad is later shown on an Activity, so any other Context fails the load at once and
        // leaves the fields unchanged.
        if (!(context instanceof Activity)) {
            MoPubLog.log(CUSTOM, ADAPTER_NAME, "Error: Context is not an instance of Activity.");
            interstitialListener.onInterstitialFailed(MoPubErrorCode.UNSPECIFIED);
            return;
        }

        activity = (Activity) context;
        customEventListener = interstitialListener;
        // Keeps an existing listener, so repeated loads on this adapter share one callback object.
        eventListener = (eventListener == null) ? new InterstitialEventListener() : eventListener;

        adSpaceId = caseInsensitiveServerExtras.get("adSpaceId");
        // A missing or empty id fails the load as a configuration error before any SDK call is
        // made.
        if (TextUtils.isEmpty(adSpaceId)) {
            MoPubLog.log(adSpaceId, CUSTOM, ADAPTER_NAME, "AdSpaceId can not be extracted. Please check your configuration on MoPub dashboard.");
            interstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        final AdRequestParams smaatoRequestParams = buildAdRequestParams(localExtras);
        // The mediation name and versions are set on the SDK's static Interstitial entry point
        // before loadAd is called.
        com.smaato.sdk.interstitial.Interstitial.setMediationNetworkName(ADAPTER_NAME);
        com.smaato.sdk.interstitial.Interstitial.setMediationNetworkSDKVersion("5.9.1");
        com.smaato.sdk.interstitial.Interstitial.setMediationAdapterVersion("5.9.1");
        // Results come back through eventListener's onAdLoaded or onAdFailedToLoad, not through a
        // return value.
        com.smaato.sdk.interstitial.Interstitial.loadAd(adSpaceId, eventListener, smaatoRequestParams);

        MoPubLog.log(adSpaceId, LOAD_ATTEMPTED, ADAPTER_NAME);
    }

    @Override
    protected void showInterstitial() {
        MoPubLog.log(adSpaceId, SHOW_ATTEMPTED, ADAPTER_NAME);

        // Both the loaded ad and the activity must be present. If no load has succeeded, or the
        // adapter was invalidated, the show fails as a configuration error.
        if (interstitialAd != null && activity != null) {
            interstitialAd.showAd(activity);
        } else {
            MoPubLog.log(adSpaceId, SHOW_FAILED, ADAPTER_NAME);
            onNotNull(customEventListener, listener -> listener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR));
        }
    }

    @Override
    protected void onInvalidate() {
        // After this, showInterstitial takes its failure branch until a new load succeeds.
        interstitialAd = null;
        activity = null;
        customEventListener = null;
    }

    /**
     * An inner class, so the SDK callbacks can read adSpaceId and customEventListener and store
     * the ad on the adapter.
     */
    private class InterstitialEventListener implements com.smaato.sdk.interstitial.EventListener {

        @Override
        public void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, LOAD_SUCCESS, ADAPTER_NAME);
            // Storing the ad here is what lets showInterstitial display it later.
            SMAMoPubSmaatoInterstitialAdapter.this.interstitialAd = interstitialAd;
            onNotNull(customEventListener, CustomEventInterstitialListener::onInterstitialLoaded);
        }

        @Override
        public void onAdFailedToLoad(@NonNull final InterstitialRequestError requestError) {
            MoPubLog.log(adSpaceId, LOAD_FAILED, ADAPTER_NAME, requestError.getInterstitialError().toString());
            // The request error is unwrapped to its InterstitialError before it is mapped.
            onNotNull(customEventListener, listener -> listener.onInterstitialFailed(mapToMoPubErrorCode(requestError.getInterstitialError())));
        }

        @Override
        public void onAdError(@NonNull final InterstitialAd interstitialAd, @NonNull final InterstitialError interstitialError) {
            MoPubLog.log(adSpaceId, CUSTOM, ADAPTER_NAME, "Smaato interstitial ad error. Error: " + interstitialError.toString());
            // Errors after load go through the same failure callback as load errors and use the
            // same mapping.
            onNotNull(customEventListener, listener -> listener.onInterstitialFailed(mapToMoPubErrorCode(interstitialError)));
        }

        @Override
        public void onAdOpened(@NonNull final InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, SHOW_SUCCESS, ADAPTER_NAME);
            // The SDK's opened event is reported to mediation as the ad being shown.
            onNotNull(customEventListener, CustomEventInterstitialListener::onInterstitialShown);
        }

        @Override
        public void onAdClosed(@NonNull final InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, CUSTOM, ADAPTER_NAME, "Smaato interstitial ad closed.");
            // Closing the ad is reported as a dismissal.
            onNotNull(customEventListener, CustomEventInterstitialListener::onInterstitialDismissed);
        }

        @Override
        public void onAdClicked(@NonNull final InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, CLICKED, ADAPTER_NAME);
            onNotNull(customEventListener, CustomEventInterstitialListener::onInterstitialClicked);
        }

        @Override
        public void onAdImpression(@NonNull final InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, CUSTOM, ADAPTER_NAME, "Smaato interstitial ad impression.");
            // The impression is forwarded as a separate event, distinct from the shown event.
            onNotNull(customEventListener, CustomEventInterstitialListener::onInterstitialImpression);
        }

        @Override
        public void onAdTTLExpired(@NonNull final InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, EXPIRED, ADAPTER_NAME);
            // Expiry always reports EXPIRED directly, without going through mapToMoPubErrorCode.
            onNotNull(customEventListener, listener -> listener.onInterstitialFailed(MoPubErrorCode.EXPIRED));
        }
    }
}

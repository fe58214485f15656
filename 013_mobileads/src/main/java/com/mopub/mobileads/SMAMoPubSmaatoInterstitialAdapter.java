/*
 * Adapts the Smaato interstitial SDK to MoPub's BaseAd contract. load copies the server extras
 * into a case-insensitive map, requires an Activity context and a non-empty ad space id, then
 * starts a Smaato request with the inner listener. That listener stores the loaded InterstitialAd
 * and forwards each event it handles to mLoadListener or mInteractionListener, turning Smaato
 * errors into MoPub codes. show can display only after load has stored the activity and onAdLoaded
 * has stored the ad. onInvalidate clears the listener, ad and activity.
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
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.Interstitial;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

import java.util.Map;
import java.util.TreeMap;

@Keep
public class SMAMoPubSmaatoInterstitialAdapter extends BaseAd {

    /**
     * Simple class name, used as the log tag and also reported to Smaato as the mediation network
     * name.
     */
    private static final String ADAPTER_NAME = SMAMoPubSmaatoInterstitialAdapter.class.getSimpleName();

    private static final String UNIQUE_ID_KEY = "sma_ub_unique_id";
    /**
     * Looked up in a case-insensitive map, so "AdSpaceId" or "adspaceid" in the extras also match.
     */
    private static final String AD_SPACE_ID_KEY = "adSpaceId";

    /**
     * Assigned only in onAdLoaded, so it stays null until a load succeeds.
     */
    @Nullable
    private InterstitialAd interstitialAd;
    /**
     * Created on the first load and reused by later loads until onInvalidate clears it.
     */
    @Nullable
    private InterstitialEventListener eventListener;
    @Nullable
    private String adSpaceId;
    /**
     * Stored by load and passed to showAd, which is why load rejects any context that is not an
     * Activity.
     */
    @Nullable
    private Activity activity;


    /**
     * Build the requests params to request ads from Smaato.
     */
    @NonNull
    private AdRequestParams buildAdRequestParams(@NonNull final Map<String, String> serverExtras) {
        // When the extras lack the unique id key, get returns null and that null is passed on
        // unchanged.
        return AdRequestParams.builder()
                .setUBUniqueId(serverExtras.get(UNIQUE_ID_KEY))
                .build();
    }

    /**
     * Maps Smaato ErrorCode with MoPubErrorCode.
     *
     * @param interstitialError is a Smaato ErrorCode.
     * @return {@link MoPubErrorCode} dedicated to the mediation.
     */
    @NonNull
    private MoPubErrorCode mapToMoPubErrorCode(@NonNull final InterstitialError interstitialError) {
        // AD_UNLOADED and INTERNAL_ERROR share one MoPub code, and a network error is reported as
        // a timeout.
        switch (interstitialError) {
            case NETWORK_ERROR:
                return MoPubErrorCode.NETWORK_TIMEOUT;
            case NO_AD_AVAILABLE:
                return MoPubErrorCode.NO_FILL;
            case INVALID_REQUEST:
                return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
            case AD_UNLOADED:
            case INTERNAL_ERROR:
                return MoPubErrorCode.INTERNAL_ERROR;
            case CREATIVE_RESOURCE_EXPIRED:
                return MoPubErrorCode.EXPIRED;
        }
        // Reached by any value not matched above, so the method always returns a code.
        return MoPubErrorCode.UNSPECIFIED;
    }

    @Override
    public boolean checkAndInitializeSdk(@NonNull Activity launcherActivity,
                                         @NonNull AdData adData) throws Exception {
        // Performs no SDK setup here and reports false.
        return false;
    }

    @Override
    public void load(@NonNull final Context context,
                     @NonNull final AdData adData) throws Exception {
        // With CASE_INSENSITIVE_ORDER, an extra keyed "ADSPACEID" is found by get("adSpaceId"). If
        // two extras differ only by case, one overwrites the other.
        final Map<String, String> serverExtras = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        serverExtras.putAll(adData.getExtras());

        // Fails fast with a configuration error before any request, because show later needs an
        // Activity.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            MoPubLog.log(
                    MoPubLog.AdapterLogEvent.CUSTOM,
                    ADAPTER_NAME,
                    "Error: Context is not an instance of Activity."
            );
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        if (eventListener == null) {
            eventListener = new InterstitialEventListener();
        }

        adSpaceId = serverExtras.get(AD_SPACE_ID_KEY);

        // isEmpty is true for both null and "", so a missing key and a blank value fail the same
        // way.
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

        final AdRequestParams adRequestParams = buildAdRequestParams(serverExtras);

        // Mediation name and versions are set on every load, before the request is issued.
        Interstitial.setMediationNetworkName(ADAPTER_NAME);
        Interstitial.setMediationNetworkSDKVersion("5.17.0");
        Interstitial.setMediationAdapterVersion("5.17.0");
        // The outcome arrives later through eventListener callbacks; load itself returns without a
        // result.
        Interstitial.loadAd(adSpaceId, eventListener, adRequestParams);
        MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED, ADAPTER_NAME);
    }

    @Override
    public void show() {
        MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED, ADAPTER_NAME);

        // Fails if load has not succeeded yet or if onInvalidate has run. The failure goes to
        // mInteractionListener rather than throwing.
        if (interstitialAd != null && activity != null) {
            interstitialAd.showAd(activity);
        } else {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.SHOW_FAILED, ADAPTER_NAME);
            mInteractionListener.onAdFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    @Nullable
    @Override
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    @NonNull
    @Override
    public String getAdNetworkId() {
        // Never returns null: the result is "" before load has read an id.
        return (adSpaceId != null) ? adSpaceId : "";
    }

    @Override
    public void onInvalidate() {
        // Drops every reference the adapter holds, so a later show reports failure.
        eventListener = null;
        interstitialAd = null;
        activity = null;
    }

    /**
     * A non-static inner class, so its callbacks read the outer adSpaceId and MoPub listeners.
     * Each callback goes through Objects.onNotNull, so an event arriving while the target listener
     * is null is only logged.
     */
    public class InterstitialEventListener implements EventListener {

        @Override
        public void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.LOAD_SUCCESS, ADAPTER_NAME);
            // Qualified with the outer instance because the parameter has the same name as the
            // field.
            SMAMoPubSmaatoInterstitialAdapter.this.interstitialAd = interstitialAd;
            Objects.onNotNull(mLoadListener, AdLifecycleListener.LoadListener::onAdLoaded);
        }

        @Override
        public void onAdFailedToLoad(@NonNull final InterstitialRequestError requestError) {
            MoPubLog.log(
                    adSpaceId,
                    MoPubLog.AdapterLogEvent.LOAD_FAILED,
                    ADAPTER_NAME,
                    requestError.getInterstitialError().toString()
            );
            // Converts the Smaato error before reporting it; for example, NO_AD_AVAILABLE becomes
            // NO_FILL.
            Objects.onNotNull(
                    mLoadListener,
                    listener -> listener.onAdLoadFailed(mapToMoPubErrorCode(requestError.getInterstitialError()))
            );
        }

        @Override
        public void onAdError(
                @NonNull InterstitialAd interstitialAd,
                @NonNull final InterstitialError error
        ) {
            MoPubLog.log(
                    adSpaceId,
                    MoPubLog.AdapterLogEvent.CUSTOM,
                    ADAPTER_NAME,
                    "Smaato interstitial ad error. Error: " + error.toString()
            );
            // Errors after a successful load go to the interaction listener, not the load
            // listener.
            Objects.onNotNull(mInteractionListener, listener -> listener.onAdFailed(mapToMoPubErrorCode(error)));
        }

        @Override
        public void onAdOpened(@NonNull InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.SHOW_SUCCESS, ADAPTER_NAME);
            Objects.onNotNull(mInteractionListener, AdLifecycleListener.InteractionListener::onAdShown);
        }

        @Override
        public void onAdClosed(@NonNull InterstitialAd interstitialAd) {
            MoPubLog.log(
                    adSpaceId,
                    MoPubLog.AdapterLogEvent.CUSTOM,
                    ADAPTER_NAME,
                    "Smaato interstitial ad closed."
            );
            // A closed ad is reported as dismissed through the fullscreen variant of the
            // interaction listener.
            Objects.onNotNull(mInteractionListener, AdLifecycleListener.FullscreenInteractionListener::onAdDismissed);
        }

        @Override
        public void onAdClicked(@NonNull InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.CLICKED, ADAPTER_NAME);
            Objects.onNotNull(mInteractionListener, AdLifecycleListener.InteractionListener::onAdClicked);
        }

        @Override
        public void onAdImpression(@NonNull InterstitialAd interstitialAd) {
            MoPubLog.log(
                    adSpaceId,
                    MoPubLog.AdapterLogEvent.CUSTOM,
                    ADAPTER_NAME,
                    "Smaato interstitial ad impression."
            );
            Objects.onNotNull(mInteractionListener, AdLifecycleListener.InteractionListener::onAdImpression);
        }

        @Override
        public void onAdTTLExpired(@NonNull InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.EXPIRED, ADAPTER_NAME);
            // Expiry of a loaded ad is reported as a show-side failure with EXPIRED. This is the
            // same code that CREATIVE_RESOURCE_EXPIRED maps to.
            Objects.onNotNull(
                    mInteractionListener,
                    listener -> listener.onAdFailed(MoPubErrorCode.EXPIRED)
            );
        }
    }
}

/*
 * Connects MoPub's BaseAd interstitial lifecycle to the Smaato interstitial SDK. load reads the ad
 * space id and a unique id from the server extras, sets the mediation names and versions on
 * Interstitial, then asks it to load. Results arrive on the inner listener, which stores the
 * loaded ad and forwards each event to mLoadListener or mInteractionListener, with Smaato errors
 * mapped to MoPubErrorCode. show depends on a successful load having stored both the ad and the
 * Activity, and onInvalidate clears that state so a later show takes the failure branch.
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

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CLICKED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CUSTOM;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.EXPIRED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_SUCCESS;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_SUCCESS;

@Keep
public class SMAMoPubSmaatoInterstitialAdapter extends BaseAd {

    /**
     * Sent as both the mediation network SDK version and the adapter version in load.
     */
    private static final String SMA_MOPUB_INTERSTITIAL_ADAPTER_VERSION = "5.13.1";
    private static final String ADAPTER_NAME = SMAMoPubSmaatoInterstitialAdapter.class.getSimpleName();

    /**
     * Extras keys are matched case-insensitively because load copies the extras into a TreeMap
     * ordered by String.CASE_INSENSITIVE_ORDER.
     */
    private static final String UNIQUE_ID_KEY = "sma_ub_unique_id";
    private static final String AD_SPACE_ID_KEY = "adSpaceId";

    /**
     * Created on the first load and reused by later loads on the same instance until onInvalidate
     * sets it to null.
     */
    @Nullable
    private InterstitialEventListener eventListener;
    /**
     * Set only by the listener's onAdLoaded, so it stays null until a load succeeds.
     */
    @Nullable
    private InterstitialAd interstitialAd;
    /**
     * Kept from load's context because showAd needs an Activity and show receives no context.
     */
    @Nullable
    private Activity activity;
    /**
     * Also used as the tag on every log call, so log lines made before load or after a failed
     * extraction carry null.
     */
    @Nullable
    private String adSpaceId;

    /**
     * No Smaato setup happens here; the method always reports false.
     */
    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) throws Exception {
        return false;
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
        // A case-insensitive copy means an extra named "AdSpaceID" still matches get("adSpaceId").
        Map<String, String> serverExtras = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        serverExtras.putAll(adData.getExtras());
        // Checked before any field is set, so a non-Activity context fails the load without
        // touching adapter state.
        if (!(context instanceof Activity)) {
            MoPubLog.log(CUSTOM, ADAPTER_NAME, "Error: Context is not an instance of Activity.");
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        activity = (Activity) context;
        eventListener = eventListener == null ? new InterstitialEventListener() : eventListener;
        adSpaceId = serverExtras.get(AD_SPACE_ID_KEY);
        // isEmpty covers both a missing key (null) and an empty value; either reports a
        // configuration error and skips the request.
        if (TextUtils.isEmpty(adSpaceId)) {
            MoPubLog.log(adSpaceId, CUSTOM, ADAPTER_NAME,
                    "AdSpaceId can not be extracted. Please check your configuration on MoPub dashboard.");
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        AdRequestParams adRequestParams = buildAdRequestParams(serverExtras);
        // The static mediation fields are set before loadAd so the request goes out with them.
        Interstitial.setMediationNetworkName(ADAPTER_NAME);
        Interstitial.setMediationNetworkSDKVersion(SMAMoPubSmaatoInterstitialAdapter.SMA_MOPUB_INTERSTITIAL_ADAPTER_VERSION);
        Interstitial.setMediationAdapterVersion(SMAMoPubSmaatoInterstitialAdapter.SMA_MOPUB_INTERSTITIAL_ADAPTER_VERSION);
        // The outcome comes back asynchronously through eventListener; LOAD_ATTEMPTED is logged
        // once the request has been issued.
        Interstitial.loadAd(adSpaceId, eventListener, adRequestParams);
        MoPubLog.log(adSpaceId, LOAD_ATTEMPTED, ADAPTER_NAME);
    }

    @Override
    protected void show() {
        MoPubLog.log(adSpaceId, SHOW_ATTEMPTED, ADAPTER_NAME);
        // interstitialAd is set only by onAdLoaded and activity only by load; both are null after
        // onInvalidate.
        if (interstitialAd != null && activity != null) {
            interstitialAd.showAd(activity);
        } else {
            MoPubLog.log(adSpaceId, SHOW_FAILED, ADAPTER_NAME);
            mInteractionListener.onAdFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
        }
    }

    /**
     * Drops references to the listener, ad and Activity; the next load creates a new listener.
     */
    @Override
    protected void onInvalidate() {
        eventListener = null;
        interstitialAd = null;
        activity = null;
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @NonNull
    @Override
    protected String getAdNetworkId() {
        // Returns "" instead of null to meet the @NonNull contract before load or when the extras
        // had no id.
        return adSpaceId != null ? adSpaceId : "";
    }

    @NonNull
    private AdRequestParams buildAdRequestParams(@NonNull Map<String, String> serverExtras) {
        AdRequestParams.Builder builder = AdRequestParams.builder();

        // May be null when the extra is absent; the value is passed to the builder unchanged.
        String uniqueId = serverExtras.get(UNIQUE_ID_KEY);
        builder.setUBUniqueId(uniqueId);

        return builder.build();
    }

    @NonNull
    private MoPubErrorCode mapToMoPubErrorCode(@NonNull InterstitialError error) {
        // For example, NO_AD_AVAILABLE becomes NO_FILL, INTERNAL_ERROR and AD_UNLOADED both become
        // INTERNAL_ERROR, and any unlisted value falls through to UNSPECIFIED.
        switch (error) {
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

    /**
     * Non-static so each callback can read adSpaceId and the base listeners. Every callback logs
     * first, then forwards through Objects.onNotNull, which skips the forward when the target
     * listener is null.
     */
    private final class InterstitialEventListener implements EventListener {

        @Override
        public final void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, LOAD_SUCCESS, ADAPTER_NAME);
            // Stored on the outer adapter so show can later display this ad.
            SMAMoPubSmaatoInterstitialAdapter.this.interstitialAd = interstitialAd;
            Objects.onNotNull(mLoadListener, AdLifecycleListener.LoadListener::onAdLoaded);
        }

        @Override
        public final void onAdFailedToLoad(@NonNull InterstitialRequestError interstitialRequestError) {
            MoPubLog.log(adSpaceId, LOAD_FAILED, ADAPTER_NAME, interstitialRequestError.getInterstitialError().toString());
            // Only request failures reach the load listener; failures after loading, from
            // onAdError and onAdTTLExpired, go to the interaction listener.
            Objects.onNotNull(mLoadListener, (loadListener) ->
                    loadListener.onAdLoadFailed(mapToMoPubErrorCode(interstitialRequestError.getInterstitialError())));
        }

        @Override
        public final void onAdError(@NonNull InterstitialAd interstitialAd, @NonNull InterstitialError interstitialError) {
            // The error is logged by its enum text, then mapped by mapToMoPubErrorCode before it
            // is forwarded.
            MoPubLog.log(adSpaceId, CUSTOM, ADAPTER_NAME, "Smaato interstitial ad error. Error: " + interstitialError.toString());
            Objects.onNotNull(mInteractionListener, (interactionListener) ->
                    interactionListener.onAdFailed(mapToMoPubErrorCode(interstitialError)));
        }

        @Override
        public final void onAdOpened(@NonNull InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, SHOW_SUCCESS, ADAPTER_NAME);
            Objects.onNotNull(mInteractionListener, AdLifecycleListener.InteractionListener::onAdShown);
        }

        @Override
        public final void onAdClosed(@NonNull InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, CUSTOM, ADAPTER_NAME, "Smaato interstitial ad closed.");
            Objects.onNotNull(mInteractionListener, (interactionListener) ->
                    interactionListener.onAdDismissed());
        }

        @Override
        public final void onAdClicked(@NonNull InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, CLICKED, ADAPTER_NAME);
            Objects.onNotNull(mInteractionListener, AdLifecycleListener.InteractionListener::onAdClicked);
        }

        @Override
        public final void onAdImpression(@NonNull InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, CUSTOM, ADAPTER_NAME, "Smaato interstitial ad impression.");
            Objects.onNotNull(mInteractionListener, AdLifecycleListener.InteractionListener::onAdImpression);
        }

        /**
         * Expiry is reported as onAdFailed with EXPIRED rather than through the load listener, so
         * it applies to an ad that has already loaded.
         */
        @Override
        public final void onAdTTLExpired(@NonNull InterstitialAd interstitialAd) {
            MoPubLog.log(adSpaceId, EXPIRED, ADAPTER_NAME);
            Objects.onNotNull(mInteractionListener, (interactionListener) ->
                    interactionListener.onAdFailed(MoPubErrorCode.EXPIRED));
        }

    }

}

/*
 * Loads a Smaato banner through MoPub's mediation BaseAd contract. load reads the ad space id and
 * an optional unique id from the extras without regard to key case, picks a banner size, sets up a
 * BannerView with auto-reload off and starts the request. Results arrive later in the inner
 * listener, which passes load success or failure to mLoadListener and passes impressions, clicks
 * and expiry to mInteractionListener. An impression that fires before mInteractionListener exists
 * is kept in onAdImpressionTask and replayed by show. onInvalidate detaches the listener and
 * destroys the view.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.LifecycleListener;
import com.mopub.common.logging.MoPubLog;
import com.smaato.sdk.banner.ad.AutoReloadInterval;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.ad.AdDimension;
import com.smaato.sdk.core.repository.AdRequestParams;
import com.smaato.sdk.core.util.Objects;

import java.util.Map;
import java.util.TreeMap;

@Keep
public class SMAMoPubSmaatoBannerAdapter extends BaseAd {
    @NonNull
    private static final String ADAPTER_NAME = SMAMoPubSmaatoBannerAdapter.class.getSimpleName();
    @NonNull
    private static final String SMA_MOPUB_BANNER_ADAPTER_VERSION = "5.13.1";
    @NonNull
    private static final String AD_SPACE_ID_KEY = "adSpaceId";
    @NonNull
    private static final String UNIQUE_ID_KEY = "sma_ub_unique_id";

    @Nullable
    private BannerView bannerView;
    @Nullable
    private String adSpaceId;
    /**
     * Holds at most one deferred impression callback; the listener sets it and show runs and
     * clears it, so it fires once.
     */
    private Runnable onAdImpressionTask;

    @Override
    protected void load(@NonNull final Context context, @NonNull final AdData adData) throws Exception {
        // MoPub's own impression and click tracking is turned off because the listener reports
        // both from the Smaato events.
        setAutomaticImpressionAndClickTracking(false);
        // Copying into a case-insensitive TreeMap lets "adSpaceId" match keys such as "AdSpaceID";
        // the unique-id lookup in buildAdRequestParams relies on the same map.
        final Map<String, Object> internalExtras = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        internalExtras.putAll(adData.getExtras());
        final Object adSpaceIdValue = internalExtras.get(AD_SPACE_ID_KEY);
        adSpaceId = adSpaceIdValue != null ? String.valueOf(adSpaceIdValue) : null;

        // A missing key, a null value and an empty string all end here with a configuration error,
        // before any view is created.
        if (TextUtils.isEmpty(adSpaceId)) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME, "AdSpaceId can not be extracted. Please check your configuration on MoPub dashboard.");
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        // Width and height fall back to the XX_LARGE dimension separately, so a null height with a
        // given width mixes both sources.
        final int adWidth = adData.getAdWidth() != null ? adData.getAdWidth() : AdDimension.XX_LARGE.getWidth();
        final int adHeight = adData.getAdHeight() != null ? adData.getAdHeight() : AdDimension.XX_LARGE.getHeight();
        MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME, "Requested ad size: " + adWidth + "x" + adHeight);

        final BannerAdSize preferredBannerAdSize = getBannerAdSizeFromRequestedSize(adWidth, adHeight);
        final BannerView bannerView = new BannerView(context);
        // With auto-reload off, each load call makes one request on a new view.
        bannerView.setAutoReloadInterval(AutoReloadInterval.DISABLED);
        bannerView.setEventListener(new BannerViewEventListener());
        final AdRequestParams adRequestParams = buildAdRequestParams(internalExtras);
        bannerView.setMediationNetworkName(ADAPTER_NAME);
        bannerView.setMediationNetworkSDKVersion(SMA_MOPUB_BANNER_ADAPTER_VERSION);
        bannerView.setMediationAdapterVersion(SMA_MOPUB_BANNER_ADAPTER_VERSION);
        bannerView.loadAd(adSpaceId, preferredBannerAdSize, adRequestParams);
        MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED, ADAPTER_NAME);
        // The field is set only after loadAd starts, so getAdView returns null until a load gets
        // this far.
        this.bannerView = bannerView;
    }

    @Nullable
    @Override
    protected View getAdView() {
        return bannerView;
    }

    @Override
    protected void show() {
        // The null check plus clearing means repeated show calls report the deferred impression at
        // most once.
        if (onAdImpressionTask != null) {
            onAdImpressionTask.run();
            onAdImpressionTask = null;
        }
    }

    @Override
    protected void onInvalidate() {
        // Removing the listener before destroy stops callbacks from reaching the adapter after
        // invalidation; nulling the field makes a second call do nothing.
        Objects.onNotNull(bannerView, banner -> {
            banner.setEventListener(null);
            banner.destroy();
            bannerView = null;
        });
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull final Activity launcherActivity, @NonNull final AdData adData) throws Exception {
        // Returns false without initializing anything; the BannerView is created directly in load.
        return false;
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    @NonNull
    protected String getAdNetworkId() {
        // Returns an empty string rather than null to keep the NonNull contract when load has not
        // set an id.
        if (adSpaceId != null) {
            return adSpaceId;
        }
        return "";
    }

    @NonNull
    private BannerAdSize getBannerAdSizeFromRequestedSize(final int width, final int height) {
        // Checks run from the taller format down, and each needs both dimensions to be at least
        // that format's; a slot that meets leaderboard width and height but falls short of the
        // medium rectangle height gets LEADERBOARD_728x90, and any slot under leaderboard in
        // either dimension gets XX_LARGE_320x50.
        if (height >= AdDimension.MEDIUM_RECTANGLE.getHeight() && width >= AdDimension.MEDIUM_RECTANGLE.getWidth()) {
            return BannerAdSize.MEDIUM_RECTANGLE_300x250;
        }

        if (height >= AdDimension.LEADERBOARD.getHeight() && width >= AdDimension.LEADERBOARD.getWidth()) {
            return BannerAdSize.LEADERBOARD_728x90;
        }

        return BannerAdSize.XX_LARGE_320x50;
    }

    @NonNull
    private AdRequestParams buildAdRequestParams(@NonNull final Map<String, Object> internalExtras) {
        final AdRequestParams.Builder adRequestBuilder = AdRequestParams.builder();
        final Object ubUniqueId = internalExtras.get(UNIQUE_ID_KEY);
        // The instanceof check skips null and non-String values, leaving the builder without a
        // unique id in those cases.
        if (ubUniqueId instanceof String) {
            adRequestBuilder.setUBUniqueId((String) ubUniqueId);
        }
        return adRequestBuilder.build();
    }

    @NonNull
    private MoPubErrorCode mapToMoPubErrorCode(@NonNull final BannerError bannerError) {
        // AD_UNLOADED shares INTERNAL_ERROR with the internal error case, and any value not listed
        // maps to UNSPECIFIED.
        switch (bannerError) {
            case INVALID_REQUEST:
                return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
            case INTERNAL_ERROR:
            case AD_UNLOADED:
                return MoPubErrorCode.INTERNAL_ERROR;
            case NO_AD_AVAILABLE:
                return MoPubErrorCode.NO_FILL;
            case NETWORK_ERROR:
                return MoPubErrorCode.NETWORK_TIMEOUT;
            case CREATIVE_RESOURCE_EXPIRED:
                return MoPubErrorCode.EXPIRED;
            default:
                return MoPubErrorCode.UNSPECIFIED;
        }
    }

    /**
     * As an inner class, the listener reads the adapter's adSpaceId and both MoPub listeners
     * directly.
     */
    private final class BannerViewEventListener implements BannerView.EventListener {
        @Override
        public final void onAdLoaded(@NonNull final BannerView bannerView) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.LOAD_SUCCESS, ADAPTER_NAME);
            mLoadListener.onAdLoaded();
        }

        @Override
        public final void onAdFailedToLoad(@NonNull final BannerView bannerView, @NonNull final BannerError bannerError) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.LOAD_FAILED, ADAPTER_NAME, bannerError.toString());
            mLoadListener.onAdLoadFailed(mapToMoPubErrorCode(bannerError));
        }

        @Override
        public final void onAdImpression(@NonNull final BannerView bannerView) {
            if (mInteractionListener != null) { // mInteractionListener is null if the ad load() has not been placed yet or has failed.
                MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME, "Smaato banner ad impression.");
                mInteractionListener.onAdImpression();
            } else { // Ad load is not completed. This runnable will be run at the time of SMAMoPubSmaatoBannerAdapter#show() method.
                // The lambda reads mInteractionListener when show runs it, not when it is created,
                // so it sees the listener set once loading finishes; a second early impression
                // replaces the first.
                onAdImpressionTask = () -> {
                    MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME, "Smaato banner ad impression.");
                    mInteractionListener.onAdImpression();
                };
            }
        }

        @Override
        public final void onAdClicked(@NonNull final BannerView bannerView) {
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.CLICKED, ADAPTER_NAME);
            mInteractionListener.onAdClicked();
        }

        @Override
        public final void onAdTTLExpired(@NonNull final BannerView bannerView) {
            // It is expected com.smaato.sdk.banner.widget.BannerError.CREATIVE_RESOURCE_EXPIRED enum in here.
            MoPubLog.log(adSpaceId, MoPubLog.AdapterLogEvent.EXPIRED, ADAPTER_NAME);
            // Expiry is reported as an interaction failure, with CREATIVE_RESOURCE_EXPIRED mapped
            // to EXPIRED.
            mInteractionListener.onAdFailed(mapToMoPubErrorCode(BannerError.CREATIVE_RESOURCE_EXPIRED));
        }
    }
}

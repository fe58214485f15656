/*
 * Adapts a Smaato banner to the MoPub BaseAd contract. load reads the ad space id and an optional
 * unique id from case-insensitive extras, maps the requested size to a Smaato banner size, and
 * starts one request on a new BannerView. The inner BannerViewEventListener forwards load results
 * to mLoadListener and impressions, clicks and expiry to mInteractionListener, translating Smaato
 * errors through mapToMoPubErrorCode. An impression that arrives before an interaction listener
 * exists is kept in onAdImpressionTask and replayed by show. onInvalidate detaches and destroys
 * the view.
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

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CLICKED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CUSTOM;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.EXPIRED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_SUCCESS;

@Keep
public class SMAMoPubSmaatoBannerAdapter extends BaseAd {
    private static final String ADAPTER_NAME = SMAMoPubSmaatoBannerAdapter.class.getSimpleName();

    private static final String AD_SPACE_ID_KEY = "adSpaceId";
    private static final String UNIQUE_ID_KEY = "sma_ub_unique_id";

    @Nullable
    private BannerView bannerView;
    @Nullable
    private String adSpaceId;

    /**
     * Holds at most one pending impression report; it is set only while mInteractionListener is
     * null, and show runs and clears it.
     */
    private Runnable onAdImpressionTask;

    @Override
    public boolean checkAndInitializeSdk(@NonNull final Activity launcherActivity, @NonNull final AdData adData) throws Exception {
        return false;
    }

    @Override
    public void load(@NonNull final Context context,
                     @NonNull final AdData adData) throws Exception {
        // Impressions and clicks are reported by hand from the BannerView callbacks, so automatic
        // tracking is turned off.
        setAutomaticImpressionAndClickTracking(false);
        /*
         * TreeMap with case-insensitive ordering allows retrieving values regardless of key case.
         */
        final Map<String, Object> extras = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        extras.putAll(adData.getExtras());

        final Object adSpaceIdValue = extras.get(AD_SPACE_ID_KEY);
        // Non-string values are turned into text, so a numeric id 12345 becomes "12345".
        adSpaceId = adSpaceIdValue != null ? String.valueOf(adSpaceIdValue) : null;
        // A missing or empty id fails the load with a configuration error before any BannerView is
        // created.
        if (TextUtils.isEmpty(adSpaceId)) {
            MoPubLog.log(adSpaceId, CUSTOM, ADAPTER_NAME, "AdSpaceId can not be extracted. Please check your configuration on MoPub dashboard.");
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // A missing width or height falls back to the XX_LARGE dimension, which the size mapping
        // below then resolves.
        int width = adData.getAdWidth() != null ? adData.getAdWidth() : AdDimension.XX_LARGE.getWidth();
        int height = adData.getAdHeight() != null ? adData.getAdHeight() : AdDimension.XX_LARGE.getHeight();
        MoPubLog.log(adSpaceId, CUSTOM, ADAPTER_NAME, "Requested ad size: " + width + "x" + height);

        final BannerAdSize bannerAdSize = getBannerAdSizeFromRequestedSize(width, height);
        final BannerView bannerView = new BannerView(context);
        // With auto reload disabled, each load call makes exactly one request and the view never
        // refreshes itself.
        bannerView.setAutoReloadInterval(AutoReloadInterval.DISABLED);
        bannerView.setEventListener(new BannerViewEventListener());
        final AdRequestParams adRequestParams = buildAdRequestParams(extras);

        bannerView.setMediationNetworkName(ADAPTER_NAME);
        bannerView.setMediationNetworkSDKVersion("5.17.0");
        bannerView.setMediationAdapterVersion("5.17.0");

        bannerView.loadAd(adSpaceId, bannerAdSize, adRequestParams);
        MoPubLog.log(adSpaceId, LOAD_ATTEMPTED, ADAPTER_NAME);

        // Assigned only after loadAd is issued, so getAdView returns null until a load has been
        // attempted.
        this.bannerView = bannerView;
    }

    @NonNull
    private BannerAdSize getBannerAdSizeFromRequestedSize(final int width, final int height) {
        // Checks run from largest to smallest: a size that meets both medium-rectangle bounds gets
        // 300x250 even if it would also fit a leaderboard, and one that meets neither set of
        // bounds falls to 320x50.
        if (height >= AdDimension.MEDIUM_RECTANGLE.getHeight() && width >= AdDimension.MEDIUM_RECTANGLE.getWidth()) {
            return BannerAdSize.MEDIUM_RECTANGLE_300x250;
        }
        if (height >= AdDimension.LEADERBOARD.getHeight() && width >= AdDimension.LEADERBOARD.getWidth()) {
            return BannerAdSize.LEADERBOARD_728x90;
        }
        return BannerAdSize.XX_LARGE_320x50;
    }

    @NonNull
    private AdRequestParams buildAdRequestParams(@NonNull final Map<String, Object> extras) {
        final AdRequestParams.Builder adRequestParamsBuilder = AdRequestParams.builder();
        final Object uniqueUserId = extras.get(UNIQUE_ID_KEY);
        // Only a String value is passed on; a value of any other type is ignored and the params
        // are built without it.
        if (uniqueUserId instanceof String) {
            adRequestParamsBuilder.setUBUniqueId((String) uniqueUserId);
        }
        return adRequestParamsBuilder.build();
    }

    @Override
    @Nullable
    public View getAdView() {
        return bannerView;
    }

    @Nullable
    @Override
    public LifecycleListener getLifecycleListener() {
        return null;
    }

    @NonNull
    @Override
    public String getAdNetworkId() {
        // Returns an empty string rather than null when no id has been read yet, to keep the
        // non-null contract.
        return adSpaceId != null ? adSpaceId : "";
    }

    @Override
    public void onInvalidate() {
        // The listener is cleared before destroy so no further callbacks reach the MoPub
        // listeners, and the field is nulled so getAdView returns null afterwards.
        Objects.onNotNull(bannerView, bannerView -> {
            bannerView.setEventListener(null);
            bannerView.destroy();
            this.bannerView = null;
        });
    }

    @Override
    public void show() {
        // Runs the deferred impression at most once; clearing it keeps a later show from reporting
        // again.
        if (onAdImpressionTask != null) {
            onAdImpressionTask.run();
            onAdImpressionTask = null;
        }
    }

    public class BannerViewEventListener implements BannerView.EventListener {

        @Override
        public void onAdLoaded(@NonNull final BannerView bannerView) {
            // A successful load only reports to the load listener; the view itself is returned
            // through getAdView.
            MoPubLog.log(adSpaceId, LOAD_SUCCESS, ADAPTER_NAME);
            mLoadListener.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(@NonNull final BannerView bannerView,
                                     @NonNull final BannerError error) {
            MoPubLog.log(adSpaceId, LOAD_FAILED, ADAPTER_NAME, error.toString());
            mLoadListener.onAdLoadFailed(mapToMoPubErrorCode(error));
        }

        @Override
        public void onAdImpression(@NonNull final BannerView bannerView) {
            if (mInteractionListener != null) {
                MoPubLog.log(adSpaceId, CUSTOM, ADAPTER_NAME, "Smaato banner ad impression.");
                mInteractionListener.onAdImpression();
            } else {
                // Deferred until show() when no interaction listener is attached yet
                onAdImpressionTask = () -> {
                    MoPubLog.log(adSpaceId, CUSTOM, ADAPTER_NAME, "Smaato banner ad impression.");
                    mInteractionListener.onAdImpression();
                };
            }
        }

        @Override
        public void onAdClicked(@NonNull final BannerView bannerView) {
            MoPubLog.log(adSpaceId, CLICKED, ADAPTER_NAME);
            mInteractionListener.onAdClicked();
        }

        @Override
        public void onAdTTLExpired(@NonNull final BannerView bannerView) {
            MoPubLog.log(adSpaceId, EXPIRED, ADAPTER_NAME);
            // TTL expiry is reported as an ad failure, mapped through CREATIVE_RESOURCE_EXPIRED so
            // it becomes MoPubErrorCode.EXPIRED.
            mInteractionListener.onAdFailed(mapToMoPubErrorCode(BannerError.CREATIVE_RESOURCE_EXPIRED));
        }
    }

    @NonNull
    private MoPubErrorCode mapToMoPubErrorCode(@NonNull final BannerError error) {
        // INTERNAL_ERROR and AD_UNLOADED share one result, and any error value not listed maps to
        // UNSPECIFIED.
        switch (error) {
            case NO_AD_AVAILABLE:
                return MoPubErrorCode.NO_FILL;
            case INVALID_REQUEST:
                return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
            case NETWORK_ERROR:
                return MoPubErrorCode.NETWORK_TIMEOUT;
            case CREATIVE_RESOURCE_EXPIRED:
                return MoPubErrorCode.EXPIRED;
            case INTERNAL_ERROR:
            case AD_UNLOADED:
                return MoPubErrorCode.INTERNAL_ERROR;
            default:
                return MoPubErrorCode.UNSPECIFIED;
        }
    }
}

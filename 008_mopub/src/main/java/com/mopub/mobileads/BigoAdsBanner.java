/*
 * Loads Bigo banner ads and hands their views to MoPub through the BaseAd contract. load reads
 * slot_id from the extras, chooses a Bigo banner size from the requested height and starts a
 * BannerAdLoader with this object as listener. Bigo then calls onAdLoaded or onAdError, and the
 * result goes to MoPub's load or interaction listener. The loaded BannerAd lives in mBannerAd,
 * supplies getAdView and is destroyed by onInvalidate. Automatic tracking is off, so impressions
 * and clicks reach MoPub only through the Bigo callbacks forwarded here.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.LifecycleListener;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;

import java.util.Map;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CLICKED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CUSTOM;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_SUCCESS;

public class BigoAdsBanner extends BaseAd implements AdLoadListener<BannerAd>, AdInteractionListener {

    private static final String ADAPTER_NAME = BigoAdsBanner.class.getSimpleName();

    /**
     * Extras key for the Bigo slot; a load without a non-empty value fails immediately.
     */
    private static final String SLOT_ID_KEY = "slot_id";

    /**
     * Used only to cache the load extras as initialization parameters.
     */
    @NonNull
    private BigoAdsAdapterConfiguration mBigoAdsAdapterConfiguration;

    /**
     * Set by a valid load and used as the ad network id in every log line.
     */
    private String mSlotId;
    /**
     * Null before onAdLoaded and again after onInvalidate.
     */
    private BannerAd mBannerAd;

    public BigoAdsBanner() {
        mBigoAdsAdapterConfiguration = new BigoAdsAdapterConfiguration();
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) {
        return false;
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(adData);

        // Consent is applied before any request, and it is a no-op once already set.
        BigoAdsAdapterConfiguration.initGDPR(context);

        // With automatic tracking off, onAdImpression and onAdClicked must forward these events
        // themselves.
        setAutomaticImpressionAndClickTracking(false);

        final Map<String, String> extras = adData.getExtras();

        if (extrasAreValid(extras)) {
            mSlotId = extras.get(SLOT_ID_KEY);
            mBigoAdsAdapterConfiguration.setCachedInitializationParameters(context, extras);

            // A missing height becomes 0, which calculateAdSize turns into BANNER.
            final int adHeight = adData.getAdHeight() == null ? 0 : adData.getAdHeight();

            final AdSize adSize = calculateAdSize(adHeight);

            BannerAdRequest adRequest = new BannerAdRequest.Builder()
                    .withSlotId(mSlotId)
                    .withAdSizes(adSize)
                    .build();

            BannerAdLoader adLoader = new BannerAdLoader.Builder()
                    .withAdLoadListener(this)
                    .build();
            // The result comes back through this object's onAdLoaded or onAdError, registered as
            // the load listener above.
            adLoader.loadAd(adRequest);

            MoPubLog.log(getAdNetworkId(), LOAD_ATTEMPTED, ADAPTER_NAME);
        } else {
            // A missing slot id is reported as NETWORK_NO_FILL rather than as a configuration
            // error.
            MoPubLog.log(getAdNetworkId(), LOAD_FAILED, ADAPTER_NAME,
                    MoPubErrorCode.NETWORK_NO_FILL.getIntCode(),
                    MoPubErrorCode.NETWORK_NO_FILL);

            if (mLoadListener != null) {
                mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL);
            }
        }
    }

    @Override
    public void onAdLoaded(@NonNull BannerAd ad) {
        // Kept so getAdView and onInvalidate can reach it; registering the interaction listener
        // routes impression and click callbacks here.
        mBannerAd = ad;
        ad.setAdInteractionListener(this);

        MoPubLog.log(getAdNetworkId(), CUSTOM,
                ADAPTER_NAME,
                "Bigo banner ad loaded successfully. Showing ad...");

        // Without a load listener the ad is still stored, but nothing is reported and no success
        // is logged.
        if (mLoadListener != null) {
            mLoadListener.onAdLoaded();
            MoPubLog.log(getAdNetworkId(), LOAD_SUCCESS, ADAPTER_NAME);
        }
    }

    @Override
    protected void onInvalidate() {
        // The null check makes a repeated invalidation harmless.
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public View getAdView() {
        // Returns null before a load completes or after invalidation.
        return mBannerAd == null ? null : mBannerAd.adView();
    }

    @Nullable
    private AdSize calculateAdSize(int adHeight) {
        if (adHeight >= AdSize.LARGE_RECTANGLE.getHeight()) {
            return AdSize.LARGE_RECTANGLE;
        } else if (adHeight >= AdSize.MEDIUM_RECTANGLE.getHeight()) {
            return AdSize.MEDIUM_RECTANGLE;
        } else if (adHeight >= AdSize.LARGE_BANNER.getHeight()) {
            return AdSize.LARGE_BANNER;
        } else return AdSize.BANNER;
    }

    private boolean extrasAreValid(final Map<String, String> extras) {
        final String slotId = extras.get(SLOT_ID_KEY);
        // Accepts only a present, non-empty slot id.
        return (slotId != null && slotId.length() > 0);
    }

    @NonNull
    @Override
    public String getAdNetworkId() {
        // Returns an empty string until a slot id is known, so log calls never receive null.
        return (mSlotId == null) ? "" : mSlotId;
    }

    @Override
    public void onAdError(@NonNull AdError adError) {
        this.onError(adError);
    }


    /**
     * Needed because automatic impression tracking was turned off in load.
     */
    public void onAdImpression() {
        MoPubLog.log(getAdNetworkId(), CUSTOM,
                ADAPTER_NAME,
                "Bigo banner ad logged impression.");

        if (mInteractionListener != null) {
            mInteractionListener.onAdImpression();
        }
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClicked() {
        if (mInteractionListener != null) {
            mInteractionListener.onAdClicked();
        }

        MoPubLog.log(getAdNetworkId(), CLICKED, ADAPTER_NAME);
    }

    @Override
    public void onAdClosed() {

    }

    public void onError(@NonNull final AdError adError) {
        MoPubLog.log(getAdNetworkId(), CUSTOM,
                ADAPTER_NAME,
                "Bigo banner ad failed to load.");

        // Bigo's code is translated by the shared mapping, e.g. 1004 becomes NETWORK_NO_FILL.
        final MoPubErrorCode errorCode = BigoAdsAdapterConfiguration.mapErrorCode(adError);

        MoPubLog.log(getAdNetworkId(), LOAD_FAILED, ADAPTER_NAME,
                errorCode.getIntCode(), errorCode);

        // Before MoPub sets an interaction listener the error counts as a load failure; once one
        // exists it is reported as an ad failure instead.
        if (mInteractionListener == null && mLoadListener != null) {
            mLoadListener.onAdLoadFailed(errorCode);
        } else if (mInteractionListener != null) {
            mInteractionListener.onAdFailed(errorCode);
        }
    }
}

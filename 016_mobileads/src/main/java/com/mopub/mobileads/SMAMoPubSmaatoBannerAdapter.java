/*
 * Bridges MoPub banner requests to a Smaato BannerView. loadBanner merges the MoPub extras, checks
 * for an ad space id, picks one of three fixed Smaato sizes from the requested width and height,
 * and starts one load. The inner listener then relays Smaato load, failure, impression, click and
 * expiry events to the stored MoPub listener. The adSpaceId and customEventListener fields are
 * shared by loadBanner, the listener and onInvalidate, which detaches and destroys the view and
 * nulls the listener so later events are dropped.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import static com.smaato.sdk.banner.ad.BannerAdSize.LEADERBOARD_728x90;
import static com.smaato.sdk.banner.ad.BannerAdSize.MEDIUM_RECTANGLE_300x250;
import static com.smaato.sdk.banner.ad.BannerAdSize.XX_LARGE_320x50;
import static com.smaato.sdk.banner.widget.BannerError.CREATIVE_RESOURCE_EXPIRED;

public class SMAMoPubSmaatoBannerAdapter extends CustomEventBanner {

    /**
     * Used both as the log tag and as the mediation network name reported to Smaato.
     */
    private static final String ADAPTER_NAME = SMAMoPubSmaatoBannerAdapter.class.getSimpleName();

    @Nullable private String adSpaceId;
    @Nullable private BannerView bannerView;
    @Nullable private CustomEventBannerListener customEventListener;

    @Override
    protected void loadBanner(@NonNull Context context, @NonNull CustomEventBannerListener customEventListener, @NonNull Map<String, Object> localExtras, @NonNull Map<String, String> serverExtras) {
        this.customEventListener = customEventListener;
        // Impressions and clicks are reported instead from the Smaato callbacks, through
        // onBannerImpression and onBannerClicked.
        setAutomaticImpressionAndClickTracking(false);

        // Case-insensitive keys let "adSpaceId" match in any casing; server extras are added last,
        // so they override local extras on the same key.
        final Map<String, Object> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        params.putAll(localExtras);
        params.putAll(serverExtras);

        // String.valueOf turns a missing value into the text "null", not an empty string, which is
        // why the next check also tests the raw map entry.
        adSpaceId = String.valueOf(params.get("adSpaceId"));

        if (params.get("adSpaceId") == null || TextUtils.isEmpty(adSpaceId)) {
            MoPubLog.log(adSpaceId, CUSTOM, ADAPTER_NAME, "AdSpaceId can not be extracted. Please check your configuration on MoPub dashboard.");
            customEventListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // The casts unbox Integer values, so both size keys must be present as integers in the
        // merged extras.
        final int height = (int) params.get("com_mopub_ad_height");
        final int width =  (int) params.get("com_mopub_ad_width");

        MoPubLog.log(adSpaceId, CUSTOM, ADAPTER_NAME, "Requested ad size: " + width + "x" + height);

        // Sizes are tried largest first: medium rectangle if both dimensions reach it, else
        // leaderboard, else 320x50 as the fallback. The +1 lets a height exactly one below a
        // threshold still qualify.
        final BannerAdSize bannerSize = (height + 1 >= AdDimension.MEDIUM_RECTANGLE.getHeight() && width >= AdDimension.MEDIUM_RECTANGLE.getWidth()) ? MEDIUM_RECTANGLE_300x250 :
                (height + 1 >= AdDimension.LEADERBOARD.getHeight() && width >= AdDimension.LEADERBOARD.getWidth()) ? LEADERBOARD_728x90 :
                        XX_LARGE_320x50;

        final BannerView bannerView = new BannerView(context);
        // With auto reload off, the view does not refresh on its own; a new ad needs another
        // loadBanner call.
        bannerView.setAutoReloadInterval(AutoReloadInterval.DISABLED);

        bannerView.setEventListener(new BannerViewEventListener());

        // Built from local extras only, so a unique id supplied in server extras is not used.
        final Map<String, Object> caseInsensitiveLocalExtras = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        caseInsensitiveLocalExtras.putAll(localExtras);
        final AdRequestParams.Builder builder = AdRequestParams.builder();

        final Object smaatoUbUniqueId = caseInsensitiveLocalExtras.get("sma_ub_unique_id");
        // A missing or non-String value is skipped and the request is built without an id.
        if (smaatoUbUniqueId instanceof String) {
            builder.setUBUniqueId((String) smaatoUbUniqueId);
        }

        final AdRequestParams adRequestParams = builder.build();

        bannerView.setMediationNetworkName(ADAPTER_NAME);
        bannerView.setMediationNetworkSDKVersion("5.9.1");
        bannerView.setMediationAdapterVersion("5.9.1");

        bannerView.loadAd(adSpaceId, bannerSize, adRequestParams);

        MoPubLog.log(adSpaceId, LOAD_ATTEMPTED, ADAPTER_NAME);

        // Stored only after the load starts; the callbacks receive the view as an argument, so
        // onInvalidate is the only reader of this field.
        this.bannerView = bannerView;
    }

    @Override
    protected void onInvalidate() {
        // The event listener is removed before destroy so the inner listener is no longer attached
        // to the view; nulling customEventListener afterwards turns any remaining listener
        // callbacks into no-ops.
        Objects.onNotNull(bannerView, view -> { view.setEventListener(null); view.destroy(); bannerView = null; });
        customEventListener = null;
    }

    // Maps a Smaato banner error to the matching MoPub error code.
    private static MoPubErrorCode convertError(BannerError bannerError) {
        // Any error not listed falls through to UNSPECIFIED; INTERNAL_ERROR and AD_UNLOADED share
        // one code.
        switch (bannerError) {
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

    /**
     * Non-static, so each callback reads the outer adSpaceId and customEventListener at the moment
     * it fires, including after onInvalidate.
     */
    final class BannerViewEventListener implements BannerView.EventListener {

        @Override
        public final void onAdLoaded(@NonNull BannerView bannerView) {
            MoPubLog.log(adSpaceId, LOAD_SUCCESS, ADAPTER_NAME);
            Objects.onNotNull(customEventListener, listener -> listener.onBannerLoaded(bannerView));
        }

        @Override
        public final void onAdFailedToLoad(@NonNull BannerView bannerView, @NonNull BannerError bannerError) {
            MoPubLog.log(adSpaceId, LOAD_FAILED, ADAPTER_NAME, bannerError.toString());
            Objects.onNotNull(customEventListener, listener -> listener.onBannerFailed(convertError(bannerError)));
        }

        @Override
        public final void onAdImpression(@NonNull BannerView bannerView) {
            MoPubLog.log(adSpaceId, CUSTOM, ADAPTER_NAME, "Smaato banner ad impression.");
            Objects.onNotNull(customEventListener, CustomEventBannerListener::onBannerImpression);
        }

        @Override
        public final void onAdClicked(@NonNull BannerView bannerView) {
            MoPubLog.log(adSpaceId, CLICKED, ADAPTER_NAME);
            Objects.onNotNull(customEventListener, CustomEventBannerListener::onBannerClicked);
        }

        @Override
        public final void onAdTTLExpired(@NonNull BannerView bannerView) {
            MoPubLog.log(adSpaceId, EXPIRED, ADAPTER_NAME);
            // Expiry after a load is reported to MoPub as a banner failure, mapped through
            // convertError to MoPubErrorCode.EXPIRED.
            Objects.onNotNull(customEventListener, listener -> listener.onBannerFailed(convertError(CREATIVE_RESOURCE_EXPIRED)));
        }
    }
}

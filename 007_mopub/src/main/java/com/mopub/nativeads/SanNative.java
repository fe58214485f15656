/*
 * Connects a native ad SDK to MoPub's custom event interface. loadNativeAd initializes the SDK on
 * first use, reads the placement id from the server extras and starts a load through a
 * SanNativeAd. That object is also the SDK's network listener, so the result comes back to its
 * callbacks. On success it keeps the SDK ad, copies its texts and image URLs into its own fields
 * and reports the ad as loaded. On failure it maps the SDK error code to a NativeErrorCode, and
 * impressions and clicks are forwarded to MoPub's notify methods.
 */
package com.mopub.nativeads;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.ushareit.ads.base.AdException;
import com.ushareit.ads.openapi.SanAd;

import java.util.Map;

public class SanNative extends CustomEventNative {
    private static final String ADAPTER_NAME = SanNative.class.getSimpleName();

    private static final String TAG = "SanNative";
    protected static final String APP_PLACEMENT_ID = "placement_id";

    @Override
    protected void loadNativeAd(@NonNull final Context context,
                                @NonNull final CustomEventNativeListener customEventNativeListener,
                                @NonNull final Map<String, Object> localExtras,
                                @NonNull final Map<String, String> serverExtras)
    {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(customEventNativeListener);
        Preconditions.checkNotNull(localExtras);
        Preconditions.checkNotNull(serverExtras);

        // The SDK is initialized on the first load that finds it uninitialized. The cast requires
        // getApplicationContext to return the Application.
        if (!SanAd.isSdkInitialized()) {
            SanAd.init((Application) context.getApplicationContext());
        }

        // Null when the server extras lack the key. It is passed on unchanged.
        String placementId = serverExtras.get(APP_PLACEMENT_ID);
        SanNativeAd sanNativeAd = new SanNativeAd(context, placementId, customEventNativeListener);

        // The SDK was given this object as its listener, so success or failure reaches
        // onNativeLoaded or onNativeFailed below.
        sanNativeAd.loadAd();

        MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM, ADAPTER_NAME, "SanNative Ads load placementId = " + placementId);
    }


    /**
     * The BaseNativeAd handed to MoPub's listener, and at the same time the SDK's
     * NativeNetworkListener for one load. mNativeAd stays null until onNativeLoaded accepts an ad,
     * and prepare, clear and destroy return early until then.
     */
    public static class SanNativeAd extends BaseNativeAd implements com.san.ads.SanNative.NativeNetworkListener {
        com.san.ads.SanNative mSanNative;
        /**
         * The ad delivered by the SDK. SanAdRender binds views from it through getNativeAd.
         */
        com.ushareit.ads.base.BaseNativeAd mNativeAd;

        private String mTitle;
        private String mText;
        private String mMainImageUrl;
        private String mIconImageUrl;
        private String mCallToAction;
        private Double mStarRating;
        private String mAdvertiser;
        private String mStore;
        private String mPrice;

        private String mMediaView;

        private boolean mSwapMargins;

        private String mPlacementId;

        private CustomEventNativeListener mCustomEventNativeListener;

        public SanNativeAd(Context context, String placementId, CustomEventNativeListener customEventNativeListener) {
            mCustomEventNativeListener = customEventNativeListener;
            mPlacementId = placementId;
            // Creating the SDK object requests nothing. The request starts in loadAd.
            mSanNative = new com.san.ads.SanNative(context, placementId, this);
        }

        /**
         * Used as the id in log lines.
         */
        private String getAdNetworkId() {
            return mPlacementId;
        }

        void loadAd(){
            mSanNative.loadAd();
        }

        public BaseNativeAd getBaseNativeAd() {
            return this;
        }

        public com.ushareit.ads.base.BaseNativeAd getNativeAd(){
            return mNativeAd;
        }

        public String getMediaView() {
            return mMediaView;
        }

        public void setMediaView(String mediaView){
            mMediaView = mediaView;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getText() {
            return mText;
        }

        public String getMainImageUrl() {
            return mMainImageUrl;
        }

        public String getIconImageUrl() {
            return mIconImageUrl;
        }

        public String getCallToAction() {
            return mCallToAction;
        }

        public Double getStarRating() {
            return mStarRating;
        }

        public String getAdvertiser() {
            return mAdvertiser;
        }

        public String getStore() {
            return mStore;
        }

        public String getPrice() {
            return mPrice;
        }

        public void setTitle(String title) {
            this.mTitle = title;
        }

        public void setText(String text) {
            this.mText = text;
        }

        public void setMainImageUrl(String mainImageUrl) {
            this.mMainImageUrl = mainImageUrl;
        }

        public void setIconImageUrl(String iconImageUrl) {
            this.mIconImageUrl = iconImageUrl;
        }

        public void setCallToAction(String callToAction) {
            this.mCallToAction = callToAction;
        }

        public void setStarRating(Double starRating) {
            this.mStarRating = starRating;
        }

        public void setAdvertiser(String advertiser) {
            this.mAdvertiser = advertiser;
        }

        public void setStore(String store) {
            this.mStore = store;
        }

        public void setPrice(String price) {
            this.mPrice = price;
        }

        /**
         * No code here sets mSwapMargins, so this returns false.
         */
        public boolean shouldSwapMargins() {
            return mSwapMargins;
        }

        /**
         * This form passes no click-view list. SanAdRender calls the list form on the SDK ad
         * directly.
         */
        public void prepare(@NonNull View view) {
            if (mNativeAd == null) {
                return;
            }
            mNativeAd.prepare(view, null);
        }

        public void clear(@NonNull View view) {
            if (mNativeAd == null) {
                return;
            }
            mNativeAd.destroy();
        }

        public void destroy() {
            if (mNativeAd == null) {
                return;
            }
            mNativeAd.destroy();
        }

        @Override
        public void onNativeLoaded(com.ushareit.ads.base.BaseNativeAd nativeAd) {
            // Accepts the first ad delivered, or a repeat of the ad already held. A different ad
            // arriving after one is stored is reported as NETWORK_NO_FILL and is not kept.
            if (mNativeAd == null || mNativeAd.equals(nativeAd)) {
                MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_SUCCESS,"SanNative");

                mNativeAd = nativeAd;

                // Copies the SDK fields behind this wrapper's getters. Star rating, advertiser,
                // store and price are left unset.
                setTitle(mNativeAd.getTitle());
                setText(mNativeAd.getContent());
                setCallToAction(mNativeAd.getCallToAction());
                setIconImageUrl(mNativeAd.getIconUrl());
                setMainImageUrl(mNativeAd.getPosterUrl());

                // Reported only after mNativeAd and the copied fields are set, so the listener
                // receives a filled ad.
                mCustomEventNativeListener.onNativeAdLoaded(this);
            } else {
                mCustomEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
                return;
            }
        }

        @Override
        public void onNativeFailed(AdException adError) {
            // Any code outside the five listed cases, for example 1002, falls to UNSPECIFIED. So
            // errorCode is never null by the time it is logged and reported.
            NativeErrorCode errorCode = null;
            switch (adError.getCode()) {
                case 1000:
                    errorCode = NativeErrorCode.CONNECTION_ERROR;
                    break;
                case 1001:
                    errorCode = NativeErrorCode.NETWORK_NO_FILL;
                    break;
                case 1003:
                    errorCode = NativeErrorCode.NETWORK_INVALID_REQUEST;
                    break;
                case 2000:
                    errorCode = NativeErrorCode.INVALID_RESPONSE;
                    break;
                case 2001:
                    errorCode = NativeErrorCode.IMAGE_DOWNLOAD_FAILURE;
                    break;
                default:
                    errorCode = NativeErrorCode.UNSPECIFIED;
                    break;
            }

            MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_FAILED,"SanNative",errorCode.getIntCode(), errorCode);
            if(mCustomEventNativeListener != null){
                mCustomEventNativeListener.onNativeAdFailed(errorCode);
            }
        }

        @Override
        public void onImpression(com.ushareit.ads.base.BaseNativeAd baseNativeAd) {
            // Forwards the impression to MoPub's tracking for this ad. The argument is not
            // compared with mNativeAd.
            notifyAdImpressed();
        }

        @Override
        public void onClick(com.ushareit.ads.base.BaseNativeAd baseNativeAd) {
            // Forwards the click to MoPub's tracking in the same way, again without checking the
            // argument.
            notifyAdClicked();
        }
    }
}

/*
 * Loads Bigo native ads through MoPub's CustomEventNative. loadNativeAd checks the slot ID in the
 * server extras, caches those extras and creates a BigoAdsNativeAd that sends the Bigo request.
 * The inner ad receives the loaded NativeAd, passes itself to the MoPub listener, and turns Bigo
 * impression and click callbacks into BaseNativeAd notifications; its text getters return empty
 * strings until an ad has loaded. Rendering code calls registerChildViewsForInteraction, which
 * gathers the views under a root, to a depth of 10, and registers them with the Bigo ad as
 * clickable.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.BigoAdsAdapterConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdOptionsView;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;
import sg.bigo.ads.api.NativeAdView;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CLICKED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CUSTOM;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_SUCCESS;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_SUCCESS;
import static com.mopub.mobileads.BigoAdsAdapterConfiguration.mapNativeErrorCode;

public class BigoAdsNative extends CustomEventNative {
    private static final String SLOT_ID_KEY = "slot_id";
    /**
     * Written by extrasAreValid on each load and used only for the outer class's log tag; each
     * BigoAdsNativeAd keeps its own copy of the slot ID.
     */
    private String mSlotId;
    private static final String ADAPTER_NAME = BigoAdsNative.class.getSimpleName();
    /**
     * Used only to cache the server extras; here the passed context is stored, not its application
     * context.
     */
    private
    @NonNull
    final BigoAdsAdapterConfiguration mBigoAdsAdapterConfiguration = new BigoAdsAdapterConfiguration();

    @Override
    protected void loadNativeAd(@NonNull final Context context,
                                @NonNull final CustomEventNativeListener customEventNativeListener,
                                @NonNull final Map<String, Object> localExtras,
                                @NonNull final Map<String, String> serverExtras) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(customEventNativeListener);
        Preconditions.checkNotNull(localExtras);
        Preconditions.checkNotNull(serverExtras);

        //Initialize GDPR
        BigoAdsAdapterConfiguration.initGDPR(context);

        // extrasAreValid also records mSlotId, so the failure log in the else branch uses the null
        // or empty value that was read.
        if (extrasAreValid(serverExtras)) {
            final String slotId = serverExtras.get(SLOT_ID_KEY);
            mBigoAdsAdapterConfiguration.setCachedInitializationParameters(context, serverExtras);
            // A new native ad object is made for each load and is not kept in a field; MoPub
            // receives it only through onNativeAdLoaded.
            final BigoAdsNativeAd bigoAdsNativeAd =
                    new BigoAdsNativeAd(context, slotId, customEventNativeListener);
            bigoAdsNativeAd.loadAd();
        } else {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
            MoPubLog.log(getAdNetworkId(), LOAD_FAILED, ADAPTER_NAME, NativeErrorCode.NETWORK_NO_FILL.getIntCode(), NativeErrorCode.NETWORK_NO_FILL);
        }
    }

    /**
     * Has a side effect: it stores the slot ID it reads, and a missing key gives null, which
     * counts as invalid.
     */
    private boolean extrasAreValid(final Map<String, String> serverExtras) {
        mSlotId = serverExtras.get(SLOT_ID_KEY);
        return !TextUtils.isEmpty(mSlotId);
    }

    private String getAdNetworkId() {
        return mSlotId;
    }

    static class BigoAdsNativeAd extends BaseNativeAd implements AdLoadListener<NativeAd>, AdInteractionListener {
        private static final String SOCIAL_CONTEXT_FOR_AD = "socialContextForAd";
        // Bigo placement ID for ad unit
        private final String mSlotId;
        // The listener that we will use to communicate with MoPub
        private final CustomEventNativeListener mCustomEventNativeListener;
        // Additional extras attached to this ad
        private final Map<String, Object> mExtras;
        // The component that holds the Bigo creative
        private NativeAd mNativeAd;

        /**
         * The extras map starts empty and is filled only through addExtra; the context argument is
         * not kept.
         */
        BigoAdsNativeAd(final Context context, final String slotId,
                        final CustomEventNativeListener customEventNativeListener) {
            mSlotId = slotId;
            mCustomEventNativeListener = customEventNativeListener;
            mExtras = new HashMap<>();
        }

        private String getAdNetworkId() {
            return mSlotId;
        }

        /**
         * This object is the load listener, so the result arrives through onAdLoaded or onError.
         */
        void loadAd() {
            final NativeAdLoader nativeAdLoader = new NativeAdLoader.Builder()
                    .withAdLoadListener(this)
                    .build();
            final NativeAdRequest adRequest = new NativeAdRequest.Builder().withSlotId(mSlotId).build();
            nativeAdLoader.loadAd(adRequest);
            MoPubLog.log(getAdNetworkId(), LOAD_ATTEMPTED, ADAPTER_NAME);
        }

        /**
         * @return The loaded Bigo NativeAd, or null if none has loaded yet
         */
        NativeAd getBigoNativeAd() {
            return mNativeAd;
        }

        /*
         * BaseNativeAd
         */
        @Override
        public void prepare(@NonNull View view) {

        }

        @Override
        public void clear(@NonNull View view) {

        }

        @Override
        public void destroy() {
            // Does nothing if no ad has loaded yet.
            if (null != mNativeAd) {
                mNativeAd.destroy();
            }
        }

        @Nullable
        @Override
        public final Object getExtra(final String key) {
            // A null key is logged and answered with null instead of throwing.
            if (!Preconditions.NoThrow.checkNotNull(key, "getExtra key is not allowed to be null")) {
                return null;
            }
            return mExtras.get(key);
        }

        @Override
        public final Map<String, Object> getExtras() {
            // Returns a copy, so changes by the caller do not reach mExtras.
            return new HashMap<>(mExtras);
        }

        @Override
        public final void addExtra(final String key, final Object value) {
            // A null key is logged and ignored, leaving the map unchanged.
            if (!Preconditions.NoThrow.checkNotNull(key, "addExtra key is not allowed to be null")) {
                return;
            }
            mExtras.put(key, value);
        }

        /**
         * Each text getter reads from the Bigo ad once loaded and returns an empty string before
         * that; getText maps to the Bigo description.
         */
        final public String getTitle() {
            return null != mNativeAd ? mNativeAd.getTitle() : "";
        }

        final public String getText() {
            return null != mNativeAd ? mNativeAd.getDescription() : "";
        }

        final public String getCallToAction() {
            return null != mNativeAd ? mNativeAd.getCallToAction() : "";
        }

        final public String getWarning() {
            return null != mNativeAd ? mNativeAd.getWarning() : "";
        }

        /*
         *  Callbacks.
         *
         *  Bigo SDK callbacks are forwarded to the MoPub native listener and BaseNativeAd notifications.
         */
        @Override
        public void onAdLoaded(@NonNull NativeAd nativeAd) {
            // The interaction listener is set before MoPub is notified, so impression and click
            // callbacks reach this object as soon as the ad is used.
            nativeAd.setAdInteractionListener(this);
            mNativeAd = nativeAd;
            mCustomEventNativeListener.onNativeAdLoaded(this);

            MoPubLog.log(getAdNetworkId(), LOAD_SUCCESS, ADAPTER_NAME);
        }

        @Override
        public void onError(@NonNull AdError adError) {
            // Load errors and interaction errors (via onAdError) both map through
            // mapNativeErrorCode and reach MoPub as onNativeAdFailed.
            final NativeErrorCode errorCode = mapNativeErrorCode(adError);
            MoPubLog.log(getAdNetworkId(), LOAD_FAILED, ADAPTER_NAME, errorCode.getIntCode(), errorCode);

            if (null != mCustomEventNativeListener) {
                mCustomEventNativeListener.onNativeAdFailed(errorCode);
            }
        }

        @Override
        public void onAdError(@NonNull AdError adError) {
            onError(adError);
        }

        @Override
        public void onAdImpression() {
            // Goes through BaseNativeAd's notification rather than calling the MoPub listener
            // directly.
            notifyAdImpressed();

            MoPubLog.log(getAdNetworkId(), SHOW_SUCCESS, ADAPTER_NAME);
        }

        @Override
        public void onAdClicked() {
            // Clicks are reported the same way, through BaseNativeAd's notification.
            notifyAdClicked();

            MoPubLog.log(getAdNetworkId(), CLICKED, ADAPTER_NAME);
        }

        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdClosed() {

        }

        void registerChildViewsForInteraction(final View view,
                                              final NativeAdView nativeAdView,
                                              @Nullable final MediaView mediaView,
                                              @Nullable final ImageView adIconView,
                                              @Nullable final AdOptionsView adOptionsView) {
            // Passes the current mNativeAd; if nothing has loaded yet the static method returns
            // without registering anything.
            BigoAdsNative.registerChildViewsForInteraction(view, mNativeAd, nativeAdView, mediaView, adIconView, adOptionsView);
        }
    }

    private static void registerChildViewsForInteraction(final View view,
                                                         final NativeAd nativeAd,
                                                         final NativeAdView nativeAdView,
                                                         @Nullable final MediaView mediaView,
                                                         @Nullable final ImageView adIconView,
                                                         @Nullable final AdOptionsView adOptionsView) {
        // Without a loaded ad there is nothing to register, so the view is left untouched.
        if (null == nativeAd) {
            return;
        }

        // Collection starts with a depth limit of 10: the root gets 10, its children 9, and so on.
        final List<View> clickableViews = new ArrayList<>();

        // Find all clickable children in this view hierarchy and associate them with the native
        // ad object.
        assembleChildViewsWithLimit(view, clickableViews, 10);

        // The list holds leaf views and any views reached at the depth limit; ViewGroups with
        // children are not added themselves.
        nativeAd.registerViewForInteraction(nativeAdView, mediaView, adIconView, adOptionsView, clickableViews);
    }

    /**
     * Build a list of child views underneath a root view. Recursive with a max depth limit.
     *
     * @param view           The root view to traverse
     * @param clickableViews The list to be added to, of given view's children views.
     * @param limit          The max depth that this call can traverse through the view hierarchy
     */
    private static void assembleChildViewsWithLimit(final View view, final List<View> clickableViews, final int limit) {
        // A null child or root is skipped, so the rest of the traversal continues.
        if (null == view) {
            MoPubLog.log(CUSTOM, "View given is null. Ignoring");
            return;
        }

        // Example: a view reached ten levels below the root arrives with limit 0 and is added
        // whole, even if it is a ViewGroup with children.
        if (limit <= 0) {
            MoPubLog.log(CUSTOM, "Depth limit reached; adding this view regardless of its type.");
            clickableViews.add(view);
            return;
        }

        /*
         * Assuming this view is not a viewgroup, and we haven't hit our maximum limit, this
         * view can be added as is.
         */
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() <= 0) {
            // Plain views and ViewGroups with no children are added as single clickable views.
            clickableViews.add(view);
            return;
        }

        /*
         * This view is a viewgroup; continuing recursion.
         */
        final ViewGroup vg = (ViewGroup) view;
        // Children are visited in index order, so the list follows a depth-first order of the
        // hierarchy.
        for (int i = 0; i < vg.getChildCount(); i += 1) {
            assembleChildViewsWithLimit(vg.getChildAt(i), clickableViews, limit - 1);
        }
    }
}

/*
 * Loads Zucks native ads for MoPub and exposes them as static native ads. loadNativeAd checks for
 * a non-empty frame id, then builds a ZucksStaticNativeAd whose NativeAdClient fetches the ad. The
 * client's listener copies the ad's fields onto the static ad and reports load, no fill or failure
 * to MoPub. Once loaded, prepare and clear attach and detach tracking on a view, handleClick opens
 * the landing URL, and destroy releases tracker and client.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.mopub.mobileads.zucks.BuildConfig;

import java.util.Map;

import net.zucks.exception.FrameIdNotFoundException;
import net.zucks.exception.NetworkNotFoundException;
import net.zucks.internal.common.Platform;
import net.zucks.nativead.NativeAd;
import net.zucks.nativead.NativeAdClient;
import net.zucks.nativead.NativeAdListener;

class ZucksNative extends CustomEventNative {
    private static final String FRAME_ID_KEY = "frame_id";

    @Override
    public void loadNativeAd(@NonNull final Context context,
                             @NonNull final CustomEventNativeListener customEventNativeListener,
                             @NonNull final Map<String, Object> localExtras,
                             @NonNull final Map<String, String> serverExtras) {
        // Both a missing key and a zero-length value are rejected with a configuration error
        // before any client is created.
        if (isValid(serverExtras)) {
            String frameId = serverExtras.get(FRAME_ID_KEY);
            final ZucksStaticNativeAd zucksStaticNativeAd = new ZucksStaticNativeAd(context,
                    frameId,
                    new ImpressionTracker(context),
                    new NativeClickHandler(context),
                    customEventNativeListener);
            zucksStaticNativeAd.loadAd();
        } else {
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
        }
    }

    private boolean isValid(Map<String, String> serverExtras) {
        String frameId = serverExtras.get(FRAME_ID_KEY);
        return !(frameId == null || frameId.length() <= 0);
    }

    static class ZucksStaticNativeAd extends StaticNativeAd {
        private final Context mContext;
        private final String mFrameId;
        private final ImpressionTracker mImpressionTracker;
        private final NativeClickHandler mNativeClickHandler;
        private final CustomEventNativeListener mCustomEventNativeListener;

        private final NativeAdClient mClient;

        private final NativeAdListener mNativeAdListener = new NativeAdListener() {

            @Override
            public void onLoadAd(NativeAd ad) {
                // Fields are copied before onNativeAdLoaded, so the renderer finds title, text,
                // image URL, call-to-action and landing URL already set.
                setTitle(ad.title);
                setText(ad.bodyText);
                setMainImageUrl(ad.imageSrc);
                setCallToAction(ad.linkButtonText);
                setClickDestinationUrl(ad.landingUrl);

                mCustomEventNativeListener.onNativeAdLoaded(ZucksStaticNativeAd.this);
                // The impression is reported right after loading rather than by the
                // ImpressionTracker, and recordImpression is empty.
                notifyAdImpressed();
            }

            @Override
            public void onNotExistAd() {
                mCustomEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_NO_FILL);
            }

            @Override
            public void onFailure(Exception e) {
                // Maps a missing frame id to a configuration error, a network problem to an
                // invalid network state, and anything else to unspecified.
                if (e instanceof FrameIdNotFoundException) {
                    mCustomEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
                } else if (e instanceof NetworkNotFoundException) {
                    mCustomEventNativeListener.onNativeAdFailed(NativeErrorCode.NETWORK_INVALID_STATE);
                } else {
                    mCustomEventNativeListener.onNativeAdFailed(NativeErrorCode.UNSPECIFIED);
                }
            }
        };

        ZucksStaticNativeAd(@NonNull final Context context,
                            @NonNull final String frameId,
                            @NonNull final ImpressionTracker impressionTracker,
                            @NonNull final NativeClickHandler nativeClickHandler,
                            @NonNull final CustomEventNativeListener customEventNativeListener) {
            mContext = context;
            mFrameId = frameId;
            mImpressionTracker = impressionTracker;
            mNativeClickHandler = nativeClickHandler;
            mCustomEventNativeListener = customEventNativeListener;

                // The listener field is initialized before the constructor body runs, so it is
                // non-null when passed to the client.
                mClient = new NativeAdClient(mContext, mFrameId, Platform.MOPUB, "4.14.0", BuildConfig.VERSION_NAME, mNativeAdListener);
        }

        void loadAd() {
            mClient.load();
        }

        @Override
        public void prepare(@NonNull final View view) {
            // Registers this ad for impression and click tracking on the view; clear undoes both
            // for the same view.
            mImpressionTracker.addView(view, this);
            mNativeClickHandler.setOnClickListener(view, this);
        }

        @Override
        public void clear(@NonNull final View view) {
            mImpressionTracker.removeView(view);
            mNativeClickHandler.clearOnClickListener(view);
        }

        @Override
        public void destroy() {
            // Releases the tracker and the Zucks client; per-view click listeners are removed only
            // by clear.
            mImpressionTracker.destroy();
            mClient.destroy();
        }

        @Override
        public void recordImpression(@NonNull View view) {
        }

        @Override
        public void handleClick(@Nullable View view) {
            notifyAdClicked();
            // The click is reported to MoPub before the landing URL set in onLoadAd is opened.
            mNativeClickHandler.openClickDestinationUrl(getClickDestinationUrl(), view);
        }
    }
}

/*
 * Adapts a Zucks AdBanner view to MoPub's custom banner contract. loadBanner reads the frame id,
 * builds and loads an AdBanner whose listener relays events to the stored MoPub listener.
 * onInvalidate detaches and destroys that view.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.mopub.common.util.Views;
import com.mopub.mobileads.zucks.BuildConfig;

import java.util.Map;

import net.zucks.exception.FrameIdNotFoundException;
import net.zucks.exception.NetworkNotFoundException;
import net.zucks.internal.common.Platform;
import net.zucks.listener.AdBannerListener;
import net.zucks.view.AdBanner;

public class ZucksBanner extends CustomEventBanner {

    /**
     * Server-extras key for the Zucks frame id; only the key's presence is checked, so any value,
     * even an empty one, reaches the AdBanner constructor.
     */
    private static final String AD_FRAME_ID = "frame_id";

    private AdBanner mAdBanner;
    private CustomEventBannerListener mBannerListener;

    @Override
    protected void loadBanner(Context context,
                              final CustomEventBannerListener bannerCustomEventListener,
                              Map<String, Object> localExtras,
                              Map<String, String> serverExtras) {

        mBannerListener = bannerCustomEventListener;

        // check to see if all necessary key/value pairs were passed in extras
        if (!serverExtras.containsKey(AD_FRAME_ID)) {
            // Failing here leaves mAdBanner null, so a later onInvalidate does nothing.
            mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        mAdBanner = new AdBanner(context, serverExtras.get(AD_FRAME_ID), new AdBannerListener() {
            @Override
            public void onReceiveAd(AdBanner adBanner) {
                mBannerListener.onBannerLoaded(adBanner);
            }

            @Override
            public void onTapAd(AdBanner adBanner) {
                mBannerListener.onBannerClicked();
                mBannerListener.onLeaveApplication();
            }

            @Override
            public void onFailure(AdBanner adBanner, Exception e) {
                // Maps a missing frame id to a configuration error, a network problem to an
                // invalid network state, and anything else to an internal error.
                if (e instanceof FrameIdNotFoundException) {
                    mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                } else if (e instanceof NetworkNotFoundException) {
                    mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
                } else {
                    mBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
                }
            }
        });
        mAdBanner.setPlatform(Platform.MOPUB, "4.14.0", BuildConfig.VERSION_NAME);
        mAdBanner.load();
    }

    @Override
    protected void onInvalidate() {
        if (mAdBanner != null) {
            // The view is detached before destroy, and the field is cleared so a repeated
            // invalidate is a no-op.
            Views.removeFromParent(mAdBanner);
            mAdBanner.destroy();
            mAdBanner = null;
        }
    }
}

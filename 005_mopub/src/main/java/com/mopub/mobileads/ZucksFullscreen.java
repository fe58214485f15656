/*
 * Adapts a Zucks fullscreen interstitial to MoPub's custom interstitial contract. loadInterstitial
 * checks for the frame id key, then creates and loads an AdFullscreenInterstitial whose listener
 * turns load, show, close, tap and failure events into MoPub listener calls. showInterstitial
 * displays it and onInvalidate dismisses and drops it. Both act only on the instance that
 * loadInterstitial stored, so they do nothing before a successful load call.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.mopub.mobileads.zucks.BuildConfig;

import java.util.Map;

import net.zucks.exception.FrameIdNotFoundException;
import net.zucks.exception.NetworkNotFoundException;
import net.zucks.internal.common.Platform;
import net.zucks.listener.AdFullscreenInterstitialListener;
import net.zucks.view.AdFullscreenInterstitial;

public class ZucksFullscreen extends CustomEventInterstitial {

    private static final String AD_FRAME_ID = "frame_id";

    private AdFullscreenInterstitial mAdInterstitial;
    private CustomEventInterstitialListener mInterstitialListener;

    @Override
    protected void loadInterstitial(final Context context,
                                    final CustomEventInterstitial.CustomEventInterstitialListener customEventInterstitialListener,
                                    Map<String, Object> localExtras,
                                    Map<String, String> serverExtras) {

        mInterstitialListener = customEventInterstitialListener;

        // check to see if all necessary key/value pairs were passed in extras
        if (!serverExtras.containsKey(AD_FRAME_ID)) {
            // Returning here leaves mAdInterstitial null, so later showInterstitial and
            // onInvalidate calls do nothing.
            mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        mAdInterstitial = new AdFullscreenInterstitial(context, serverExtras.get(AD_FRAME_ID), new AdFullscreenInterstitialListener() {
            @Override
            public void onReceiveAd() {
                mInterstitialListener.onInterstitialLoaded();
            }

            @Override
            public void onCancelDisplayRate() {
            }

            @Override
            public void onShowAd() {
                mInterstitialListener.onInterstitialShown();
            }

            @Override
            public void onCloseAd() {
                mInterstitialListener.onInterstitialDismissed();
            }

            @Override
            public void onLoadFailure(Exception e) {
                // Load failures map a missing frame id to a configuration error, a network problem
                // to an invalid network state, and everything else to an internal error.
                if (e instanceof FrameIdNotFoundException) {
                    mInterstitialListener.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                } else if (e instanceof NetworkNotFoundException) {
                    mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
                } else {
                    mInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
                }
            }

            @Override
            public void onShowFailure(Exception e) {
                // Show failures use the same failed callback, always as an internal error whatever
                // the exception.
                mInterstitialListener.onInterstitialFailed(MoPubErrorCode.INTERNAL_ERROR);
            }

            @Override
            public void onTapAd() {
                // A tap is reported as a click followed by leaving the application, in that order.
                mInterstitialListener.onInterstitialClicked();
                mInterstitialListener.onLeaveApplication();
            }
        });
        mAdInterstitial.setPlatform(Platform.MOPUB, "4.14.0", BuildConfig.VERSION_NAME);
        mAdInterstitial.load();
    }

    @Override
    protected void showInterstitial() {
        if (mAdInterstitial != null) {
            mAdInterstitial.show();
        }
    }

    @Override
    protected void onInvalidate() {
        if (mAdInterstitial != null) {
            // Dismissed rather than destroyed; clearing the field makes repeat invalidation a
            // no-op.
            mAdInterstitial.dismiss();
            mAdInterstitial = null;
        }
    }
}

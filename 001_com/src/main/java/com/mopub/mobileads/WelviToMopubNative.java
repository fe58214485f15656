package com.mopub.mobileads;

import android.view.View;

import androidx.annotation.NonNull;

import co.welvito.ads.mediation.nativeads.NativeAd;

import com.mopub.nativeads.StaticNativeAd;

/**
 * Wraps an WelviTo NativeAd as a MoPub static native ad. Clicks and impressions are passed through
 * to the wrapped ad.
 */
public class WelviToMopubNative extends StaticNativeAd {

    private final NativeAd nativeAd;

    WelviToMopubNative(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void prepare(@NonNull View view) {
        //Nothing to do
    }

    @Override
    public void handleClick(@NonNull View view) {
        // The click is handled by the wrapped ad, using the clicked view's context.
        nativeAd.displayAndHandleClick(view.getContext());
    }

    @Override
    public void recordImpression(@NonNull View view) {
        nativeAd.trackImpression();
    }

    @Override
    public void clear(@NonNull View view) {
        //Nothing to do
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}

/*
 * Joins a MoPub ViewBinder layout to Bigo's native view classes. createAdView builds a
 * NativeAdView holding the inflated layout at child 0 and an AdOptionsView at child 1.
 * renderAdView must then be given that same view, because it reads both children by index. It
 * fills the text fields and hands the views to the ad for tracking.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sg.bigo.ads.api.AdOptionsView;
import sg.bigo.ads.api.NativeAdView;

/**
 * Renders BigoAdsNativeAd into the layout described by the ViewBinder, held in Bigo's NativeAdView
 * beside its AdOptionsView, and registers the views with Bigo for impression and clicks.
 */
public class BigoAdsNativeAdRenderer implements MoPubAdRenderer<BigoAdsNative.BigoAdsNativeAd> {
    /**
     * Supplies the layout id and the view ids for title, text, call to action and main image that
     * both methods read.
     */
    private final ViewBinder mViewBinder;

    public BigoAdsNativeAdRenderer(final ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }

    @NonNull
    @Override
    public View createAdView(@NonNull final Context context, @Nullable final ViewGroup parent) {
        final NativeAdView nativeAdView = new NativeAdView(context);
        // With attachToRoot true, the layout becomes the first child of the wrapper, which is the
        // index renderAdView reads back.
        LayoutInflater.from(context).inflate(mViewBinder.layoutId, nativeAdView, true);
        // Added after the layout, so it sits at index 1; renderAdView casts that child, so the
        // order of these two adds must stay.
        nativeAdView.addView(new AdOptionsView(context));
        return nativeAdView;
    }

    @Override
    public void renderAdView(@NonNull final View view, @NonNull final BigoAdsNative.BigoAdsNativeAd nativeAd) {
        // This cast fails for any view that was not built by createAdView.
        final NativeAdView nativeAdView = (NativeAdView) view;
        // The holder is built from child 0, the inflated layout, so the ids are looked up in the
        // app layout rather than in the wrapper.
        final StaticNativeViewHolder holder = StaticNativeViewHolder.fromViewBinder(nativeAdView.getChildAt(0), mViewBinder);
        NativeRendererHelper.addTextView(holder.titleView, nativeAd.getTitle());
        NativeRendererHelper.addTextView(holder.textView, nativeAd.getText());
        NativeRendererHelper.addTextView(holder.callToActionView, nativeAd.getCallToAction());
        // Passes the layout's main view, the wrapper, the main image found by id, null in the
        // fourth slot and the options view. Impression and clicks are counted only after this
        // registration.
        nativeAd.registerChildViewsForInteraction(holder.mainView, nativeAdView,
                view.findViewById(mViewBinder.mainImageId), null, (AdOptionsView) nativeAdView.getChildAt(1));
    }

    @Override
    public boolean supports(@NonNull final BaseNativeAd nativeAd) {
        // Accepts only BigoAdsNativeAd, the type renderAdView's signature requires.
        return nativeAd instanceof BigoAdsNative.BigoAdsNativeAd;
    }
}

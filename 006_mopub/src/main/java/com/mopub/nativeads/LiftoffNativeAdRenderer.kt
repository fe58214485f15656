/*
 * Renders native ads through Liftoff's own renderer, built from the given view binder. It accepts
 * only LiftoffNativeAd instances, so renderAdView can cast without checking and pass along the
 * wrapped LONative.
 */
package com.mopub.nativeads

import android.content.Context
import android.view.View
import android.view.ViewGroup

import io.liftoff.liftoffads.nativeads.LONative
import io.liftoff.liftoffads.nativeads.LONativeRenderer

class LiftoffNativeAdRenderer(viewBinder: LONative.ViewBinder) : MoPubAdRenderer<BaseNativeAd> {

    private val loNativeAdRenderer = LONativeRenderer(viewBinder)

    override fun createAdView(context: Context, parent: ViewGroup?): View {
        return loNativeAdRenderer.createAdView(context)
    }

    override fun renderAdView(view: View, ad: BaseNativeAd) {
        loNativeAdRenderer.renderAdView(view, (ad as LiftoffNativeAd).loNative)
    }

    override fun supports(nativeAd: BaseNativeAd): Boolean {
        return nativeAd is LiftoffNativeAd
    }
}

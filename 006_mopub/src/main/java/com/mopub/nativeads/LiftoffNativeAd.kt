/*
 * Adapts a loaded LONative into MoPub's StaticNativeAd. Construction asks the Liftoff object to
 * fill in the title, text, call to action and image URLs through a callback adapter, and view
 * preparation and teardown are handed to the same LONative.
 */
package com.mopub.nativeads

import android.view.View

import io.liftoff.liftoffads.nativeads.LONative

class LiftoffNativeAd(val loNative: LONative) : StaticNativeAd() {

    init {
        loNative.populate(object : LONative.Adapter {
            override fun setTitle(value: String) {
                title = value
            }

            override fun setDescription(value: String) {
                text = value
            }

            override fun setCallToAction(value: String) {
                callToAction = value
            }

            override fun setIconURL(value: String) {
                iconImageUrl = value
            }

            override fun setMainImageURL(value: String) {
                mainImageUrl = value
            }
        })
    }

    override fun prepare(view: View) {
        loNative.prepare(view)
    }

    override fun destroy() {
        loNative.destroy()
    }
}

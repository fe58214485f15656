/*
 * An interstitial adapter that takes all its behaviour from DraraTixBaseAd and overrides only the
 * reported adapter name.
 */
package com.mopub.mobileads

import androidx.annotation.Keep

@Keep
class DraraTixInterstitial : DraraTixBaseAd() {
    override fun getAdapterName() = DraraTixInterstitial::class.java.simpleName
}

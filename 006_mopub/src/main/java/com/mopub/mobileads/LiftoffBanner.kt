/*
 * Bridges MoPub's BaseAd lifecycle to a Liftoff banner view. The load method requires an Activity,
 * forwards MoPub's privacy state, reads the ad unit ID, maps the requested height to a Liftoff
 * size, and creates and loads an LOBanner with this object as its listener. Liftoff then calls the
 * LOBannerListener methods, which log each event and forward it to MoPub's load and interaction
 * listeners. The single loBanner is what getAdView returns, and onInvalidate detaches and destroys
 * it.
 */
package com.mopub.mobileads

import android.app.Activity
import android.content.Context
import android.view.View
import com.mopub.common.LifecycleListener
import com.mopub.common.MoPub
import com.mopub.common.logging.MoPubLog
import com.mopub.common.util.Views
import io.liftoff.liftoffads.Liftoff
import io.liftoff.liftoffads.banners.LOBanner
import io.liftoff.liftoffads.banners.LOBanner.LOBannerListener
import io.liftoff.liftoffads.common.AdSize
import io.liftoff.liftoffads.privacy.LOPrivacySettings

class LiftoffBanner : BaseAd(), LOBannerListener {

    /**
     * The runtime class's simple name, used as the tag in every log call.
     */
    private val adapterName: String = this::class.java.simpleName
    /**
     * Stays empty until load finds an ad unit ID; callback logs read it through getAdNetworkId.
     */
    private var loAdUnitID: String = ""
    private var loBanner: LOBanner? = null

    override fun getAdNetworkId(): String {
        return loAdUnitID
    }

    override fun getLifecycleListener(): LifecycleListener? {
        return null
    }

    override fun getAdView(): View? {
        return loBanner
    }

    /**
     * Always false: the SDK is started by LiftoffAdapterConfiguration, not here.
     */
    override fun checkAndInitializeSdk(launcherActivity: Activity, adData: AdData): Boolean {
        return false
    }

    override fun load(context: Context, adData: AdData) {
        // With automatic tracking off, impressions and clicks reach MoPub only through
        // onBannerImpression and onBannerClicked.
        setAutomaticImpressionAndClickTracking(false)

        // A non-Activity context fails the load before any state is set or any banner is created.
        if (context !is Activity) {
            MoPubLog.log(
                MoPubLog.AdapterLogEvent.LOAD_FAILED,
                adapterName,
                MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR.intCode,
                MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR
            )
            MoPubLog.log(
                MoPubLog.AdapterLogEvent.CUSTOM,
                adapterName,
                "Aborting ad load. Context needs to be an instance of Activity."
            )
            mLoadListener?.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            return
        }

        // GDPR applicability is set only when the manager exists, and a null gdprApplies() counts
        // as false.
        MoPub.getPersonalInformationManager()
            ?.let { LOPrivacySettings.setGdprApplicable(it.gdprApplies() == true) }
        LOPrivacySettings.setHasUserConsent(MoPub.canCollectPersonalInformation())

        // An absent key gives null and takes the branch that only logs.
        val adUnitID: String? = adData.extras[LiftoffAdapterConfiguration.AD_UNIT_ID_KEY]

        if (adUnitID != null) {
            loAdUnitID = adUnitID
            MoPubLog.log(loAdUnitID, MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED, adapterName)

            val adSize: AdSize

            // Pick the Liftoff banner size from the requested height
            val loadHeight = adData.adHeight
            // Ranges are inclusive: a height of 50 gives the phone size, 90 the tablet size, and
            // 250 or more the medium-rectangle size, while null, 0, negative values or 91 to 249
            // (for example 100) fall to FLEX_ALL.
            adSize = when {
                loadHeight != null && loadHeight in 1..50 -> {
                    AdSize.PHONE_BANNER_FLEX_WIDTH
                }
                loadHeight != null && loadHeight in 51..90 -> {
                    AdSize.TABLET_BANNER_FLEX_WIDTH
                }
                loadHeight != null && loadHeight in 250..Int.MAX_VALUE -> {
                    AdSize.MRECT_FLEX_WIDTH
                }
                else -> {
                    AdSize.FLEX_ALL
                }
            }

            loBanner = Liftoff.newBanner(context, loAdUnitID, adSize, this)
            // Loads with the "adm" extra, or an empty string when it is absent.
            loBanner?.load(adData.extras["adm"] ?: "")
        } else {
            // No listener callback is made on this path.
            MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM, adapterName, "Missing Liftoff adUnitID.")
        }
    }

    override fun onBannerLoaded(banner: LOBanner) {
        MoPubLog.log(adNetworkId, MoPubLog.AdapterLogEvent.LOAD_SUCCESS, adapterName)
        mLoadListener?.onAdLoaded()

        // Called on the loaded banner view after MoPub has been told the load succeeded.
        AdViewController.setShouldHonorServerDimensions(banner)
    }

    /**
     * Every Liftoff load failure maps to UNSPECIFIED and goes to both the load and the interaction
     * listener, whichever of them are non-null.
     */
    override fun onBannerFailed(banner: LOBanner, error: String?) {
        val moPubErrorCode = MoPubErrorCode.UNSPECIFIED
        MoPubLog.log(
            adNetworkId,
            MoPubLog.AdapterLogEvent.LOAD_FAILED,
            adapterName,
            moPubErrorCode.intCode,
            moPubErrorCode
        )
        MoPubLog.log(
            MoPubLog.AdapterLogEvent.CUSTOM,
            adapterName,
            "Banner failed: $error."
        )
        mLoadListener?.onAdLoadFailed(moPubErrorCode)
        mInteractionListener?.onAdFailed(moPubErrorCode)
    }

    /**
     * A display failure is reported the same way, including through the load listener.
     */
    override fun onBannerDisplayFailed(banner: LOBanner, error: String?) {
        val moPubErrorCode = MoPubErrorCode.UNSPECIFIED
        MoPubLog.log(
            adNetworkId,
            MoPubLog.AdapterLogEvent.SHOW_FAILED,
            adapterName,
            moPubErrorCode.intCode,
            moPubErrorCode
        )
        MoPubLog.log(
            MoPubLog.AdapterLogEvent.CUSTOM,
            adapterName,
            "Banner show failed: $error."
        )
        mLoadListener?.onAdLoadFailed(moPubErrorCode)
        mInteractionListener?.onAdFailed(moPubErrorCode)
    }

    override fun onBannerImpression(banner: LOBanner) {
        MoPubLog.log(adNetworkId, MoPubLog.AdapterLogEvent.SHOW_SUCCESS, adapterName)
        mInteractionListener?.onAdImpression()
    }

    override fun onBannerClicked(banner: LOBanner) {
        MoPubLog.log(adNetworkId, MoPubLog.AdapterLogEvent.CLICKED, adapterName)
        mInteractionListener?.onAdClicked()
    }

    override fun onInvalidate() {
        // Makes repeated invalidation a no-op.
        if (loBanner == null) {
            return
        }
        // Detached from its parent before destruction; clearing the field afterwards makes
        // getAdView return null.
        Views.removeFromParent(loBanner)
        loBanner?.destroy()
        loBanner = null

        MoPubLog.log(adNetworkId, MoPubLog.AdapterLogEvent.CUSTOM, adapterName, "Banner destroyed.")
    }
}

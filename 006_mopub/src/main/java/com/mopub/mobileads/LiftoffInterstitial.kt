/*
 * Adapts a Liftoff interstitial to MoPub's BaseAd lifecycle. load copies MoPub's privacy state
 * into LOPrivacySettings, then creates an LOInterstitial from the extras' ad unit ID and markup,
 * with this object as its listener. The Liftoff SDK then calls the LOInterstitialListener methods,
 * which log each event and forward it to mLoadListener or mInteractionListener. show needs a prior
 * load that created loInterstitial, and onInvalidate destroys it and drops it.
 */
package com.mopub.mobileads

import android.app.Activity
import android.content.Context

import com.mopub.common.LifecycleListener
import com.mopub.common.MoPub
import com.mopub.common.logging.MoPubLog
import com.mopub.common.logging.MoPubLog.AdapterLogEvent

import io.liftoff.liftoffads.Liftoff
import io.liftoff.liftoffads.interstitials.LOInterstitial
import io.liftoff.liftoffads.interstitials.LOInterstitial.LOInterstitialListener
import io.liftoff.liftoffads.privacy.LOPrivacySettings

// MARK: - Open Class

open class LiftoffInterstitial : BaseAd(), LOInterstitialListener {
    
    // MARK: - Constants
    
    internal open val adapterName: String = javaClass.simpleName
    
    // MARK: Vars
    
    private var loAdUnitID: String = ""
    private var loInterstitial: LOInterstitial? = null
    
    // MARK: - BaseAd
    
    override fun onInvalidate() {
        // Returning early means an invalidate before any load, or a repeated one, logs nothing.
        if (loInterstitial == null) return
        loInterstitial?.destroy()
        loInterstitial = null
        
        MoPubLog.log(adNetworkId, AdapterLogEvent.CUSTOM, adapterName, "Interstitial destroyed.")
    }

    override fun getLifecycleListener(): LifecycleListener? {
        // With no lifecycle listener, activity lifecycle events are not passed to this adapter.
        return null
    }

    override fun getAdNetworkId(): String {
        // This is the ad unit ID from the last load that had one, and an empty string before that.
        // Every log call that passes adNetworkId reads it.
        return loAdUnitID
    }

    override fun checkAndInitializeSdk(launcherActivity: Activity, adData: AdData): Boolean {
        return false
    }

    override fun load(context: Context, adData: AdData) {
        // With automatic tracking off, impressions and clicks are reported only from
        // onInterstitialImpression and onInterstitialClicked.
        setAutomaticImpressionAndClickTracking(false)

        // A context that is not an Activity fails the load with a configuration error, before any
        // privacy setting or Liftoff call is made.
        if (context !is Activity) {
            MoPubLog.log(
                AdapterLogEvent.LOAD_FAILED,
                adapterName,
                MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR.intCode,
                MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR
            )
            MoPubLog.log(
                AdapterLogEvent.CUSTOM,
                adapterName,
                "Aborting ad load. Context needs to be an instance of Activity."
            )
            mLoadListener?.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            return
        }

        val personalInformationManager = MoPub.getPersonalInformationManager()
        if (personalInformationManager != null) {
            // A null from gdprApplies counts as not applicable, because only true compares equal
            // to true.
            LOPrivacySettings.setGdprApplicable(personalInformationManager.gdprApplies() == true)
        }

        LOPrivacySettings.setHasUserConsent(MoPub.canCollectPersonalInformation())

        // An absent key reads as null, which leads to the branch that only logs.
        val adUnitID: String? = adData.extras["adUnitID"]
        if (adUnitID != null) {
            loAdUnitID = adUnitID

            // This is logged after loAdUnitID is assigned, so the entry carries the new network
            // ID.
            MoPubLog.log(adNetworkId, AdapterLogEvent.LOAD_ATTEMPTED, adapterName)

            loInterstitial = Liftoff.newInterstitial(context, loAdUnitID, this)
            loInterstitial?.apply {
                // Missing markup is passed to load as an empty string, not null.
                val adm = adData.extras["adm"] ?: ""
                load(adm)
            }
        } else {
            MoPubLog.log(
                AdapterLogEvent.CUSTOM,
                adapterName,
                "Missing Liftoff adUnitID."
            )
        }
    }

    override fun show() {
        MoPubLog.log(adNetworkId, AdapterLogEvent.SHOW_ATTEMPTED, adapterName)

        // If show runs before a load or after onInvalidate, it is reported as no fill and nothing
        // is displayed.
        if (loInterstitial == null) {
            MoPubLog.log(
                adNetworkId,
                AdapterLogEvent.SHOW_FAILED,
                adapterName,
                MoPubErrorCode.NETWORK_NO_FILL.intCode,
                MoPubErrorCode.NETWORK_NO_FILL
            )
            return
        }

        loInterstitial?.showAd()
    }
    
    // MARK: - LOInterstitialListener
    
    override fun onInterstitialLoaded(interstitial: LOInterstitial) {
        MoPubLog.log(adNetworkId, AdapterLogEvent.LOAD_SUCCESS, adapterName)
        mLoadListener?.onAdLoaded()
    }

    override fun onInterstitialFailed(interstitial: LOInterstitial, error: String?) {
        // The Liftoff error text appears only in the custom log entry. Both listeners receive the
        // fixed UNSPECIFIED code.
        val moPubErrorCode = MoPubErrorCode.UNSPECIFIED
        MoPubLog.log(adNetworkId, AdapterLogEvent.LOAD_FAILED, adapterName, moPubErrorCode.intCode, moPubErrorCode)
        MoPubLog.log(AdapterLogEvent.CUSTOM, adapterName, "Interstitial failed: $error.")
        mLoadListener?.onAdLoadFailed(moPubErrorCode)
        mInteractionListener?.onAdFailed(moPubErrorCode)
    }

    override fun onInterstitialDisplayFailed(interstitial: LOInterstitial, error: String?) {
        val moPubErrorCode = MoPubErrorCode.UNSPECIFIED
        MoPubLog.log(adNetworkId, AdapterLogEvent.SHOW_FAILED, adapterName, moPubErrorCode.intCode, moPubErrorCode)
        MoPubLog.log(AdapterLogEvent.CUSTOM, adapterName, "Interstitial show failed: $error.")
        mLoadListener?.onAdLoadFailed(moPubErrorCode)
        mInteractionListener?.onAdFailed(moPubErrorCode)
    }

    override fun onInterstitialShown(interstitial: LOInterstitial) {
        mInteractionListener?.onAdShown()
    }

    override fun onInterstitialDismissed(interstitial: LOInterstitial) {
        MoPubLog.log(adNetworkId, AdapterLogEvent.CUSTOM, adapterName, "Interstitial dismissed.")
        mInteractionListener?.onAdDismissed()
    }

    override fun onInterstitialImpression(interstitial: LOInterstitial) {
        // Show success is logged when the impression callback arrives, not when
        // onInterstitialShown arrives.
        MoPubLog.log(adNetworkId, AdapterLogEvent.SHOW_SUCCESS, adapterName)
        MoPubLog.log(adNetworkId, AdapterLogEvent.CUSTOM, adapterName, "Interstitial impression.")
        mInteractionListener?.onAdImpression()
    }

    override fun onInterstitialClicked(interstitial: LOInterstitial) {
        MoPubLog.log(adNetworkId, AdapterLogEvent.CLICKED, adapterName)
        mInteractionListener?.onAdClicked()
    }

    override fun onRewardEarned(interstitial: LOInterstitial) {
        // This calls the interface's default implementation. LiftoffRewardedInterstitial overrides
        // the method to grant a reward.
        super<LOInterstitialListener>.onRewardEarned(interstitial)
    }
}

/*
 * Base for the DraraTix ad formats. load reads the distributor, user and placement from the
 * extras, pushes MoPub's consent to the SDK, starts the SDK and creates a Placement with this
 * object as its listener. show displays that placement only when it reports itself loaded. The
 * PlacementListener callbacks turn placement events into MoPub load and interaction callbacks. The
 * configuration built in load is kept and also supplies the ad network id, so logs and the
 * Placement use the placement name from the latest load.
 */
package com.mopub.mobileads

import android.app.Activity
import android.content.Context
import com.draratix.android.sdk.core.DraraTix
import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.placement.PlacementListener
import com.mopub.common.LifecycleListener
import com.mopub.common.logging.MoPubLog
import com.mopub.common.logging.MoPubLog.AdapterLogEvent

/**
 * Loads and shows a DraraTix placement for the ads that extend it. The AdData extras, matched
 * case-insensitively, give the distributor, the placement and the user; the consent comes from
 * MoPub and follows its changes.
 */
abstract class DraraTixBaseAd : BaseAd(), PlacementListener {
    /**
     * Replaced on every load; its placementName serves as the ad network id.
     */
    private var configuration = DraraTixConfiguration(null, null)
    /**
     * Set only after the SDK starts without throwing, and cleared by onInvalidate; show fails
     * while it is null or not yet loaded.
     */
    private var placement: Placement? = null

    abstract fun getAdapterName(): String

    /**
     * Returns false and initializes nothing, since load itself starts the SDK with the distributor
     * and user from the extras.
     */
    override fun checkAndInitializeSdk(launcherActivity: Activity, adData: AdData): Boolean = false

    override fun load(context: Context, adData: AdData) {
        val extras = adData.extras
        // Built before any use of adNetworkId below, because that id is read from this
        // configuration's placement name. The user id passes through
        // DraraTixUtils.manageUserIdWithUserID before it reaches the SDK.
        configuration = DraraTixConfiguration(
            extras.getValueWithCaseInsensitiveKey(DISTRIBUTOR_ID_KEY),
            DraraTixUtils.manageUserIdWithUserID(context, extras.getValueWithCaseInsensitiveKey(USER_ID_KEY)),
            extras.getValueWithCaseInsensitiveKey(PLACEMENT_NAME_KEY))
        // Consent is set from MoPub's current state on each load, and a listener is subscribed so
        // that later changes reach the SDK too.
        DraraTix.setConsentStatus(DraraTixUtils.getConsentStatusFromMoPub())
        DraraTixUtils.subscribeConsentStatusChangeListener()
        MoPubLog.log(adNetworkId, AdapterLogEvent.LOAD_ATTEMPTED, getAdapterName(), configuration.toMap())
        // If DraraTix.start throws IllegalArgumentException, as with a missing distributor in the
        // tests, the load ends with ADAPTER_CONFIGURATION_ERROR and no placement is created.
        try {
            DraraTix.start(context, configuration.distributorId, configuration.userId)
        } catch (e: IllegalArgumentException) {
            MoPubLog.log(adNetworkId, AdapterLogEvent.LOAD_FAILED, getAdapterName(), e.message)
            mLoadListener?.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            return
        }
        // The placement is named by the placement name and reports back to this object, whose
        // onAdLoaded or onAdFailedToLoad then answers the load listener.
        placement = Placement(adNetworkId, this).also { it.load() }
    }

    override fun show() {
        MoPubLog.log(adNetworkId, AdapterLogEvent.SHOW_ATTEMPTED, getAdapterName())
        // A placement that is absent, invalidated or not yet loaded counts as unavailable and is
        // reported as NETWORK_NO_FILL.
        val loaded = placement?.takeIf { it.isLoaded }
        if (loaded == null) {
            MoPubLog.log(adNetworkId, AdapterLogEvent.SHOW_FAILED, getAdapterName())
            mInteractionListener?.onAdFailed(MoPubErrorCode.NETWORK_NO_FILL)
            return
        }
        DraraTixUtils.runOnUiThread { loaded.show() }
    }

    override fun getAdNetworkId(): String = configuration.placementName ?: ""

    override fun getLifecycleListener(): LifecycleListener? = null

    override fun onInvalidate() {
        placement = null
    }

    override fun onAdLoaded(placement: Placement) {
        MoPubLog.log(adNetworkId, AdapterLogEvent.LOAD_SUCCESS, getAdapterName())
        mLoadListener?.onAdLoaded()
    }

    /**
     * Every load error string from the SDK is reported as NETWORK_NO_FILL; the string itself only
     * goes to the log.
     */
    override fun onAdFailedToLoad(placement: Placement, error: String) {
        MoPubLog.log(adNetworkId, AdapterLogEvent.LOAD_FAILED, getAdapterName(), error)
        mLoadListener?.onAdLoadFailed(MoPubErrorCode.NETWORK_NO_FILL)
    }

    /**
     * A single SDK show event yields both onAdShown and onAdImpression, in that order.
     */
    override fun onAdShown(placement: Placement) {
        MoPubLog.log(adNetworkId, AdapterLogEvent.SHOW_SUCCESS, getAdapterName())
        mInteractionListener?.onAdShown()
        mInteractionListener?.onAdImpression()
    }

    override fun onAdClicked(placement: Placement) {
        MoPubLog.log(adNetworkId, AdapterLogEvent.CLICKED, getAdapterName())
        mInteractionListener?.onAdClicked()
    }

    /**
     * Closing is not logged, only passed on as onAdDismissed.
     */
    override fun onAdClosed(placement: Placement) {
        mInteractionListener?.onAdDismissed()
    }

    companion object {
        const val DISTRIBUTOR_ID_KEY = "distributorId"
        const val PLACEMENT_NAME_KEY = "placementName"
        const val USER_ID_KEY = "userId"
    }
}

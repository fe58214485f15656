/*
 * Connects MoPub's native custom-event flow to the Liftoff SDK. loadNativeAd checks the context
 * and the ad unit ID, pushes the GDPR and consent flags into LOPrivacySettings, then creates and
 * loads an LONative with this object as its listener. The Liftoff callbacks then drive the stored
 * MoPub listener: a load wraps the native in a LiftoffNativeAd, and later impressions and clicks
 * are forwarded to that wrapper. Every load failure goes through failWith, which logs and then
 * reports to the listener.
 */
package com.mopub.nativeads

import android.app.Activity
import android.content.Context

import com.mopub.common.MoPub
import com.mopub.common.logging.MoPubLog
import com.mopub.common.logging.MoPubLog.AdapterLogEvent

import io.liftoff.liftoffads.Liftoff
import io.liftoff.liftoffads.nativeads.LONative
import io.liftoff.liftoffads.privacy.LOPrivacySettings

class LiftoffNative : CustomEventNative(), LONative.LONativeListener {

    private val adapterName = this.javaClass.simpleName

    private var loNative: LONative? = null
    private var loAdUnitID: String? = null
    private var nativeAd: LiftoffNativeAd? = null
    private var customEventNativeListener: CustomEventNative.CustomEventNativeListener? = null

    override fun loadNativeAd(
        context: Context,
        customEventNativeListener: CustomEventNative.CustomEventNativeListener,
        localExtras: Map<String, Any>,
        serverExtras: Map<String, String>
    ) {
        // Stored before any check so that failWith, which reports through this field, reaches the
        // caller even for the earliest configuration errors.
        this.customEventNativeListener = customEventNativeListener

        if (context !is Activity) {
            failWith(
                NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR,
                "Aborting ad load. Context needs to be an instance of Activity."
            )
            return
        }

        // GDPR
        val pim = MoPub.getPersonalInformationManager()
        if (pim != null) {
            // gdprApplies() gives a nullable value, and comparing it with true treats both null
            // and false as not applicable; if no manager exists, the flag is left as it was.
            LOPrivacySettings.setGdprApplicable(pim.gdprApplies() == true)
        }

        // User consent
        LOPrivacySettings.setHasUserConsent(MoPub.canCollectPersonalInformation())

        val loAdUnitID = serverExtras["adUnitID"]
        if (loAdUnitID == null) {
            failWith(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR, "Missing Liftoff adUnitID.")
            return
        }

        // Kept in the field so that logs from failWith and onNativeDisplayFailed carry the ad unit
        // ID; the failures above this point log it as null.
        this.loAdUnitID = loAdUnitID
        MoPubLog.log(loAdUnitID, AdapterLogEvent.LOAD_ATTEMPTED, adapterName)

        loNative = Liftoff.newNative(context, loAdUnitID, null, this)
        loNative?.load()
    }

    //region Liftoff Events
    override fun onNativeLoaded(native: LONative) {
        // The wrapper is kept so that impression and click callbacks can reach it; any such
        // callback before a load is ignored through the null checks.
        nativeAd = LiftoffNativeAd(native)
        customEventNativeListener?.onNativeAdLoaded(nativeAd)
    }

    override fun onNativeFailed(native: LONative, error: String?) {
        // Every Liftoff load failure is reported to MoPub as no fill, and the SDK's message
        // appears only in the custom log line.
        failWith(NativeErrorCode.NETWORK_NO_FILL, "Native ad failed: $error.")
    }

    override fun onNativeImpression(native: LONative) {
        nativeAd?.notifyAdImpressed()
    }

    override fun onNativeClicked(native: LONative) {
        nativeAd?.notifyAdClicked()
    }

    override fun onNativeDisplayFailed(native: LONative, error: String?) {
        val errorCode = NativeErrorCode.UNSPECIFIED
        MoPubLog.log(
            loAdUnitID,
            AdapterLogEvent.SHOW_FAILED,
            adapterName,
            errorCode.intCode,
            errorCode
        )
        MoPubLog.log(AdapterLogEvent.CUSTOM, adapterName, "Native ad show failed: $error.")
        customEventNativeListener?.onNativeAdFailed(errorCode)
    }
    //endregion

    private fun failWith(errorCode: NativeErrorCode, message: String) {
        MoPubLog.log(
            loAdUnitID,
            AdapterLogEvent.LOAD_FAILED,
            adapterName,
            errorCode.intCode,
            errorCode
        )
        MoPubLog.log(AdapterLogEvent.CUSTOM, adapterName, message)
        customEventNativeListener?.onNativeAdFailed(errorCode)
    }
}

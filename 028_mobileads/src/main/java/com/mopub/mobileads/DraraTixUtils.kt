@file:JvmName("DraraTixUtilsKt")

package com.mopub.mobileads

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.core.DraraTix
import com.mopub.common.MoPub
import com.mopub.common.privacy.ConsentStatus as MoPubConsentStatus
import com.mopub.common.privacy.ConsentStatusChangeListener
import java.util.UUID

object DraraTixUtils {

    private const val PREFS = "DRARATIX_PREFS_FOR_MOPUB"
    private const val USER_ID = "DRARATIX_USER_ID_FOR_MOPUB"
    private var subscribed = false

    /*
     When mopub's request doesn't contain the user ID, we reuse the one found in the
     preferences, or generate a new UUID if none is there.
     */
    fun manageUserIdWithUserID(context: Context, userId: String?): String {
        return when {
            // A null or empty ID both count as missing, so the stored or generated ID is used
            // instead.
            userId.isNullOrEmpty() -> {
                val prefs: SharedPreferences =
                    context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                // Falls back to a fresh random UUID when the preferences hold no ID under this
                // key, and stores it so later requests reuse it.
                prefs.getString(USER_ID, null)
                    ?: UUID.randomUUID().toString().also { prefs.edit().putString(USER_ID, it).apply() }
            }
            else -> userId
        }
    }

    fun getConsentStatusFromMoPub(): ConsentStatus {
        val mopubPersonalInfoManager = MoPub.getPersonalInformationManager()
        // Without a personal information manager the status is reported as unknown.
        return mopubPersonalInfoManager?.let {
            when (it.personalInfoConsentStatus) {
                MoPubConsentStatus.EXPLICIT_YES -> ConsentStatus.CONSENT_GIVEN
                // A do-not-track status is treated as declined, not unknown.
                MoPubConsentStatus.EXPLICIT_NO, MoPubConsentStatus.DNT -> ConsentStatus.CONSENT_DECLINED
                else -> ConsentStatus.CONSENT_STATUS_UNKNOWN
            }
        } ?: ConsentStatus.CONSENT_STATUS_UNKNOWN
    }

    /**
     * The flag and the registration are guarded together so concurrent callers register at most
     * one listener.
     */
    @Synchronized
    fun subscribeConsentStatusChangeListener() {
        val mopubPersonalInfoManager = MoPub.getPersonalInformationManager()
        // subscribe only if we have a personal info manager and we didn't subscribe before
        if (mopubPersonalInfoManager != null && !subscribed) {
            mopubPersonalInfoManager.subscribeConsentStatusChangeListener(object :
                ConsentStatusChangeListener {
                override fun onConsentStateChange(
                    oldConsentStatus: MoPubConsentStatus,
                    newConsentStatus: MoPubConsentStatus, canCollectPersonalInformation: Boolean
                ) {
                    // The callback's arguments are ignored; the status is re-read from MoPub so
                    // both paths map it the same way.
                    DraraTix.consentStatus = getConsentStatusFromMoPub()
                }
            })
            // Set only after a successful registration, so a call made while no manager exists can
            // still subscribe later.
            subscribed = true
        }
    }

    fun runOnUiThread(action: () -> Unit) {
        when {
            // Runs inline on the main thread; otherwise it is posted and the caller returns before
            // it runs.
            isMainLooperCurrentThread() -> action()
            else -> mainThreadHandler().post(action)
        }
    }

    private fun isMainLooperCurrentThread() = Looper.getMainLooper().thread === Thread.currentThread()

    private fun mainThreadHandler() = mainThreadHandler

    private val mainThreadHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
}

/**
 * Returns the value of the first entry, in the map's iteration order, whose key matches ignoring
 * case, or null if none does.
 */
fun Map<String, String>.getValueWithCaseInsensitiveKey(key: String) =
    entries.find { it.key.equals(key, ignoreCase = true) }?.value

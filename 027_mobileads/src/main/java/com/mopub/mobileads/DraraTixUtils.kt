/*
 * Provides shared adapter helpers for these tasks: resolving a user id, translating MoPub consent
 * into the SDK's consent status, keeping that status in step with later MoPub changes, and running
 * code on the main thread. User ids fall back to one stored in private shared preferences, or else
 * to a freshly generated and stored UUID. Subscription is guarded by the object lock and a flag,
 * so the consent listener is registered at most once per process.
 */
@file:JvmName("DraraTixUtilsKt")

package com.mopub.mobileads

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.content.edit
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.core.DraraTix
import com.mopub.common.MoPub
import com.mopub.common.logging.MoPubLog
import com.mopub.common.logging.MoPubLog.AdapterLogEvent
import com.mopub.common.privacy.ConsentStatusChangeListener
import java.util.UUID

object DraraTixUtils {
    private const val PREFS = "DRARATIX_PREFS_FOR_MOPUB"
    private const val USER_ID = "DRARATIX_USER_ID_FOR_MOPUB"

    /**
     * Returns the provided id unless it is null, blank or the text "null" in any case. In that
     * situation, it uses the stored id if that passes the same check. Otherwise it stores and
     * returns a new UUID. For example, "NULL" with nothing stored gives a new saved UUID.
     */
    fun manageUserIdWithUserID(context: Context, userId: String?): String {
        val generatedUID = UUID.randomUUID().toString()

        if (userId.isNullOrBlank() || userId.equals("null", true)) {
            val storedUID = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(USER_ID, null)
            if (!storedUID.isNullOrBlank() && !storedUID.equals("null", true)) {
                MoPubLog.log(AdapterLogEvent.CUSTOM, "placementName", "Using stored userId of ${storedUID}")
                return storedUID
            } else {
                MoPubLog.log(AdapterLogEvent.CUSTOM, "placementName", "Provided userId is invalid.  Providing a new one $generatedUID")
                setStoredUserID(context, generatedUID)
                return generatedUID
            }
        } else {
            MoPubLog.log(AdapterLogEvent.CUSTOM, "placementName", "Using provided userId of $userId")
            return userId
        }
    }

    /**
     * Overwrites any earlier stored id, and the edit is applied asynchronously.
     */
    fun setStoredUserID(context: Context, userID: String) {
        val sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        sp.edit {
            putString(USER_ID, userID)
        }
    }

    /**
     * Maps EXPLICIT_YES to given, and EXPLICIT_NO and DNT to declined. Any other state, or a
     * missing manager, becomes unknown.
     */
    fun getConsentStatusFromMoPub(): ConsentStatus {
        return MoPub.getPersonalInformationManager()?.let { personalInfoManager ->
            when (personalInfoManager.personalInfoConsentStatus) {
                com.mopub.common.privacy.ConsentStatus.EXPLICIT_YES -> ConsentStatus.CONSENT_GIVEN
                com.mopub.common.privacy.ConsentStatus.EXPLICIT_NO,
                com.mopub.common.privacy.ConsentStatus.DNT -> ConsentStatus.CONSENT_DECLINED
                else -> ConsentStatus.CONSENT_STATUS_UNKNOWN
            }
        } ?: ConsentStatus.CONSENT_STATUS_UNKNOWN
    }

    private var subscribed = false
    @Synchronized
    fun subscribeConsentStatusChangeListener() {
       // If the manager is not available yet, the flag stays false, so a later call can subscribe.
       MoPub.getPersonalInformationManager()?.let { pim ->
           if (!subscribed) {
               pim.subscribeConsentStatusChangeListener(object : ConsentStatusChangeListener {
                   override fun onConsentStateChange(oldConsentStatus: com.mopub.common.privacy.ConsentStatus,
                                                     newConsentStatus: com.mopub.common.privacy.ConsentStatus,
                                                     canCollectPersonalInfo: Boolean) {
                       // Recomputes the status from MoPub's current state instead of using
                       // newConsentStatus.
                       DraraTix.setConsentStatus(getConsentStatusFromMoPub())
                   }
               })
               subscribed = true
           }
       }
    }

    private val mainThreadHandler by lazy { Handler(Looper.getMainLooper()) }
    fun runOnUiThread(action: () -> Unit) {
            // On the main thread, the action runs before returning; otherwise it is queued and
            // runs later.
            if (isMainLooperCurrentThread())
                action()
            else {
                mainThreadHandler.post {
                    action()
                }
            }
    }

    private fun isMainLooperCurrentThread(): Boolean {
        val mainLooper = Looper.getMainLooper()
        return mainLooper.thread == Thread.currentThread()
    }
}

// Case insensitive key comparison; returns the value of the first matching key
fun Map<String, String>.getValueWithCaseInsensitiveKey(key: String): String? {
    // The map's key iteration order decides which value is returned when several keys differ only
    // by case.
    for (currentKey in this.keys) {
        if (currentKey.equals(key, true)) {
            return this[currentKey]
        }
    }
    return null
}

/*
 * Registers the Liftoff network with MoPub by reporting adapter and SDK versions, handing out
 * Liftoff's bidding token, and starting the Liftoff SDK from the server configuration map.
 * Initialization validates the map, copies MoPub's log level into Liftoff, starts the SDK, applies
 * an optional debug flag, and always reports one result to the listener. The companion's public
 * keys are also read by LiftoffBanner from ad extras.
 */
package com.mopub.mobileads

import android.content.Context
import com.mopub.common.BaseAdapterConfiguration
import com.mopub.common.OnNetworkInitializationFinishedListener
import com.mopub.common.logging.MoPubLog
import io.liftoff.liftoffads.Liftoff

class LiftoffAdapterConfiguration : BaseAdapterConfiguration() {

    override fun getAdapterVersion(): String {
        return ADAPTER_VERSION
    }

    override fun getMoPubNetworkName(): String {
        return ADAPTER_NAME
    }

    override fun getNetworkSdkVersion(): String {
        return "1.4.0"
    }

    override fun getBiddingToken(context: Context): String? {
        return Liftoff.biddingToken(context)
    }

    override fun initializeNetwork(
        context: Context,
        configuration: Map<String, String>?,
        listener: OnNetworkInitializationFinishedListener
    ) {
        // Locking on the class object makes concurrent initialization calls run one at a time.
        synchronized(LiftoffAdapterConfiguration::class.java) {
            // Becomes true only once initializeSDK returns, so any validation or SDK failure
            // reports ADAPTER_CONFIGURATION_ERROR; an exception from setDebug afterwards still
            // reports success.
            var success = false
            try {
                val serverExtras = configuration
                    ?: throw Exception("Configuration is empty.")

                if (serverExtras.isEmpty()) {
                    throw Exception("Configuration is empty.")
                }

                val liftoffApiKey = serverExtras[API_KEY_KEY]
                // Rejects both an absent key and a whitespace-only value such as " ".
                if (liftoffApiKey.isNullOrBlank()) {
                    throw Exception("API key is missing.")
                }

                // Mirror the MoPub log level in the Liftoff SDK
                when (MoPubLog.getLogLevel()) {
                    MoPubLog.LogLevel.DEBUG -> Liftoff.setLogLevel(Liftoff.LogLevel.DEBUG)
                    MoPubLog.LogLevel.INFO -> Liftoff.setLogLevel(Liftoff.LogLevel.INFO)
                    MoPubLog.LogLevel.NONE -> Liftoff.setLogLevel(Liftoff.LogLevel.NONE)
                    else -> Liftoff.setLogLevel(Liftoff.LogLevel.ERROR)
                }

                Liftoff.initializeSDK(context, liftoffApiKey)
                success = true

                // String.toBoolean enables debug only for "true" in any letter case, so "1" turns
                // it off; an absent key leaves Liftoff's setting unchanged.
                val debug = serverExtras[DEBUG_KEY]
                if (debug != null) {
                    Liftoff.setDebug(debug.toBoolean())
                }

            } catch (e: Exception) {
                // Failures are only logged here; the listener is still notified by the finally
                // block.
                MoPubLog.log(
                    MoPubLog.AdapterLogEvent.CUSTOM,
                    ADAPTER_NAME,
                    "Initializing failed: ${e.message}"
                )
            } finally {
                // Runs on every path, so each call notifies the listener exactly once.
                listener.onNetworkInitializationFinished(
                    LiftoffAdapterConfiguration::class.java,
                    if (success) MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS
                    else MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR)
            }
        }
    }

    companion object {
        private const val ADAPTER_NAME = "liftoff"
        private const val ADAPTER_VERSION = "1.0.0"

        /**
         * Public because the banner adapter looks up AD_UNIT_ID_KEY in its ad extras.
         */
        const val API_KEY_KEY = "apiKey"
        const val AD_UNIT_ID_KEY = "adUnitID"
        const val DEBUG_KEY = "debug"
    }
}

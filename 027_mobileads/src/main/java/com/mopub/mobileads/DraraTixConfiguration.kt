package com.mopub.mobileads

data class DraraTixConfiguration(val distributorId: String?,
                               var userId: String?,
                               val placementName: String? = null) {

    fun toMap(): Map<String, String?> {
        val tmpMap = mutableMapOf<String, String?>(
                "distributorId" to distributorId,
                "placementName" to placementName,
                "userId" to userId
        )
        // Keys stay present even when their value is null; the result is a read-only copy.
        return tmpMap.toMap()
    }
}

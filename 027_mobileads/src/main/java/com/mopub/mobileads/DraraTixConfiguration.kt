/*
 * Holds the distributor, user and placement identifiers and flattens them into a string map;
 * userId is mutable, so it can be replaced later.
 */
package com.mopub.mobileads

data class DraraTixConfiguration(val distributorId: String?,
                               var userId: String?,
                               val placementName: String? = null) {

    fun toMap(): Map<String, String?> {
        return mutableMapOf<String, String?>(
                "distributorId" to distributorId,
                "placementName" to placementName,
                "userId" to userId
        ).toMap()
    }
}

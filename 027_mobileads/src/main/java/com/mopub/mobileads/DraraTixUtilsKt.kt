@file:JvmName("DraraTixUtilsKt")

package com.mopub.mobileads

// Case insensitive key comparison; returns the value of the first matching key
fun Map<String, String>.getValueWithCaseInsensitiveKey(key: String): String? {
    // The scan is linear, so lookups cost time in proportion to map size.
    for (currentKey in this.keys) {
        if (currentKey.equals(key, true)) {
            return this[currentKey]
        }
    }
    return null
}

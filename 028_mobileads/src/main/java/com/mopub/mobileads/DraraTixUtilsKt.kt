@file:JvmName("DraraTixUtilsKt")

package com.mopub.mobileads

/**
 * Returns the value of the first entry, in the map's iteration order, whose key matches ignoring
 * case, or null if none does.
 */
fun Map<String, String>.getValueWithCaseInsensitiveKey(key: String) =
    entries.find { it.key.equals(key, ignoreCase = true) }?.value

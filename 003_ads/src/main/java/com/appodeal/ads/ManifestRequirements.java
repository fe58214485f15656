package com.appodeal.ads;

/**
 * What the SDK itself needs declared in the app's manifest: the permissions of its requests (network,
 * its state, the location sent with them) and its two activities. The networks' activities come from
 * their adapters.
 */
final class ManifestRequirements {
    static final String[] requiredPermissions = {
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    static final String[] requiredActivities = {
            "com.appodeal.ads.AdActivity",
            "com.appodeal.ads.LoaderActivity"
    };

    static final String[] requiredMetaData = {};
}

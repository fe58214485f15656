// Stand-in for the MoPub host SDK: the base of a network's adapter configuration.
package com.mopub.common;

import android.content.Context;

import java.util.Map;

public abstract class BaseAdapterConfiguration {
    public abstract String getAdapterVersion();

    public abstract String getBiddingToken(Context context);

    public abstract String getMoPubNetworkName();

    public abstract String getNetworkSdkVersion();

    public abstract void initializeNetwork(Context context, Map<String, String> configuration,
                                           OnNetworkInitializationFinishedListener listener);

    public void setCachedInitializationParameters(Context context, Map<String, String> params) {
        // The real host keeps these for its next start; this stand-in has no next start.
    }
}

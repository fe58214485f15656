// Stand-in for the Smaato SDK: interstitial errors.
package com.smaato.sdk.interstitial;

public enum InterstitialError {
    NO_AD_AVAILABLE, INVALID_REQUEST, NETWORK_ERROR, INTERNAL_ERROR, AD_UNLOADED, CREATIVE_RESOURCE_EXPIRED
}

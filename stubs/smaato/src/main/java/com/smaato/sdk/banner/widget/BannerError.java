// Stand-in for the Smaato SDK: banner errors.
package com.smaato.sdk.banner.widget;

public enum BannerError {
    INVALID_REQUEST, INTERNAL_ERROR, AD_UNLOADED, NO_AD_AVAILABLE, NETWORK_ERROR, CREATIVE_RESOURCE_EXPIRED
}

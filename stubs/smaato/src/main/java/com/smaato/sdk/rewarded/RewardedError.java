// Stand-in for the Smaato SDK: rewarded errors.
package com.smaato.sdk.rewarded;

public enum RewardedError {
    INVALID_REQUEST, NETWORK_ERROR, NO_AD_AVAILABLE, INTERNAL_ERROR, CREATIVE_RESOURCE_EXPIRED
}

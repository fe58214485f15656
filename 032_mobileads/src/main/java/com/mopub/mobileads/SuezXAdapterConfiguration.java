package com.mopub.mobileads;

import com.mopub.common.MoPub;

/**
 * GDPR values for the SuezX SDK, taken from MoPub's privacy state on every load.
 */
public class SuezXAdapterConfiguration {

    /**
     * True only when MoPub knows that GDPR applies to this user.
     */
    public static boolean fetchGdprAppliance() {
        return MoPub.getPersonalInformationManager() != null
                && Boolean.TRUE.equals(MoPub.getPersonalInformationManager().gdprApplies());
    }

    /**
     * True when MoPub may collect personal information for this user.
     */
    public static boolean fetchGdprConsent() {
        return MoPub.canCollectPersonalInformation();
    }
}

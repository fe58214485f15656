// Stand-in for the Liftoff SDK: the privacy settings the SDK's requests carry.
package io.liftoff.liftoffads.privacy;

public class LOPrivacySettings {
    public static boolean gdprApplicable;
    public static boolean hasUserConsent;

    public static void setGdprApplicable(boolean applicable) {
        gdprApplicable = applicable;
    }

    public static void setHasUserConsent(boolean consent) {
        hasUserConsent = consent;
    }
}

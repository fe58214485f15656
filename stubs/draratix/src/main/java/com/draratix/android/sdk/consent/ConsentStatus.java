// Stand-in for the DraraTix SDK: the user's consent.
package com.draratix.android.sdk.consent;

public enum ConsentStatus {
    CONSENT_GIVEN, CONSENT_DECLINED, CONSENT_STATUS_UNKNOWN
}

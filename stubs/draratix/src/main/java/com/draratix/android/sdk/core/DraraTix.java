// Stand-in for the DraraTix SDK: its start, for a distributor and a user (a missing distributor id is refused),
// and the user's consent; it records both.
package com.draratix.android.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.draratix.android.sdk.consent.ConsentStatus;

public final class DraraTix {
    public static ConsentStatus consentStatus = ConsentStatus.CONSENT_STATUS_UNKNOWN;
    public static String distributorId;
    public static String userId;

    public static void setConsentStatus(ConsentStatus status) {
        consentStatus = status;
    }

    public static void start(Context context, String distributorId, String userId) {
        if (TextUtils.isEmpty(distributorId)) {
            throw new IllegalArgumentException("distributor id missing");
        }
        DraraTix.distributorId = distributorId;
        DraraTix.userId = userId;
    }
}

// Stand-in for the MoPub host SDK: the user's consent.
package com.mopub.common.privacy;

public enum ConsentStatus {
    EXPLICIT_YES, EXPLICIT_NO, UNKNOWN, DNT
}

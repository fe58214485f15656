// Stand-in for the MoPub host SDK: whether GDPR applies (null while unknown) and the user's consent, which the
// app sets; a change of consent reaches every subscribed listener.
package com.mopub.common.privacy;

import com.mopub.common.MoPub;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoManager {
    private final List<ConsentStatusChangeListener> listeners = new ArrayList<>();
    private Boolean gdprApplies;
    private ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    public Boolean gdprApplies() {
        return gdprApplies;
    }

    /** The app's: GDPR applies to this user. */
    public void forceGdprApplies() {
        gdprApplies = true;
    }

    public ConsentStatus getPersonalInfoConsentStatus() {
        return consentStatus;
    }

    public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        listeners.add(listener);
    }

    /** The app's: the user gave consent. */
    public void grantConsent() {
        setConsentStatus(ConsentStatus.EXPLICIT_YES);
    }

    /** The app's: the user refused consent. */
    public void revokeConsent() {
        setConsentStatus(ConsentStatus.EXPLICIT_NO);
    }

    private void setConsentStatus(ConsentStatus newStatus) {
        ConsentStatus oldStatus = consentStatus;
        consentStatus = newStatus;
        for (ConsentStatusChangeListener listener : new ArrayList<>(listeners)) {
            listener.onConsentStateChange(oldStatus, newStatus, MoPub.canCollectPersonalInformation());
        }
    }
}

// Stand-in for the MoPub host SDK: the host's privacy state as the adapters read it.
package com.mopub.common;

import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {
    private static final PersonalInfoManager personalInfoManager = new PersonalInfoManager();

    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }

    /** Personal data may be used where GDPR is known not to apply, or with the user's explicit consent. */
    public static boolean canCollectPersonalInformation() {
        return Boolean.FALSE.equals(personalInfoManager.gdprApplies())
                || personalInfoManager.getPersonalInfoConsentStatus() == ConsentStatus.EXPLICIT_YES;
    }
}

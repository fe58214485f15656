/*
 * Tests DraraTixUtils on its own: user id selection with its shared preferences, mapping of
 * MoPub's consent to the SDK's ConsentStatus, and the case-insensitive map lookup.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.draratix.android.sdk.consent.ConsentStatus;
import com.draratix.android.sdk.core.DraraTix;
import com.mopub.common.MoPub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DraraTixUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userIdIsTheProvidedOneElseTheStoredOneElseAFreshOneThatIsStored() {
        DraraTixUtils utils = DraraTixUtils.INSTANCE;
        // A single space is returned unchanged here, while an empty string and null both give the
        // same stored or generated id.
        assertEquals(" ", utils.manageUserIdWithUserID(context, " "));
        assertEquals(utils.manageUserIdWithUserID(context, ""), utils.manageUserIdWithUserID(context, null));
        // Once an id is written under the utility's preference key, a null request returns that
        // stored value.
        context.getSharedPreferences("DRARATIX_PREFS_FOR_MOPUB", 0).edit()
                .putString("DRARATIX_USER_ID_FOR_MOPUB", "stored").commit();
        assertEquals("stored", utils.manageUserIdWithUserID(context, null));
    }

    @Test
    public void consentIsMappedFromTheHostAndFollowsItsChanges() {
        MoPub.getPersonalInformationManager().grantConsent();
        assertEquals(ConsentStatus.CONSENT_GIVEN, DraraTixUtils.INSTANCE.getConsentStatusFromMoPub());
        // The subscription comes after the grant, so only the revoke below is checked as a change
        // that reaches the SDK.
        DraraTixUtils.INSTANCE.subscribeConsentStatusChangeListener();
        MoPub.getPersonalInformationManager().revokeConsent();
        assertEquals(ConsentStatus.CONSENT_DECLINED, DraraTix.consentStatus);
    }

    @Test
    public void findsTheFirstKeyIgnoringCase() {
        // Keys that differ only in case match; an absent key gives null.
        assertEquals("v", DraraTixUtilsKt.getValueWithCaseInsensitiveKey(Collections.singletonMap("PlacementName", "v"),
                "placementname"));
        assertNull(DraraTixUtilsKt.getValueWithCaseInsensitiveKey(Collections.singletonMap("a", "v"), "b"));
    }
}

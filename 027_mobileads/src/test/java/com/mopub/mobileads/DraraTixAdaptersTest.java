/*
 * Exercises the DraraTix interstitial and rewarded video adapters and DraraTixUtils under
 * Robolectric, recording host callbacks with a Recorder. Loads use extras whose keys differ in
 * case from the adapter's key names, so each passing load also checks the case-insensitive lookup.
 * Events are fired through Placement.last, the latest placement the SDK double exposes. The SDK's
 * static distributor, user and consent fields are read back after the adapters have set them.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static recorder.Recorder.idle;

import android.app.Activity;

import com.draratix.android.sdk.consent.ConsentStatus;
import com.draratix.android.sdk.core.DraraTix;
import com.draratix.android.sdk.placement.Placement;
import com.mopub.common.MoPub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class DraraTixAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();

    /**
     * The keys differ in case from the adapter's distributorId, placementName and userId, which it
     * must still find.
     */
    private static AdData adData(String distributorId, String placementName) {
        Map<String, String> extras = new HashMap<>();
        extras.put("DistributorID", distributorId);
        extras.put("PLACEMENTNAME", placementName);
        extras.put("userid", "user-1");
        return new AdData("unit", extras, null, null);
    }

    @Test
    public void interstitialStartsTheSdkForTheExtrasAndIsShownClickedAndClosed() throws Exception {
        // Consent is granted before the load, so the status pushed during load is expected to be
        // CONSENT_GIVEN.
        MoPub.getPersonalInformationManager().grantConsent();
        DraraTixInterstitial interstitial = new DraraTixInterstitial();
        interstitial.loadAd(activity, adData("d1", "p1"), host);
        idle();
        interstitial.showAd(host);
        Placement.last.listener.onAdClicked(Placement.last);
        Placement.last.listener.onAdClosed(Placement.last);
        assertEquals(Arrays.asList("d1", "user-1"), Arrays.asList(DraraTix.distributorId, DraraTix.userId));
        assertEquals(ConsentStatus.CONSENT_GIVEN, DraraTix.consentStatus);
        assertEquals(Arrays.asList("onAdLoaded", "onAdShown", "onAdImpression", "onAdClicked", "onAdDismissed"), host.lines);
    }

    @Test
    public void rewardedVideoReportsTheRewardTheSdkGives() throws Exception {
        DraraTixRewardedVideo video = new DraraTixRewardedVideo();
        video.loadAd(activity, adData("d1", "p1"), host);
        idle();
        video.showAd(host);
        // The reward callback is called on the adapter itself; 3 gems reaches the host as
        // onAdComplete 3 gems.
        video.onAdRewarded(Placement.last, "gems", 3);
        assertEquals(Arrays.asList("onAdLoaded", "onAdShown", "onAdImpression", "onAdComplete 3 gems"), host.lines);
    }

    @Test
    public void loadFailsWithoutDistributorOrAd() throws Exception {
        // A null distributor makes the load fail at once with ADAPTER_CONFIGURATION_ERROR. A
        // placement named nofill fails with NETWORK_NO_FILL, and showing that unloaded ad also
        // fails with NETWORK_NO_FILL.
        new DraraTixInterstitial().loadAd(activity, adData(null, "p1"), host);
        DraraTixInterstitial unfilled = new DraraTixInterstitial();
        unfilled.loadAd(activity, adData("d1", "nofill"), host);
        idle();
        unfilled.showAd(host);
        assertEquals(Arrays.asList("onAdLoadFailed ADAPTER_CONFIGURATION_ERROR", "onAdLoadFailed NETWORK_NO_FILL",
                "onAdFailed NETWORK_NO_FILL"), host.lines);
    }

    @Test
    public void userIdIsTheProvidedOneElseTheStoredOneElseANewStoredOne() {
        DraraTixUtils utils = DraraTixUtils.INSTANCE;
        // Clearing the preferences makes the first call below produce and store a new id.
        activity.getSharedPreferences("DRARATIX_PREFS_FOR_MOPUB", 0).edit().clear().commit();
        // Here the literal NULL and a single space both count as no id, so both return the
        // generated id. A real id is returned as is and is not stored, since null afterwards still
        // gives the generated one.
        String generated = utils.manageUserIdWithUserID(activity, "NULL");
        assertEquals(generated, utils.manageUserIdWithUserID(activity, " "));
        assertEquals("user-2", utils.manageUserIdWithUserID(activity, "user-2"));
        assertEquals(generated, utils.manageUserIdWithUserID(activity, null));
        assertNotEquals("NULL", generated);
    }

    @Test
    public void consentFollowsTheHostsChanges() {
        // Even with two subscriptions, the SDK is expected to follow each later revoke and grant
        // with the matching status.
        DraraTixUtils.INSTANCE.subscribeConsentStatusChangeListener();
        DraraTixUtils.INSTANCE.subscribeConsentStatusChangeListener();
        MoPub.getPersonalInformationManager().revokeConsent();
        assertEquals(ConsentStatus.CONSENT_DECLINED, DraraTix.consentStatus);
        MoPub.getPersonalInformationManager().grantConsent();
        assertEquals(ConsentStatus.CONSENT_GIVEN, DraraTix.consentStatus);
    }
}

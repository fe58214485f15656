/*
 * Tests the callbacks of InMobiInterstitialCustomEvent and the once-per-process SDK start in
 * InMobiAdapterConfiguration.initialize. Ad events are fired by hand on InMobiInterstitial.last's
 * listener, and every expectation is the full ordered list in host.lines. The static isInitialized
 * flag is reset by reflection, because its value carries over from earlier loads in the process.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static recorder.Recorder.idle;

import android.app.Activity;
import android.content.Context;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class InMobiInterstitialCustomEventTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();
    private final InMobiInterstitialCustomEvent adapter = new InMobiInterstitialCustomEvent();

    /**
     * The placement id and the account id travel in the same extras map, and initialize reads
     * "accountid" from it.
     */
    private static AdData adData(String placementId, String accountId) {
        Map<String, String> extras = new HashMap<>();
        extras.put("placementid", placementId);
        extras.put("accountid", accountId);
        return new AdData("unit", extras, null, null);
    }

    private void load(Context context, String placementId) throws Exception {
        adapter.loadAd(context, adData(placementId, "account"), host);
        idle();
    }

    @Test
    public void loadsShowsAndReportsWhatHappensOnTheAd() throws Exception {
        load(activity, "1234");
        adapter.showAd(host);
        InMobiInterstitial ad = InMobiInterstitial.last;
        ad.listener.onAdClicked(ad, new HashMap<>());
        // Unlike the Smaato interstitial, this adapter is expected to report onAdImpression before
        // onAdShown.
        ad.listener.onAdDismissed(ad);
        assertEquals(Arrays.asList("onAdLoaded", "onAdImpression", "onAdShown", "onAdClicked", "onAdDismissed"),
                host.lines);
    }

    @Test
    public void mapsTheStatusCodesAndRefusesANonActivity() throws Exception {
        // A non-Activity context must fail the load as NO_FILL before the Activity load succeeds.
        load(activity.getApplication(), "1234");
        load(activity, "1234");
        // Fires one load failure for each StatusCode value, in declaration order. The expected
        // list maps them to six MoPub codes in that same order, so adding or reordering enum
        // values changes this list.
        for (InMobiAdRequestStatus.StatusCode code : InMobiAdRequestStatus.StatusCode.values()) {
            InMobiInterstitial.last.listener.onAdLoadFailed(InMobiInterstitial.last, new InMobiAdRequestStatus(code));
        }
        assertEquals(Arrays.asList("onAdLoadFailed NO_FILL", "onAdLoaded", "onAdLoadFailed INTERNAL_ERROR",
                "onAdLoadFailed ADAPTER_CONFIGURATION_ERROR", "onAdLoadFailed NETWORK_INVALID_STATE", "onAdLoadFailed NO_FILL",
                "onAdLoadFailed NETWORK_TIMEOUT", "onAdLoadFailed SERVER_ERROR"), host.lines);
    }

    @Test
    public void startsTheSdkOnceWithTheAccountIdOfTheFirstAd() {
        // With the flag cleared, the result counts calls made in this test only.
        ReflectionHelpers.setStaticField(InMobiAdapterConfiguration.class, "isInitialized", false);
        // With the flag cleared, false can only come from initialize's catch branch, so a null
        // account id must make InMobiSdk.init throw and leave the flag unset.
        assertFalse(InMobiAdapterConfiguration.initialize(activity, adData("1", null)));
        assertTrue(InMobiAdapterConfiguration.initialize(activity, adData("1", "account-1")));
        // Once the flag is set, later calls return false without calling init, so the SDK keeps
        // "account-1".
        assertFalse(InMobiAdapterConfiguration.initialize(activity, adData("1", "account-2")));
        assertEquals("account-1", InMobiSdk.accountId);
    }
}

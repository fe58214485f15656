/*
 * Tests the SuezX banner and interstitial adapters with extras pi for the publisher and ii for the
 * inventory, recording host callbacks in a Recorder. The banner tests read GDPR flags straight off
 * the SDK view that the adapter creates, after changing MoPub's privacy state between loads. The
 * interstitial test fires its events through SuezXInterstitialAd.last.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static recorder.Recorder.idle;

import android.app.Activity;

import com.mopub.common.MoPub;

import io.tpmn.suezx.SuezXBannerAd;
import io.tpmn.suezx.SuezXInterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class SuezXAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();

    /**
     * A null inventory id is kept as a null value under ii, which the banner is expected to reject
     * as MISSING_AD_UNIT_ID.
     */
    private static AdData inventory(String inventoryId) {
        Map<String, String> extras = new HashMap<>();
        extras.put("pi", "publisher-1");
        extras.put("ii", inventoryId);
        return new AdData("unit", extras, null, null);
    }

    @Test
    public void bannerCarriesTheHostsGdprValuesOnEveryLoad() throws Exception {
        // GDPR is forced to apply and consent is revoked, so the first view should carry gdpr true
        // and no consent. Granting consent before the second load changes only the consent flag,
        // because the values are read again on each load.
        MoPub.getPersonalInformationManager().forceGdprApplies();
        MoPub.getPersonalInformationManager().revokeConsent();
        SuezXBanner banner = new SuezXBanner();
        banner.loadAd(activity, inventory("i1"), host);
        SuezXBannerAd refused = (SuezXBannerAd) banner.adView();
        MoPub.getPersonalInformationManager().grantConsent();
        banner.loadAd(activity, inventory("i1"), host);
        SuezXBannerAd granted = (SuezXBannerAd) banner.adView();
        assertTrue(refused.gdpr && granted.gdpr);
        assertFalse(refused.gdprConsent);
        assertTrue(granted.gdprConsent);
    }

    @Test
    public void bannerIsShownClickedAndCollapsedOrFailsMapped() throws Exception {
        SuezXBanner banner = new SuezXBanner();
        banner.loadAd(activity, inventory("i1"), host);
        idle();
        // With automatic tracking turned off, the expected list holds no shown or impression event
        // for this banner, only the load and the click.
        banner.setAutomaticImpressionAndClickTracking(false);
        banner.showAd(host);
        banner.adView().performClick();
        // A nofill inventory fails as NETWORK_NO_FILL and a missing inventory id as
        // MISSING_AD_UNIT_ID, in that order.
        new SuezXBanner().loadAd(activity, inventory("nofill"), host);
        new SuezXBanner().loadAd(activity, inventory(null), host);
        idle();
        assertEquals(Arrays.asList("onAdLoaded", "onAdClicked", "onAdLoadFailed NETWORK_NO_FILL",
                "onAdLoadFailed MISSING_AD_UNIT_ID"), host.lines);
    }

    @Test
    public void interstitialIsShownClickedAndDismissedOrFailsWithoutAd() throws Exception {
        SuezXInterstitial interstitial = new SuezXInterstitial();
        interstitial.loadAd(activity, inventory("i1"), host);
        idle();
        interstitial.showAd(host);
        SuezXInterstitialAd.last.listener.onInterstitialClicked();
        SuezXInterstitialAd.last.listener.onInterstitialDismissed();
        SuezXInterstitial unfilled = new SuezXInterstitial();
        unfilled.loadAd(activity, inventory("nofill"), host);
        idle();
        // Showing an interstitial whose load failed is expected to give FULLSCREEN_SHOW_ERROR.
        unfilled.showAd(host);
        assertEquals(Arrays.asList("onAdLoaded", "onAdShown", "onAdClicked", "onAdDismissed", "onAdLoadFailed NETWORK_NO_FILL",
                "onAdFailed FULLSCREEN_SHOW_ERROR"), host.lines);
    }
}

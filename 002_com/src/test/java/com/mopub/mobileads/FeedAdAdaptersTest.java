/*
 * Drives the FeedAd adapters under Robolectric: network configuration, banner, interstitial,
 * native ad with its renderer, and the two error code tables. Each test loads through an adapter,
 * runs idle() so the SDK's queued work reaches the listeners, then shows, clicks or completes the
 * ad and compares the ordered lines its Recorder host heard. The placement id passed to adData
 * picks the outcome: "nofill" fails with NETWORK_NO_FILL and "Not valid" with a configuration
 * error.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static recorder.Recorder.idle;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.mopub.nativeads.NativeErrorCode;
import com.zalnenor.android.FeedAd;
import com.zalnenor.android.FeedAdError;
import com.zalnenor.android.InterstitialAdPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class FeedAdAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();

    /**
     * The placement id is the only extra the banner, interstitial and native adapters are given
     * here.
     */
    private static AdData adData(String placementId) {
        return new AdData("unit", Collections.singletonMap("placementId", placementId), null, null);
    }

    @Test
    public void configurationStartsTheSdkWithTheClientTokenOnly() {
        Map<String, String> configuration = new HashMap<>();
        configuration.put("clientToken", "token");
        configuration.put("enableLogging", "true");
        // The first call has a client token and succeeds; the second has only enableLogging and
        // reports ADAPTER_CONFIGURATION_ERROR.
        new FeedAdMoPubAdapter().initializeNetwork(activity, configuration, host);
        new FeedAdMoPubAdapter().initializeNetwork(activity, Collections.singletonMap("enableLogging", "true"), host);
        // The failed second call leaves the token and the global custom parameters as the first
        // call set them; the whole first map, clientToken included, became the global parameters.
        assertEquals("token", FeedAd.clientToken);
        assertEquals(configuration, FeedAd.customParameters().global);
        assertEquals(Arrays.asList("onNetworkInitializationFinished FeedAdMoPubAdapter ADAPTER_INITIALIZATION_SUCCESS",
                "onNetworkInitializationFinished FeedAdMoPubAdapter ADAPTER_CONFIGURATION_ERROR"), host.lines);
    }

    @Test
    public void bannerLoadsIsClickedAndFallsBackToGrayWhenThePlacementCompletes() throws Exception {
        FeedAdMoPubAd banner = new FeedAdMoPubAd();
        banner.loadAd(activity, adData("banner-1"), host);
        idle();
        FeedAdContainerView container = (FeedAdContainerView) banner.adView();
        activity.setContentView(container);
        banner.showAd(host);
        // The click is made on the container's first child, the view placed inside it, not on the
        // container itself.
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onAdLoaded", "onAdImpression", "onAdClicked"), host.lines);

        // Completing the placement removes the ad's view and leaves the container gray.
        container.onPlacementComplete("banner-1");
        assertEquals(0, container.getChildCount());
        assertEquals(Color.GRAY, ((ColorDrawable) container.getBackground()).getColor());
    }

    @Test
    public void bannerFailsForAnInvalidOrUnfilledPlacement() throws Exception {
        // A placement id the adapter rejects fails with a configuration error; the unfilled one
        // fails with NETWORK_NO_FILL.
        new FeedAdMoPubAd().loadAd(activity, adData("Not valid"), host);
        new FeedAdMoPubAd().loadAd(activity, adData("nofill"), host);
        idle();
        assertEquals(Arrays.asList("onAdLoadFailed ADAPTER_CONFIGURATION_ERROR", "onAdLoadFailed NETWORK_NO_FILL"),
                host.lines);
    }

    @Test
    public void bannerHearsOnlyItsOwnPlacement() throws Exception {
        // Three banners listen at once; each gets only its own placement's result, so the no-fill
        // of the middle one does not fail the other two.
        new FeedAdMoPubAd().loadAd(activity, adData("own-1"), host);
        new FeedAdMoPubAd().loadAd(activity, adData("nofill"), host);
        new FeedAdMoPubAd().loadAd(activity, adData("own-2"), host);
        idle();
        assertEquals(Arrays.asList("onAdLoaded", "onAdLoadFailed NETWORK_NO_FILL", "onAdLoaded"), host.lines);
    }

    @Test
    public void interstitialShowsCancelableAndReportsWhatHappensOnIt() throws Exception {
        Map<String, String> extras = new HashMap<>(adData("inter-1").getExtras());
        // The "cancelable" extra must reach the presenter, which is checked below.
        extras.put("cancelable", "true");
        FeedAdMoPubInterstitialAd interstitial = new FeedAdMoPubInterstitialAd();
        interstitial.loadAd(activity, new AdData("unit", extras, null, null), host);
        idle();
        interstitial.showAd(host);
        // The presenter's listener events are driven by hand after showAd; the host hears them in
        // the order asserted below.
        InterstitialAdPresenter.last.listener.onOpened();
        InterstitialAdPresenter.last.listener.onCanceled();
        assertTrue(InterstitialAdPresenter.last.cancelable);

        FeedAdMoPubInterstitialAd notLoaded = new FeedAdMoPubInterstitialAd();
        notLoaded.loadAd(activity, adData("nofill"), host);
        idle();
        // Showing an interstitial whose load failed reports onAdFailed NETWORK_INVALID_STATE
        // instead of showing anything.
        notLoaded.showAd(host);
        assertEquals(Arrays.asList("onAdLoaded", "onAdImpression", "onAdClicked", "onAdShown",
                "onAdLoadFailed NETWORK_NO_FILL", "onAdFailed NETWORK_INVALID_STATE"), host.lines);
    }

    @Test
    public void interstitialShowsFromItsLoadedCallback() throws Exception {
        FeedAdMoPubInterstitialAd interstitial = new FeedAdMoPubInterstitialAd();
        // This host calls showAd from inside its own onAdLoaded, so the adapter must already count
        // as loaded when it reports the load.
        Recorder showsAtOnce = new Recorder() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitial.showAd(this);
            }
        };
        interstitial.loadAd(activity, adData("inter-2"), showsAtOnce);
        idle();
        assertEquals(Arrays.asList("onAdLoaded", "onAdImpression"), showsAtOnce.lines);
    }

    @Test
    public void nativeAdIsRenderedAndReportsItsImpressionAndClick() {
        new FeedAdMoPubNativeAd().loadAd(activity, host, Collections.emptyMap(), adData("native-1").getExtras());
        idle();
        FeedAdNativeAd ad = (FeedAdNativeAd) host.nativeAd;
        ad.setNativeEventListener(host);
        FeedAdMoPubNativeAdRenderer renderer = new FeedAdMoPubNativeAdRenderer("unit");
        // The renderer makes a FeedAdContainerView; rendering the loaded ad into it once it is on
        // screen yields the impression, and clicking its first child yields the click.
        View view = renderer.createAdView(activity, null);
        activity.setContentView(view);
        renderer.renderAdView(view, ad);
        ((FeedAdContainerView) view).getChildAt(0).performClick();

        // No idle() follows, so the configuration error for "Not valid" is reported while loadAd
        // runs.
        new FeedAdMoPubNativeAd().loadAd(activity, host, Collections.emptyMap(), adData("Not valid").getExtras());
        assertEquals(Arrays.asList("onNativeAdLoaded", "onAdImpressed", "onAdClicked",
                "onNativeAdFailed NATIVE_ADAPTER_CONFIGURATION_ERROR"), host.lines);
    }

    @Test
    public void mapsTheErrorCodesByTheirOwnTables() {
        List<Object> banner = new ArrayList<>();
        List<Object> nativeAd = new ArrayList<>();
        // Codes 1 to 10 go through both tables, which disagree on most codes: 1 gives
        // NETWORK_INVALID_STATE for banners but NETWORK_TIMEOUT for native ads, while 2, 7 and 10
        // map alike (configuration error, no fill, unspecified).
        for (int code = 1; code <= 10; code++) {
            banner.add(FeedAdMoPubBaseAd.adaptErrorCode(new FeedAdError(code, "")));
            nativeAd.add(FeedAdMoPubNativeAd.adaptErrorCode(new FeedAdError(code, "")));
        }
        assertEquals(Arrays.asList(MoPubErrorCode.NETWORK_INVALID_STATE, MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR,
                MoPubErrorCode.RENDER_PROCESS_GONE_WITH_CRASH, MoPubErrorCode.VIDEO_DOWNLOAD_ERROR,
                MoPubErrorCode.VIDEO_DOWNLOAD_ERROR, MoPubErrorCode.NO_CONNECTION, MoPubErrorCode.NETWORK_NO_FILL,
                MoPubErrorCode.VIDEO_DOWNLOAD_ERROR, MoPubErrorCode.GDPR_DOES_NOT_APPLY, MoPubErrorCode.UNSPECIFIED),
                banner);
        assertEquals(Arrays.asList(NativeErrorCode.NETWORK_TIMEOUT, NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR,
                NativeErrorCode.NETWORK_INVALID_STATE, NativeErrorCode.CONNECTION_ERROR, NativeErrorCode.CONNECTION_ERROR,
                NativeErrorCode.CONNECTION_ERROR, NativeErrorCode.NETWORK_NO_FILL, NativeErrorCode.INVALID_RESPONSE,
                NativeErrorCode.NETWORK_INVALID_STATE, NativeErrorCode.UNSPECIFIED), nativeAd);
    }
}

/*
 * Exercises the Zucks banner and fullscreen adapters under Robolectric against a Recorder host
 * whose lines list the callbacks the adapter made, in order. Each test gets a fresh Activity and
 * Recorder. It drives an adapter through load, show, tap and close, and then compares the whole
 * callback list at the end. Frame ids control the outcome: a missing or empty frame_id, and the
 * value "nofill", each lead to an asserted failure code.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static recorder.Recorder.idle;

import android.app.Activity;

import net.zucks.exception.FrameIdNotFoundException;
import net.zucks.exception.NetworkNotFoundException;
import net.zucks.view.AdFullscreenInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class ZucksAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();

    /**
     * Builds the extras map. A null id gives an empty map, so frame(null) tests a missing frame_id
     * key while frame("") tests a present but empty value.
     */
    private static Map<String, String> frame(String frameId) {
        return frameId == null ? Collections.emptyMap() : Collections.singletonMap("frame_id", frameId);
    }

    @Test
    public void bannerLoadsIsTappedAndIsRemovedOnInvalidate() {
        ZucksBanner banner = new ZucksBanner();
        banner.loadAd(activity, host, Collections.emptyMap(), frame("f1"));
        // The load result is asserted only after idle(), so host.bannerView is read after this
        // call.
        idle();
        // Attaching the banner to the activity gives it a parent, so the later assertNull shows
        // that invalidate detached it.
        activity.setContentView(host.bannerView);
        // One click is expected to produce two callbacks, onBannerClicked and then
        // onLeaveApplication.
        host.bannerView.performClick();
        banner.invalidate();
        assertNull(host.bannerView.getParent());
        assertEquals(Arrays.asList("onBannerLoaded", "onBannerClicked", "onLeaveApplication"), host.lines);
    }

    @Test
    public void bannerFailsWithoutFrameOrAd() {
        new ZucksBanner().loadAd(activity, host, Collections.emptyMap(), frame(null));
        new ZucksBanner().loadAd(activity, host, Collections.emptyMap(), frame(""));
        new ZucksBanner().loadAd(activity, host, Collections.emptyMap(), frame("nofill"));
        idle();
        // The outcomes arrive in call order: a missing frame id and an empty one both give
        // ADAPTER_CONFIGURATION_ERROR, while "nofill" gives INTERNAL_ERROR.
        assertEquals(Arrays.asList("onBannerFailed ADAPTER_CONFIGURATION_ERROR", "onBannerFailed ADAPTER_CONFIGURATION_ERROR",
                "onBannerFailed INTERNAL_ERROR"), host.lines);
    }

    @Test
    public void fullscreenLoadsShowsAndIsTappedAndClosed() {
        ZucksFullscreen fullscreen = new ZucksFullscreen();
        fullscreen.loadAd(activity, host, Collections.emptyMap(), frame("f1"));
        idle();
        fullscreen.showAd();
        // The test plays the SDK's side itself by calling the listener of
        // AdFullscreenInterstitial.last, the interstitial the adapter created.
        AdFullscreenInterstitial.last.listener.onTapAd();
        AdFullscreenInterstitial.last.listener.onCloseAd();
        // A second showAd after the close is expected to fail with INTERNAL_ERROR rather than show
        // the closed ad again.
        fullscreen.showAd();
        assertEquals(Arrays.asList("onInterstitialLoaded", "onInterstitialShown", "onInterstitialClicked", "onLeaveApplication",
                "onInterstitialDismissed", "onInterstitialFailed INTERNAL_ERROR"), host.lines);
    }

    @Test
    public void fullscreenMapsTheLoadFailures() {
        new ZucksFullscreen().loadAd(activity, host, Collections.emptyMap(), frame(null));
        new ZucksFullscreen().loadAd(activity, host, Collections.emptyMap(), frame("f1"));
        // The first load has no frame_id and fails at once. The three failures fed to the second
        // ad then map FrameIdNotFoundException to ADAPTER_CONFIGURATION_ERROR,
        // NetworkNotFoundException to NETWORK_INVALID_STATE and a plain RuntimeException to
        // INTERNAL_ERROR.
        AdFullscreenInterstitial.last.listener.onLoadFailure(new FrameIdNotFoundException("f1"));
        AdFullscreenInterstitial.last.listener.onLoadFailure(new NetworkNotFoundException());
        AdFullscreenInterstitial.last.listener.onLoadFailure(new RuntimeException());
        assertEquals(Arrays.asList("onInterstitialFailed ADAPTER_CONFIGURATION_ERROR",
                "onInterstitialFailed ADAPTER_CONFIGURATION_ERROR", "onInterstitialFailed NETWORK_INVALID_STATE",
                "onInterstitialFailed INTERNAL_ERROR"), host.lines);
    }
}

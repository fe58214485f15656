/*
 * Robolectric tests that run one entry of each network status through load, show, click and close,
 * and then check ad-list fallback and two parsing helpers. The network SDK classes used here
 * expose their last instance or delegate together with its listeners. A test can therefore fire a
 * network's own callbacks and see them turn into app events. The OPENX and TAPSENSE templates take
 * the creative type or the status value through String.format, so one reply body serves several
 * cases.
 */
package com.appodeal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.applovin.adview.AppLovinInterstitialAd;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.InterstitialAd;
import com.mopub.mobileads.MoPubInterstitial;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.nexage.sourcekit.mraid.MRAIDInterstitial;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Each network loads and shows from its own ad list; then the rules of their replies.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworksTest extends SdkTest {
    /**
     * OpenX reply: one ad whose type is %s, with one 320×480 creative that carries an image, a
     * click target and impression and click beacons.
     */
    static final String OPENX = "{\"ads\":{\"ad\":[{\"type\":\"%s\",\"html\":\"<html>openx</html>\",\"creative\":[{"
            + "\"width\":\"320\",\"height\":\"480\",\"media\":\"{server}/ad.png\",\"click_url\":\"https://advertiser.invalid\","
            + "\"tracking\":{\"impression\":\"{server}/ox-impression\",\"click\":\"{server}/ox-click\"}}]}]}}";
    /**
     * TapSense reply whose status value is %s; "ok" gives one HTML ad unit with impression and
     * click URLs, and "nofill" is used in the fallback test.
     */
    static final String TAPSENSE = "{\"status\":{\"value\":\"%s\"},\"width\":\"320\",\"height\":\"480\",\"ad_units\":"
            + "[{\"html\":\"<html>tapsense</html>\",\"imp_url\":\"{server}/ts-impression\",\"click_url\":\"{server}/ts-click\"}]}";

    /** Loads the one ad of the list and shows it; the MRAID creatives play in the SDK's AdActivity. */
    private AdActivity loadAndShow(String ad, Object... files) throws Exception {
        // start serves the single-entry list plus any name and content pairs given in files.
        start("{\"ads\":[" + ad + "]}", files);
        awaitEvent("loaded");
        AdActivity adActivity = show();
        // Every network has to report loaded and then shown before anything else.
        assertEquals(Arrays.asList("loaded", "shown"), events.subList(0, 2));
        // Null when the network shows through its own screen instead of the SDK's AdActivity.
        return adActivity;
    }

    /** The MRAID creative opens the advertiser's page, then closes. */
    private void clickAndCloseMraid() {
        // Fires the browser callback and then the hide callback of the listeners attached to the
        // newest MRAID interstitial.
        MRAIDInterstitial.last.nativeFeatureListener.mraidNativeFeatureOpenBrowser("https://advertiser.invalid");
        MRAIDInterstitial.last.listener.mraidInterstitialHide(MRAIDInterstitial.last);
        // The browser request counts as the click and the hide counts as the close.
        assertTrue(events.containsAll(Arrays.asList("clicked", "closed")));
    }

    @Test
    public void bannerHtmlPlaysAsMraid() throws Exception {
        // A banner entry with html instead of img plays through MRAID with its markup unchanged.
        loadAndShow("{\"id\":\"h\",\"status\":\"banner\",\"html\":\"<html>own</html>\",\"width\":\"320\",\"height\":\"480\"}");
        assertEquals("<html>own</html>", MRAIDInterstitial.last.data);
        clickAndCloseMraid();
    }

    @Test
    public void openxImageOpensItsClickTargetAndHitsItsBeacons() throws Exception {
        // The entry's url points at the OpenX reply; ad.png serves its image creative.
        AdActivity adActivity = loadAndShow("{\"id\":\"o\",\"status\":\"openx\",\"url\":\"{server}/openx.json\"}",
                "openx.json", String.format(OPENX, "image"), "ad.png", png(320, 480));
        // Tapping the image fires the OpenX click beacon; by then the impression beacon and the
        // SDK's own "click o" report are logged too.
        adActivity.imageView.performClick();
        List<String> recorded = recorded("ox-click");
        assertTrue(recorded.containsAll(Arrays.asList("ox-impression", "click o")));
    }

    @Test
    public void openxHtmlPlaysAsMraid() throws Exception {
        // With type html the same reply plays its markup through MRAID instead of as an image.
        loadAndShow("{\"id\":\"o\",\"status\":\"openx\",\"url\":\"{server}/openx.json\"}", "openx.json", String.format(OPENX, "html"));
        assertEquals("<html>openx</html>", MRAIDInterstitial.last.data);
        clickAndCloseMraid();
    }

    @Test
    public void nexagePlaysItsMarkup() throws Exception {
        // Nexage entries fetch raw markup from url and play it unchanged.
        loadAndShow("{\"id\":\"n\",\"status\":\"nexage\",\"url\":\"{server}/nexage.html\",\"width\":\"320\",\"height\":\"480\"}",
                "nexage.html", "<html>nexage</html>");
        assertEquals("<html>nexage</html>", MRAIDInterstitial.last.data);
        clickAndCloseMraid();
    }

    @Test
    public void tapsensePlaysItsAdAndHitsItsTrackingUrls() throws Exception {
        // With status "ok" the reply carries one playable ad unit.
        loadAndShow("{\"id\":\"t\",\"status\":\"tapsense\",\"url\":\"{server}/tapsense.json\"}", "tapsense.json",
                String.format(TAPSENSE, "ok"));
        clickAndCloseMraid();
        // The TapSense impression is logged by the time its click beacon is.
        assertTrue(recorded("ts-click").contains("ts-impression"));
    }

    @Test
    public void appnexusPlaysTheFirstAdOfItsReply() throws Exception {
        // Only the first ad of the reply is used; its numeric width and height pass through to the
        // interstitial.
        loadAndShow("{\"id\":\"a\",\"status\":\"appnexus\",\"url\":\"{server}/appnexus.json\"}", "appnexus.json",
                "{\"status\":\"ok\",\"ads\":[{\"content\":\"<html>appnexus</html>\",\"width\":320,\"height\":480}]}");
        assertEquals(Arrays.asList("<html>appnexus</html>", 320, 480),
                Arrays.asList(MRAIDInterstitial.last.data, MRAIDInterstitial.last.width, MRAIDInterstitial.last.height));
        clickAndCloseMraid();
    }

    @Test
    public void applovinShowsItsOwnInterstitial() throws Exception {
        // AppLovin shows without the SDK's AdActivity, so loadAndShow returns null.
        assertNull(loadAndShow("{\"id\":\"l\",\"status\":\"applovin\"}"));
        AppLovinInterstitialAd.last.clickListener.adClicked(AppLovinInterstitialAd.last.ad);
        AppLovinInterstitialAd.last.displayListener.adHidden(AppLovinInterstitialAd.last.ad);
        assertTrue(events.containsAll(Arrays.asList("clicked", "closed")));
    }

    @Test
    public void chartboostShowsItsOwnInterstitial() throws Exception {
        loadAndShow("{\"id\":\"c\",\"status\":\"chartboost\",\"chartboost_id\":\"app\",\"chartboost_signature\":\"sig\"}");
        // The delegate callbacks are fired with the location "Default".
        Chartboost.delegate.didClickInterstitial("Default");
        Chartboost.delegate.didDismissInterstitial("Default");
        assertTrue(events.containsAll(Arrays.asList("clicked", "closed")));
    }

    @Test
    public void admobShowsItsOwnInterstitial() throws Exception {
        loadAndShow("{\"id\":\"g\",\"status\":\"admob\",\"admob_id\":\"unit\"}");
        // For AdMob, leaving the application is what counts as the click.
        InterstitialAd.last.listener.onAdLeftApplication();
        InterstitialAd.last.listener.onAdClosed();
        assertTrue(events.containsAll(Arrays.asList("clicked", "closed")));
    }

    @Test
    public void mopubShowsItsOwnInterstitial() throws Exception {
        loadAndShow("{\"id\":\"m\",\"status\":\"mopub\",\"mopub_id\":\"unit\"}");
        // The MoPub listener's click and dismiss callbacks map to clicked and closed.
        MoPubInterstitial.last.listener.onInterstitialClicked(MoPubInterstitial.last);
        MoPubInterstitial.last.listener.onInterstitialDismissed(MoPubInterstitial.last);
        assertTrue(events.containsAll(Arrays.asList("clicked", "closed")));
    }

    @Test
    public void unfilledNetworksFallBackInOrder() throws Exception {
        // Five entries, each made to fail: TapSense answers nofill, AppNexus returns an empty ads
        // list, and the admob, mopub and chartboost entries carry ids named nofill.
        start("{\"ads\":[{\"id\":\"1\",\"status\":\"tapsense\",\"url\":\"{server}/tapsense.json\"},"
                + "{\"id\":\"2\",\"status\":\"appnexus\",\"url\":\"{server}/appnexus.json\"},"
                + "{\"id\":\"3\",\"status\":\"admob\",\"admob_id\":\"nofill\"},{\"id\":\"4\",\"status\":\"mopub\",\"mopub_id\":\"nofill\"},"
                + "{\"id\":\"5\",\"status\":\"chartboost\",\"chartboost_id\":\"nofill\",\"chartboost_signature\":\"s\"}]}",
                "tapsense.json", String.format(TAPSENSE, "nofill"), "appnexus.json", "{\"status\":\"ok\",\"ads\":[]}");
        // Only after all five entries fail does the app see failed.
        awaitEvent("failed");
        // All five ids are reported in order with success false.
        assertTrue(recorded("stats {\"requests\":[\"1\",\"2\",\"3\",\"4\",\"5\"],\"success\":false}").size() > 1);
    }

    @Test
    public void openxRepliesGiveAnImageOrAnMraidAd() throws Exception {
        // parse reads the reply JSON directly, so {server} stays unresolved in the results.
        OpenXAdResponse image = HttpRequestTask.parse(new JSONObject(String.format(OPENX, "image")));
        OpenXAdResponse html = HttpRequestTask.parse(new JSONObject(String.format(OPENX, "html")));
        // Type image fills imageUrl, imageClickUrl and the size, which comes from the strings
        // "320" and "480", and leaves mraidHtml null.
        assertEquals(Arrays.asList("{server}/ad.png", "https://advertiser.invalid", null, 320, 480),
                Arrays.asList(image.imageUrl, image.imageClickUrl, image.mraidHtml, image.width, image.height));
        // Type html leaves imageUrl null and keeps the markup and both beacons.
        assertEquals(Arrays.asList(null, "<html>openx</html>", "{server}/ox-impression", "{server}/ox-click"),
                Arrays.asList(html.imageUrl, html.mraidHtml, html.impUrl, html.clickUrl));
    }

    @Test
    public void lenientCookieSpecKeepsCookiesWhoseExpiryItCannotRead() throws Exception {
        // The expires value is one that no date format reads.
        List<org.apache.http.cookie.Cookie> cookies = new LenientCookieSpec(null).parse(
                new org.apache.http.message.BasicHeader("Set-Cookie", "id=7; expires=sometime soon"),
                new org.apache.http.cookie.CookieOrigin("127.0.0.1", 80, "/", false));
        assertEquals("7", cookies.get(0).getValue());
        // The cookie is kept with no expiry date instead of being rejected.
        assertNull(cookies.get(0).getExpiryDate());
    }
}

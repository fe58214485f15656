/*
 * Robolectric tests that start the SDK against the local ad server with its own image entries.
 * They check what reaches the server's log, the app callbacks and the screen. Each test writes its
 * ad list and files through SdkTest.start, then runs the main looper until an event or a logged
 * line appears. The threading tests take a snapshot of the live threads named CachingThread before
 * and after a step, which finds the thread the SDK started and shows that it has ended.
 */
package com.appodeal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's jobs as an app drives them, on the server's own image creatives.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdapterTest extends SdkTest {
    /**
     * An image entry with id 2; the tests serve ad.png next to the list so that the image fetch
     * can succeed.
     */
    static final String IMAGE_AD = "{\"id\":\"2\",\"status\":\"banner\",\"img\":\"{server}/ad.png\"}";
    /**
     * Served as click.json; its url is the page the click test expects to be opened.
     */
    static final String CLICK = "{\"status\":\"ok\",\"url\":\"https://advertiser.invalid\"}";

    @Test
    public void initializeStartsTheRequestTheAdvertisingIdAndTheManifestChecks() throws Exception {
        // A reply that has only a message and no ads list.
        start("{\"message\":\"no ads for this app\"}");
        // The advertising id is fetched in the background, so the test waits for it to appear in
        // the default preferences.
        await(() -> PreferenceManager.getDefaultSharedPreferences(activity).contains("advertisingId"));
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(),
                PreferenceManager.getDefaultSharedPreferences(activity).getString("advertisingId", null));
        assertEquals("banner", Appodeal.getAdRequest().debugType);
        // The manifest check's toast names LoaderActivity, one of the activities in
        // ManifestRequirements.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("com.appodeal.ads.LoaderActivity"));
        // The server logs a "banner" line for each ad-list request of the normal type.
        assertTrue(recorded("banner").contains("banner"));
    }

    @Test
    public void cacheFallsBackToTheNextAdAndReportsTheTriedIds() throws Exception {
        // The first entry names a network that no adapter handles, so the request has to fall
        // through to image entry 2.
        start("{\"ads\":[{\"id\":\"1\",\"status\":\"unknown-network\"}," + IMAGE_AD + "]}", "ad.png", png(320, 480));
        awaitEvent("loaded");
        assertTrue(Appodeal.isLoaded());
        // Both tried ids are reported in order with success true; recorded waits until that stats
        // line is logged.
        assertTrue(recorded("stats {\"requests\":[\"1\",\"2\"],\"success\":true}").size() > 1);
    }

    @Test
    public void noFillIsReportedAndRetriedFiveSecondsLaterOnAThreadThatThenEnds() throws Exception {
        // Snapshot taken before start, so the retry thread can be told apart from threads that
        // already existed.
        Set<Thread> before = cachingThreads();
        start("{\"ads\":[],\"message\":\"no fill\"}");
        awaitEvent("failed");
        Set<Thread> retry = cachingThreads();
        retry.removeAll(before);
        // Moves the main looper's clock forward five seconds so that the delayed retry runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Waits for a second list request and for the retry thread to have exited.
        await(() -> server.recorded().stream().filter("banner"::equals).count() >= 2
                && Collections.disjoint(cachingThreads(), retry));
        assertTrue(server.recorded().stream().filter("banner"::equals).count() >= 2);
        // Exactly one new caching thread appeared for the retry.
        assertEquals(1, retry.size());
        assertTrue(Collections.disjoint(cachingThreads(), retry));
    }

    @Test
    public void anUnshownAdIsCachedAgainAfterFourMinutesOnAThreadThatThenEnds() throws Exception {
        Set<Thread> before = cachingThreads();
        start("{\"ads\":[" + IMAGE_AD + "]}", "ad.png", png(320, 480));
        awaitEvent("loaded");
        Set<Thread> timer = cachingThreads();
        timer.removeAll(before);
        // 240001 ms is one millisecond past 4 × 60000; loadedTime is moved back by it and the
        // looper is advanced by it, so the ad counts as more than four minutes old.
        Appodeal.getAdRequest().loadedTime -= 240001;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(240001));
        await(() -> server.recorded().stream().filter("banner"::equals).count() == 2
                && Collections.disjoint(cachingThreads(), timer));
        // Exactly two list requests: the first load and one re-cache.
        assertEquals(2, server.recorded().stream().filter("banner"::equals).count());
        assertEquals(1, timer.size());
        assertTrue(Collections.disjoint(cachingThreads(), timer));
    }

    /** The SDK's caching threads that are alive. */
    private static Set<Thread> cachingThreads() {
        // Copies the key set, so removing entries leaves the map from getAllStackTraces alone.
        Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
        threads.removeIf(thread -> !"CachingThread".equals(thread.getName()));
        return threads;
    }

    @Test
    public void showPutsTheImageOnScreenReportsItAndCachesTheNextAd() throws Exception {
        start("{\"ads\":[" + IMAGE_AD + "]}", "ad.png", png(320, 480));
        awaitEvent("loaded");
        AdActivity adActivity = show();
        // The image view is the first child of the ad layout and must hold the decoded image.
        assertTrue(((ImageView) adActivity.rootLayout.getChildAt(0)).getDrawable() != null);
        assertTrue(recorded("show 2").contains("show 2"));
        // Showing starts caching the next ad, which shows up as a second list request.
        await(() -> server.recorded().stream().filter("banner"::equals).count() == 2);
        // loaded comes before shown in the callback order.
        assertEquals(Arrays.asList("loaded", "shown"), events.subList(0, 2));
    }

    @Test
    public void showBeforeTheAdLoadedWaitsOnTheLoaderScreen() throws Exception {
        start("{\"ads\":[" + IMAGE_AD + "]}", "ad.png", png(320, 480));
        // Show is called before the image has arrived, so the SDK starts LoaderActivity instead of
        // the ad.
        Appodeal.show(activity);
        Intent loader = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The loader screen is built by hand from the started intent, since Robolectric only
        // records the start.
        LoaderActivity loaderActivity = Robolectric.buildActivity(LoaderActivity.class, loader).setup().get();
        awaitEvent("shown");
        // Once the ad is shown, the loader screen has been finished.
        assertTrue(loaderActivity.isFinishing());
    }

    @Test
    public void clickReportsTheShownAdAndOpensTheServersUrl() throws Exception {
        start("{\"ads\":[" + IMAGE_AD + "]}", "ad.png", png(320, 480), "click.json", CLICK);
        awaitEvent("loaded");
        AdActivity adActivity = show();
        // Two taps, yet only one click may be logged and reported below.
        adActivity.imageView.performClick();
        adActivity.imageView.performClick();
        recorded("click 2");
        await(adActivity::isFinishing);
        // The opened intent carries the url from click.json.
        assertEquals("https://advertiser.invalid", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(1, server.recorded().stream().filter(line -> line.startsWith("click")).count());
        assertEquals(1, events.stream().filter("clicked"::equals).count());
    }

    @Test
    public void closeButtonOrBackClosesOnceAndFreesTheImage() throws Exception {
        start("{\"ads\":[" + IMAGE_AD + "]}", "ad.png", png(320, 480));
        awaitEvent("loaded");
        AdActivity adActivity = show();
        RelativeLayout root = adActivity.rootLayout;
        // Child 1 of the layout is the close button; pressing back afterwards must not close a
        // second time.
        root.getChildAt(1).performClick();
        adActivity.onBackPressed();
        // Closing clears the bitmap from the image drawable.
        assertNull(((BitmapDrawable) adActivity.imageView.getDrawable()).getBitmap());
        assertTrue(adActivity.isFinishing());
        assertEquals(1, events.stream().filter("closed"::equals).count());
    }

    @Test
    public void debugModeLetsTheDeveloperPickAnAd() throws Exception {
        // Writing appodeal.txt to external storage turns debug mode on.
        File debugFile = new File(Environment.getExternalStorageDirectory(), "appodeal.txt");
        Files.write(debugFile.toPath(), "1".getBytes());
        // Cleared so that debug state from earlier tests does not carry over.
        Appodeal.getDebugValues().clear();
        start("{\"ads\":[{\"id\":\"1\",\"status\":\"unknown-network\"}," + IMAGE_AD + "]}", "ad.png", png(320, 480));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Picks the second item of the dialog, entry id 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        awaitEvent("loaded");
        assertEquals("debug", Appodeal.getAdRequest().debugType);
        // In debug mode the list request is logged as "debug" instead of "banner".
        assertTrue(server.recorded().contains("debug"));
        assertEquals("2", Appodeal.getAdRequest().adId);
        // Removes the file and the debug values so that later tests run without debug mode.
        Files.delete(debugFile.toPath());
        Appodeal.getDebugValues().clear();
    }
}

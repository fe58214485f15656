/*
 * Checks the show, click and expiry callbacks of the Smaato banner in SomaMopubAdapter, and how
 * its failed loads are reported.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static recorder.Recorder.idle;

import android.app.Activity;

import com.smaato.sdk.banner.widget.BannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import recorder.Recorder;

@RunWith(RobolectricTestRunner.class)
public class SomaMopubAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Recorder host = new Recorder();

    /**
     * Each load builds a fresh adapter, so loads within a test share only the activity and the
     * recorder.
     */
    private SomaMopubAdapter load(String adSpaceId) throws Exception {
        SomaMopubAdapter adapter = new SomaMopubAdapter();
        adapter.loadAd(activity, new AdData("unit", Collections.singletonMap("adSpaceId", adSpaceId), null, null), host);
        idle();
        return adapter;
    }

    @Test
    public void loadsABannerThatIsShownClickedAndExpires() throws Exception {
        SomaMopubAdapter adapter = load("1");
        activity.setContentView(adapter.adView());
        adapter.showAd(host);
        adapter.adView().performClick();
        // Expiry reaches the host as onAdLoadFailed EXPIRED, after the click.
        BannerView.last.listener.onAdTTLExpired(BannerView.last);
        assertEquals(Arrays.asList("onAdLoaded", "onAdImpression", "onAdClicked", "onAdLoadFailed EXPIRED"), host.lines);
    }

    @Test
    public void reportsEveryFailureAsNoFill() throws Exception {
        load("nofill");
        // A null id, like "nofill", is expected to be reported as NO_FILL rather than as a
        // configuration error.
        load(null);
        assertEquals(Collections.nCopies(2, "onAdLoadFailed NO_FILL"), host.lines);
    }
}

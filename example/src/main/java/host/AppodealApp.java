/*
 * Drives the Appodeal SDK end to end against a local AdServer that serves the given ad-list file.
 * It points the SDK at the server, registers itself as the callbacks and initializes. It waits for
 * a load answer, handles an optional debug list dialog, then shows the ad and replays each user
 * action on the started AdActivity. The load callbacks set the answered flag that awaitAnswer
 * polls, so setCallbacks must come before initialize. It ends by printing the pages opened through
 * view intents and the server's records, then stops the server.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.appodeal.ads.AdActivity;
import com.appodeal.ads.Appodeal;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import adserver.AdServer;

/**
 * The app's part for 003_ads: it starts the stand-in ad server on an ad-list file, points the SDK at it,
 * initializes, caches and shows, acts on the shown ad as a user would, and prints the SDK's callbacks,
 * the pages opened and what the server recorded.
 */
class AppodealApp implements Appodeal.Callbacks {
    private final Activity activity;
    private final String adList;
    private final List<String> actions;
    /**
     * Set by onAdLoaded and onAdFailedToLoad and never cleared, so once an answer has come, any
     * later awaitAnswer returns at once.
     */
    private boolean answered;

    AppodealApp(Activity activity, String adList, List<String> actions) {
        this.activity = activity;
        this.adList = adList;
        this.actions = actions;
    }

    void run() throws Exception {
        AdServer server = new AdServer(Paths.get(adList));
        Appodeal.setLogging(false);
        Appodeal.setServerUrl(server.url());
        Appodeal.setCallbacks(this);
        // remove also takes "debug" out of the action list, so it is not replayed later as a user
        // action.
        if (actions.remove("debug")) {
            // The SDK's debug switch: the first digit of appodeal.txt on the external storage.
            Files.write(new File(Environment.getExternalStorageDirectory(), "appodeal.txt").toPath(), "1".getBytes());
        }
        Appodeal.initialize(activity, "example-app-key");
        // Returns on a load answer, on a shown dialog, or after 500 rounds of 10 ms (about five
        // seconds), whichever comes first.
        awaitAnswer();
        // A dialog found here is treated as the debug list. After the pick, reset drops the
        // remembered dialog, so the second wait runs on until a callback or the timeout instead of
        // stopping on the same dialog.
        AlertDialog debugList = ShadowAlertDialog.getLatestAlertDialog();
        if (debugList != null) {
            ListView entries = debugList.getListView();
            for (int i = 0; i < entries.getCount(); i++) {
                System.out.println("debug list: " + entries.getItemAtPosition(i));
            }
            System.out.println("picked the last one");
            shadowOf(debugList).clickOnItem(entries.getCount() - 1);
            ShadowAlertDialog.reset();
            awaitAnswer();
        }
        // Without a loaded ad no action runs, but opened pages and server records are still
        // printed.
        if (Appodeal.isLoaded()) {
            Appodeal.show(activity);
            Host.idle();
            // Null when the next started activity is not AdActivity; act then routes every action
            // to UserActions.
            Activity adActivity = startedAdActivity();
            for (String action : actions) {
                act(adActivity, action);
                // Lets the requests an action triggers finish before the next action starts.
                awaitServer(server);
            }
        }
        printOpenedPages();
        System.out.println("server recorded: " + server.recorded());
        server.stop();
    }

    private Activity startedAdActivity() {
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so printOpenedPages afterwards sees only the
        // intents started after the ad.
        if (started == null || !AdActivity.class.getName().equals(started.getComponent().getClassName())) {
            return null;
        }
        // Robolectric records a started activity without creating it, so the AdActivity is built
        // and run through setup here with the SDK's own intent.
        return Robolectric.buildActivity(AdActivity.class, started).setup().get();
    }

    /** The SDK's own image ads take the user's taps; MRAID creatives and the networks' own UIs act through them. */
    private void act(Activity adActivity, String action) {
        View content = adActivity == null ? null : ((ViewGroup) adActivity.findViewById(android.R.id.content)).getChildAt(0);
        // An ImageButton among the ad layout's children marks the SDK's own image ad; without one,
        // both click and close go to the network through UserActions.
        ImageButton closeButton = content instanceof ViewGroup ? closeButtonOf((ViewGroup) content) : null;
        if (closeButton != null && action.equals("click")) {
            Host.clickable(content).performClick();
        } else if (closeButton != null && action.equals("close")) {
            closeButton.performClick();
        } else {
            UserActions.perform(action);
        }
        Host.idle();
    }

    private static ImageButton closeButtonOf(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ImageButton) {
                return (ImageButton) layout.getChildAt(i);
            }
        }
        return null;
    }

    private void printOpenedPages() {
        // Drains every remaining started intent; only view intents are printed as opened pages.
        for (Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity(); intent != null;
             intent = shadowOf(activity.getApplication()).getNextStartedActivity()) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                System.out.println("opened " + intent.getDataString());
            }
        }
    }

    private void awaitAnswer() throws InterruptedException {
        // A shown dialog also ends the wait, because a dialog needs a pick before any answer can
        // come.
        for (int i = 0; i < 500 && !answered && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Host.idle();
            Thread.sleep(10);
        }
    }

    /** Gives the SDK's requests time to reach the server and their replies time to come back. */
    private static void awaitServer(AdServer server) throws InterruptedException {
        // Polls every 200 ms and stops when two counts taken 200 ms apart are equal.
        int seen;
        do {
            seen = server.recorded().size();
            Thread.sleep(200);
            Host.idle();
        } while (server.recorded().size() != seen);
    }

    @Override
    public void onAdLoaded() {
        answered = true;
        System.out.println("onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad() {
        answered = true;
        System.out.println("onAdFailedToLoad");
    }

    @Override
    public void onAdShown() {
        // Shown, clicked and closed callbacks only print and leave answered untouched.
        System.out.println("onAdShown");
    }

    @Override
    public void onAdClicked() {
        System.out.println("onAdClicked");
    }

    @Override
    public void onAdClosed() {
        System.out.println("onAdClosed");
    }
}

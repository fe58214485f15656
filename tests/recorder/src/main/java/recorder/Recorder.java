package recorder;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.MoPubReward;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.mobileads.AdLifecycleListener;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.ArrayList;
import java.util.List;

/** The host's side of every callback an adapter makes, one line each (printed by the example). */
public class Recorder implements AdLifecycleListener.LoadListener, AdLifecycleListener.InteractionListener,
        OnNetworkInitializationFinishedListener {
    public final List<String> lines = new ArrayList<>();
    private final boolean print;

    public Recorder(boolean print) {
        this.print = print;
    }

    public Recorder() {
        this(false);
    }

    /** Runs what is posted to the main looper, as the Android main thread would. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public boolean has(String line) {
        return lines.contains(line);
    }

    protected void add(String line) {
        lines.add(line);
        if (print) {
            System.out.println(line);
        }
    }

    @Override
    public void onNetworkInitializationFinished(Class<? extends BaseAdapterConfiguration> clazz, MoPubErrorCode code) {
        add("onNetworkInitializationFinished " + clazz.getSimpleName() + " " + code);
    }

    @Override
    public void onAdLoaded() {
        add("onAdLoaded");
    }

    @Override
    public void onAdLoadFailed(MoPubErrorCode errorCode) {
        add("onAdLoadFailed " + errorCode);
    }

    @Override
    public void onAdShown() {
        add("onAdShown");
    }

    @Override
    public void onAdFailed(MoPubErrorCode errorCode) {
        add("onAdFailed " + errorCode);
    }

    @Override
    public void onAdClicked() {
        add("onAdClicked");
    }

    @Override
    public void onAdImpression() {
        add("onAdImpression");
    }

    @Override
    public void onAdDismissed() {
        add("onAdDismissed");
    }

    @Override
    public void onAdComplete(MoPubReward reward) {
        add("onAdComplete " + reward);
    }

    @Override
    public void onAdCollapsed() {
        add("onAdCollapsed");
    }
}

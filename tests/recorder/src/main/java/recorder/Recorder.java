/*
 * Records every callback an adapter under test makes to its host as one text line, covering
 * banners, interstitials, rewarded videos, native ads and network start-up. Each callback builds
 * its line from its own name plus the error code or reward where one is given, and appends it
 * through add, which also echoes the line when the recorder prints. Banner and native loads also
 * keep the view or ad they hand over, so a test can act on it next. Answers posted to the main
 * looper arrive only once idle runs them, so a test calls idle between a request and its checks.
 */
package recorder;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.MoPubReward;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import android.view.View;

import com.mopub.mobileads.AdLifecycleListener;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;

import java.util.ArrayList;
import java.util.List;

/** The host's side of every callback an adapter makes, one line each (printed by the example). */
public class Recorder implements AdLifecycleListener.LoadListener, AdLifecycleListener.InteractionListener,
        OnNetworkInitializationFinishedListener, CustomEventBanner.CustomEventBannerListener,
        CustomEventInterstitial.CustomEventInterstitialListener, MoPubRewardedVideoManager.RewardedVideoListener,
        CustomEventNative.CustomEventNativeListener, BaseNativeAd.NativeEventListener {
    /**
     * Lines appear in the order the callbacks arrived, and a callback made twice shows twice.
     */
    public final List<String> lines = new ArrayList<>();
    /** The banner view the last onBannerLoaded handed over. */
    public View bannerView;
    /** The native ad the last onNativeAdLoaded handed over. */
    public BaseNativeAd nativeAd;
    private final boolean print;

    public Recorder(boolean print) {
        this.print = print;
    }

    /**
     * A silent recorder: lines still fill, but nothing is printed.
     */
    public Recorder() {
        this(false);
    }

    /** Runs what is posted to the main looper, as the Android main thread would. */
    public static void idle() {
        // In a Robolectric test, work posted to the main looper never runs, and so never reaches
        // the recorder, until this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A host that takes a banner's view when it hears of the load, and records whether there was one. */
    public static Recorder viewAtLoad(BaseAd banner) {
        // Only onAdLoaded is overridden, so the line reads "onAdLoaded with view" or "onAdLoaded
        // without view" instead of plain "onAdLoaded". The check is made at the moment of the
        // callback, so a view set later still counts as without.
        return new Recorder() {
            @Override
            public void onAdLoaded() {
                add("onAdLoaded " + (banner.adView() != null ? "with view" : "without view"));
            }
        };
    }

    public boolean has(String line) {
        // This is an exact whole-line match: has("onAdLoadFailed") is false when the recorded line
        // also carries a code.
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
        // For example, a configuration class named XConfiguration finishing with code C gives
        // "onNetworkInitializationFinished XConfiguration C", because the simple name drops the
        // package.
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
        // One method answers every implemented interface that declares onAdClicked, so the line
        // doesn't tell which of them the click came through.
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

    @Override
    public void onBannerLoaded(View view) {
        // Each banner load replaces the view kept from the previous one.
        bannerView = view;
        add("onBannerLoaded");
    }

    @Override
    public void onBannerFailed(MoPubErrorCode errorCode) {
        add("onBannerFailed " + errorCode);
    }

    @Override
    public void onBannerClicked() {
        add("onBannerClicked");
    }

    @Override
    public void onBannerImpression() {
        add("onBannerImpression");
    }

    @Override
    public void onLeaveApplication() {
        add("onLeaveApplication");
    }

    @Override
    public void onInterstitialLoaded() {
        add("onInterstitialLoaded");
    }

    @Override
    public void onInterstitialFailed(MoPubErrorCode errorCode) {
        add("onInterstitialFailed " + errorCode);
    }

    @Override
    public void onInterstitialShown() {
        add("onInterstitialShown");
    }

    @Override
    public void onInterstitialClicked() {
        add("onInterstitialClicked");
    }

    @Override
    public void onInterstitialImpression() {
        add("onInterstitialImpression");
    }

    @Override
    public void onInterstitialDismissed() {
        add("onInterstitialDismissed");
    }

    @Override
    public void onRewardedVideoLoadSuccess(String adNetworkId) {
        // The network id is dropped from every rewarded-video line, so the same event from two
        // networks reads the same.
        add("onRewardedVideoLoadSuccess");
    }

    @Override
    public void onRewardedVideoLoadFailure(String adNetworkId, MoPubErrorCode errorCode) {
        add("onRewardedVideoLoadFailure " + errorCode);
    }

    @Override
    public void onRewardedVideoPlaybackError(String adNetworkId, MoPubErrorCode errorCode) {
        add("onRewardedVideoPlaybackError " + errorCode);
    }

    @Override
    public void onRewardedVideoStarted(String adNetworkId) {
        add("onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoClicked(String adNetworkId) {
        add("onRewardedVideoClicked");
    }

    @Override
    public void onRewardedVideoClosed(String adNetworkId) {
        add("onRewardedVideoClosed");
    }

    @Override
    public void onRewardedVideoCompleted(String adNetworkId, MoPubReward reward) {
        add("onRewardedVideoCompleted " + reward);
    }

    @Override
    public void onNativeAdLoaded(BaseNativeAd ad) {
        nativeAd = ad;
        // Registering here, before the test gets the ad, makes the ad's later events, such as
        // onAdImpressed, land in this same recorder.
        ad.setNativeEventListener(this);
        add("onNativeAdLoaded");
    }

    @Override
    public void onNativeAdFailed(NativeErrorCode errorCode) {
        add("onNativeAdFailed " + errorCode);
    }

    @Override
    public void onAdImpressed() {
        // This is a different callback from onAdImpression, and its line keeps the two apart.
        add("onAdImpressed");
    }
}

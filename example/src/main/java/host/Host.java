/*
 * Runs as a single JUnit test under Robolectric. The newline-separated host.args property holds,
 * first, the class to load, then actions (entries without '='), width, height or extras written as
 * key=value. When that class is the Appodeal class, it hands over to AppodealApp. Otherwise it
 * creates the named class through its no-argument constructor and drives it by adapter type. Each
 * run method loads, idles the looper, shows or attaches the ad only after a successful load,
 * replays the actions through act and always invalidates at the end. All adapters report to the
 * one shared callbacks Recorder.
 */
package host;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.CustomEventRewardedVideo;
import com.mopub.mobileads.MoPubRewardedVideoManager;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.ImpressionTracker;
import com.mopub.nativeads.NativeClickHandler;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.StaticNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import recorder.Recorder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's part, under Robolectric: loads the named adapter class, drives it as the host SDK does and
 * performs the user's actions on the shown ad. The {@link Recorder} prints what the host receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Host {
    /**
     * Given to the adapter as its server extras. A repeated key keeps its last value.
     */
    private final Map<String, String> extras = new HashMap<>();
    private final List<String> actions = new ArrayList<>();
    private final Recorder callbacks = new Recorder(true);
    /**
     * Stay null unless given, and localExtras then carries those null values.
     */
    private Integer width;
    private Integer height;
    private Activity activity;

    @Test
    public void run() throws Exception {
        // Main joins its arguments with newlines into this property. Element 0 is always taken as
        // the class name, so the options start at 1.
        String[] args = System.getProperty("host.args").split("\n");
        for (int i = 1; i < args.length; i++) {
            // For example, "click" has no '=' and becomes an action, "width=320" sets width to 320
            // and "ads=list.txt" gives eq = 3 and stores ads to list.txt. The width and height
            // prefixes are tested before the generic branch, so they never enter extras.
            int eq = args[i].indexOf('=');
            if (eq < 0) {
                actions.add(args[i]);
            } else if (args[i].startsWith("width=")) {
                width = Integer.valueOf(args[i].substring(eq + 1));
            } else if (args[i].startsWith("height=")) {
                height = Integer.valueOf(args[i].substring(eq + 1));
            } else {
                extras.put(args[i].substring(0, eq), args[i].substring(eq + 1));
            }
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        if (args[0].equals(Appodeal.class.getName())) {
            new AppodealApp(activity, extras.get("ads"), actions).run();
            return;
        }
        // With getDeclaredConstructor and setAccessible, a non-public no-argument constructor
        // works as well.
        Constructor<?> constructor = Class.forName(args[0]).getDeclaredConstructor();
        constructor.setAccessible(true);
        Object part = constructor.newInstance();
        // The first matching type wins, so the order of these checks decides the path for a class
        // that fits more than one.
        if (part instanceof BaseAdapterConfiguration) {
            ((BaseAdapterConfiguration) part).initializeNetwork(activity, extras, callbacks);
            // Idling runs the posted work, so initialization results reach the recorder before the
            // test ends.
            idle();
        } else if (part instanceof BaseAd) {
            runBaseAd((BaseAd) part);
        } else if (part instanceof CustomEventBanner) {
            runBanner((CustomEventBanner) part);
        } else if (part instanceof CustomEventInterstitial) {
            runInterstitial((CustomEventInterstitial) part);
        } else if (part instanceof CustomEventRewardedVideo) {
            runRewardedVideo((CustomEventRewardedVideo) part);
        } else if (part instanceof CustomEventNative) {
            runNative((CustomEventNative) part);
        } else {
            throw new IllegalArgumentException("not an adapter class the host loads: " + args[0]);
        }
    }

    private void runBaseAd(BaseAd ad) throws Exception {
        ad.loadAd(activity, new AdData("example", extras, width, height), callbacks);
        idle();
        if (callbacks.has("onAdLoaded")) {
            // Null for an ad without its own view. act then gets null and sends every action to
            // UserActions.
            View view = ad.adView();
            if (view != null) {
                activity.setContentView(view);
            }
            ad.showAd(callbacks);
            idle();
            // Actions are skipped once any onAdFailed line is recorded, whether it came from
            // loading or from showing.
            if (!callbacks.lines.stream().anyMatch(line -> line.startsWith("onAdFailed"))) {
                act(view);
            }
        }
        ad.invalidate();
        System.out.println("invalidated");
    }

    /**
     * The local extras use the same two keys for every adapter type, and their values stay null
     * when width or height were not given.
     */
    private Map<String, Object> localExtras() {
        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("com_mopub_ad_width", width);
        localExtras.put("com_mopub_ad_height", height);
        return localExtras;
    }

    private void runBanner(CustomEventBanner banner) {
        banner.loadAd(activity, callbacks, localExtras(), extras);
        idle();
        // A non-null bannerView on the recorder marks a loaded banner. Otherwise nothing is
        // attached and no action runs.
        if (callbacks.bannerView != null) {
            activity.setContentView(callbacks.bannerView);
            idle();
            act(callbacks.bannerView);
        }
        banner.invalidate();
        System.out.println("invalidated");
    }

    private void runInterstitial(CustomEventInterstitial interstitial) {
        interstitial.loadAd(activity, callbacks, localExtras(), extras);
        idle();
        if (callbacks.has("onInterstitialLoaded")) {
            interstitial.showAd();
            idle();
            // No view is passed, so every action, click included, goes through UserActions to the
            // network.
            act(null);
        }
        interstitial.invalidate();
        System.out.println("invalidated");
    }

    private void runRewardedVideo(CustomEventRewardedVideo video) throws Exception {
        // Rewarded video events reach the host through the manager's static listener, not through
        // a parameter, so it is set before loadAd.
        MoPubRewardedVideoManager.setRewardedVideoListener(callbacks);
        video.loadAd(activity, localExtras(), extras);
        idle();
        if (video.hasVideo()) {
            video.showAd();
            idle();
            act(null);
        }
        video.invalidate();
        System.out.println("invalidated");
    }

    private void runNative(CustomEventNative customEventNative) throws ReflectiveOperationException {
        customEventNative.loadAd(activity, callbacks, localExtras(), extras);
        idle();
        BaseNativeAd ad = callbacks.nativeAd;
        if (ad != null) {
            if (ad instanceof StaticNativeAd) {
                print((StaticNativeAd) ad);
            }
            // Renderers.of returns null when no renderer on the classpath supports this ad. The
            // fallback then casts to StaticNativeAd, so it covers only static ads.
            MoPubAdRenderer<BaseNativeAd> renderer = Renderers.of(ad);
            View view;
            if (renderer != null) {
                view = renderer.createAdView(activity, null);
                renderer.renderAdView(view, ad);
                // prepare comes after rendering, so the ad is bound to the finished view.
                ad.prepare(view);
            } else {
                view = renderStatic((StaticNativeAd) ad);
            }
            activity.setContentView(view);
            idle();
            act(view);
            // Reported after the actions, so the counts include the clicks just made.
            UserActions.report();
            // clear unbinds the view before destroy releases the ad.
            ad.clear(view);
            ad.destroy();
        }
        customEventNative.invalidate();
        System.out.println("invalidated");
    }

    /** The host's own rendering of a static native ad into the app's layout, with its impression and clicks. */
    private static void print(StaticNativeAd ad) {
        System.out.println("title: " + ad.getTitle() + ", text: " + ad.getText() + ", icon: " + ad.getIconImageUrl()
                + ", main image: " + ad.getMainImageUrl() + ", call to action: " + ad.getCallToAction()
                + ", star rating: " + ad.getStarRating() + ", click URL: " + ad.getClickDestinationUrl());
    }

    private View renderStatic(StaticNativeAd ad) {
        // Inflated without a parent, so setContentView later supplies the layout parameters.
        View view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, null);
        ((TextView) view.findViewById(android.R.id.text1)).setText(ad.getTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(ad.getText());
        ad.prepare(view);
        // The tracker and the click handler tie the ad's impression and clicks to the host's own
        // view.
        new ImpressionTracker(activity).addView(view, ad);
        new NativeClickHandler(activity).setOnClickListener(view, ad);
        return view;
    }

    /** The user's actions: a click on the ad's view, or on a full-screen ad through its network. */
    private void act(View view) {
        // Each action runs in order, and idling after each lets the callbacks it posts run before
        // the next one.
        for (String action : actions) {
            if (view != null && action.equals("click")) {
                clickable(view).performClick();
            } else {
                UserActions.perform(action);
            }
            idle();
        }
    }

    /** Where the user's tap lands: the first view that takes clicks, else the ad's view itself. */
    static View clickable(View view) {
        // For example, a layout without a listener that holds a plain TextView and a Button with a
        // listener yields the Button. The recursive call returns the child itself when nothing
        // below it takes clicks, so the child is checked again before it is chosen.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = clickable(((ViewGroup) view).getChildAt(i));
                if (child.hasOnClickListeners()) {
                    return child;
                }
            }
        }
        return view;
    }

    static void idle() {
        // AppodealApp idles through this as well, so both paths share how the looper is drained.
        Recorder.idle();
    }
}

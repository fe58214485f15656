// Stand-in for the WelviTo SDK 2.x: the SDK's facade. The start answers on the main looper to every
// initialization listener waiting for it (it fails without an app id, and a start asked for while one
// runs joins it), then loads a full-screen ad of each type the mask asks for (Interstitial 4,
// Rewarded 8) and reports it to the interstitial listener, which a failed start tells that nothing
// loaded; a type is available from its load to its show. A show for the zone "nofill" fails, and so
// does a native load asked for before the SDK started with the native module (16).
package co.welvito.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import co.welvito.ads.mediation.common.WelviToPluginName;
import co.welvito.ads.mediation.interstitialads.SingleListenerAdapterBase;
import co.welvito.ads.mediation.interstitialads.WelviToListenerAdapter;
import co.welvito.ads.mediation.nativeads.NativeAd;
import co.welvito.ads.mediation.nativeads.WelviToNative;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WelviTo {
    public static final int BANNER = 0x20;
    public static final int NATIVE = 0x10;
    public static String pluginName;
    public static RewardSettings rewardSettings;

    private static final List<WelviToInitializationListener> initializationListeners = new ArrayList<>();
    private static final Set<String> availableAds = new HashSet<>();
    private static WelviToListenerAdapter interstitialListener;
    private static int initializedMask;
    private static boolean starting;

    public static void registerPluginName(WelviToPluginName name) {
        pluginName = name.getValue();
    }

    public static void setLogging(boolean enabled) {
    }

    public static void addInitializationListener(WelviToInitializationListener listener) {
        initializationListeners.add(listener);
    }

    public static void setInterstitialListener(WelviToListenerAdapter listener) {
        interstitialListener = listener;
    }

    public static void initializeSDK(Activity activity, String appId, int adTypeMask) {
        if (starting) {
            return;
        }
        starting = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            starting = false;
            boolean started = !TextUtils.isEmpty(appId);
            if (started) {
                initializedMask = adTypeMask;
            }
            List<WelviToInitializationListener> listeners = new ArrayList<>(initializationListeners);
            initializationListeners.clear();
            for (WelviToInitializationListener listener : listeners) {
                if (started) {
                    listener.onInitializationSuccess(adTypeMask);
                } else {
                    listener.onInitializationFail(adTypeMask);
                }
            }
            if (started) {
                loadFullscreenAds();
            } else if (interstitialListener != null) {
                interstitialListener.onLoaded(false);
            }
        });
    }

    private static void loadFullscreenAds() {
        if ((initializedMask & 4) != 0) {
            availableAds.add("interstitial");
        }
        if ((initializedMask & 8) != 0) {
            availableAds.add("reward");
        }
        if (interstitialListener != null) {
            interstitialListener.onLoaded(!availableAds.isEmpty());
        }
    }

    /** Whether a banner may load: the SDK has started with the banner module. */
    public static boolean servesBanners() {
        return (initializedMask & BANNER) != 0;
    }

    public static boolean isAvailableAd(String adType) {
        return availableAds.contains(adType);
    }

    public static void showInterstitialAdForZone(String zone) {
        showInterstitialAd("interstitial", zone);
    }

    public static void showInterstitialAd(String adType, String zone) {
        SingleListenerAdapterBase.OnSingleListenerShowEvents ad = SingleListenerAdapterBase.last;
        if (availableAds.remove(adType) && !"nofill".equals(zone)) {
            ad.onStart();
        } else {
            ad.onShowFailed();
        }
    }

    public static RewardSettings getRewardSettings() {
        return rewardSettings;
    }

    public static void loadNativeAd(Context context, String zone, WelviToNative.AdLoadListener listener) {
        boolean started = (initializedMask & NATIVE) != 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started || TextUtils.isEmpty(zone) || "nofill".equals(zone)) {
                listener.onFailLoadAdAllProviders();
            } else {
                listener.onLoadAd(Collections.singletonList(new NativeAd(zone)), "welvito");
            }
        });
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}

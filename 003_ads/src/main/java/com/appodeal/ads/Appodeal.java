package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.util.SparseIntArray;

import java.util.List;

/**
 * The SDK's facade. The app initializes it with its key, then caches and shows interstitials and hears of
 * them through its Callbacks. The ads come from the ad server at serverUrl.
 */
public class Appodeal {
    private static Appodeal instance;
    private static final SparseIntArray debugValues = new SparseIntArray();
    private static boolean logging = true;
    static Callbacks callbacks;
    /**
     * Searched in order by the adapters' names; see AdapterList.
     */
    @SuppressWarnings("unchecked")
    static List<AdNetworkAdapter> adapters = new AdapterList();
    static String serverUrl;
    static String appKey;
    Context context;

    private Appodeal(Context context) {
        this.context = context;
    }

    /**
     * Starts the SDK for the app key: the shared request, the advertising id lookup and the manifest
     * checks, then the first cache. The first digit of the debug file (see DeviceInfoUtils.getDebugValue)
     * set to 1 lists the server's ads for the developer to pick from instead of trying them in order.
     */
    public static void initialize(Activity activity, String appKey) {
        Appodeal.appKey = appKey;
        instance = new Appodeal(activity.getApplicationContext());
        AdRequest.init(activity);
        getAdRequest().debugType = DeviceInfoUtils.getDebugValue(0) == 1 ? "debug" : "banner";
        new AdvertisingIdLoader(activity);
        try {
            PackageManager packageManager = activity.getPackageManager();
            String packageName = activity.getPackageName();
            DeviceInfoUtils.checkRequiredPermissions(activity, packageManager.getPackageInfo(packageName,
                    PackageManager.GET_PERMISSIONS));
            DeviceInfoUtils.checkRequiredActivities(activity, packageManager.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES));
            DeviceInfoUtils.checkRequiredMetaData(activity, packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA));
        } catch (PackageManager.NameNotFoundException e) {
            logException(e);
        }
        cache(activity);
    }

    /**
     * The address of the ad server, e.g. "https://ads.example.com/v1".
     */
    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void setCallbacks(Callbacks appCallbacks) {
        callbacks = appCallbacks;
    }

    public static void setLogging(boolean enabled) {
        logging = enabled;
    }

    public static void cache(Activity activity) {
        startCaching(activity, false);
    }

    public static void show(Activity activity) {
        showBanner(activity);
    }

    public static boolean isLoaded() {
        return getAdRequest() != null && getAdRequest().loaded;
    }

    /**
     * Requests the ad list; with showWhenLoaded the ad is shown once it loads.
     */
    static void startCaching(Activity activity, boolean showWhenLoaded) {
        if (getAdRequest() == null) {
            AdRequest.init(activity);
        }
        if (!DeviceInfoUtils.isInternetAvailable(activity)) {
            getAdRequest().eventDispatcher.onNoAdAvailable();
            return;
        }
        getAdRequest().startLoad(showWhenLoaded);
    }

    static void showBanner(Activity activity) {
        getAdRequest().showBanner(activity);
    }

    static AdRequest getAdRequest() {
        return AdRequest.getInstance();
    }

    static Appodeal getInstance() {
        return instance;
    }

    static SparseIntArray getDebugValues() {
        return debugValues;
    }

    static void log(String message) {
        if (logging) {
            Log.d("Appodeal", message);
        }
    }

    static void logException(Exception e) {
        if (logging) {
            Log.d("Appodeal", "Exception", e);
        }
    }

    /**
     * What the app hears of its interstitials.
     */
    public interface Callbacks {
        void onAdLoaded();

        void onAdFailedToLoad();

        void onAdShown();

        void onAdClicked();

        void onAdClosed();
    }
}

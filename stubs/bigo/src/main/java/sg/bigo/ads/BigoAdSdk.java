// Stand-in for the Bigo Ads SDK: its start and the user's consent, which it records; it keeps the application
// context of the first call that hands it one, for the views of its ads.
package sg.bigo.ads;

import android.content.Context;

import sg.bigo.ads.api.AdConfig;

public class BigoAdSdk {
    public static Context context;
    public static AdConfig config;
    public static Boolean gdprConsent;

    public static String getSDKVersionName() {
        return "2.1.0";
    }

    public static void setUserConsent(Context context, ConsentOptions option, boolean consent) {
        keep(context);
        gdprConsent = consent;
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static void initialize(Context context, AdConfig config, InitListener listener) {
        keep(context);
        BigoAdSdk.config = config;
        if (listener != null) {
            listener.onInitialized();
        }
    }

    private static void keep(Context given) {
        if (context == null) {
            context = given.getApplicationContext();
        }
    }

    public interface InitListener {
        void onInitialized();
    }
}

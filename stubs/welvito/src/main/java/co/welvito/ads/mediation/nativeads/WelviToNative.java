// Stand-in for the WelviTo SDK 2.x: native ad loading.
package co.welvito.ads.mediation.nativeads;

import java.util.List;

public class WelviToNative {
    public enum Action {
        NONE
    }

    public interface AdLoadListener {
        void onLoadAd(List<NativeAd> ads, String provider);

        Action onFailLoadAd(String error, String provider);

        void onFailLoadAdAllProviders();

        boolean onShouldSkipRTBProviders();
    }
}

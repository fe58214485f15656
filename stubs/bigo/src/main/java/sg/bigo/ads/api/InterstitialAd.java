// Stand-in for the Bigo Ads SDK: a loaded interstitial (expired once the network says so); showing it reports
// opened and impression.
package sg.bigo.ads.api;

public class InterstitialAd {
    public static InterstitialAd last;

    public AdInteractionListener listener;
    public boolean expired;

    InterstitialAd() {
        last = this;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return expired;
    }

    public void show() {
        listener.onAdOpened();
        listener.onAdImpression();
    }

    public void destroy() {
    }
}

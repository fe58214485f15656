// Stand-in for the Bigo Ads SDK: a loaded rewarded video; showing it reports opened and impression.
package sg.bigo.ads.api;

public class RewardVideoAd {
    public static RewardVideoAd last;

    public RewardAdInteractionListener listener;

    RewardVideoAd() {
        last = this;
    }

    public void setAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show() {
        listener.onAdOpened();
        listener.onAdImpression();
    }

    public void destroy() {
    }
}

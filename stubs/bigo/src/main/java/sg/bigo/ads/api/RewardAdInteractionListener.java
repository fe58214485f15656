// Stand-in for the Bigo Ads SDK: what happens on a shown rewarded ad.
package sg.bigo.ads.api;

public interface RewardAdInteractionListener extends AdInteractionListener {
    void onAdRewarded();
}

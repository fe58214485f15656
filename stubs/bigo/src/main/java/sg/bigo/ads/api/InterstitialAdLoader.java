// Stand-in for the Bigo Ads SDK: loads the ad of a slot.
package sg.bigo.ads.api;

public class InterstitialAdLoader {
    private final AdLoadListener<InterstitialAd> listener;

    private InterstitialAdLoader(AdLoadListener<InterstitialAd> listener) {
        this.listener = listener;
    }

    /**
     * Nothing is fetched over the network, unlike the real SDK.
     */
    public void loadAd(InterstitialAdRequest request) {
        Loads.answer(request.slotId, listener, () -> new InterstitialAd());
    }

    public static class Builder {
        private AdLoadListener<InterstitialAd> listener;

        public Builder withAdLoadListener(AdLoadListener<InterstitialAd> listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoader build() {
            return new InterstitialAdLoader(listener);
        }
    }
}

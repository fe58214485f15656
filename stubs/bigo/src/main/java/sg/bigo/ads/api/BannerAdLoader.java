// Stand-in for the Bigo Ads SDK: loads the ad of a slot.
package sg.bigo.ads.api;

public class BannerAdLoader {
    private final AdLoadListener<BannerAd> listener;

    private BannerAdLoader(AdLoadListener<BannerAd> listener) {
        this.listener = listener;
    }

    /**
     * Nothing is fetched over the network, unlike the real SDK; only the first requested size is
     * used.
     */
    public void loadAd(BannerAdRequest request) {
        Loads.answer(request.slotId, listener, () -> new BannerAd(request.sizes.length > 0 ? request.sizes[0] : AdSize.BANNER));
    }

    public static class Builder {
        private AdLoadListener<BannerAd> listener;

        public Builder withAdLoadListener(AdLoadListener<BannerAd> listener) {
            this.listener = listener;
            return this;
        }

        public BannerAdLoader build() {
            return new BannerAdLoader(listener);
        }
    }
}

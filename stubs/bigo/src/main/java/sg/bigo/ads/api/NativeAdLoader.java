// Stand-in for the Bigo Ads SDK: loads the ad of a slot.
package sg.bigo.ads.api;

public class NativeAdLoader {
    private final AdLoadListener<NativeAd> listener;

    private NativeAdLoader(AdLoadListener<NativeAd> listener) {
        this.listener = listener;
    }

    /**
     * Nothing is fetched over the network, unlike the real SDK.
     */
    public void loadAd(NativeAdRequest request) {
        Loads.answer(request.slotId, listener, () -> new NativeAd(request.slotId));
    }

    public static class Builder {
        private AdLoadListener<NativeAd> listener;

        public Builder withAdLoadListener(AdLoadListener<NativeAd> listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(listener);
        }
    }
}

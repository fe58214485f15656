// Stand-in for the Bigo Ads SDK: a request for a slot.
package sg.bigo.ads.api;

public class BannerAdRequest {
    final String slotId;
    final AdSize[] sizes;

    private BannerAdRequest(Builder builder) {
        slotId = builder.slotId;
        sizes = builder.sizes;
    }

    public static class Builder {
        private String slotId;
        private AdSize[] sizes = {};

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder withAdSizes(AdSize... sizes) {
            this.sizes = sizes;
            return this;
        }

        public BannerAdRequest build() {
            return new BannerAdRequest(this);
        }
    }
}

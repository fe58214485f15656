// Stand-in for the Bigo Ads SDK: the start options.
package sg.bigo.ads.api;

public class AdConfig {
    public final boolean debug;
    public final String appId;
    public final String channel;

    private AdConfig(Builder builder) {
        debug = builder.debug;
        appId = builder.appId;
        channel = builder.channel;
    }

    public static class Builder {
        private boolean debug;
        private String appId;
        private String channel;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}

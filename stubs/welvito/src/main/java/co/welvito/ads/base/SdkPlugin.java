// Stand-in for the WelviTo SDK 2.x: the plugins that may name themselves to the SDK.
package co.welvito.ads.base;

public enum SdkPlugin {
    MOPUB("mopub");

    private final String name;

    SdkPlugin(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

// Stand-in for the WelviTo SDK 1.x, the same SDK as 2.x under its older package names: the plugins that may name themselves to the SDK.
package co.welvito.common;

public enum WelviToSdkPlugin {
    MOPUB("mopub");

    private final String name;

    WelviToSdkPlugin(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

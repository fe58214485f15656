// Stand-in for the WelviTo SDK 2.x: the name a plugin registers.
package co.welvito.ads.mediation.common;

public interface WelviToPluginName {
    String getValue();
}

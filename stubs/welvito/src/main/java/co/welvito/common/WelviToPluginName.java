// Stand-in for the WelviTo SDK 1.x, the same SDK as 2.x under its older package names: the name a plugin registers.
package co.welvito.common;

public interface WelviToPluginName extends co.welvito.ads.mediation.common.WelviToPluginName {
}

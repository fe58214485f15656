// Stand-in for the WelviTo SDK 1.x, the same SDK as 2.x under its older package names: the result of the SDK's start.
package co.welvito.init;

public interface WelviToInitializationListener extends co.welvito.ads.mediation.WelviToInitializationListener {
}

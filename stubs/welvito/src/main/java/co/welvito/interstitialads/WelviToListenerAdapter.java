// Stand-in for the WelviTo SDK 1.x, the same SDK as 2.x under its older package names: the listener singleton the adapters share.
package co.welvito.interstitialads;

public class WelviToListenerAdapter extends co.welvito.ads.mediation.interstitialads.WelviToListenerAdapter {
}

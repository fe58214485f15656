// Stand-in for the WelviTo SDK 2.x: the listener singleton the adapters share.
package co.welvito.ads.mediation.interstitialads;

public class WelviToListenerAdapter extends SingleListenerAdapterBase {
}

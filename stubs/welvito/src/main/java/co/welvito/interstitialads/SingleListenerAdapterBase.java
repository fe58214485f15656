// Stand-in for the WelviTo SDK 1.x, the same SDK as 2.x under its older package names: the one listener of full-screen ads.
package co.welvito.interstitialads;

public class SingleListenerAdapterBase extends co.welvito.ads.mediation.interstitialads.SingleListenerAdapterBase {
}

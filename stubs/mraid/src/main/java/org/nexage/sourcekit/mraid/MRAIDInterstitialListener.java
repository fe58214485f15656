// Stand-in for the MRAID renderer: the interstitial's events.
package org.nexage.sourcekit.mraid;

public interface MRAIDInterstitialListener {
    void mraidInterstitialLoaded(MRAIDInterstitial interstitial);

    void mraidInterstitialShow(MRAIDInterstitial interstitial);

    void mraidInterstitialHide(MRAIDInterstitial interstitial);
}

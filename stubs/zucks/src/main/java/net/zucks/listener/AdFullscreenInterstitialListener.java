// Stand-in for the Zucks SDK: the full-screen ad's events.
package net.zucks.listener;

public interface AdFullscreenInterstitialListener {
    void onReceiveAd();

    void onCancelDisplayRate();

    void onShowAd();

    void onCloseAd();

    void onLoadFailure(Exception exception);

    void onShowFailure(Exception exception);

    void onTapAd();
}

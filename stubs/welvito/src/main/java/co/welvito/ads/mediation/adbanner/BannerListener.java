// Stand-in for the WelviTo SDK 2.x: the banner's events.
package co.welvito.ads.mediation.adbanner;

public interface BannerListener {
    void onBannerLoad();

    void onBannerFailedToLoadProvider(String provider);

    void onBannerFailedToLoad();

    void onBannerClicked();
}

// Stand-in for the Zucks SDK: the banner's events.
package net.zucks.listener;

import net.zucks.view.AdBanner;

public interface AdBannerListener {
    void onReceiveAd(AdBanner banner);

    void onTapAd(AdBanner banner);

    void onFailure(AdBanner banner, Exception exception);
}

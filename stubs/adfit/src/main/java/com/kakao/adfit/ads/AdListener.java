// Stand-in for the AdFit SDK: the banner's events; a failure carries its code (301 invalid client id, 302 no ad).
package com.kakao.adfit.ads;

public interface AdListener {
    void onAdLoaded();

    void onAdFailed(int errorCode);

    void onAdClicked();
}

// Stand-in for the Zucks SDK: the native ad's load events.
package net.zucks.nativead;

public interface NativeAdListener {
    void onLoadAd(NativeAd ad);

    void onNotExistAd();

    void onFailure(Exception exception);
}

// Stand-in for the Bigo Ads SDK: a loaded banner; its view reports the impression once on screen, and its clicks.
package sg.bigo.ads.api;

import android.view.View;

import sg.bigo.ads.BigoAdSdk;

public class BannerAd {
    public static BannerAd last;

    public final AdSize size;
    private final View view;
    private AdInteractionListener listener;

    BannerAd(AdSize size) {
        this.size = size;
        view = new View(BigoAdSdk.context);
        view.setOnClickListener(clicked -> listener.onAdClicked());
        Impressions.once(view, () -> {
            if (listener != null) {
                listener.onAdImpression();
            }
        });
        last = this;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View adView() {
        return view;
    }

    public void destroy() {
        listener = null;
    }
}

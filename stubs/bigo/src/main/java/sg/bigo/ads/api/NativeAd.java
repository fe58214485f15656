// Stand-in for the Bigo Ads SDK: a loaded native ad; once its views are registered, its ad view reports the
// impression when on screen and its clickable views report clicks.
package sg.bigo.ads.api;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd {
    private final String slotId;
    private AdInteractionListener listener;

    NativeAd(String slotId) {
        this.slotId = slotId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return "Bigo ad of " + slotId;
    }

    public String getDescription() {
        return "Served for slot " + slotId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getWarning() {
        return "";
    }

    public void registerViewForInteraction(NativeAdView nativeAdView, MediaView mediaView, ImageView iconView,
                                           AdOptionsView adOptionsView, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(clicked -> listener.onAdClicked());
        }
        Impressions.once(nativeAdView, () -> listener.onAdImpression());
    }

    public void destroy() {
    }
}

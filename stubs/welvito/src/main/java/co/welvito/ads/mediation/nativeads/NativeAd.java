// Stand-in for the WelviTo SDK 2.x: a native ad of a zone. It counts the impressions and clicks handed to it; a
// click opens the ad's page.
package co.welvito.ads.mediation.nativeads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class NativeAd {
    public static NativeAd last;

    public int impressions;
    public int clicks;
    private final String zone;

    public NativeAd(String zone) {
        this.zone = zone;
        last = this;
    }

    public String getTitle() {
        return "WelviTo ad of zone " + zone;
    }

    public String getDescriptionText() {
        return "Served for zone " + zone;
    }

    public String getIconUrl() {
        return "https://ads.welvito.invalid/" + zone + "/icon.png";
    }

    public String getImageUrl() {
        return "https://ads.welvito.invalid/" + zone + "/image.png";
    }

    public String getCtaText() {
        return null;
    }

    public float getStarRaiting() {
        return 4.5f;
    }

    public void displayAndHandleClick(Context context) {
        clicks++;
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://ads.welvito.invalid/" + zone))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void trackImpression() {
        impressions++;
    }
}

// Stand-in for the WelviTo SDK 1.x, the same SDK as 2.x under its older package names: the banner view.
package co.welvito.adbanner;

import android.content.Context;

public class BannerAdContainer extends co.welvito.ads.mediation.adbanner.BannerAdContainer {
    public BannerAdContainer(Context context) {
        super(context);
    }
}

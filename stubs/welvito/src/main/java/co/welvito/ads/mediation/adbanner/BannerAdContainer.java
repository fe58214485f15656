// Stand-in for the WelviTo SDK 2.x: the banner view. It loads when it is put on screen: it fails unless the SDK started
// with the banner module, or for the zone "nofill"; a click on it reports the click.
package co.welvito.ads.mediation.adbanner;

import android.content.Context;
import android.view.View;

import co.welvito.ads.mediation.WelviTo;

public class BannerAdContainer extends View {
    private BannerListener listener;
    private String zone;

    public BannerAdContainer(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (WelviTo.servesBanners() && !"nofill".equals(zone)) {
            listener.onBannerLoad();
        } else {
            listener.onBannerFailedToLoad();
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        listener.onBannerClicked();
        return true;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }
}

// Stand-in for the MRAID renderer: an interstitial of MRAID markup. It reports itself loaded on the main looper;
// shown, its markup plays in a WebView in the given Activity. What the creative does later (close,
// open a browser) comes through its listeners, reached by the newest one (last).
package org.nexage.sourcekit.mraid;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

public class MRAIDInterstitial {
    public static MRAIDInterstitial last;

    public final String data;
    public final int width;
    public final int height;
    public final MRAIDInterstitialListener listener;
    public final MRAIDNativeFeatureListener nativeFeatureListener;
    private final String baseUrl;

    public MRAIDInterstitial(Context context, String baseUrl, String data, String[] supportedNativeFeatures,
                             int width, int height, MRAIDInterstitialListener listener,
                             MRAIDNativeFeatureListener nativeFeatureListener) {
        this.baseUrl = baseUrl;
        this.data = data;
        this.width = width;
        this.height = height;
        this.listener = listener;
        this.nativeFeatureListener = nativeFeatureListener;
        last = this;
        new Handler(Looper.getMainLooper()).post(() -> listener.mraidInterstitialLoaded(this));
    }

    public void show(Activity activity) {
        WebView webView = new WebView(activity);
        webView.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", null);
        activity.addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.mraidInterstitialShow(this);
    }
}

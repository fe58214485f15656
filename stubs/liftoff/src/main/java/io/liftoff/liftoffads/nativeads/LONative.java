// Stand-in for the Liftoff SDK: a native ad. A load answers on the main looper (no fill for the ad unit
// "nofill"); a prepared view reports the impression when it is on screen, and its clicks.
package io.liftoff.liftoffads.nativeads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class LONative {
    private final String adUnitID;
    private LONativeListener listener;

    public LONative(String adUnitID, LONativeListener listener) {
        this.adUnitID = adUnitID;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if ("nofill".equals(adUnitID)) {
                listener.onNativeFailed(this, "no fill");
            } else {
                listener.onNativeLoaded(this);
            }
        });
    }

    public void populate(Adapter adapter) {
        // Fixed text naming the ad unit and URLs on an .invalid host that never resolves, where
        // the Liftoff SDK fills in the served ad's assets.
        adapter.setTitle("Liftoff ad of " + adUnitID);
        adapter.setDescription("Served for ad unit " + adUnitID);
        adapter.setCallToAction("Install");
        adapter.setIconURL("https://ads.liftoff.invalid/" + adUnitID + "/icon.png");
        adapter.setMainImageURL("https://ads.liftoff.invalid/" + adUnitID + "/image.png");
    }

    public void prepare(View view) {
        view.setOnClickListener(clicked -> listener.onNativeClicked(this));
        if (view.isAttachedToWindow()) {
            listener.onNativeImpression(this);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View attached) {
                attached.removeOnAttachStateChangeListener(this);
                listener.onNativeImpression(LONative.this);
            }

            @Override
            public void onViewDetachedFromWindow(View detached) {
            }
        });
    }

    /**
     * An empty body here: the click listener and any pending attach listener that prepare set stay
     * on the view.
     */
    public void destroy() {
    }

    public interface LONativeListener {
        void onNativeLoaded(LONative nativeAd);

        void onNativeFailed(LONative nativeAd, String error);

        void onNativeImpression(LONative nativeAd);

        void onNativeClicked(LONative nativeAd);

        void onNativeDisplayFailed(LONative nativeAd, String error);
    }

    public interface Adapter {
        void setTitle(String value);

        void setDescription(String value);

        void setCallToAction(String value);

        void setIconURL(String value);

        void setMainImageURL(String value);
    }

    /** The ids of the app's layout: its root layout, the title and the description views. */
    public static class ViewBinder {
        final int layoutId;
        final int titleId;
        final int descriptionId;

        public ViewBinder(int layoutId, int titleId, int descriptionId) {
            this.layoutId = layoutId;
            this.titleId = titleId;
            this.descriptionId = descriptionId;
        }
    }
}

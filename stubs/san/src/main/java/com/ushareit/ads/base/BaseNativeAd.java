// Stand-in for the San SDK: a loaded native ad. Its impression comes once, when a prepared view is on
// screen; its click views report clicks.
package com.ushareit.ads.base;

import android.view.View;

import java.util.Collections;
import java.util.List;

public class BaseNativeAd {
    private final String placementId;
    private final Listener listener;
    private boolean impressed;

    public BaseNativeAd(String placementId, Listener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public String getTitle() {
        return "San ad of " + placementId;
    }

    public String getContent() {
        return "Served for placement " + placementId;
    }

    public String getCallToAction() {
        return "Download";
    }

    public String getIconUrl() {
        return "https://ads.san.invalid/" + placementId + "/icon.png";
    }

    public String getPosterUrl() {
        return "https://ads.san.invalid/" + placementId + "/poster.png";
    }

    public View getAdIconView() {
        return null;
    }

    public View getAdMediaView(Object... args) {
        return null;
    }

    public void prepare(View view, Object options) {
        prepare(view, Collections.singletonList(view), options);
    }

    public void prepare(View view, List<View> clickViews, Object options) {
        for (View clickView : clickViews) {
            if (clickView != null) {
                clickView.setOnClickListener(clicked -> listener.onClick(this));
            }
        }
        if (view.isAttachedToWindow()) {
            impressed();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View attached) {
                attached.removeOnAttachStateChangeListener(this);
                impressed();
            }

            @Override
            public void onViewDetachedFromWindow(View detached) {
            }
        });
    }

    private void impressed() {
        if (!impressed) {
            impressed = true;
            listener.onImpression(this);
        }
    }

    public void destroy() {
    }

    /** Where the ad's impression and clicks go. */
    public interface Listener {
        void onImpression(BaseNativeAd ad);

        void onClick(BaseNativeAd ad);
    }
}

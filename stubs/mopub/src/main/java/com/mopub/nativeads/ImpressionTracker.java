// Stand-in for the MoPub host SDK: records the impression of each tracked view once it is on screen.
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class ImpressionTracker {
    private final Map<View, View.OnAttachStateChangeListener> tracked = new HashMap<>();

    public ImpressionTracker(Context context) {
    }

    /**
     * This stub records the impression as soon as the view is attached, or at once if it already
     * is. MoPub's tracker waits until enough of the view has stayed visible for a while.
     */
    public void addView(View view, ImpressionInterface impressionInterface) {
        removeView(view);
        if (view.isAttachedToWindow()) {
            impressionInterface.recordImpression(view);
            return;
        }
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View attached) {
                removeView(attached);
                impressionInterface.recordImpression(attached);
            }

            @Override
            public void onViewDetachedFromWindow(View detached) {
            }
        };
        tracked.put(view, listener);
        view.addOnAttachStateChangeListener(listener);
    }

    public void removeView(View view) {
        View.OnAttachStateChangeListener listener = tracked.remove(view);
        if (listener != null) {
            view.removeOnAttachStateChangeListener(listener);
        }
    }

    public void destroy() {
        for (View view : tracked.keySet().toArray(new View[0])) {
            removeView(view);
        }
    }
}

// Stand-in for the Bigo Ads SDK: an ad's impression comes once, when its view is on screen.
package sg.bigo.ads.api;

import android.view.View;

final class Impressions {
    static void once(View view, Runnable impression) {
        if (view.isAttachedToWindow()) {
            view.post(impression);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View attached) {
                attached.removeOnAttachStateChangeListener(this);
                attached.post(impression);
            }

            @Override
            public void onViewDetachedFromWindow(View detached) {
            }
        });
    }
}

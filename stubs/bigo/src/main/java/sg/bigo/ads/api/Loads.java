// Stand-in for the Bigo Ads SDK: a load answers on the main looper, with no fill (1004) for the slot "nofill".
package sg.bigo.ads.api;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

final class Loads {
    static <T> void answer(String slotId, AdLoadListener<T> listener, Supplier<T> ad) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if ("nofill".equals(slotId)) {
                listener.onError(new AdError(1004, "no fill"));
            } else {
                listener.onAdLoaded(ad.get());
            }
        });
    }
}

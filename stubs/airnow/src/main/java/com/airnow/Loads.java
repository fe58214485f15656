// Stand-in for the Airnow SDK: a load answers on the main looper; the placement "nofill" has no ad.
package com.airnow;

import android.os.Handler;
import android.os.Looper;

final class Loads {
    static void answer(String placementName, Runnable loaded, Runnable failed) {
        new Handler(Looper.getMainLooper()).post("nofill".equals(placementName) ? failed : loaded);
    }
}

/*
 * Receives the outcome of an AdFetchTask download: either a failure or the parsed ad pair.
 */
package com.appodeal.ads;

import android.util.Pair;

interface AdLoadCallback {
    void onFailed();

    void onLoaded(Pair pair);
}

/*
 * Callback pair for a TapSenseRequestLoader: failure, or a parsed response.
 */
package com.appodeal.ads;

interface TapSenseResponseListener {
    void onLoadFailed();

    void onResponse(TapSenseAdResponse response);
}

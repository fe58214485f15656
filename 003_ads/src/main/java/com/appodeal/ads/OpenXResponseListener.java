/*
 * Callback pair for an HttpRequestLoader: failure, or an OpenXAdResponse.
 */
package com.appodeal.ads;

interface OpenXResponseListener {
    void onLoadFailed();

    void onResponse(OpenXAdResponse response);
}

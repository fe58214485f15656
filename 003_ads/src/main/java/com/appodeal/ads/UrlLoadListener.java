/*
 * Callback pair for a UrlLoader: failure, or the fetched body.
 */
package com.appodeal.ads;

interface UrlLoadListener {
    void onLoadFailed();

    void onContentLoaded(String content);
}

/*
 * Starts an AdFetchTask for url as soon as it is built; the result goes to callback.
 */
package com.appodeal.ads;

class AdUrlRequest {
    final AdLoadCallback callback;
    private final AdFetchTask task;
    final String url;

    AdUrlRequest(AdLoadCallback adLoadCallback, String url) {
        this.callback = adLoadCallback;
        this.url = url;
        this.task = new AdFetchTask(this);
        this.task.execute(new Void[0]);
    }
}

/*
 * Holds one request's callback, URL, tracking URL and cookie-spec flag, and starts an
 * HttpRequestTask for them from the constructor. Callers just write new HttpRequestLoader(...) and
 * keep no reference. LenientCookieSpecFactory reaches it back through task.loader.
 */
package com.appodeal.ads;

class HttpRequestLoader {
    final OpenXResponseListener callback;
    final String url;
    final String trackingUrl;
    final boolean useCookieSpec;
    private final HttpRequestTask task;

    HttpRequestLoader(OpenXResponseListener callback, String url, String trackingUrl, boolean useCookieSpec) {
        this.callback = callback;
        this.url = url;
        this.trackingUrl = trackingUrl;
        this.useCookieSpec = useCookieSpec;
        // All fields are assigned before the task is created, because the task receives this
        // object and reads those fields.
        this.task = new HttpRequestTask(this);
        this.task.execute();
    }
}

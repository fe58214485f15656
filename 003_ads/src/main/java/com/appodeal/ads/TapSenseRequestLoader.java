/*
 * Creating one starts a TapSenseFetchTask immediately for this URL; callers keep no reference.
 */
package com.appodeal.ads;

class TapSenseRequestLoader {
    final TapSenseResponseListener callback;
    final String url;
    final boolean expectJson;
    private final TapSenseFetchTask task;

    TapSenseRequestLoader(TapSenseResponseListener callback, String url, boolean expectJson) {
        this.callback = callback;
        this.url = url;
        // The fields are set before the task starts, because its background thread reads url and
        // expectJson from this object.
        this.expectJson = expectJson;
        this.task = new TapSenseFetchTask(this);
        this.task.execute();
    }
}

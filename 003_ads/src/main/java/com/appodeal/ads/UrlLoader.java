/*
 * Creating one starts a UrlFetchTask for the URL at once; the fields are set before the task is
 * created.
 */
package com.appodeal.ads;

class UrlLoader {
    final UrlLoadListener callback;
    final String url;
    private final UrlFetchTask task;

    UrlLoader(UrlLoadListener callback, String url) {
        this.callback = callback;
        this.url = url;
        this.task = new UrlFetchTask(this);
        this.task.execute();
    }
}

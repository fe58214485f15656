package com.appodeal.ads;

// Re-caches when a loaded ad has stayed unshown for four minutes
class CacheTimeoutTask implements Runnable {
    final AdEventDispatcher dispatcher;

    CacheTimeoutTask(AdEventDispatcher adEventDispatcher) {
        this.dispatcher = adEventDispatcher;
    }

    @Override
    public void run() {
        // Every condition must still hold when the timer fires. A later load resets loadedTime, so
        // an older timer sees less than 240000 ms elapsed and does nothing.
        if (Appodeal.getAdRequest().loaded && !Appodeal.getAdRequest().loading && !Appodeal.getAdRequest().shown && System.currentTimeMillis() - Appodeal.getAdRequest().loadedTime > 240000) {
            Appodeal.cache(this.dispatcher.activity);
        }
    }
}

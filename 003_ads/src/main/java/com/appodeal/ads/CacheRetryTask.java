package com.appodeal.ads;

// Retries caching after all ads of a request failed to load
class CacheRetryTask implements Runnable {
    final AdEventDispatcher dispatcher;

    CacheRetryTask(AdEventDispatcher adEventDispatcher) {
        this.dispatcher = adEventDispatcher;
    }

    @Override
    public void run() {
        AdRequest request = Appodeal.getAdRequest();
        // Skips if an ad loaded meanwhile. Only null and "banner" types are retried, never
        // "debug".
        if (request != null && !request.loaded && (request.debugType == null || request.debugType.equals("banner"))) {
            Appodeal.cache(this.dispatcher.activity);
        }
    }
}

package com.appodeal.ads;

import org.json.JSONObject;

/**
 * Takes the replies nobody needs: stats, show reports and tracking requests.
 */
class NoOpCallback implements RequestCallback, OpenXResponseListener, TapSenseResponseListener {
    @Override
    public void close() {
    }

    @Override
    public void closeWithResult(JSONObject json) {
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onResponse(OpenXAdResponse response) {
    }

    @Override
    public void onResponse(TapSenseAdResponse response) {
    }
}

/*
 * A lazily created singleton that shows a dialog of the pending ads and hands the picked index to
 * the request.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.app.AlertDialog;

import org.json.JSONObject;

/**
 * Debug mode: lists the server's ads as "status (id)" and loads only the one the developer picks.
 */
class DebugAdRequest {
    private static DebugAdRequest instance = null;

    private DebugAdRequest() {
    }

    static DebugAdRequest getInstance() {
        if (instance == null) {
            instance = new DebugAdRequest();
        }
        return instance;
    }

    void loadAd(final Activity activity, final AdRequest request) {
        // Labels are built from AdRequest.pendingAds in the same order, so the picked index is the
        // ad's index there; e.g. {"status":"active","id":"7"} shows "active (7)", and missing keys
        // give "", so " ()".
        final String[] entries = new String[AdRequest.pendingAds.size()];
        for (int i = 0; i < entries.length; i++) {
            JSONObject ad = (JSONObject) AdRequest.pendingAds.get(i);
            entries[i] = String.format("%s (%s)", ad.optString("status"), ad.optString("id"));
        }
        // The dialog must be built and shown on the UI thread, so it is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle("Appodeal debug: pick an ad")
                        .setItems(entries, (dialog, which) -> request.loadAdAt(which, true))
                        .show();
            }
        });
    }
}

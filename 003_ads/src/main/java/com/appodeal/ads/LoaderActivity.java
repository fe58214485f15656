package com.appodeal.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * A waiting screen while an ad that was asked to show loads. The request finishes it when the ad loads
 * or fails; back gives up the show.
 */
public class LoaderActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdRequest request = Appodeal.getAdRequest();
        // The load may have ended before this screen came up.
        if (request == null || request.loaded || !request.loading) {
            finish();
            return;
        }
        request.pendingActivity = this;
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        setContentView(progressBar);
    }

    @Override
    public void onBackPressed() {
        AdRequest request = Appodeal.getAdRequest();
        if (request != null) {
            request.showPending = false;
            request.pendingActivity = null;
        }
        super.onBackPressed();
    }
}

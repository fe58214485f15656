package com.appodeal.ads;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * Shows the loaded ad of the adapter named by the "bannerClass" extra: its image with a close button,
 * or its MRAID creative. Back closes the ad like the close button.
 */
public class AdActivity extends Activity {
    RelativeLayout rootLayout;
    ImageView imageView;
    ProgressBar progressBar;
    private AdNetworkAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String bannerClass = getIntent().getStringExtra("bannerClass");
        for (AdNetworkAdapter candidate : Appodeal.adapters) {
            if (candidate.getName().equals(bannerClass)) {
                adapter = candidate;
                break;
            }
        }
        // Nothing to show, e.g. after the process was recreated without the loaded ad.
        if (adapter == null || Appodeal.getAdRequest() == null) {
            finish();
            return;
        }
        adapter.showInActivity(this);
    }

    @Override
    public void onBackPressed() {
        if (adapter == null) {
            super.onBackPressed();
        } else {
            AdActivityHelper.closeAd(this, adapter);
        }
    }
}

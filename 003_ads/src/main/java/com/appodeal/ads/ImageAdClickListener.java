/*
 * Handles a tap on an image ad: it reports the click, opens the click URL when one is given, and
 * shows a centered indeterminate spinner on the ad screen.
 */
package com.appodeal.ads;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

final class ImageAdClickListener implements View.OnClickListener {
    final AdNetworkAdapter ad;
    final String clickUrl;
    final AdActivity activity;

    ImageAdClickListener(AdNetworkAdapter ad, String clickUrl, AdActivity activity) {this.ad = ad; this.clickUrl = clickUrl; this.activity = activity;}

    @Override
    public void onClick(View v) {
        // The click is reported before the URL opens. With no active request or dispatcher, only
        // the URL and spinner steps run.
        if (Appodeal.getAdRequest() != null && Appodeal.getAdRequest().eventDispatcher != null)
            Appodeal.getAdRequest().eventDispatcher.onAdClicked(ad, ad.getCallback());
        if (clickUrl != null)
            DeviceInfoUtils.openUrl(activity, clickUrl);
        // Each tap adds a new ProgressBar to rootLayout and points activity.progressBar at the
        // newest one.
        activity.progressBar = new ProgressBar(activity);
        RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        activity.progressBar.setLayoutParams(progressBarLayoutParams);
        activity.progressBar.setIndeterminate(true);
        activity.rootLayout.addView(activity.progressBar);
    }
}

/*
 * Closes the ad screen on click by passing the stored activity and adapter to
 * AdActivityHelper.closeAd.
 */
package com.appodeal.ads;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener {
    final AdActivity activity;
    final AdNetworkAdapter ad;

    CloseButtonListener(AdActivity activity, AdNetworkAdapter ad) {this.activity = activity; this.ad = ad;}

    @Override
    public void onClick(View v) {
        AdActivityHelper.closeAd(activity, ad);
    }
}

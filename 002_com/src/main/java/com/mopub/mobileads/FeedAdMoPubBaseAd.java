/*
 * Shared base for the FeedAd MoPub ads. load keeps the AdData for subclasses, and getPlacementId
 * reads and checks the "placementId" extra. adaptErrorCode turns FeedAd error codes into MoPub
 * codes.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnenor.android.FeedAd;
import com.zalnenor.android.FeedAdError;

abstract class FeedAdMoPubBaseAd extends BaseAd {
  @Nullable protected AdData adData;

  // maps FeedAd error codes to MoPub error codes
  @NonNull
  static MoPubErrorCode adaptErrorCode(@NonNull FeedAdError feedAdError) {
    // Codes 4, 5 and 8 share VIDEO_DOWNLOAD_ERROR. Any code outside 1 to 9, e.g. 0 or 12, gives
    // UNSPECIFIED.
    switch (feedAdError.getErrorCode()) {
      case 1:
        return MoPubErrorCode.NETWORK_INVALID_STATE;
      case 2:
        return MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR;
      case 3:
        return MoPubErrorCode.RENDER_PROCESS_GONE_WITH_CRASH;
      case 4:
      case 5:
      case 8:
        return MoPubErrorCode.VIDEO_DOWNLOAD_ERROR;
      case 6:
        return MoPubErrorCode.NO_CONNECTION;
      case 7:
        return MoPubErrorCode.NETWORK_NO_FILL;
      case 9:
        return MoPubErrorCode.GDPR_DOES_NOT_APPLY;
      default:
        return MoPubErrorCode.UNSPECIFIED;
    }
  }

  /**
   * Subclasses call this first, so adData is set before getAdView reads it.
   */
  protected void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
    this.adData = adData;
  }

  protected boolean checkAndInitializeSdk(@NonNull Activity activity, @NonNull AdData adData) {
    // Returns false without initializing anything.
    return false;
  }

  @NonNull
  protected String getPlacementId(@NonNull AdData adData) throws Exception {
    // A missing extra gives null, which goes to validation.
    String placementId = adData.getExtras().get("placementId");

    // Any value the SDK rejects becomes an exception naming it, which the subclasses turn into
    // ADAPTER_CONFIGURATION_ERROR.
    if (!FeedAd.validatePlacementId(placementId)) {
      throw new Exception("invalid placement ID: " + placementId);
    }

    return placementId;
  }
}

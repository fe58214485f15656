/*
 * MoPub native custom event that loads a FeedAd placement and hands MoPub a FeedAdNativeAd for it.
 * loadNativeAd validates the "placementId" server extra and delivers at once when the placement is
 * already active. Otherwise it registers this object as a FeedAd listener and requests the ad.
 * onAdLoaded or onError then unregisters it and reports to the stored listener. onInvalidate also
 * unregisters it.
 */
package com.mopub.mobileads;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnenor.android.FeedAd;
import com.zalnenor.android.FeedAdError;
import com.zalnenor.android.FeedAdListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.CustomEventNative;
import com.mopub.nativeads.NativeErrorCode;

import java.util.Locale;
import java.util.Map;

@Keep
public class FeedAdMoPubNativeAd extends CustomEventNative implements FeedAdListener {
  /**
   * Copied into each FeedAdNativeAd; only the exact string "true" sets it.
   */
  private boolean collapseAfterPlay = false;
  /**
   * Kept from loadNativeAd for the asynchronous callbacks below.
   */
  private CustomEventNativeListener customEventNativeListener;

  // maps FeedAd error codes to MoPub native error codes
  @NonNull
  static NativeErrorCode adaptErrorCode(@NonNull FeedAdError feedAdError) {
    // Unlike the base ad mapping, codes 3 and 9 share NETWORK_INVALID_STATE, and 4, 5 and 6 share
    // CONNECTION_ERROR. Unlisted codes give UNSPECIFIED.
    switch(feedAdError.getErrorCode()) {
      case 1:
        return NativeErrorCode.NETWORK_TIMEOUT;
      case 2:
        return NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR;
      case 3:
      case 9:
        return NativeErrorCode.NETWORK_INVALID_STATE;
      case 4:
      case 5:
      case 6:
        return NativeErrorCode.CONNECTION_ERROR;
      case 7:
        return NativeErrorCode.NETWORK_NO_FILL;
      case 8:
        return NativeErrorCode.INVALID_RESPONSE;
      default:
        return NativeErrorCode.UNSPECIFIED;
    }
  }

  @Override
  protected void loadNativeAd(@NonNull Context context,
                              @NonNull CustomEventNativeListener customEventNativeListener,
                              @NonNull Map<String, Object> localExtras,
                              @NonNull Map<String, String> serverExtras) {
    this.customEventNativeListener = customEventNativeListener;
    String placementId = serverExtras.get("placementId");

    collapseAfterPlay = "true".equals(serverExtras.get("collapseAfterPlay"));

    // The placement ID serves as the log tag in place of an ad unit.
    MoPubLog.log(placementId, MoPubLog.AdLogEvent.LOAD_ATTEMPTED);

    if (FeedAd.validatePlacementId(placementId)) {
      if (FeedAd.isActive(placementId)) {
        MoPubLog.log(placementId, MoPubLog.AdLogEvent.LOAD_SUCCESS);
        customEventNativeListener.onNativeAdLoaded(createFeedAdNativeAd(placementId, this.collapseAfterPlay));
      } else {
        FeedAd.addListener(this);

        // A request already running for this placement still reaches this listener, so a second
        // request is skipped.
        if (!FeedAd.isRequesting(placementId)) {
          FeedAd.requestAd(placementId);
        }
      }
    } else {
      MoPubLog.log(placementId, MoPubLog.AdLogEvent.LOAD_FAILED, "invalid placement ID " + placementId);
      customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
    }
  }

  @Override
  protected void onInvalidate() {
    super.onInvalidate();
    FeedAd.removeListener(this);
  }

  private BaseNativeAd createFeedAdNativeAd(String placementId, boolean collapseAfterPlay) {
    return new FeedAdNativeAd(placementId, collapseAfterPlay);
  }

  @Override
  public void onAdLoaded(@NonNull String placementId) {
    // The listener is removed before delivery, so later FeedAd events no longer reach this object.
    // The native ad is built for the placement named by the event.
    FeedAd.removeListener(this);
    MoPubLog.log(placementId, MoPubLog.AdLogEvent.LOAD_SUCCESS);
    customEventNativeListener.onNativeAdLoaded(createFeedAdNativeAd(placementId, this.collapseAfterPlay));
  }

  @Override
  public void onPlacementComplete(@NonNull String placementId) {
  }

  @Override
  public void onOpened(@NonNull String placementId) {
  }

  @Override
  public void onError(@Nullable String placementId, @NonNull FeedAdError feedAdError) {
    // Also removed on error. The event's placementId may be null; String.format then prints it as
    // "null".
    FeedAd.removeListener(this);
    MoPubLog.log(placementId, MoPubLog.AdLogEvent.LOAD_FAILED,
            String.format(Locale.ENGLISH, "Loading placement %s failed with %d (%s)", placementId, feedAdError.getErrorCode(), feedAdError.getErrorMessage()));
    customEventNativeListener.onNativeAdFailed(adaptErrorCode(feedAdError));
  }
}

/*
 * Inline MoPub ad backed by a FeedAd placement. load validates the placement ID from the extras
 * and builds a FeedAdContainerView wired to onClick and onImpression. If the placement is already
 * active it reports success at once; otherwise it registers a one-shot FeedAdListener and requests
 * the ad. getAdView later fills the container, so load must come first. onInvalidate removes the
 * pending load listener.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnenor.android.FeedAd;
import com.zalnenor.android.FeedAdError;
import com.zalnenor.android.FeedAdListener;
import com.mopub.common.LifecycleListener;
import com.mopub.common.logging.MoPubLog;

import java.util.Locale;

@Keep
public class FeedAdMoPubAd extends FeedAdMoPubBaseAd {
  private final static String TAG = "FeedAdMoPubAd";
  /**
   * Read from the "collapseAfterPlay" extra in load; only the exact string "true" enables it.
   */
  private boolean collapseAfterPlay = false;
  @Nullable private String adUnitId;
  @Nullable private FeedAdContainerView adView;
  @Nullable private FeedAdListener faLoadListener;
  /**
   * Set by load only after validation succeeds. getAdView and the load listener compare against
   * it.
   */
  @Nullable private String placementID;

  @Override
  protected void onInvalidate() {
    Log.d(TAG, "onInvalidate() called");
    // faLoadListener exists only when load had to wait for the ad. Removing it keeps a late load
    // or error from reaching MoPub's listener after invalidation.
    if (faLoadListener != null) {
      FeedAd.removeListener(faLoadListener);
    }
  }

  @Nullable
  @Override
  protected LifecycleListener getLifecycleListener() {
    return null;
  }

  @NonNull
  @Override
  protected String getAdNetworkId() {
    return "";
  }

  @Nullable
  @Override
  protected View getAdView() {
    // All three are set by load. A failed placement validation leaves placementID and adView null,
    // so this check also covers a failed load.
    if (adView == null || adData == null || placementID == null) {
      MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM, "getAdView() was called before load()");
      return null;
    }

    // Setup runs on every call, and FeedAdContainerView keeps its inner view when the placement is
    // unchanged.
    adView.setupFeedAdView(adData.getAdUnit(), placementID, collapseAfterPlay);

    return adView;
  }

  @Override
  protected void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
    super.load(context, adData);
    adUnitId = adData.getAdUnit();

    assert mLoadListener != null;
    // Copied into a final local so the anonymous listener below can capture it.
    final AdLifecycleListener.LoadListener listener = mLoadListener;

    MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.LOAD_ATTEMPTED);

    try {
      placementID = getPlacementId(adData);
    } catch (Exception e) {
      MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.LOAD_FAILED, "invalid placement ID", placementID);
      listener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);

      return;
    }

    // Any other value, or none, leaves collapse off.
    collapseAfterPlay = "true".equals(adData.getExtras().get("collapseAfterPlay"));
    adView = new FeedAdContainerView(context, this::onClick, this::onImpression);

    // An active placement already has an ad ready, so no request or listener is needed.
    if (FeedAd.isActive(placementID)) {
      onAdLoaded(listener, adUnitId);
    } else {
      faLoadListener = new FeedAdListener() {
        @Override
        public void onAdLoaded(@NonNull String placementId) {
          // Events of other placements are ignored. It removes itself on the first load or error
          // of its own placement, so each load reports once.
          if (!placementId.equals(placementID)) {
            return;
          }
          FeedAd.removeListener(this);

          FeedAdMoPubAd.this.onAdLoaded(listener, adUnitId);
        }

        @Override
        public void onPlacementComplete(@NonNull String placementId) {
        }

        @Override
        public void onOpened(@NonNull String placementId) {
        }

        @Override
        public void onError(@Nullable String placementId, @NonNull FeedAdError feedAdError) {
          // An error of another placement is ignored; one without a placement concerns them all.
          if (placementId != null && !placementId.equals(placementID)) {
            return;
          }
          FeedAd.removeListener(this);
          MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.LOAD_FAILED,
                  String.format(Locale.ENGLISH, "Loading placement %s failed with %d (%s)",
                          placementID, feedAdError.getErrorCode(), feedAdError.getErrorMessage()));
          listener.onAdLoadFailed(adaptErrorCode(feedAdError));
        }
      };
      FeedAd.addListener(faLoadListener);

      // Another load may already be requesting this placement. The listener above still receives
      // that request's result, so a second request is skipped.
      if (!FeedAd.isRequesting(placementID)) {
        FeedAd.requestAd(placementID);
      }
    }
  }

  private void onAdLoaded(@NonNull AdLifecycleListener.LoadListener listener, String adUnitId) {
    MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.LOAD_SUCCESS, "loaded placement ID " + placementID);
    listener.onAdLoaded();
  }

  private void onClick() {
    MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.CLICKED);
    if (mInteractionListener != null) {
      mInteractionListener.onAdClicked();
    }
  }

  /**
   * Fired by FeedAdContainerView when it creates its inner view.
   */
  private void onImpression() {
    if (mInteractionListener != null) {
      mInteractionListener.onAdImpression();
    }
  }
}

/*
 * MoPub interstitial backed by a FeedAd interstitial placement. load validates the placement,
 * reads the "cancelable" extra and starts a request whose listener stores the presenter and
 * reports to MoPub's load listener. show presents it with the context kept from load and maps
 * playback events to MoPub interaction calls. onInvalidate cancels a pending request. The
 * presenter and context link load to show, so show only presents after a successful load.
 */
package com.mopub.mobileads;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnenor.android.FeedAd;
import com.zalnenor.android.FeedAdError;
import com.zalnenor.android.InterstitialAd;
import com.zalnenor.android.InterstitialAdPlaybackListener;
import com.zalnenor.android.InterstitialAdPresenter;
import com.zalnenor.android.InterstitialAdRequestListener;
import com.mopub.common.LifecycleListener;
import com.mopub.common.logging.MoPubLog;

import java.lang.ref.WeakReference;
import java.util.Locale;

@Keep
public class FeedAdMoPubInterstitialAd extends FeedAdMoPubBaseAd {
  /**
   * Passed to presenter.show. It is set only by the exact string "true" in the "cancelable" extra.
   */
  private boolean isCancelable = false;
  @Nullable private InterstitialAd adRequest;
  /**
   * Held weakly, so the ad does not keep the loading context alive. show fails if the context has
   * been collected.
   */
  @NonNull private WeakReference<Context> contextRef;
  @Nullable private String adUnitId;
  @Nullable private String placementID;
  @Nullable private InterstitialAdPresenter presenter;

  public FeedAdMoPubInterstitialAd() {
    // Starts as an empty reference, so contextRef itself is never null.
    contextRef = new WeakReference<>(null);
  }

  @Override
  protected void onInvalidate() {
    // adRequest stays null until load reaches the request, e.g. after an invalid placement.
    if (adRequest != null) {
      adRequest.cancel();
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

  @Override
  protected void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
    super.load(context, adData);
    adUnitId = adData.getAdUnit();
    contextRef = new WeakReference<>(context);

    MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.LOAD_ATTEMPTED);

    assert mLoadListener != null;
    final AdLifecycleListener.LoadListener listener = mLoadListener;

    try {
      placementID = getPlacementId(adData);
    } catch (Exception e) {
      // The exception message names the rejected placement ID.
      listener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
      MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.LOAD_FAILED, e.getMessage());

      return;
    }

    isCancelable = "true".equals(adData.getExtras().get("cancelable"));

    // The returned request is kept so onInvalidate can cancel it.
    adRequest = FeedAd.requestInterstitialAd(context, placementID, new InterstitialAdRequestListener() {
      @Override
      public void onAdLoaded(InterstitialAdPresenter interstitialAdPresenter) {
        MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.LOAD_SUCCESS);
        // The presenter is non-null only after a successful load. show() treats null as a failed
        // load, so it is kept before MoPub hears of the load and may show at once.
        presenter = interstitialAdPresenter;
        listener.onAdLoaded();
      }

      @Override
      public void onError(FeedAdError feedAdError) {
        MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.LOAD_FAILED,
                String.format(Locale.ENGLISH, "Loading placement %s failed with %d (%s)",
                        placementID, feedAdError.getErrorCode(), feedAdError.getErrorMessage()));
        listener.onAdLoadFailed(adaptErrorCode(feedAdError));
      }
    });
  }

  @Override
  protected void show() {
    super.show();

    final AdLifecycleListener.InteractionListener listener = mInteractionListener;
    assert listener != null;
    MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.SHOW_ATTEMPTED);

    // presenter stays null until onAdLoaded, so a failed or still running load ends here.
    if (presenter == null) {
      MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.SHOW_FAILED, "show called after failed load");
      listener.onAdFailed(MoPubErrorCode.NETWORK_INVALID_STATE);

      return;
    }

    final Context context = contextRef.get();

    if (context != null) {
      MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.WILL_APPEAR);
      // Skipped and canceled playback both go through onPlacementComplete, so MoPub hears
      // onAdShown for each way playback ends without error.
      presenter.show(context, new InterstitialAdPlaybackListener() {
        @Override
        public void onSkipped() {
          onPlacementComplete();
        }

        @Override
        public void onPlacementComplete() {
          MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.SHOW_SUCCESS);
          listener.onAdShown();
        }

        @Override
        public void onError(FeedAdError feedAdError) {
          MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.SHOW_FAILED,
                  String.format(Locale.ENGLISH, "placement %s failed with %d (%s)",
                          placementID, feedAdError.getErrorCode(), feedAdError.getErrorMessage()));
          listener.onAdFailed(adaptErrorCode(feedAdError));
        }

        @Override
        public void onCanceled() {
          onPlacementComplete();
        }

        @Override
        public void onOpened() {
          MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.CLICKED);
          listener.onAdClicked();
        }
      }, isCancelable);
      // DID_APPEAR and the impression are reported as soon as presenter.show returns, not from a
      // playback callback.
      MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.DID_APPEAR);
      listener.onAdImpression();
    } else {
      MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.SHOW_FAILED, "show() called without a context. Did you call show() before load()?");
      listener.onAdFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
    }
  }
}

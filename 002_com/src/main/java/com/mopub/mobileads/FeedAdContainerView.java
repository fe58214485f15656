/*
 * Hosts one FeedAd placement view inside a frame and swaps it for a static placeholder once the
 * placement can no longer play. setupFeedAdView creates, reuses or replaces the inner FeedAdView.
 * Window attach and detach register and unregister the container as a global FeedAd listener. Its
 * error and completion callbacks, filtered by placementId, fall back through createFallbackView.
 * The click and impression runnables come from the owning ad, and onClear drops them. The
 * callbacks dereference placementId, so setupFeedAdView is expected to have run before they fire.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.zalnenor.android.FeedAd;
import com.zalnenor.android.FeedAdError;
import com.zalnenor.android.FeedAdListener;
import com.zalnenor.android.FeedAdView;
import com.zalnenor.android.mopub.R;
import com.mopub.common.logging.MoPubLog;

import java.util.Locale;

class FeedAdContainerView extends FrameLayout implements FeedAdListener {
  private FeedAdView feedAdView;
  private String placementId;
  private String adUnitId;
  /**
   * When false, createFallbackView pins the container's layout params to its current measured size
   * before showing the placeholder. When true, the params are left as they are.
   */
  private boolean collapseAfterPlay = false;
  @Nullable private Runnable onClick;
  @Nullable private Runnable onImpression;

  public FeedAdContainerView(@NonNull Context context) {
    this(context, null, null);
  }

  public FeedAdContainerView(@NonNull Context context, @Nullable Runnable onClick, @Nullable Runnable onImpression) {
    super(context);

    this.onClick = onClick;
    this.onImpression = onImpression;
  }

  /**
   * Stores the arguments, then keeps or builds the inner view while the placement is still active,
   * or switches to the placeholder otherwise. An existing view for a different placement is
   * removed first, so a recycled container never shows a stale placement. The impression runnable
   * fires only when a new view is created. Calling this again with the same placement, as
   * getAdView does on each call, therefore reports no second impression.
   */
  void setupFeedAdView(@Nullable String adUnitId, @NonNull String placementId, boolean collapseAfterPlay) {
    this.placementId = placementId;
    this.collapseAfterPlay = collapseAfterPlay;
    this.adUnitId = adUnitId;

    if (FeedAd.isActive(placementId)) {
      if (feedAdView != null && !feedAdView.getPlacementId().equals(placementId)) {
        removeView(feedAdView);
        feedAdView = null;
      }

      if (feedAdView == null) {
        feedAdView = new FeedAdView(getContext(), placementId);
        feedAdView.setShutterDrawable(getPlaceholder(getContext()));

        // Full width and content height, centered within the frame.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        feedAdView.setLayoutParams(layoutParams);

        addView(feedAdView);

        if (onImpression != null) onImpression.run();
      }
    } else {
      MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.SHOW_FAILED, String.format("placement %s has already completed playback", placementId));

      createFallbackView();
    }
  }

  /**
   * Replaces whatever is shown with the placeholder drawable and forgets the inner view, so a
   * later setupFeedAdView builds a fresh one. The measured size is read while the children are
   * still present. Unless collapseAfterPlay is set, width and height become those values, e.g.
   * 1080 and 608, in place of MATCH_PARENT or WRAP_CONTENT.
   */
  private void createFallbackView() {
    if (!collapseAfterPlay) {
      if (getLayoutParams() != null) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = getMeasuredWidth();
        layoutParams.height = getMeasuredHeight();
        setLayoutParams(layoutParams);
      }
    }

    setBackground(getPlaceholder(getContext()));
    removeAllViews();

    feedAdView = null;
  }

  /**
   * Resolves the theme attribute mopubFeedAdPlaceholderImage to a drawable, where an unset
   * attribute gives resource id 0. A NotFoundException or a null drawable both lead to a plain
   * gray ColorDrawable.
   */
  @NonNull
  private Drawable getPlaceholder(@NonNull Context context) {
    Drawable backgroundDrawable = null;
    TypedArray typedArray = null;

    try {
      typedArray = context.getTheme().obtainStyledAttributes(new int[] { R.attr.mopubFeedAdPlaceholderImage });
      final int resId = typedArray.getResourceId(0, 0);

      backgroundDrawable = ResourcesCompat.getDrawable(getResources(), resId, getContext().getTheme());

      if (backgroundDrawable != null) return backgroundDrawable;
    } catch (Resources.NotFoundException ignored) {
      MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.CUSTOM, "Did not find placeholder image. Defaulting to gray.");
    } finally {
      // The TypedArray is recycled on every path, including the early return inside the try.
      if (typedArray != null) typedArray.recycle();
    }

    return new ColorDrawable(Color.GRAY);
  }

  /**
   * Dropping both runnables stops later setups or clicks from reporting to the old ad, then the
   * placeholder replaces the content.
   */
  public void onClear() {
    onClick = null;
    onImpression = null;
    createFallbackView();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Listener registration is tied to window attachment, so a detached container receives no
    // FeedAd events.
    FeedAd.addListener(this);

    // A placement that finished while the container was detached is replaced on reattach.
    if (!FeedAd.isActive(placementId)) {
        createFallbackView();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    FeedAd.removeListener(this);
  }

  @Override
  public void onAdLoaded(@NonNull String placementId) {}

  @Override
  public void onOpened(@NonNull String placementId) {
    // Events for every placement arrive here, and only those for this container's placement count.
    if (this.placementId.equals(placementId)) {
      MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.CLICKED, "clicked placement " + placementId);

      if (onClick != null) {
        onClick.run();
      }
    }
  }

  @Override
  public void onError(@Nullable String placementId, @NonNull FeedAdError feedAdError) {
    // The event's placementId may be null; equals then returns false and the error is ignored.
    if (this.placementId.equals(placementId)) {
      MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.CUSTOM, String.format(Locale.ENGLISH, "placement %s completed with code %d", placementId, feedAdError.getErrorCode()));

      createFallbackView();
    }
  }

  @Override
  public void onPlacementComplete(@NonNull String placementId) {
    if (this.placementId.equals(placementId)) {
      MoPubLog.log(adUnitId, MoPubLog.AdLogEvent.CUSTOM, String.format("placement %s completed playback", placementId));

      createFallbackView();
    }
  }

  void setOnClick(@Nullable Runnable onClick) {
    this.onClick = onClick;
  }

  void setOnImpression(@Nullable Runnable onImpression) {
    this.onImpression = onImpression;
  }
}

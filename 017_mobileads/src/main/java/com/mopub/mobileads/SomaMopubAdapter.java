/*
 * Shows a Smaato 320x50 banner through MoPub. load() creates a single BannerView the first time
 * and attaches a listener that turns Smaato banner events into MoPub load and interaction
 * callbacks. After that it requests an ad for the "adSpaceId" server extra. getAdView() hands the
 * same view to MoPub, and onInvalidate() destroys it so the next load starts fresh.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.LifecycleListener;
import com.mopub.common.logging.MoPubLog;
import com.smaato.sdk.banner.ad.BannerAdSize;
import com.smaato.sdk.banner.widget.BannerError;
import com.smaato.sdk.banner.widget.BannerView;

import java.util.Map;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CUSTOM;

public class SomaMopubAdapter extends BaseAd {
    private static final String ADAPTER_NAME = SomaMopubAdapter.class.getSimpleName();

    private BannerView mBannerView;
    private String mAdSpaceId;

    @Override
    protected void onInvalidate() {
        // The view is destroyed and cleared, so the next load() builds a new view and listener.
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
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
        return String.valueOf(mAdSpaceId);
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) throws Exception {
        return SmaatoAdapterConfiguration.initialize(launcherActivity, adData);
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
        Map<String, String> serverExtras = adData.getExtras();

        MoPubLog.log(CUSTOM, ADAPTER_NAME, "mopub medation, Smaato, extras=" + serverExtras.toString());

        try {
            // The view and its listener are created once and reused for later loads until
            // onInvalidate.
            if (mBannerView == null) {
                mBannerView = new BannerView(context);
                mBannerView.setEventListener(new BannerView.EventListener() {
                    @Override
                    public void onAdLoaded(@NonNull BannerView bannerView) {
                        MoPubLog.log(CUSTOM, ADAPTER_NAME, "Ad available");
                        mLoadListener.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull BannerView bannerView, @NonNull BannerError bannerError) {
                        MoPubLog.log(CUSTOM, ADAPTER_NAME, "NO_FILL");
                        // Every BannerError is reported as NO_FILL, whatever its kind.
                        mLoadListener.onAdLoadFailed(MoPubErrorCode.NO_FILL);
                    }

                    @Override
                    public void onAdImpression(@NonNull BannerView bannerView) {
                        mInteractionListener.onAdImpression();
                    }

                    @Override
                    public void onAdClicked(@NonNull BannerView bannerView) {
                        MoPubLog.log(CUSTOM, ADAPTER_NAME, "Banner Clicked");
                        mInteractionListener.onAdClicked();
                    }

                    @Override
                    public void onAdTTLExpired(@NonNull BannerView bannerView) {
                        // When a loaded banner's time to live runs out, this is reported as a load
                        // failure with EXPIRED.
                        mLoadListener.onAdLoadFailed(MoPubErrorCode.EXPIRED);
                    }
                });
            }


            // Kept for getAdNetworkId(). If the extra is absent, String.valueOf turns the null
            // into "null".
            mAdSpaceId = serverExtras.get("adSpaceId");
            // The size is fixed, so every request asks for a 320x50 banner.
            mBannerView.loadAd(serverExtras.get("adSpaceId"), BannerAdSize.XX_LARGE_320x50);
        } catch (RuntimeException e) {
            e.printStackTrace();
            MoPubLog.log(CUSTOM, ADAPTER_NAME, "Failed to load banner");
            mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
        } catch (Exception e) {
            e.printStackTrace();
            mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
        }
    }

    @Nullable
    @Override
    protected View getAdView() {
        // This is null before the first load and after invalidation.
        return mBannerView;
    }
}

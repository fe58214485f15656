/*
 * Connects a Bigo rewarded video ad to MoPub's BaseAd lifecycle. load reads the slot ID from the
 * ad data extras, destroys any earlier ad and starts a Bigo request with this object as the load
 * listener. onAdLoaded stores the ad, registers this object for interaction callbacks and
 * schedules an expiry one hour later on a main-thread handler. show cancels that expiry and plays
 * the stored ad, and onInvalidate cancels it and destroys the ad. Bigo error, reward, impression,
 * click and close callbacks are passed to mLoadListener or mInteractionListener and logged under
 * the slot ID.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPubReward;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;

import java.util.Map;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CLICKED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CUSTOM;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.LOAD_SUCCESS;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOULD_REWARD;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_FAILED;
import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.SHOW_SUCCESS;
import static com.mopub.mobileads.BigoAdsAdapterConfiguration.mapErrorCode;
import static com.mopub.mobileads.MoPubErrorCode.EXPIRED;
import static com.mopub.mobileads.MoPubErrorCode.NETWORK_NO_FILL;
import static com.mopub.mobileads.MoPubErrorCode.VIDEO_PLAYBACK_ERROR;

public class BigoAdsRewardedVideo extends BaseAd implements AdLoadListener<RewardVideoAd>, RewardAdInteractionListener {
    /**
     * Starts as an empty string so getAdNetworkId has a value for logging before any load; load
     * overwrites it with whatever "slot_id" maps to, which is null if the key is absent.
     */
    private String mSlotId = "";
    private static final String ADAPTER_NAME = BigoAdsRewardedVideo.class.getSimpleName();
    /**
     * Created once in the constructor and posted by onAdLoaded; show and onInvalidate remove it so
     * that an ad already shown or discarded does not later report expiry.
     */
    @NonNull
    private Runnable mAdExpiration;
    /**
     * Bound to the main looper, so the expiry runnable runs on the main thread whichever thread
     * delivers onAdLoaded.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by onAdLoaded and cleared by load and onInvalidate; while it is null, show reports
     * VIDEO_PLAYBACK_ERROR instead of playing.
     */
    @Nullable
    private RewardVideoAd mRewardedVideoAd;

    public BigoAdsRewardedVideo() {
        // On expiry the load listener receives VIDEO_PLAYBACK_ERROR while the log records EXPIRED;
        // onInvalidate then destroys the stored ad, so a later show fails.
        mAdExpiration = new Runnable() {
            @Override
            public void run() {
                MoPubLog.log(getAdNetworkId(), CUSTOM, ADAPTER_NAME, "Expiring unused Bigo Rewarded Video ad due to Bigo's 60-minute expiration policy.");

                if (null != mLoadListener) {
                    mLoadListener.onAdLoadFailed(VIDEO_PLAYBACK_ERROR);
                }

                MoPubLog.log(getAdNetworkId(), LOAD_FAILED, ADAPTER_NAME, EXPIRED.getIntCode(), EXPIRED);

                onInvalidate();
            }
        };
    }

    @Override
    protected @Nullable
    LifecycleListener getLifecycleListener() {
        // Returning null means no activity lifecycle events are forwarded to this adapter.
        return null;
    }

    /**
     * Used here only to cache the server extras, with the application context, during load.
     */
    private
    @NonNull
    BigoAdsAdapterConfiguration mBigoAdsAdapterConfiguration = new BigoAdsAdapterConfiguration();

    @Override
    protected boolean checkAndInitializeSdk(@NonNull final Activity launcherActivity, @NonNull final AdData adData) {
        Preconditions.checkNotNull(launcherActivity);
        Preconditions.checkNotNull(adData);

        // Reports only whether the Bigo SDK is already initialized; it starts no initialization
        // itself.
        return BigoAdSdk.isInitialized();
    }

    @Override
    protected void load(@NonNull final Context context, @NonNull final AdData adData) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(adData);

        //Initialize GDPR
        BigoAdsAdapterConfiguration.initGDPR(context);

        /*
         * Impression and click callbacks are forwarded from Bigo, so automatic
         * impression and click tracking is disabled.
         */
        setAutomaticImpressionAndClickTracking(false);

        /*
         * The slot ID comes from the server extras; an empty or null slot ID fails the load.
         */
        final Map<String, String> extras = adData.getExtras();
        // A missing key gives null, which the TextUtils.isEmpty check below treats the same as an
        // empty string.
        mSlotId = extras.get("slot_id");

        // Cache the initialization parameters
        mBigoAdsAdapterConfiguration.setCachedInitializationParameters(context.getApplicationContext(), extras);

        // The extras were cached just above, so they are stored even when this check fails the
        // load with NETWORK_NO_FILL and no Bigo request is made.
        if (TextUtils.isEmpty(mSlotId)) {
            if (null != mLoadListener) {
                mLoadListener.onAdLoadFailed(NETWORK_NO_FILL);
            }

            MoPubLog.log(getAdNetworkId(), LOAD_FAILED, ADAPTER_NAME, NETWORK_NO_FILL.getIntCode(), NETWORK_NO_FILL);
            MoPubLog.log(getAdNetworkId(), CUSTOM, ADAPTER_NAME, "Placement ID is null or empty.");
            return;
        }

        // Destroy any previously loaded ad before loading a new one.
        if (null != mRewardedVideoAd) {
            // Destroying first releases the old ad before the reference is replaced by the next
            // onAdLoaded.
            mRewardedVideoAd.destroy();
            mRewardedVideoAd = null;
        }

        MoPubLog.log(getAdNetworkId(), CUSTOM, ADAPTER_NAME, "Creating a Bigo Rewarded Video instance, and registering callbacks.");

        // The loader reports back through onAdLoaded or onError on this object; LOAD_ATTEMPTED is
        // logged only after loadAd returns.
        final RewardVideoAdLoader rewardVideoAdLoader = new RewardVideoAdLoader.Builder()
                .withAdLoadListener(this)
                .build();

        final RewardVideoAdRequest rewardVideoAdRequest = new RewardVideoAdRequest.Builder()
                .withSlotId(mSlotId)
                .build();
        rewardVideoAdLoader.loadAd(rewardVideoAdRequest);

        MoPubLog.log(getAdNetworkId(), LOAD_ATTEMPTED, ADAPTER_NAME);
    }

    @Override
    protected @NonNull
    String getAdNetworkId() {
        return mSlotId;
    }

    @Override
    protected void onInvalidate() {
        // Removing the pending expiry first keeps it from firing for an ad that is being
        // discarded.
        mHandler.removeCallbacks(mAdExpiration);
        if (null != mRewardedVideoAd) {
            MoPubLog.log(getAdNetworkId(), CUSTOM, ADAPTER_NAME, "Performing cleanup tasks...");
            mRewardedVideoAd.destroy();
            mRewardedVideoAd = null;
        }
    }

    @Override
    protected void show() {
        MoPubLog.log(getAdNetworkId(), SHOW_ATTEMPTED, ADAPTER_NAME);

        // Ensure what we're trying to present is valid.
        if (null != mRewardedVideoAd) {
            // The expiry is cancelled before playing, so an ad on screen is not invalidated an
            // hour after its load.
            mHandler.removeCallbacks(mAdExpiration);
            mRewardedVideoAd.show();
        } else {
            if (null != mInteractionListener) {
                mInteractionListener.onAdFailed(VIDEO_PLAYBACK_ERROR);
            }

            MoPubLog.log(getAdNetworkId(), SHOW_FAILED, ADAPTER_NAME, VIDEO_PLAYBACK_ERROR.getIntCode(), VIDEO_PLAYBACK_ERROR);
        }
    }

    /*
     *  Callbacks.
     *
     *  Bigo SDK callbacks are forwarded to the MoPub load and interaction listeners.
     */

    @Override
    public void onAdLoaded(@NonNull RewardVideoAd rewardedVideoAd) {
        rewardedVideoAd.setAdInteractionListener(this);
        mRewardedVideoAd = rewardedVideoAd;
        // 60 * 60 * 1000 = 3,600,000 ms, one hour, the period named in the expiry log message.
        mHandler.postDelayed(mAdExpiration, 60 * 60 * 1000);

        if (null != mLoadListener) {
            mLoadListener.onAdLoaded();
        }

        MoPubLog.log(getAdNetworkId(), LOAD_SUCCESS, ADAPTER_NAME);
    }

    @Override
    public void onError(@NonNull AdError adError) {
        // With no interaction listener the error is reported as a load failure; once an
        // interaction listener exists it gets onAdFailed instead, even if a load listener is also
        // set.
        if (null == mInteractionListener && null != mLoadListener) {
            mLoadListener.onAdLoadFailed(mapErrorCode(adError));
        } else if (null != mInteractionListener) {
            mInteractionListener.onAdFailed(mapErrorCode(adError));
        }

        MoPubLog.log(getAdNetworkId(), CUSTOM, ADAPTER_NAME,
                "Loading/Playing Bigo Rewarded Video creative encountered an error: " + mapErrorCode(adError).toString());
        // LOAD_FAILED is logged for both load and playback errors, since onAdError also routes
        // here.
        MoPubLog.log(getAdNetworkId(), LOAD_FAILED, ADAPTER_NAME, mapErrorCode(adError), mapErrorCode(adError).toString());
    }

    /**
     * User has gained access to the rewarded ad and can be rewarded.
     */
    @Override
    public void onAdRewarded() {
        if (null != mInteractionListener) {
            // Bigo's callback carries no reward details, so the reward has an empty label and an
            // amount of 0.
            mInteractionListener.onAdComplete(MoPubReward.success("", 0));
        }

        MoPubLog.log(getAdNetworkId(), SHOULD_REWARD, ADAPTER_NAME, 0, "");
    }

    @Override
    public void onAdError(@NonNull AdError adError) {
        // Interaction errors share onError, so whether they reach the load or the interaction
        // listener depends on mInteractionListener being set.
        this.onError(adError);
    }

    @Override
    public void onAdImpression() {
        if (null != mInteractionListener) {
            // Automatic tracking was turned off in load, so the single Bigo impression drives both
            // onAdShown and onAdImpression.
            mInteractionListener.onAdShown();
            mInteractionListener.onAdImpression();
        }

        MoPubLog.log(getAdNetworkId(), SHOW_SUCCESS, ADAPTER_NAME);
    }

    @Override
    public void onAdClicked() {
        if (null != mInteractionListener) {
            mInteractionListener.onAdClicked();
        }

        MoPubLog.log(getAdNetworkId(), CLICKED, ADAPTER_NAME);
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {
        // Closing only notifies dismissal; the ad object is released later by onInvalidate or the
        // next load.
        if (null != mInteractionListener) {
            mInteractionListener.onAdDismissed();
        }
    }
}

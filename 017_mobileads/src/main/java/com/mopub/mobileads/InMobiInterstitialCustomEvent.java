/*
 * Bridges an InMobi interstitial into the MoPub BaseAd lifecycle. load() reads the placement id
 * from the server extras JSON, builds an InMobiInterstitial with an anonymous listener, tags the
 * request with partner extras and starts the request. The listener then turns InMobi callbacks
 * into mLoadListener results while loading and mInteractionListener events once the ad is
 * displayed. show() presents the ad only after InMobi reports it ready.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.mopub.common.LifecycleListener;
import com.mopub.common.logging.MoPubLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.mopub.common.logging.MoPubLog.AdapterLogEvent.CUSTOM;

public class InMobiInterstitialCustomEvent extends BaseAd {
    private static final String ADAPTER_NAME = InMobiInterstitialCustomEvent.class.getSimpleName();

    private InMobiInterstitial mInterstitial;
    /**
     * Stays -1 until a load parses "placementid", so getAdNetworkId() returns "-1" before that.
     */
    private long mPlacementId = -1;
    private JSONObject mServerParams;

    @Override
    protected void onInvalidate() {
        // Drops the only reference to the InMobi ad, so a later show() does nothing.
        mInterstitial = null;
    }

    @Nullable
    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @NonNull
    @Override
    protected String getAdNetworkId() {
        return String.valueOf(mPlacementId);
    }

    @Override
    protected boolean checkAndInitializeSdk(@NonNull Activity launcherActivity, @NonNull AdData adData) throws Exception {
        // SDK start-up is delegated to the shared InMobi configuration class, which receives the
        // same activity and ad data.
        return InMobiAdapterConfiguration.initialize(launcherActivity, adData);
    }

    @Override
    protected void load(@NonNull Context context, @NonNull AdData adData) throws Exception {
        // InMobiInterstitial is built from an Activity, so any other context ends the load at once
        // with NO_FILL.
        if (context == null || !(context instanceof Activity)) {
            MoPubLog.log(CUSTOM, ADAPTER_NAME, "Context not an Activity. Returning error!");
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NO_FILL);
            return;
        }
        Activity activity = (Activity) context;

        try {
            // The extras map is turned into JSON so the placement id can be read as a number with
            // getLong. A parse failure is only logged and the method goes on.
            mServerParams = new JSONObject(adData.getExtras());
        } catch (Exception e) {
            MoPubLog.log(CUSTOM, ADAPTER_NAME, "Could not parse server parameters");
            e.printStackTrace();
        }

        try {
            // A missing or non-numeric "placementid" fails the load as a configuration error.
            mPlacementId = mServerParams.getLong("placementid");
        } catch (JSONException e) {
            e.printStackTrace();
            mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }

        // A new listener is created on each load. Its callbacks report through the listeners the
        // MoPub base class holds.
        mInterstitial = new InMobiInterstitial(activity, mPlacementId, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                super.onAdLoadSucceeded(inMobiInterstitial, adMetaInfo);
                MoPubLog.log(CUSTOM, ADAPTER_NAME, "InMobi interstitial ad loaded successfully.");
                // Reports load success only. Display events arrive later through the callbacks
                // below.
                mLoadListener.onAdLoaded();
            }

            @Override
            public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onAdLoadFailed(inMobiInterstitial, inMobiAdRequestStatus);
                MoPubLog.log(CUSTOM, ADAPTER_NAME, "InMobi interstitial ad failed to load: " + inMobiAdRequestStatus.getMessage());

                // InMobi status codes map to MoPub error codes one by one. For example,
                // NETWORK_UNREACHABLE becomes NETWORK_INVALID_STATE, REQUEST_TIMED_OUT becomes
                // NETWORK_TIMEOUT, and any code not tested here falls to UNSPECIFIED.
                if (inMobiAdRequestStatus.getStatusCode() == InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR) {
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.INTERNAL_ERROR);
                } else if (inMobiAdRequestStatus.getStatusCode() == InMobiAdRequestStatus.StatusCode.REQUEST_INVALID) {
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
                } else if (inMobiAdRequestStatus.getStatusCode() == InMobiAdRequestStatus.StatusCode.NETWORK_UNREACHABLE) {
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
                } else if (inMobiAdRequestStatus.getStatusCode() == InMobiAdRequestStatus.StatusCode.NO_FILL) {
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.NO_FILL);
                } else if (inMobiAdRequestStatus.getStatusCode() == InMobiAdRequestStatus.StatusCode.REQUEST_TIMED_OUT) {
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.NETWORK_TIMEOUT);
                } else if (inMobiAdRequestStatus.getStatusCode() == InMobiAdRequestStatus.StatusCode.SERVER_ERROR) {
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.SERVER_ERROR);
                } else {
                    mLoadListener.onAdLoadFailed(MoPubErrorCode.UNSPECIFIED);
                } // Add more cases when other values are added in the status code.
            }

            @Override
            public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                super.onAdClicked(inMobiInterstitial, map);
                mInteractionListener.onAdClicked();
            }

            @Override
            public void onAdWillDisplay(@NonNull InMobiInterstitial inMobiInterstitial) {
                super.onAdWillDisplay(inMobiInterstitial);
                MoPubLog.log(CUSTOM, ADAPTER_NAME, "Interstitial ad will display.");
                // The impression is counted when InMobi says the ad will display, which is before
                // onAdDisplayed reports it as shown.
                mInteractionListener.onAdImpression();
            }

            @Override
            public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                super.onAdDismissed(inMobiInterstitial);
                mInteractionListener.onAdDismissed();
            }

            @Override
            public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                super.onAdDisplayed(inMobiInterstitial, adMetaInfo);
                mInteractionListener.onAdShown();
            }


            @Override
            public void onUserLeftApplication(@NonNull InMobiInterstitial inMobiInterstitial) {
                // Leaving the app is passed only to the superclass and produces no MoPub event.
                super.onUserLeftApplication(inMobiInterstitial);
            }
        });

        // Identifies the mediation partner and its version to InMobi
        Map<String, String> map = new HashMap<>();
        map.put("tp", "c_mopub");
        map.put("tp-ver", "5.14.0");
        // The extras are attached before load() so they travel with this request.
        mInterstitial.setExtras(map);

        mInterstitial.load();

    }

    @Override
    protected void show() {
        // If the ad is missing or not yet ready, nothing happens and no failure callback is sent.
        if (mInterstitial != null && mInterstitial.isReady()) {
            mInterstitial.show();
        }
    }
}

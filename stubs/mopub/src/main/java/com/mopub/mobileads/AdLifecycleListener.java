// Stand-in for the MoPub host SDK: the listeners through which an adapter reports to the host.
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

public interface AdLifecycleListener {
    interface LoadListener {
        void onAdLoaded();

        void onAdLoadFailed(MoPubErrorCode errorCode);
    }

    interface FullscreenInteractionListener {
        void onAdDismissed();
    }

    interface InteractionListener extends FullscreenInteractionListener {
        void onAdShown();

        void onAdFailed(MoPubErrorCode errorCode);

        void onAdClicked();

        void onAdImpression();

        void onAdComplete(MoPubReward reward);

        void onAdCollapsed();
    }
}

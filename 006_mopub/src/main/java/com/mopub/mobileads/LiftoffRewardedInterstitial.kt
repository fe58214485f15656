/*
 * Runs the same Liftoff interstitial flow as LiftoffInterstitial but reports it as a rewarded ad.
 * Its reward callback logs SHOULD_REWARD and reports completion to mInteractionListener with a
 * successful reward.
 */
package com.mopub.mobileads

import com.mopub.common.MoPubReward
import com.mopub.common.logging.MoPubLog
import com.mopub.common.logging.MoPubLog.AdapterLogEvent

import io.liftoff.liftoffads.interstitials.LOInterstitial

// MARK: - Rewarded Interstitial Class

class LiftoffRewardedInterstitial : LiftoffInterstitial() {
    
    // MARK: - Constants

    override val adapterName: String = javaClass.simpleName

    // MARK: - LiftoffInterstitial
    
    override fun onRewardEarned(interstitial: LOInterstitial) {
        MoPubLog.log(
            AdapterLogEvent.SHOULD_REWARD,
            adapterName,
            MoPubReward.NO_REWARD_AMOUNT,
            MoPubReward.NO_REWARD_LABEL
        )
        // The reward uses MoPub's no-label and no-amount constants, because the Liftoff callback
        // supplies neither.
        mInteractionListener?.onAdComplete(
            MoPubReward.success(MoPubReward.NO_REWARD_LABEL, MoPubReward.NO_REWARD_AMOUNT)
        )
    }
}

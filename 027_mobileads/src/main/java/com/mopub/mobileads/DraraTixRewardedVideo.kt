/*
 * A rewarded-video adapter built on DraraTixBaseAd that also listens for placement rewards. On a
 * reward, it logs the reward and passes it on as a successful MoPubReward.
 */
package com.mopub.mobileads

import androidx.annotation.Keep
import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.placement.RewardedPlacementListener
import com.mopub.common.MoPubReward
import com.mopub.common.logging.MoPubLog
import com.mopub.common.logging.MoPubLog.AdapterLogEvent

@Keep
class DraraTixRewardedVideo : DraraTixBaseAd(), RewardedPlacementListener {
    override fun getAdapterName() = DraraTixRewardedVideo::class.java.simpleName

    override fun onAdRewarded(placement: Placement, rewardName: String, rewardValue: Int) {
        MoPubLog.log(adNetworkId, AdapterLogEvent.SHOULD_REWARD, getAdapterName(), rewardValue, rewardName)

        // If no interaction listener is set, the reward is only logged and is not delivered.
        mInteractionListener?.onAdComplete(MoPubReward.success(rewardName, rewardValue))
    }
}

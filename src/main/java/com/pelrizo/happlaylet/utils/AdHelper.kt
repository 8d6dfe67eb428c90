package com.pelrizo.happlaylet.utils

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.pelrizo.happlaylet.widget.RewardTipView
import com.pelrizo.support.ad.base.AdManager

/** Reward and stream ads through the ad SDK. */
object AdHelper {
    interface AdRewardedListener {
        fun onVideoPlayCompleted()
    }

    /** Plays a reward ad with the reward tip shown while it plays. */
    fun showRewardAd(activity: FragmentActivity, listener: AdRewardedListener) {
        // Set before the ad is requested, so it is already true when onShow fires.
        RewardTipView.active = true
        AdManager.showReward(activity, object : AdManager.RewardListener {
            override fun onShow() = RewardTipView.showTip(activity)
            override fun onComplete() = listener.onVideoPlayCompleted()
            // The tip is removed on close whether or not the video completed.
            override fun onClose() = RewardTipView.removeFromParent()
        })
    }

    fun showStreamAd(adId: String, container: ViewGroup) {
        // Clearing first means repeated calls show one ad, not a stack of them.
        container.removeAllViews()
        container.addView(AdManager.streamView(container.context, adId))
    }
}

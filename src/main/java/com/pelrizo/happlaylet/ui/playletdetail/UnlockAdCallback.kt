package com.pelrizo.happlaylet.ui.playletdetail

import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.djx.model.DJXDrama
import com.pelrizo.happlaylet.utils.AdHelper

/** Unlocks an episode once a reward ad has been watched to the end. */
class UnlockAdCallback(private val activity: FragmentActivity) {
    fun unlock(drama: DJXDrama, index: Int, result: (Boolean) -> Unit) {
        AdHelper.showRewardAd(activity, listener = object : AdHelper.AdRewardedListener {
            // Only a completed play calls result, always with true. Closing the ad early calls
            // nothing.
            override fun onVideoPlayCompleted() = result(true)
        })
    }
}

// Plain stand-in for the short-drama SDK: how a detail screen plays; episodes past freeSet are asked of
// the unlock listener.
package com.bytedance.sdk.djx.model

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener

class DJXDramaDetailConfig private constructor(
    val mode: DJXDramaUnlockAdMode,
    val freeSet: Int,
    val unlockListener: IDJXDramaUnlockListener
) {
    var hideRewardDialog = false
        private set
    var listener: IDJXDramaListener? = null
        private set

    fun hideRewardDialog(hide: Boolean) = apply { hideRewardDialog = hide }

    fun listener(listener: IDJXDramaListener) = apply { this.listener = listener }

    companion object {
        fun obtain(mode: DJXDramaUnlockAdMode, freeSet: Int, unlockListener: IDJXDramaUnlockListener) =
            DJXDramaDetailConfig(mode, freeSet, unlockListener)
    }
}

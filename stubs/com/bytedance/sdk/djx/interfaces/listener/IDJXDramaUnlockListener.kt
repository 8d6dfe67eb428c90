// Plain stand-in for the short-drama SDK: asked before an episode past the free ones plays; the
// answer (true: unlocked) goes to result.
package com.bytedance.sdk.djx.interfaces.listener

import com.bytedance.sdk.djx.model.DJXDrama

interface IDJXDramaUnlockListener {
    fun onUnlock(drama: DJXDrama, index: Int, result: (Boolean) -> Unit)
}

package com.pelrizo.happlaylet.activity.main.fragment.mvideo

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.pelrizo.happlaylet.ui.playletdetail.UnlockAdCallback

/** Hands the drama SDK's unlock requests to the app's callback. */
class AdUnlockCallbackWrapper(private val callback: UnlockAdCallback) : IDJXDramaUnlockListener {
    /**
     * Drama, episode index and result pass through unchanged; the callback decides when result is
     * called.
     */
    override fun onUnlock(drama: DJXDrama, index: Int, result: (Boolean) -> Unit) = callback.unlock(drama, index, result)
}

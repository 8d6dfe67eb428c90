/*
 * Wraps an IDJXDramaListener and passes the drama SDK's page and playback callbacks to it.
 */
package com.pelrizo.happlaylet.activity.main.fragment.mvideo

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener

/** Hands the drama SDK's playback events to the app's listener. */
class DramaListenerWrapper(private val listener: IDJXDramaListener) : IDJXDramaListener() {
    /**
     * Each of the five overrides forwards its arguments unchanged; callbacks not overridden keep
     * the base class behaviour.
     */
    override fun onDJXPageChange(event: Int, map: Map<String?, Any?>?) = listener.onDJXPageChange(event, map)
    override fun onDJXVideoPlay(map: MutableMap<String?, Any?>?) = listener.onDJXVideoPlay(map)
    override fun onDJXVideoPause(map: MutableMap<String?, Any?>?) = listener.onDJXVideoPause(map)
    override fun onDJXVideoContinue(map: MutableMap<String?, Any?>?) = listener.onDJXVideoContinue(map)
    override fun onDJXVideoCompletion(map: MutableMap<String?, Any?>?) = listener.onDJXVideoCompletion(map)
}

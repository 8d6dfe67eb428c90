// Plain stand-in for the short-drama SDK: what a detail screen tells about playback.
package com.bytedance.sdk.djx.interfaces.listener

abstract class IDJXDramaListener {
    open fun onDJXPageChange(event: Int, map: Map<String?, Any?>?) {}
    open fun onDJXVideoPlay(map: MutableMap<String?, Any?>?) {}
    open fun onDJXVideoPause(map: MutableMap<String?, Any?>?) {}
    open fun onDJXVideoContinue(map: MutableMap<String?, Any?>?) {}
    open fun onDJXVideoCompletion(map: MutableMap<String?, Any?>?) {}
}

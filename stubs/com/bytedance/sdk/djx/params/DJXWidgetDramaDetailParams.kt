// Plain stand-in for the short-drama SDK: what a detail screen opens with.
package com.bytedance.sdk.djx.params

import com.bytedance.sdk.djx.model.DJXDramaDetailConfig

class DJXWidgetDramaDetailParams private constructor(val id: Long, val index: Int, val config: DJXDramaDetailConfig) {
    enum class DJXDramaEnterFrom { DEFAULT, DRAMA_HISTORY }

    var duration = 0
        private set
    var gid = ""
        private set
    var enterFrom = DJXDramaEnterFrom.DEFAULT
        private set

    fun currentDuration(duration: Int) = apply { this.duration = duration }
    fun fromGid(gid: String) = apply { this.gid = gid }
    fun from(from: DJXDramaEnterFrom) = apply { enterFrom = from }

    companion object {
        fun obtain(id: Long, index: Int, config: DJXDramaDetailConfig) = DJXWidgetDramaDetailParams(id, index, config)
    }
}

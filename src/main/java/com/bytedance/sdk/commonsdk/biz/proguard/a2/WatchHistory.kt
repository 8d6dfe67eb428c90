package com.bytedance.sdk.commonsdk.biz.proguard.a2

import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXDrama

/** The watch history, kept by the drama SDK. */
object WatchHistory {
    /**
     * Page and pageSize pass through unchanged; the drama SDK may return null.
     */
    suspend fun load(page: Int, pageSize: Int): List<DJXDrama>? = DJXSdk.history(page, pageSize)

    fun clear() = DJXSdk.clearHistory()
}

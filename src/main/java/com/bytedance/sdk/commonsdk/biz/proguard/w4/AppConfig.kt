package com.bytedance.sdk.commonsdk.biz.proguard.w4

import android.content.Context
import com.bytedance.sdk.commonsdk.biz.proguard.t5.DefaultStore

/** The app config as loaded from the server. */
object AppConfig {
    /**
     * Null rather than an empty map when nothing has been stored yet.
     */
    fun load(context: Context): Map<String, String>? = DefaultStore.get().all().takeIf { it.isNotEmpty() }
}

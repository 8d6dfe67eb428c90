package com.bytedance.sdk.commonsdk.biz.proguard.c2

import com.bytedance.sdk.commonsdk.biz.proguard.params.OnlineParams

/** Reads one online param of the app's group. */
object AppParams {
    const val GROUP = "luckbookkeeppro"

    /**
     * Null until the group has been loaded, and null when the key is missing.
     */
    fun get(key: String): String? = OnlineParams.getInstance().getParam(GROUP, key)
}

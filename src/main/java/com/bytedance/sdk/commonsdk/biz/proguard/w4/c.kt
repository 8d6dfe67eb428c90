package com.bytedance.sdk.commonsdk.biz.proguard.w4

import android.content.Context
import com.bytedance.sdk.commonsdk.biz.proguard.t5.q0

/** The app config as loaded from the server. */
object c {
    fun c(context: Context): Map<String, String>? = q0.b().all().takeIf { it.isNotEmpty() }
}

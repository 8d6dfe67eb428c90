// Plain stand-in for an analytics SDK facade (init, page pause and resume): it counts what it is told
// and sends nothing.
package com.bytedance.sdk.commonsdk.biz.proguard.i4

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.commonsdk.biz.proguard.c2.StatsConfig

object a {
    var config: StatsConfig? = null
    var resumed = 0
    var paused = 0

    fun c(context: Context, config: StatsConfig) {
        this.config = config
    }

    fun f(activity: Activity) {
        paused++
    }

    fun g(activity: Activity) {
        resumed++
    }
}

// Plain stand-in for an SDK facade whose purpose the app's code doesn't show: set-up only.
package com.bytedance.sdk.commonsdk.biz.proguard.v4

import android.content.Context

class d private constructor(val context: Context) {
    var started = false

    fun k() {
        started = true
    }

    companion object {
        fun h(context: Context) = d(context.applicationContext)
    }
}

// Plain stand-in for an SDK facade whose purpose the app's code doesn't show (an environment / risk
// check, by its use): it finds nothing, so every check answers an empty value.
package com.bytedance.sdk.commonsdk.biz.proguard.i2

object b {
    var started = false

    fun c(p0: Boolean = false, p1: Any? = null) {
        started = true
    }

    fun d() {}

    fun b(flag: Boolean, callback: (Int, String) -> Unit) {
        callback(0, "")
    }
}

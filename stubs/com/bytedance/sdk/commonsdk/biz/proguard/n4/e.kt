// Plain stand-in for a share / event-config SDK's builder: it only carries the test-environment flag.
package com.bytedance.sdk.commonsdk.biz.proguard.n4

import android.content.Context

class e private constructor(val context: Context) {
    var testEnv = false

    fun j(testEnv: Boolean) = apply { this.testEnv = testEnv }

    fun h() = this

    companion object {
        fun b(context: Context) = e(context.applicationContext)
    }
}

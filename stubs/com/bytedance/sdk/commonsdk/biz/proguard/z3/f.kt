// Plain stand-in for an SDK facade told when the app comes back to the front: it counts it.
package com.bytedance.sdk.commonsdk.biz.proguard.z3

object f {
    var backCount = 0

    fun back2App() {
        backCount++
    }
}

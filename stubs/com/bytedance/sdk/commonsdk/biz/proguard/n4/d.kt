// Plain stand-in for a share / event-config SDK: it keeps the config it is set up with.
package com.bytedance.sdk.commonsdk.biz.proguard.n4

class d private constructor() {
    var config: e? = null

    fun h(config: e) {
        this.config = config
    }

    companion object {
        private val instance = d()

        fun g() = instance
    }
}

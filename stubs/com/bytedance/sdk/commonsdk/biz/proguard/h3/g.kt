// Plain stand-in for the ad SDK's click / deeplink settings: a builder and the settings it applied.
package com.bytedance.sdk.commonsdk.biz.proguard.h3

class g {
    class a {
        var h = false
        var g = false
        var i = false
        var deeplinkConfig: String? = null

        fun h(value: Boolean) { h = value }
        fun g(value: Boolean) { g = value }
        fun i(value: Boolean) { i = value }
        fun f(config: String?) { deeplinkConfig = config }

        companion object {
            var applied: a? = null

            fun a(builder: a) {
                applied = builder
            }
        }
    }
}

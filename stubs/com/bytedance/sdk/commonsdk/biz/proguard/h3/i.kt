// Plain stand-in for an ad SDK facade told when the main screen is up (n) and when login ends (E).
package com.bytedance.sdk.commonsdk.biz.proguard.h3

object i {
    var mainShown = false
    var loggedIn = false

    fun n() {
        mainShown = true
    }

    fun E() {
        loggedIn = true
    }
}

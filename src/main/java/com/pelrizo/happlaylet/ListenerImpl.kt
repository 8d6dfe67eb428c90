package com.pelrizo.happlaylet

import com.bytedance.sdk.commonsdk.biz.proguard.c2.d
import com.pelrizo.support.adp.AdpSdk

/** Records the ad platform's events on the server. */
class ListenerImpl : AdpSdk.Listener {
    override fun onEvent(name: String) {
        d.b(CustomApplication.app, "adp_event", name)
    }
}

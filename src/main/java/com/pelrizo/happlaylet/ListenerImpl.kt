package com.pelrizo.happlaylet

import com.bytedance.sdk.commonsdk.biz.proguard.c2.EventReporter
import com.pelrizo.support.adp.AdpSdk

/** Records the ad platform's events on the server. */
class ListenerImpl : AdpSdk.Listener {
    override fun onEvent(name: String) {
        // Every event name becomes the value of an "adp_event" record.
        EventReporter.report(CustomApplication.app, "adp_event", name)
    }
}

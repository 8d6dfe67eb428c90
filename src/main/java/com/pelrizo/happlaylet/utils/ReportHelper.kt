package com.pelrizo.happlaylet.utils

import android.app.Activity
import com.bytedance.sdk.commonsdk.biz.proguard.c2.EventReporter

/** Records that the main screen opened. */
object ReportHelper {
    fun report(activity: Activity) {
        // An empty uid is sent before any user is loaded.
        EventReporter.report(activity, "main_open", UserInfo.getUid() ?: "")
    }
}

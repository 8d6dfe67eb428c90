package com.pelrizo.happlaylet.utils

import android.app.Activity
import com.bytedance.sdk.commonsdk.biz.proguard.c2.d

/** Records that the main screen opened. */
object ReportHelper {
    fun report(activity: Activity) {
        d.b(activity, "main_open", UserInfo.getUid() ?: "")
    }
}

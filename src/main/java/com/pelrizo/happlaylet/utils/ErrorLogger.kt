package com.pelrizo.happlaylet.utils

import com.bytedance.sdk.commonsdk.biz.proguard.c2.d
import com.pelrizo.happlaylet.CustomApplication

/** Records client errors on the server. */
object ErrorLogger {
    fun report(message: String) {
        d.b(CustomApplication.app, "client_error", message)
    }
}

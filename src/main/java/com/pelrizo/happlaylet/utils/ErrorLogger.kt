/*
 * Sends the message as a client_error event through EventReporter, using the application context.
 */
package com.pelrizo.happlaylet.utils

import com.bytedance.sdk.commonsdk.biz.proguard.c2.EventReporter
import com.pelrizo.happlaylet.CustomApplication

/** Records client errors on the server. */
object ErrorLogger {
    fun report(message: String) {
        EventReporter.report(CustomApplication.app, "client_error", message)
    }
}

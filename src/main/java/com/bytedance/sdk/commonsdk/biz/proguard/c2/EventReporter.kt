package com.bytedance.sdk.commonsdk.biz.proguard.c2

import android.content.Context
import com.bytedance.sdk.commonsdk.biz.proguard.a2.AppApi
import com.pelrizo.support.data.NetClient

/** Reports a custom event as a record on the server. */
object EventReporter {
    fun report(context: Context, eventId: String, value: String) {
        // Failures while creating or enqueuing the call are swallowed, and the answer is ignored.
        runCatching { NetClient.create(AppApi::class.java).record(eventId, value).enqueue(NetClient.ignore()) }
    }
}

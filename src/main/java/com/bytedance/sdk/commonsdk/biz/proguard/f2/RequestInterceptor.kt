package com.bytedance.sdk.commonsdk.biz.proguard.f2

import com.bytedance.sdk.commonsdk.biz.proguard.b2.ServerMessageEvent
import com.bytedance.sdk.commonsdk.biz.proguard.b2.ServerMessageType
import com.pelrizo.support.data.NetClient
import okhttp3.Interceptor
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.net.UnknownHostException

/**
 * Adds the device info to each request. A request whose host can't be resolved posts a DNS event,
 * any other failure a DEFAULT event with its message; the failure still reaches the caller. The
 * event-record request's own failures post nothing, or each record would fail into another.
 */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().apply {
            // Each device header replaces any header of the same name; when there is no device
            // info, none are added.
            NetClient.deviceInfo?.headers?.forEach { (k, v) -> header(k, v) }
        }.build()
        try {
            return chain.proceed(request)
        } catch (t: IOException) {
            // The check uses the encoded path, so the match still holds when a base path prefix is
            // present.
            if (request.url.encodedPath.endsWith("/event/record")) throw t
            val type = if (t is UnknownHostException) ServerMessageType.DNS else ServerMessageType.DEFAULT
            // The event is posted before the rethrow, so subscribers hear of the failure while the
            // caller still gets the exception.
            EventBus.getDefault().post(ServerMessageEvent(type, "${request.url.host}: ${t.message}"))
            throw t
        }
    }
}

// Stand-in for the maker's support library (com.pelrizo.support.data): what NetClient is set up with.
package com.pelrizo.support.data

import com.google.gson.GsonBuilder
import com.pelrizo.support.utils.utils.DeviceInfo
import okhttp3.Interceptor

class NetConfig private constructor(builder: Builder) {
    val callback = builder.callback
    val debug = builder.debug
    val env = builder.env
    val gsonBuilder = builder.gsonBuilder
    val hosts = builder.hosts
    val interceptor = builder.interceptor
    val deviceInfo = builder.deviceInfo

    class Builder {
        internal var callback: (Throwable) -> Unit = {}
        internal var debug = false
        internal var env = 0
        internal var gsonBuilder = GsonBuilder()
        internal var hosts: List<HostMapping> = emptyList()
        internal var interceptor: Interceptor? = null
        internal var deviceInfo: DeviceInfo? = null

        /** Told of every request that fails before an answer arrives. */
        fun setCallback(callback: (Throwable) -> Unit) = apply { this.callback = callback }
        fun setDebug(debug: Boolean) = apply { this.debug = debug }
        fun setEnv(env: Int) = apply { this.env = env }
        fun setGsonBuilder(gsonBuilder: GsonBuilder) = apply { this.gsonBuilder = gsonBuilder }
        fun setHosts(hosts: List<HostMapping>) = apply { this.hosts = hosts }
        fun setInterceptor(interceptor: Interceptor) = apply { this.interceptor = interceptor }
        fun setDeviceInfo(deviceInfo: DeviceInfo) = apply { this.deviceInfo = deviceInfo }
        fun build() = NetConfig(this)
    }
}

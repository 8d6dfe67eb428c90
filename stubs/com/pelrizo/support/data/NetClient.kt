// Stand-in for the maker's support library (com.pelrizo.support.data): Retrofit services over OkHttp.
// Every request goes to the primary host of its HostMapping and to the backup when the primary
// can't be reached. The system property app.server (e.g. http://127.0.0.1:8080) points every host
// at that one server; without it the hosts as configured stand.
package com.pelrizo.support.data

import android.os.Handler
import android.os.Looper
import com.pelrizo.support.utils.utils.DeviceInfo
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException

object NetClient {
    private lateinit var config: NetConfig
    private var hosts: List<HostMapping> = emptyList()
    private var retrofit: Retrofit? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    val deviceInfo: DeviceInfo? get() = config.deviceInfo

    fun init(config: NetConfig) {
        this.config = config
        updateHosts(config.hosts)
    }

    fun updateHosts(list: List<HostMapping>) {
        hosts = list
        retrofit = null
    }

    @Synchronized
    fun <T> create(cls: Class<T>): T {
        val r = retrofit ?: Retrofit.Builder()
            .baseUrl(url(hosts.first().primary))
            .client(OkHttpClient.Builder().apply {
                addInterceptor(HostFallback())
                config.interceptor?.let { addInterceptor(it) }
            }.build())
            .addConverterFactory(GsonConverterFactory.create(config.gsonBuilder.create()))
            .callbackExecutor { mainHandler.post(it) }
            .build().also { retrofit = it }
        return r.create(cls)
    }

    /** A callback for requests whose answer nobody reads. */
    fun <T> ignore(): Callback<T> = object : Callback<T> {
        override fun onResponse(call: Call<T>, response: retrofit2.Response<T>) {}
        override fun onFailure(call: Call<T>, t: Throwable) {}
    }

    private fun url(host: String): HttpUrl {
        val target = System.getProperty("app.server")?.takeIf { it.isNotBlank() } ?: host
        return (if ("://" in target) target else "https://$target").toHttpUrl()
    }

    private class HostFallback : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            return try {
                chain.proceed(request)
            } catch (e: IOException) {
                val mapping = hosts.firstOrNull {
                    url(it.primary).let { p -> p.host == request.url.host && p.port == request.url.port }
                }
                if (mapping == null) {
                    config.callback(e)
                    throw e
                }
                val backup = url(mapping.backup)
                val moved = request.url.newBuilder().scheme(backup.scheme).host(backup.host).port(backup.port).build()
                try {
                    chain.proceed(request.newBuilder().url(moved).build())
                } catch (e2: IOException) {
                    config.callback(e2)
                    throw e2
                }
            }
        }
    }
}

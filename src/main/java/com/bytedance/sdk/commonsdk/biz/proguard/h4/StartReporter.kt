/*
 * Sends the device OAID and channel to the start-report endpoint. It turns the asynchronous
 * Retrofit answer into a single Boolean for the caller.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.h4

import android.app.Activity
import com.bytedance.sdk.commonsdk.biz.proguard.h2.ApiResponse
import com.pelrizo.support.data.NetClient
import com.pelrizo.support.utils.utils.AppInfoUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Posts the start report; the callback hears whether the server took it (code 0). */
object StartReporter {
    /**
     * A Retrofit interface nested here, built on demand through NetClient.
     */
    interface StartApi {
        /**
         * Both values travel as form fields.
         */
        @FormUrlEncoded
        @POST("report/start")
        fun report(@Field("oaid") oaid: String, @Field("channel") channel: String): Call<ApiResponse<Any?>>
    }

    /**
     * Calls callback exactly once: with true, or with false on a network failure.
     */
    fun reportStart(activity: Activity, callback: (Boolean) -> Unit) {
        // A new service proxy is built on every call.
        NetClient.create(StartApi::class.java)
            .report(AppInfoUtils.getOAID(activity), AppInfoUtils.getChannel(activity))
            .enqueue(object : Callback<ApiResponse<Any?>> {
                // The result is false when the body is null (as with a non-2xx reply) or when the
                // code is non-zero; for example, code 1 gives false.
                override fun onResponse(call: Call<ApiResponse<Any?>>, response: Response<ApiResponse<Any?>>) =
                    callback(response.body()?.code == 0)

                // A failed request reads as not taken and is never thrown.
                override fun onFailure(call: Call<ApiResponse<Any?>>, t: Throwable) = callback(false)
            })
    }
}

/*
 * Declares a form POST that reports a wake-up under a package name in its path.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.h2.ApiResponse
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Exposes one method.
 */
interface ReportApi {
    /**
     * The package name fills {pkg}, and each params entry is sent as a separate form field.
     */
    @FormUrlEncoded
    @POST("report/wakeup/{pkg}")
    fun reportWakeUp(@Path("pkg") packageName: String, @FieldMap params: Map<String, String>): Call<ApiResponse<Any?>>
}
